// Replacement for PRDownloader (not served at a version with this API): OnStartOrResumeListener, as the library declares it.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
