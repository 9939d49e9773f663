package com.privenex.porting.db;

/** A table with an "_id" integer primary key followed by the given columns. */
public class DBTable {
	private final String mName;
	private final DBColumn[] mColumns;

	public DBTable(String name, DBColumn... columns) {
		mName = name;
		mColumns = columns;
	}

	public String getName() {
		return mName;
	}

	public String getCreateSql() {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mName).append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (DBColumn column : mColumns)
			sb.append(", ").append(column.name).append(' ').append(column.type.sqlType);
		return sb.append(')').toString();
	}
}
