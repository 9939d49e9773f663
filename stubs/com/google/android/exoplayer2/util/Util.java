// Stand-in for ExoPlayer 2.x (a media renderer, not served at the 2.7-2.11 API): utilities.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public final class Util {
    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.8.0";
    }
}
