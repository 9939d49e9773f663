/*
 * Thin wrapper over an Android SQLiteDatabase: each method passes its arguments straight to the
 * same call on the wrapped handle and returns that call's result.
 */
package com.privenex.porting;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** The SDK's SQLite database handle. */
public class PLSQLiteDatabase {
	private final SQLiteDatabase mDb;

	/**
	 * Package-private: only PLSQLiteOpenHelper makes instances, each around the database the
	 * Android helper hands it.
	 */
	PLSQLiteDatabase(SQLiteDatabase db) {
		mDb = db;
	}

	public void execSQL(String sql) {
		mDb.execSQL(sql);
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		return mDb.insert(table, nullColumnHack, values);
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return mDb.update(table, values, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return mDb.delete(table, whereClause, whereArgs);
	}

	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
		// Grouping and having are always null, so this form cannot group rows; rawQuery is needed
		// for that.
		return mDb.query(table, columns, selection, selectionArgs, null, null, orderBy);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return mDb.rawQuery(sql, selectionArgs);
	}

	public void close() {
		mDb.close();
	}
}
