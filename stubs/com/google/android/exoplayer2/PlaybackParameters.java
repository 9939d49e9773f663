// Stand-in for ExoPlayer 2.x (a media renderer, not served at the 2.7-2.11 API): playback speed and pitch (only passed to listeners).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
