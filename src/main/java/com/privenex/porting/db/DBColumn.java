package com.privenex.porting.db;

/** One column of a DBTable. */
public class DBColumn {
	final String name;
	final DBColumnType type;

	public DBColumn(String name, DBColumnType type) {
		this.name = name;
		this.type = type;
	}
}
