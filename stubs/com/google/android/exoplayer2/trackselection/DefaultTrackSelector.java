// Stand-in for ExoPlayer 2.x (a media renderer, not served at the 2.7-2.11 API): the default track selector.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
