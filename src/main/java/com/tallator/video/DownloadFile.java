/*
 * Downloads one URL into a file under Const.FOLDER_PATH plus folderName while a horizontal
 * progress dialog shows the percentage. The AsyncTask runs onPreExecute on the UI thread to show
 * the dialog, then doInBackground on a worker thread to stream the bytes and publish progress,
 * then onPostExecute back on the UI thread. The isDownloading flag links the two threads.
 * doInBackground clears it on a non-200 response or any exception, and onPostExecute reads it to
 * decide whether to announce the file to the media scanner and show its path.
 */
package com.tallator.video;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import com.privenex.polarisoffice6.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFile extends AsyncTask<String, Integer, File> {
    private Context context;
    private ProgressDialog progress;
    private String filename;
    private String folderName;
    private String extension;
    private int type;
    /**
     * Starts true and is only ever cleared, by doInBackground, so one task instance reports at
     * most one outcome.
     */
    private boolean isDownloading;

    public DownloadFile(Context context, String filename, String extension, String folderName, int type) {
        this.context = context;
        // onPreExecute replaces this dialog with a fresh one before showing it.
        this.progress = new ProgressDialog(context);
        this.filename = filename;
        this.folderName = folderName;
        this.extension = extension;
        this.type = type;
        isDownloading = true;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The maximum is 100, so every value from onProgressUpdate is a percentage; the dialog
        // cannot be cancelled, so it stays up until onPostExecute dismisses it.
        progress = new ProgressDialog(context);
        progress.setMessage(context.getResources().getString(R.string.downloading));
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.setMax(100);
        progress.setProgress(0);
        progress.show();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the percentage computed in doInBackground; this runs on the UI thread,
        // which is why the dialog can be touched here.
        this.progress.setProgress(values[0]);
        super.onProgressUpdate(values);
    }


    @Override
    protected File doInBackground(String... strings) {
        // The folder and any missing parents have to exist before FileOutputStream opens the file
        // inside it.
        File path = new File(Const.FOLDER_PATH + folderName);
        if (!path.exists()) {
            path.mkdirs();
        }
        // The extension is appended as-is, so it must carry its own dot: "clip" plus ".mp4" gives
        // clip.mp4.
        File file = new File(Const.FOLDER_PATH + folderName +"//", filename + extension);
        URL url = null;
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            // For URLs containing "tiktok", one redirect hop is taken by hand. Reading the header
            // sends the request, and the Location value becomes the download URL. If the header is
            // missing, new URL(null) throws, and the catch below marks the download as failed.
            if (strings[0].contains("tiktok")) {
                // Resolve the redirect target without following it automatically
                URL go_url = new URL(strings[0]);
                HttpURLConnection redirect = (HttpURLConnection) go_url.openConnection();
                redirect.setInstanceFollowRedirects(false);
                String location = redirect.getHeaderField("Location");
                redirect.disconnect();
                url = new URL(location);
            } else {
                url = new URL(strings[0]);
            }
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // Only a 200 response is streamed. Any other code marks failure and returns the File
            // object without opening or writing it.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // This is -1 when the server sends no length; the fileLength > 0 check then skips
                // progress reports.
                int fileLength = connection.getContentLength();
                input = connection.getInputStream();
                output = new FileOutputStream(file);
                byte data[] = new byte[1024];
                long total = 0;
                int count = 0;
                int chunks = 0;
                while ((count = input.read(data)) != -1) {
                    // A cancelled task returns null here, and the finally block still closes the
                    // output and disconnects.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    chunks++;
                    // Report progress every third chunk
                    if (chunks % 3 == 0) {
                        if (fileLength > 0) {
                            publishProgress((int) (total * 100 / fileLength));
                        }
                    }
                    output.write(data, 0, count);
                }
            } else {
                isDownloading = false;
                return file;
            }
        } catch (Exception e) {
            // Any failure, whether network, stream or malformed URL, lands here and then falls
            // through to return the file.
            isDownloading = false;
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException ignored) {

            }
            // The connection is disconnected on every path, including the early returns above.
            if (connection != null) connection.disconnect();
        }

        return file;
    }

    @Override
    protected void onPostExecute(File file) {
        // The dialog is filled and dismissed whether or not the download succeeded.
        progress.setProgress(100);
        progress.cancel();
        if (isDownloading) {

            // The broadcast asks the media scanner to index the new file so other apps can list
            // it.
            Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            i.setData(uri);
            context.sendBroadcast(i);
            AlertDialog.Builder adb = new AlertDialog.Builder(context);
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            String path = file.getAbsolutePath();
            // This strips the storage root plus its separator. With root /storage/emulated/0 (19
            // chars), the path /storage/emulated/0/Video/clip.mp4 becomes Video/clip.mp4.
            int startIndex = path.lastIndexOf(root);
            int endIndex = root.length() + 1;
            String msg = path.substring(startIndex + endIndex);
            adb.setMessage(msg);
            adb.setTitle(context.getResources().getString(R.string.finish));
            adb.setPositiveButton(R.string.ok, null);
            adb.show();
        }
        super.onPostExecute(file);
    }

    /**
     * Shares only an existing regular file. A null intent from VideoUtils.buildSendFile, or no app
     * to handle it, ends quietly without any message.
     */
    public void shareFile(String path) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            Intent intent = VideoUtils.buildSendFile(file, context);
            if (intent != null) {
                try {
                    // The flag lets the receiving app read the URI placed in the intent.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }
        }
    }

    /**
     * Requests a scan of one path. With a null MIME array the scanner infers the type from the
     * extension, and the empty listener means completion triggers nothing.
     */
    public static void addToGalleryAndNotify(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

}
