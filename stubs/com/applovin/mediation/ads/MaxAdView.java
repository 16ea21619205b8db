/*
 * Stand-in for the AppLovin MAX SDK's banner view: a plain placeholder, one solid colour with the
 * word "Ad", that shows once a load succeeds. Each load reports loaded, displayed and the
 * impression's revenue; while auto-refresh is on the banner loads again every 30 s, and
 * startAutoRefresh refreshes it at once.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {

    private static final long REFRESH_MILLIS = 30000;
    private final StandInAdUnit unit;
    private final TextView placeholder;
    private final Runnable refresh = this::loadAd;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        unit = new StandInAdUnit(adUnitId, MaxAdFormat.BANNER);
        placeholder = new TextView(context);
        placeholder.setText("Ad");
        placeholder.setTextColor(Color.WHITE);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.rgb(21, 101, 192));
        placeholder.setVisibility(GONE);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setListener(MaxAdViewAdListener listener) {
        unit.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        unit.revenueListener = listener;
    }

    public void loadAd() {
        unit.load(() -> {
            placeholder.setVisibility(VISIBLE);
            MaxAd ad = unit.impression(null);
            unit.listener.onAdDisplayed(ad);
            unit.paid(ad);
        });
        StandInAdUnit.MAIN.removeCallbacks(refresh);
        if (autoRefresh) {
            StandInAdUnit.MAIN.postDelayed(refresh, REFRESH_MILLIS);
        }
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        loadAd();
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        StandInAdUnit.MAIN.removeCallbacks(refresh);
    }

    /**
     * The stand-in pauses refresh at once, whatever the parameters say.
     */
    public void setExtraParameter(String key, String value) {
    }
}
