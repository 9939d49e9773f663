// Replacement for PRDownloader (not served at a version with this API): OnProgressListener, as the library declares it.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
