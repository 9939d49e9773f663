/*
 * Wraps an Android SQLiteOpenHelper so that subclasses see PLSQLiteDatabase. When the file is new,
 * the inner helper creates the table from getTable() and then calls the subclass's onCreate. On a
 * version change it drops that table and runs the same create path again, so its rows are lost.
 */
package com.privenex.porting;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.privenex.porting.db.DBTable;

/**
 * Opens a database holding the table getTable() describes. onCreate runs once, after the table is
 * made; a version change drops and remakes it.
 */
public abstract class PLSQLiteOpenHelper {
	private final SQLiteOpenHelper mHelper;

	public PLSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		mHelper = new SQLiteOpenHelper(context, name, factory, version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				PLSQLiteDatabase database = new PLSQLiteDatabase(db);
				database.execSQL(getTable().getCreateSql());
				PLSQLiteOpenHelper.this.onCreate(database);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Only the table named by getTable() is dropped; any other tables in the file
				// stay.
				db.execSQL("DROP TABLE IF EXISTS " + getTable().getName());
				onCreate(db);
			}
		};
	}

	protected abstract DBTable getTable();

	protected void onCreate(PLSQLiteDatabase db) {
	}

	public PLSQLiteDatabase getWritableDatabaseEx() {
		return new PLSQLiteDatabase(mHelper.getWritableDatabase());
	}

	public PLSQLiteDatabase getReadableDatabaseEx() {
		return new PLSQLiteDatabase(mHelper.getReadableDatabase());
	}
}
