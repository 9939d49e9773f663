/*
 * Builds a share intent for a local file, with the MIME type guessed from the file's extension.
 */
package com.tallator.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

public class VideoUtils {
    /** A send intent for the file through this app's FileProvider, or null when the provider doesn't cover it. */
    public static Intent buildSendFile(File file, Context context) {
        Uri uri;
        try {
            // The authority must match the FileProvider this app declares. A file outside the
            // provider's configured paths makes getUriForFile throw IllegalArgumentException,
            // which is turned into a null result here.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (IllegalArgumentException e) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type != null ? type : "video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        return intent;
    }
}
