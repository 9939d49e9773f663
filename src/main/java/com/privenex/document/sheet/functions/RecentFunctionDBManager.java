/*
 * Keeps a SQLite table of recently used spreadsheet functions, each row holding a title, a
 * definition string and a millisecond timestamp. Writing a function either refreshes the timestamp
 * of an existing title or inserts a new row. Reading returns the rows newest first as
 * title/definition maps, and the duplicate check compares against that list. Each public call
 * opens and closes its own connection through the inner helper, which seeds four common functions
 * when the database is first created.
 */
package com.privenex.document.sheet.functions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.privenex.base.CMLog;
import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.porting.PLSQLiteOpenHelper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

public class RecentFunctionDBManager {
	/**
	 * Stays null when the no-argument constructor is used; every database method then fails inside
	 * its try block, so writes return false and reads return an empty list.
	 */
	private RecentFunctionDBHelper mRecentFunctionDBHelper = null;
	
	public RecentFunctionDBManager() {
	}

	public RecentFunctionDBManager(Context context) {
		mRecentFunctionDBHelper = new RecentFunctionDBHelper(context);	
	}

	/**
	 * Records a use of a function. The existence check runs first and closes its own connection
	 * before the writable one is opened. For a known title only the date is refreshed, so a
	 * different definition passed for an existing title is not stored. Returns true once the
	 * update or insert call returns, and false if anything throws.
	 */
	public boolean writeRecentFunctionTable(String title, String definition) {
		PLSQLiteDatabase db = null;
		try {
			boolean isExist = isExistFunction(title);
			db = mRecentFunctionDBHelper.getWritableDatabaseEx();
			// Millisecond timestamp; readRecentFunctions sorts by this column, so writing an
			// existing title again moves it to the front of the list.
			long current = System.currentTimeMillis();
			
			if(isExist) {
				ContentValues cv = new ContentValues();
				cv.put(RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_DATE, current);
				db.update(RecentFunctionDBHelper.RECENT_FUNCTION_TABLE_NAME, cv, RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_TITLE + "=?", new String[] { title });
			} else {
				ContentValues cv = new ContentValues();
				cv.put(RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_TITLE, title);
				cv.put(RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_DEFINITION, definition);
				cv.put(RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_DATE, current);
				
				db.insert(RecentFunctionDBHelper.RECENT_FUNCTION_TABLE_NAME, null, cv);
			}
			
			return true;
		}
		catch (Exception e) {
			CMLog.trace(new Throwable().getStackTrace());
		}
		finally {
			if (db != null) {
				db.close();
			}
		}
		return false;
	}

	/**
	 * True when at least one row matches the title exactly; any failure, including a null cursor,
	 * reports false, which makes the caller insert a new row.
	 */
	private boolean isExistFunction(String title) {
		PLSQLiteDatabase db = null;
		try {
			db = mRecentFunctionDBHelper.getReadableDatabaseEx();
			try (Cursor c = db.rawQuery("SELECT * FROM " 
								+ RecentFunctionDBHelper.RECENT_FUNCTION_TABLE_NAME 
								+ " WHERE " 
								+ RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_TITLE
								+ "=?", new String[] { title })) {
				if ( c != null && c.getCount() > 0 ) {
					return true;
				}
			}
		}
		catch (Exception e) {
			CMLog.trace(e.getStackTrace());
		}
		finally {
			if (db != null) {
				db.close();
			}
		}
		return false;
	}
	
	/**
	 * 최근 사용한 함수목록 가져오기
	 */
	public ArrayList<TreeMap<String, String>> readRecentFunctions() {
		// Rows are read oldest first by date and the list is reversed at the end, so index 0 is
		// the most recent function; for example, dates 100, 300 and 200 come back as 300, 200,
		// 100. Each map holds only the title and definition keys.
		ArrayList<TreeMap<String, String>> functionList = new ArrayList<>();
		functionList.clear();
		
		PLSQLiteDatabase db = null;
		try {
			db = mRecentFunctionDBHelper.getReadableDatabaseEx();
			try (Cursor cursor = db.rawQuery("SELECT title, definition FROM " + RecentFunctionDBHelper.RECENT_FUNCTION_TABLE_NAME + " ORDER BY " + RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_DATE, null)) {
		
				while(cursor.moveToNext()) {
					String itemFunction = cursor.getString(0);
					String itemDefinition = cursor.getString(1); 
					
					TreeMap<String, String> item = new TreeMap<>();
					item.put(RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_TITLE, itemFunction);
					item.put(RecentFunctionDBHelper.RECENT_FUNTION_DB_FIELD_DEFINITION, itemDefinition);
					
					functionList.add(item);
				}
			}
		}
		catch (Exception e) {
			CMLog.trace(e.getStackTrace());
		}
		finally {
			if (db != null) {
				db.close();
			}
		}
		
		// Also runs after an exception, returning whatever rows were read before the failure, in
		// newest-first order.
		Collections.reverse(functionList);
		return functionList;
	}
	
