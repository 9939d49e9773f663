// Stand-in for ExoPlayer 2.x (a media renderer, not served at the 2.7-2.11 API): constants.
package com.google.android.exoplayer2;

public final class C {
    public static final int INDEX_UNSET = -1;
}
