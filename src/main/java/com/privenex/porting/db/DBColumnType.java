/*
 * Maps each column type to the SQL type name DBTable.getCreateSql writes; LONG also becomes
 * INTEGER.
 */
package com.privenex.porting.db;

/** SQLite column types. */
public enum DBColumnType {
	TEXT("TEXT"), INTEGER("INTEGER"), LONG("INTEGER"), BLOB("BLOB");

	final String sqlType;

	DBColumnType(String sqlType) {
		this.sqlType = sqlType;
	}
}
