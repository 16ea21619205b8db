/*
 * Stand-in for the AppLovin MAX SDK's interstitial ad, whose loads and shows StandInAdUnit serves.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxInterstitialAd {

    private final StandInAdUnit unit;

    public MaxInterstitialAd(String adUnitId, Context context) {
        unit = new StandInAdUnit(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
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
