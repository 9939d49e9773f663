/*
 * Helpers for file names, network checks and streams: one finds a path's extension, one strips a
 * name's extension, one passes the network check on to another utility, and one reads a whole
 * stream as UTF-8 text.
 */
package com.tallator.pdftool.utility;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Utility {

    /** The extension with its dot ("a/b.docx" gives ".docx"), or "" when the name has none. */
    public static String getExtensionFromFilePath(String path) {
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a directory, so "dir.v2/file" gives "" and not
        // ".v2/file".
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot);
    }

    /** The file's name without its extension. */
    public static String getFileName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Because dot must be greater than 0, ".nomedia" stays whole, while "a.tar.gz" gives
        // "a.tar".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static boolean isNetworkConnected(Context context) {
        return com.privenex.util.Utils.isNetworkConnected(context);
    }

    public static String convertStreamToString(InputStream is) throws IOException {
        StringBuilder text = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        // Every line, the last one included, gets a '\n', so input without a final newline gains
        // one; closing the stream is left to the caller.
        for (String line; (line = reader.readLine()) != null; ) text.append(line).append('\n');
        return text.toString();
    }
}
