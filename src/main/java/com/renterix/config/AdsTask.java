package com.renterix.config;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tallator.pdfviewer.pdfeditor.R;
import com.tallator.update.Notification;

/**
 * The app's ad helper for one screen: a banner in a container, an interstitial, a rewarded ad, and the
 * notification the remote settings carry. A premium user (the "premium" flag) gets no banner or interstitial.
 */
public class AdsTask {
    private static String bannerId = "banner";
    private static String interstitialId = "interstitial";
    private static String rewardedId = "rewarded";
    private final Context context;
    private AdView banner;

    /** Told by a rewarded ad shown through showRewardFacebook, when the caller implements it. */
    public interface CallBackRewarded {
        void onEarnedRewarded();

        void onCloseRewarded();
    }

    private AdsTask(Context context) {
        this.context = context;
    }

    public static AdsTask getInstance(Context context) {
        return new AdsTask(context);
    }

    private boolean isPremium() {
        return context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).getBoolean("premium", false);
    }

    /** Takes the ad unit ids from the remote settings where they are set there. */
    public void getAdsServerConfig() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetch(3600).onSuccessTask(fetched -> config.activate()).addOnSuccessListener(ignored -> {
            bannerId = valueOr(config.getString("ads_banner_id"), bannerId);
            interstitialId = valueOr(config.getString("ads_interstitial_id"), interstitialId);
            rewardedId = valueOr(config.getString("ads_rewarded_id"), rewardedId);
        });
    }

    private static String valueOr(String value, String fallback) {
        return value.isEmpty() ? fallback : value;
    }

    /** Puts a banner into the container (a RelativeLayout or LinearLayout), in place of what it held. */
    public void loadBannerAdsFacebook(ViewGroup container) {
        if (container == null || isPremium()) return;
        destroyBannerAds();
        banner = new AdView(context);
        banner.setAdUnitId(bannerId);
        container.removeAllViews();
        container.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        banner.loadAd();
    }

    public void destroyBannerAds() {
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }

    public void loadInterstitialAds(Activity activity) {
        if (!isPremium()) new InterstitialAd(activity, interstitialId).show();
    }

    /** Shows a rewarded ad; the listener hears of the reward, and of the ad closing if it is a CallBackRewarded. */
    public void showRewardFacebook(RewardListener listener) {
        new RewardedAd(context, rewardedId).show(new RewardedAd.Callback() {
            @Override
            public void onUserEarnedReward() {
                listener.onRewardEarned();
            }

            @Override
            public void onRewardedAdClosed() {
                if (listener instanceof CallBackRewarded) ((CallBackRewarded) listener).onCloseRewarded();
            }
        });
    }

    /** Posts the notification named by the remote settings ("notification_text", "notification_action"), if any. */
    public void loadNotification() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetch(3600).onSuccessTask(fetched -> config.activate()).addOnSuccessListener(ignored -> {
            String text = config.getString("notification_text");
            if (text.isEmpty()) return;
            Notification.textContent = text;
            Notification.action = config.getString("notification_action");
            Notification.createNotification(context);
        });
    }
}
