/*
 * Part of the stand-in for the AppLovin MAX SDK: the ad unit that the stand-ins of MaxRewardedAd
 * and MaxInterstitialAd extend and MaxAdView holds. An ad unit with an id loads and becomes ready, one without
 * an id fails to load; showing a ready ad reports displayed, its revenue, the reward (rewarded
 * only) and hidden, and the ad is then no longer ready. Every answer comes on the main thread. The
 * revenue of an impression is the system property max.ad.revenue (0 when unset).
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

class StandInAdUnit {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    MaxAdRevenueListener revenueListener;
    boolean ready;

    StandInAdUnit(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        load(null);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * onLoaded runs after the listener has heard of the load.
     */
    void load(Runnable onLoaded) {
        MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                ready = false;
                listener.onAdLoadFailed(adUnitId, new MaxError(204, "No ad unit id to load"));
                return;
            }
            ready = true;
            listener.onAdLoaded(impression(null));
            if (onLoaded != null) {
                onLoaded.run();
            }
        });
    }

    public void showAd(String placement, String customData, Activity activity) {
        MaxAd ad = impression(placement);
        if (!ready) {
            MAIN.post(() -> listener.onAdDisplayFailed(ad, new MaxError(-23, "Ad is not ready")));
            return;
        }
        ready = false;
        MAIN.post(() -> {
            listener.onAdDisplayed(ad);
            paid(ad);
            if (listener instanceof MaxRewardedAdListener) {
                ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward(1, "reward"));
            }
            listener.onAdHidden(ad);
        });
    }

    MaxAd impression(String placement) {
        return new MaxAd(format, adUnitId, placement, Double.parseDouble(System.getProperty("max.ad.revenue", "0")));
    }

    void paid(MaxAd ad) {
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }
}
