// Replacement for PRDownloader (not served at a version with this API): OnPauseListener, as the library declares it.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