	/**
	 * Matches through TreeMap equality, so the search map must hold the same title and definition
	 * values and no other keys. Each call rereads the whole table.
	 */
	public boolean IsDuplication(TreeMap<String, String> searchItem) {
		ArrayList<TreeMap<String, String>> functionList = readRecentFunctions();
		if(functionList.contains(searchItem))
			return true;
		else
			return false;
	}

	/**
	 * Opens PORecentFunctions.db at version 3 and describes its single table to the base helper
	 * through getTable.
	 */
	public class RecentFunctionDBHelper extends PLSQLiteOpenHelper {
		public static final int RECENT_FUNCTION_DB_VERSION = 3;
        public static final String RECENT_FUNCTION_DB_NAME = "PORecentFunctions.db";

        public static final String RECENT_FILE_DB_FIELD_DRM_TYPE = "drm_type";
        public static final String RECENT_FUNCTION_TABLE_NAME = "RecentFunctions";
        public static final String RECENT_FUNCTION_DB_FIELD_PKEY = "_id";
        public static final String RECENT_FUNTION_DB_FIELD_TITLE = "title";
        public static final String RECENT_FUNTION_DB_FIELD_DEFINITION = "definition";
        public static final String RECENT_FUNTION_DB_FIELD_DETAIL = "detail";
        public static final String RECENT_FUNTION_DB_FIELD_DATE = "date";

        public RecentFunctionDBHelper(Context context) {
            super(context, RECENT_FUNCTION_DB_NAME, null, RECENT_FUNCTION_DB_VERSION);
        }

        @Override
        protected void onCreate(PLSQLiteDatabase db) {
            initializeRecentFunctionList(db);
        }

        /**
         * RecentFunctionList 초기화
         */
        public void initializeRecentFunctionList(PLSQLiteDatabase db) {
            // Parallel arrays: index i of titles pairs with index i of detail, and the detail text
            // is written into the definition column.
            String titles[] = {"SUM", "AVERAGE", "MAX", "MIN"};
            String detail[] = {
                    "SUM(number1[,number2],...)"
                    , "AVERAGE(number1[,number2],...)"
                    , "MAX(number1[,number2],...)"
                    , "MIN(number1[,number2],...)"};

            // All seed rows share one timestamp, so the date column does not fix their order
            // relative to each other on read.
            long current = System.currentTimeMillis();

            ContentValues values = new ContentValues();
            // Inserts from the last entry back to the first; a failed insert is logged, and the
            // loop goes on with the remaining titles.
            for (int i = titles.length - 1; i > -1; i--) {
                values.clear();
                values.put(RECENT_FUNTION_DB_FIELD_TITLE, titles[i]);
                values.put(RECENT_FUNTION_DB_FIELD_DEFINITION, detail[i]);
                values.put(RECENT_FUNTION_DB_FIELD_DATE, current);
                try {
                    db.insert(RECENT_FUNCTION_TABLE_NAME, null, values);
                } catch (java.lang.Exception e) {
                    CMLog.e("RecentFunctionDBManager", "Insert initial FunctionList fail, title : " + titles[i]);
                }
            }
        }

		@Override
		protected DBTable getTable() {
			// Declares title, definition and detail as text, and date as a long to hold the
			// millisecond timestamps.
			return new DBTable(RECENT_FUNCTION_TABLE_NAME,
	        		new DBColumn(RECENT_FUNTION_DB_FIELD_TITLE        , DBColumnType.TEXT),
	        		new DBColumn(RECENT_FUNTION_DB_FIELD_DEFINITION	, DBColumnType.TEXT),
	        		new DBColumn(RECENT_FUNTION_DB_FIELD_DETAIL		, DBColumnType.TEXT),
	        		new DBColumn(RECENT_FUNTION_DB_FIELD_DATE			, DBColumnType.LONG));
		}
    }
}
