package com.tallator.pdftool.utility;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtils {

    /** The folder part of a path, with its closing "/". */
    public static String getFileDirectoryPath(String path) {
        return path.substring(0, path.lastIndexOf('/') + 1);
    }

    /** Has the media scanner (re)index the path, so lists built on MediaStore follow the change. */
    public static void notifyFileSystemChanged(String path, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    public static void addToGalleryAndNotify(Context context, File file) {
        notifyFileSystemChanged(file.getAbsolutePath(), context);
    }

    /** The path relative to external storage, when it lies there. */
    public static String shortenDirectoryPath(String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return path.startsWith(root) ? path.substring(root.length()) : path;
    }

    public static String getMimeType(String filePath) {
        return MimeUtils.guessMimeTypeFromExtension(Utility.getExtensionFromFilePath(filePath));
    }

    /** Hands the file to whichever app views its type, through this app's FileProvider. */
    public static void viewFile(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, getMimeType(path))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
