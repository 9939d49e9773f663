// Stand-in for the AdMob SDK interstitial (no ad network here): there is never an ad to fill the screen, so showing one does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String adUnitId) {
    }

    public void show() {
    }
}
