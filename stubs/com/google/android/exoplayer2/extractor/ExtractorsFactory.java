// Stand-in for ExoPlayer 2.x (a media renderer, not served at the 2.7-2.11 API): makes the container parsers.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
