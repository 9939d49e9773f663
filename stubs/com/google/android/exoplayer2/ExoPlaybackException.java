// Stand-in for ExoPlayer 2.x (a media renderer, not served at the 2.7-2.11 API): the error a player reports.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    ExoPlaybackException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
