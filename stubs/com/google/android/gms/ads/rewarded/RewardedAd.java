// Stand-in for the AdMob SDK rewarded ad (no ad network here): showing it plays no video, earns the reward once and closes.
package com.google.android.gms.ads.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedAd {
    public interface Callback {
        void onUserEarnedReward();

        void onRewardedAdClosed();
    }

    public RewardedAd(Context context, String adUnitId) {
    }

    public void show(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onUserEarnedReward();
            callback.onRewardedAdClosed();
        });
    }
}
