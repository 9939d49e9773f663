// Replacement for PRDownloader (not served at a version with this API): OnCancelListener, as the library declares it.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
