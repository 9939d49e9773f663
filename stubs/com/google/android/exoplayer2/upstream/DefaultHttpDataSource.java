// Stand-in for ExoPlayer 2.x (a media renderer, not served at the 2.7-2.11 API): HTTP data source defaults.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSource {
    public static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 8000;
    public static final int DEFAULT_READ_TIMEOUT_MILLIS = 8000;
}
