/*
 * OkHttp interceptor that swaps each response body for one whose source counts bytes as the caller
 * reads them. It reports the running total, the declared length and an end flag to a listener, so
 * progress moves only while the body is being read.
 */
package com.tallator.presenter.downloadtemplate;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/** Wraps each response body so that reading it reports the bytes read so far to the listener. */
public class DownloadProgressInterceptor implements Interceptor {
    private final DownloadProgressListener listener;

    public DownloadProgressInterceptor(DownloadProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The rest of the chain runs first, and only the returned body is wrapped; status and
        // headers stay as they were.
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final BufferedSource source;

        ProgressBody(ResponseBody body, DownloadProgressListener listener) {
            this.body = body;
            // The counting source is built once here, so every source() call shares one stream and
            // one running total.
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long total;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // -1 marks the end of the stream and is not added to the total; the listener
                    // still gets a last call with the done flag set.
                    if (read != -1) total += read;
                    listener.update(total, body.contentLength(), read == -1);
                    return read;
                }
            });
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            return source;
        }
    }
}
