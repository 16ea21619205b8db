/*
 * Callbacks for a reward video's load, show, reward, skip, failure and revenue value.
 */
package com.zallavel.lib_commons;

public interface SfRewardVideoListener {

    void onVideoAdLoaded();

    void onVideoAdShow();

    void onVideoAdReward();

    void onVideoAdSkip();

    void onVideoAdFailed(String msg);

    void onGetRevenue(String value);
}
