package com.renterix.config;

/**
 * Told how a rewarded ad ended.
 */
public interface RewardListener {
    void onRewardEarned();

    void onRewardCancel();

    void onRewardError();
}
