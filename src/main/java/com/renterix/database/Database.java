/*
 * Keeps the music app's favourites, recent songs and playlists in SQLite. onCreate makes only the
 * three fixed tables, and only when the database file is first created. A playlist's song table is
 * made the first time insertSongToList adds to it and is dropped apart from its ListSong row, so
 * removing a playlist takes both deleteListSong and deleteSongsOfList. The public favourite and
 * recent-song methods route through shared private helpers that take a table name.
 */
package com.renterix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renterix.model.ListSong;
import com.renterix.model.Song;

/**
 * The music data (Data.db): LoveSong (favourites), Recently (recent songs), ListSong (the playlists) and, for each
 * playlist, a table "list" + id with its songs. Song tables have the columns path, name_song, singer, image.
 */
public class Database extends SQLiteOpenHelper {
    /**
     * Shared column list for every song table, so the private insert helper fits LoveSong,
     * Recently and each list table alike.
     */
    private static final String SONG_COLUMNS = "(path NVARCHAR(500), name_song NVARCHAR(200), singer NVARCHAR(200), image NVARCHAR(500))";

    public Database(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS LoveSong" + SONG_COLUMNS);
        db.execSQL("CREATE TABLE IF NOT EXISTS Recently" + SONG_COLUMNS);
        db.execSQL("CREATE TABLE IF NOT EXISTS ListSong(id INTEGER PRIMARY KEY AUTOINCREMENT, name_list NVARCHAR(50), total_song NVARCHAR(100))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs the statement as given, with no arguments bound; the per-playlist CREATE and DROP go
     * through here.
     */
    public void queryData(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getData(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }

    public void insertSong(Song song) {
        insertSong("LoveSong", song);
    }

    public void deleteSong(Song song) {
        deleteSong("LoveSong", song);
    }

    /**
     * Each call adds a row, so a song added twice appears twice in Recently.
     */
    public void insertSongToRecently(Song song) {
        insertSong("Recently", song);
    }

    /**
     * Removes every Recently row with the song's path, duplicates included.
     */
    public void deleteSongFromRecently(Song song) {
        deleteSong("Recently", song);
    }

    public Cursor getAllRecently() {
        return getData("SELECT*FROM Recently");
    }

    /**
     * The id column is assigned by SQLite; an id already set on listSong is not written.
     */
    public void inserListSong(ListSong listSong) {
        ContentValues values = new ContentValues();
        values.put("name_list", listSong.getNameList());
        values.put("total_song", listSong.getTotalSong());
        getWritableDatabase().insert("ListSong", null, values);
    }

    /**
     * Only the ListSong row goes; the list's song table stays until deleteSongsOfList drops it.
     */
    public void deleteListSong(ListSong listSong) {
        getWritableDatabase().delete("ListSong", "id=?", new String[]{listSong.getiD()});
    }

    public void updateNamePlayList(String name, String id) {
        ContentValues values = new ContentValues();
        values.put("name_list", name);
        getWritableDatabase().update("ListSong", values, "id=?", new String[]{id});
    }

    /** Adds the song to the playlist's table (created on first use) and updates the list's total. */
    public void insertSongToList(ListSong listSong, Song song, String songWord) {
        String table = "list" + listSong.getiD();
        queryData("CREATE TABLE IF NOT EXISTS " + table + SONG_COLUMNS);
        insertSong(table, song);
        // Counts after the insert, so the total includes the new song: three rows and songWord
        // "Song" store "3 Song".
        try (Cursor cursor = getData("SELECT COUNT(*) FROM " + table)) {
            cursor.moveToFirst();
            ContentValues values = new ContentValues();
            values.put("total_song", cursor.getInt(0) + " " + songWord);
            getWritableDatabase().update("ListSong", values, "id=?", new String[]{listSong.getiD()});
        }
    }

    /** Drops a playlist's song table ("list" + id). */
    public void deleteSongsOfList(String table) {
        queryData("DROP TABLE IF EXISTS " + table);
    }

    private void insertSong(String table, Song song) {
        ContentValues values = new ContentValues();
        values.put("path", song.getPath());
        values.put("name_song", song.getNameSong());
        values.put("singer", song.getSinger());
        // A missing image is stored as an empty string, otherwise as the Uri's text.
        values.put("image", song.getImgSong() == null ? "" : song.getImgSong().toString());
        getWritableDatabase().insert(table, null, values);
    }

    /**
     * Removes every row of the table whose path matches.
     */
    private void deleteSong(String table, Song song) {
        getWritableDatabase().delete(table, "path=?", new String[]{song.getPath()});
    }
}
