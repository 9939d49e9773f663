// Replacement for PRDownloader (not served at a version with this API): really downloads over HTTP, each download on
// a background thread, the listeners told on the main looper.
package com.downloader;

import android.content.Context;

import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

public class PRDownloader {
    static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    /** Downloads url into the file fileName in the folder dirPath (made if missing). */
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName, config.readTimeout, config.connectTimeout);
    }

    /** Stops every running download; each tells its cancel listener and drops its partial file. */
    public static void cancelAll() {
        DownloadRequest.cancelAll();
    }
}
