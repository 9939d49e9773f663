// Stand-in for ExoPlayer 2.x (a media renderer, not served at the 2.7-2.11 API): the resize modes of the video frame.
package com.google.android.exoplayer2.ui;

public final class AspectRatioFrameLayout {
    public static final int RESIZE_MODE_ZOOM = 4;
}
