// Stand-in for ExoPlayer 2.x (a media renderer, not served at the 2.7-2.11 API): a track selection and its factory.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
