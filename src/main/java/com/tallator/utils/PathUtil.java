package com.tallator.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.renterix.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

/**
 * Turns a document Uri into a file path: either the file behind it, or a copy of its content.
 */
public class PathUtil {
    private final Context context;

    public PathUtil(Context context) {
        this.context = context;
    }

    /** The file behind a file:// Uri, a primary external-storage document or a content Uri; null when there is none. */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if (uri.getScheme() == null) throw new URISyntaxException(uri.toString(), "no scheme");
        return FileUtils.getPath(context, uri);
    }

    /**
     * Copies the Uri's content into the cache folder under the provider's display name; forceExt (with its
     * dot), when given, replaces the name's extension. Returns the copy's path, or null when it can't be read.
     */
    public String getPath(Uri uri, String forceExt) {
        String name = "document";
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) name = new File(cursor.getString(0)).getName();
        } catch (RuntimeException ignored) {
            // no display name: the default one is used
        }
        if (forceExt != null) {
            int dot = name.lastIndexOf('.');
            name = (dot > 0 ? name.substring(0, dot) : name) + forceExt;
        }
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
