/*
 * Downloads a URL into a given local file while a modal horizontal progress dialog shows the
 * percentage, then opens the saved document. The constructor builds and shows the dialog, so it is
 * visible before run is called. run attaches a network interceptor whose listener moves the bar,
 * then enqueues the download. On a successful response the body is streamed to the file by
 * writeResponseBodyToDisk. An HTTP error or a write failure deletes the file and ends in the same
 * error path, which dismisses the dialog and shows a toast.
 */
package com.tallator.presenter.downloadtemplate;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.privenex.polarisoffice6.R;
import com.tallator.api.TemplateClient;
import com.tallator.utils.DocumentUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadProgress {
    private ProgressDialog progress;
    private Context context;
    private File file;
    public DownloadProgress(Context context, File file) {
        this.context = context;
        progress = new ProgressDialog(context);
        this.file = file;
        progress.setMessage(context.getResources().getString(R.string.downloading));
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(false);
        // The dialog cannot be cancelled, so it stays up until onResponse or onFailure dismisses
        // it.
        progress.setCancelable(false);
        progress.setMax(100);
        progress.setProgress(0);
        progress.show();
    }

    public void run(String url) throws Exception {
        final DownloadProgressListener listener = new DownloadProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                // contentLength is -1 or 0 when the size is unknown, and then the bar is left as
                // it is. Multiplying before dividing keeps the integer percentage from rounding
                // down to 0; for example, 512 of 2048 bytes gives 512*100/2048 = 25.
                if (contentLength > 0) progress.setProgress((int) (bytesRead * 100 / contentLength));
            }
        };

        final OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new DownloadProgressInterceptor(listener))
                .build();

        final Call<ResponseBody> call = TemplateClient.getApiDownloadService(client).downloadDocument(url);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The document is opened only once the whole file is on disk.
                if (response.isSuccessful() && writeResponseBodyToDisk(response.body())) {
                    DocumentUtils.openDocument(context, file.getAbsolutePath());
                    progress.dismiss();
                } else {
                    file.delete();
                    // This reuses the failure path so the dialog is dismissed and the toast shown.
                    // The code in the message is the HTTP status, which is a success code when
                    // only the disk write failed.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("onFailure", String.valueOf(t.getMessage()));
                progress.dismiss();
                Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }



    private boolean writeResponseBodyToDisk(ResponseBody body) {
        try {
            // The body is copied in 4096-byte chunks. The inner finally closes both streams, and
            // the outer catch handles an IOException thrown while closing them.
            byte[] fileReader = new byte[4096];

            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("ContentValues", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                e.printStackTrace();

                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
