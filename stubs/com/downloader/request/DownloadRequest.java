// Replacement for PRDownloader (not served at a version with this API): one download, run on its own thread with
// HttpURLConnection; the listeners are called on the main looper.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadRequest {
    private static final Set<DownloadRequest> RUNNING = ConcurrentHashMap.newKeySet();
    private final String url, dirPath, fileName;
    private final int readTimeout, connectTimeout;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener startListener;
    private OnProgressListener progressListener;
    private OnCancelListener cancelListener;
    private volatile boolean cancelled;

    DownloadRequest(String url, String dirPath, String fileName, int readTimeout, int connectTimeout) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.readTimeout = readTimeout;
        this.connectTimeout = connectTimeout;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        startListener = listener;
        return this;
    }

    /** Nothing pauses a download here (the library's pause() is not used), so this listener is never called. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
        return this;
    }

    /**
     * Returns nothing, whereas the library's start returns an int download id used to pause,
     * resume or cancel that one download.
     */
    public void start(OnDownloadListener listener) {
        RUNNING.add(this);
        new Thread(() -> run(listener), "PRDownloader").start();
    }

    /**
     * Unlike the library, which can also cancel one download by id, this class can only cancel
     * all; each thread sees the flag between reads.
     */
    public static void cancelAll() {
        for (DownloadRequest request : RUNNING) request.cancelled = true;
    }

    private void run(OnDownloadListener listener) {
        if (startListener != null) main.post(startListener::onStartOrResume);
        File file = new File(dirPath, fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(readTimeout);
            connection.setConnectTimeout(connectTimeout);
            int code = connection.getResponseCode();
            if (code / 100 != 2) throw new IOException("server answered " + code);
            long total = connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    Progress progress = new Progress(done, total);
                    if (progressListener != null) main.post(() -> progressListener.onProgress(progress));
                }
            }
            if (cancelled) {
                file.delete();
                if (cancelListener != null) main.post(cancelListener::onCancel);
            } else {
                main.post(listener::onDownloadComplete);
            }
        } catch (IOException e) {
            file.delete();
            main.post(() -> listener.onError(new Error(e.toString())));
        } finally {
            if (connection != null) connection.disconnect();
            RUNNING.remove(this);
        }
    }
}
