// Replacement for PRDownloader (not served at a version with this API): what PRDownloader.download hands back.
package com.downloader.request;

public class DownloadRequestBuilder {
    private final DownloadRequest request;

    public DownloadRequestBuilder(String url, String dirPath, String fileName, int readTimeout, int connectTimeout) {
        request = new DownloadRequest(url, dirPath, fileName, readTimeout, connectTimeout);
    }

    public DownloadRequest build() {
        return request;
    }
}
