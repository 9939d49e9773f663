/*
 * Deletes the file behind a Uri, first by a plain filesystem delete on the Uri's path and then by
 * fallbacks chosen by API level. On Lollipop and later it wraps the Uri as a DocumentFile. On
 * KitKat it tries a resolved path, then DocumentsContract, then the ContentResolver. Below KitKat
 * it reports whether the path no longer exists.
 */
package com.renterix.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileNotFoundException;

public class NewFileUtils {

 public   static boolean deleteFile(Context context, Uri uri) {
        File file = null;
        boolean deleted = false;
            // For a content Uri the path part need not name a real file; then delete returns false
            // and the fallbacks below run.
            file = new File(uri.getPath());
        Log.e("cc", "File exist: " + file.exists());
        Log.e("cc", "File canWrite: " + file.canWrite());
        Log.e("cc", "File canRead: " + file.canRead());
        deleted = file.delete();
        if(deleted) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            DocumentFile document = DocumentFile.fromSingleUri(context, uri);
            Log.e("cc", "document: " + document);
            // A null DocumentFile leaves deleted false, so the method returns false.
            if (document != null) {
                boolean documentDeleted = document.delete();
                Log.e("cc", "document.delete: " + documentDeleted);
                deleted = documentDeleted;
            }
        } else {
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {

                // FileUtils.getPath resolves the Uri to a filesystem path when it can; null skips
                // the direct delete.
                String selectedImagePath = FileUtils.getPath(context, uri);
                if (selectedImagePath != null && new File(selectedImagePath).delete()) {
                    return true;
                }
                try {
                    // A false result or a FileNotFoundException falls through to the
                    // ContentResolver attempt.
                    boolean result = DocumentsContract.deleteDocument(context.getContentResolver(), uri);
                    if (result){
                        return true;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                ContentResolver resolver = context.getContentResolver();

                try {
                    // Any exception here returns false at once.
                    int rows = resolver.delete(uri, null, null);

                    // Success means the resolver reported at least one row deleted.
                    deleted = rows > 0;
                } catch (Exception e) {
                    Log.e("cc", "Error when deleting file " + file.getAbsolutePath(), e);
                    return false;
                }
            }else{
                // Below KitKat the result is whether the file is gone now.
                deleted = !file.exists();
            }
        }

        return deleted;
    }

}
