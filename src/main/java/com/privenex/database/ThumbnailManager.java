/*
 * Keeps one row per key of path, service type and account id in a single SQLite table, holding a
 * PNG thumbnail, summary strings and counts. Local files use service type 0 and an empty account
 * id. Their rows carry the file's modification time, and read compares it, so a file that changed
 * reads as absent. Cloud lookups pass -1 to skip that check. One instance is made lazily from the
 * application context, and each database method opens and closes its own handle.
 */
package com.privenex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privenex.porting.PLFile;
import com.privenex.porting.PLSQLiteDatabase;
import com.privenex.porting.PLSQLiteOpenHelper;
import com.privenex.porting.db.DBColumn;
import com.privenex.porting.db.DBColumnType;
import com.privenex.porting.db.DBTable;

import java.io.ByteArrayOutputStream;

/**
 * Thumbnails and summary data (author, title, pages, words) of documents, in SQLite. A local file's
 * entry holds only while the file keeps the modification time it had when it was stored.
 */
public class ThumbnailManager extends PLSQLiteOpenHelper {
	private static final String TABLE = "Thumbnails";
	private static final int LOCAL = 0;
	private static ThumbnailManager sInstance;

	private ThumbnailManager(Context context) {
		// Database file name and schema version 1.
		super(context, "POThumbnail.db", null, 1);
	}

	public static synchronized ThumbnailManager getInstance(Context context) {
		if (sInstance == null)
			sInstance = new ThumbnailManager(context.getApplicationContext());
		return sInstance;
	}

	@Override
	protected DBTable getTable() {
		return new DBTable(TABLE,
				new DBColumn("path", DBColumnType.TEXT), new DBColumn("service_type", DBColumnType.INTEGER),
				new DBColumn("account_id", DBColumnType.TEXT), new DBColumn("modified", DBColumnType.LONG),
				new DBColumn("thumbnail", DBColumnType.BLOB), new DBColumn("author", DBColumnType.TEXT),
				new DBColumn("title", DBColumnType.TEXT), new DBColumn("last_editor", DBColumnType.TEXT),
				new DBColumn("page", DBColumnType.INTEGER), new DBColumn("word", DBColumnType.INTEGER));
	}

	public Bitmap getThumbnail(Context context, PLFile file) {
		ThumbnailItem item = getThumbnailItem(context, file);
		return item == null ? null : item.thumbnail;
	}

	public ThumbnailItem getThumbnailItem(Context context, PLFile file) {
		// Looks up by absolute path with the file's current lastModified, so any change to the
		// file since it was stored returns null.
		return read(file.getAbsolutePath(), LOCAL, "", file.lastModified());
	}

	/** A cloud document's entry (no modification check). */
	public ThumbnailItem getThumbnailItem(Context context, String path, int serviceType, String accountId) {
		// A null account id becomes "", matching how rows are keyed.
		return read(path, serviceType, accountId == null ? "" : accountId, -1);
	}

	/** Stores (or replaces) a local file's entry, stamped with the file's current modification time. */
	public synchronized void setThumbnailItem(Context context, PLFile file, ThumbnailItem item) {
		ContentValues cv = new ContentValues();
		cv.put("path", file.getAbsolutePath());
		cv.put("service_type", LOCAL);
		cv.put("account_id", "");
		cv.put("modified", file.lastModified());
		// A null thumbnail leaves the column unset, and the row reads back with a null thumbnail;
		// PNG is lossless, so the quality argument has no effect.
		if (item.thumbnail != null) {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			item.thumbnail.compress(Bitmap.CompressFormat.PNG, 100, png);
			cv.put("thumbnail", png.toByteArray());
		}
		cv.put("author", item.docAuthor);
		cv.put("title", item.docTitle);
		cv.put("last_editor", item.docLastEditor);
		cv.put("page", item.docPage);
		cv.put("word", item.docWord);
		PLSQLiteDatabase db = getWritableDatabaseEx();
		try {
			// Deleting under the same key before inserting keeps a single row per file from this
			// method.
			db.delete(TABLE, "path=? AND service_type=? AND account_id=?", new String[] { file.getAbsolutePath(), String.valueOf(LOCAL), "" });
			db.insert(TABLE, null, cv);
		} finally {
			// The handle is closed even when delete or insert throws.
			db.close();
		}
	}

	private synchronized ThumbnailItem read(String path, int serviceType, String accountId, long modified) {
		PLSQLiteDatabase db = getReadableDatabaseEx();
		// Column order here fixes the cursor indexes below: 0 modified, 1 thumbnail, 2 author, 3
		// title, 4 last editor, 5 page, 6 word.
		try (Cursor c = db.query(TABLE, new String[] { "modified", "thumbnail", "author", "title", "last_editor", "page", "word" },
				"path=? AND service_type=? AND account_id=?", new String[] { path, String.valueOf(serviceType), accountId }, null)) {
			// Gives null when no row matches or, for modified of 0 or more, when the stored time
			// differs: stored 1000 against current 2000 gives null, while -1 skips the check.
			if (!c.moveToFirst() || (modified >= 0 && c.getLong(0) != modified))
				return null;
			ThumbnailItem item = new ThumbnailItem();
			byte[] png = c.getBlob(1);
			// A stored blob is decoded back into a Bitmap; no blob gives a null thumbnail.
			item.thumbnail = png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
			item.docAuthor = c.getString(2);
			item.docTitle = c.getString(3);
			item.docLastEditor = c.getString(4);
			item.docPage = c.getInt(5);
			item.docWord = c.getInt(6);
			return item;
		} finally {
			db.close();
		}
	}
}
