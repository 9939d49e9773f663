// Stand-in for ExoPlayer 2.x (a media renderer, not served at the 2.7-2.11 API): makes data sources for local and network URIs.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, TransferListener listener, DataSource.Factory baseDataSourceFactory) {
    }
}
