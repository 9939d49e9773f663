// Replacement for PRDownloader (not served at a version with this API): how far a download has come.
package com.downloader;

public class Progress {
    public long currentBytes;
    /** -1 when the server sends no length. */
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
