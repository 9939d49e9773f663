package com.renterix.constant;

import android.content.ContentResolver;
import android.provider.MediaStore;

import java.io.File;

public class Const {
    /** Deletes the file's MediaStore item; the media provider deletes the file with it. */
    public static void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        contentResolver.delete(MediaStore.Files.getContentUri("external"), MediaStore.Files.FileColumns.DATA + "=?",
                new String[]{file.getAbsolutePath()});
    }
}
