// Stand-in for the AdMob SDK interstitial (no ad network here): there is never an ad to fill the screen, so showing one only logs it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final String adUnitId;

    public InterstitialAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void show() {
        Log.i("InterstitialAd", "no interstitial ad available for " + adUnitId);
    }
}
