// Replacement for the platform's media provider (authority "media"), which the host (Robolectric) lacks: answers
// MediaStore queries - files, images, audio, video, single items by id - from the files under external storage,
// scanned again at each query; deleting an item deletes its file. Register it with the host under MediaStore.AUTHORITY, e.g.
// Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY).
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaProvider extends ContentProvider {
    private static final List<String> MEDIA = Arrays.asList("", "images", "audio", "video");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "m4a", "aac", "ogg", "flac");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi");
    private final Map<String, Long> ids = new HashMap<>();
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, mime_type TEXT,"
                + " media_type INTEGER, _size INTEGER, date_added INTEGER, date_modified INTEGER, artist TEXT, orientation INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The table is emptied and rebuilt from external storage on each query, where the platform
        // keeps an index that a scanner updates; ids stay stable because the ids map keys them by
        // path, numbered 1, 2, 3 in first-seen order.
        db.delete("files", null, null);
        scan(Environment.getExternalStorageDirectory());
        List<String> where = new ArrayList<>();
        List<String> args = new ArrayList<>();
        List<String> segments = uri.getPathSegments();
        // Picks the type from the second path segment: images gives 1, audio 2, video 3, matching
        // the platform's media_type values; any other segment, such as files, filters nothing.
        int mediaType = segments.size() > 1 ? MEDIA.indexOf(segments.get(1)) : -1;
        if (mediaType > 0) {
            where.add("media_type = ?");
            args.add(String.valueOf(mediaType));
        }
        String last = uri.getLastPathSegment();
        if (last != null && TextUtils.isDigitsOnly(last)) {
            where.add("_id = ?");
            args.add(last);
        }
        if (!TextUtils.isEmpty(selection)) where.add("(" + selection + ")");
        if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        return db.query("files", projection, where.isEmpty() ? null : TextUtils.join(" AND ", where),
                args.toArray(new String[0]), null, null, sortOrder);
    }

    private void scan(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isHidden()) continue;
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
            Long id = ids.get(file.getAbsolutePath());
            if (id == null) ids.put(file.getAbsolutePath(), id = (long) ids.size() + 1);
            ContentValues v = new ContentValues();
            v.put("_id", id);
            v.put("_data", file.getAbsolutePath());
            v.put("_display_name", name);
            v.put("title", dot < 0 ? name : name.substring(0, dot));
            v.put("mime_type", MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
            v.put("media_type", IMAGE.contains(ext) ? 1 : AUDIO.contains(ext) ? 2 : VIDEO.contains(ext) ? 3 : 0);
            v.put("_size", file.length());
            v.put("date_added", file.lastModified() / 1000);
            v.put("date_modified", file.lastModified() / 1000);
            // Always 0 here; the platform records the image's rotation.
            v.put("orientation", 0);
            db.insert("files", null, v);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.getCount() == 1 && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The platform's provider accepts inserts and updates; here both throw.
        throw new UnsupportedOperationException("the media index is read-only: it mirrors external storage");
    }

    /** As the platform's provider does, deleting items deletes their files. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        try (Cursor c = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (c.moveToNext()) if (new File(c.getString(0)).delete()) count++;
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media index is read-only: it mirrors external storage");
    }
}
