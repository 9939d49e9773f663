/*
 * Receives download progress: bytes read so far, total length and completion.
 */
package com.tallator.presenter.downloadtemplate;

public interface DownloadProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
}
