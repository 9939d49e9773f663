package com.tallator.pdftool.utility;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

/**
 * Re-writes a PDF's pages into a new file in the app folder (the source name plus a suffix) in the background, then
 * tells the user where it went. The source comes from the constructor or, if that has none, the first execute
 * argument.
 */
public class PageRewriteTask extends AsyncTask<String, Void, String> {
    private final Activity activity;
    private final String source, password, newPassword, suffix;
    private final int quality, degrees;

    public PageRewriteTask(Activity activity, String source, String password, int quality, int degrees, String newPassword, String suffix) {
        this.activity = activity;
        this.source = source;
        this.password = password;
        this.quality = quality;
        this.degrees = degrees;
        this.newPassword = newPassword;
        this.suffix = suffix;
    }

    @Override
    protected String doInBackground(String... params) {
        String src = source != null ? source : params[0];
        String dst = Environment.getExternalStorageDirectory() + Constants.APP_FOLDER + Utility.getFileName(new File(src)) + suffix + ".pdf";
        try {
            PDFUtils.rewritePages(src, password, dst, quality, degrees, newPassword);
            return dst;
        } catch (Exception e) {
            new File(dst).delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String dst) {
        if (dst != null) FileUtils.notifyFileSystemChanged(dst, activity);
        Toast.makeText(activity, dst != null ? "Saved to " + FileUtils.shortenDirectoryPath(dst) : "Can not process this PDF. Please try again",
                Toast.LENGTH_LONG).show();
    }
}
