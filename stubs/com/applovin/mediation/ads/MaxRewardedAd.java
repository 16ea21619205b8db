/*
 * Stand-in for the AppLovin MAX SDK's rewarded ad: one instance per ad unit id, whose loads and
 * shows StandInAdUnit serves.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {

    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();
    private final StandInAdUnit unit;

    private MaxRewardedAd(String adUnitId) {
        unit = new StandInAdUnit(adUnitId, MaxAdFormat.REWARDED);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        return INSTANCES.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    public void setListener(MaxRewardedAdListener listener) {
        unit.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        unit.revenueListener = listener;
    }

    public void loadAd() {
        unit.load(null);
    }

    public boolean isReady() {
        return unit.ready;
    }

    public void showAd(String placement, String customData, Activity activity) {
        unit.show(placement);
    }
}
