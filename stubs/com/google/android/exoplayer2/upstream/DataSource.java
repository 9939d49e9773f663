// Stand-in for ExoPlayer 2.x (a media renderer, not served at the 2.7-2.11 API): a source of media bytes and its factory.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
