// Replacement for PRDownloader (not served at a version with this API): OnDownloadListener, as the library declares it.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
