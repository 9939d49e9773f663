// Stand-in for ExoPlayer 2.x (a media renderer, not served at the 2.7-2.11 API): the default container parsers.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
