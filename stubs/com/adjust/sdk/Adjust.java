/*
 * Stand-in for the Adjust SDK (attribution; Adjust's servers can't be had here), with only the
 * members that the project calls. Every event and ad revenue that reaches it is written to the log
 * (tag Adjust) with what it carries. The SDK's start assigns the adid, and each getAdid callback is
 * answered with it, also those asked before the start. Purchase verification needs Adjust's
 * servers, so it answers not verified and tracks nothing.
 */
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Adjust {

    private static final String TAG = "Adjust";
    private static final Map<String, String> globalCallbackParameters = new LinkedHashMap<>();
    private static final List<OnAdidReadListener> adidListeners = new ArrayList<>();
    private static String adid;

    public static synchronized void addGlobalCallbackParameter(String key, String value) {
        globalCallbackParameters.put(key, value);
    }

    public static void initSdk(AdjustConfig config) {
        List<OnAdidReadListener> waiting;
        synchronized (Adjust.class) {
            if (adid == null) {
                adid = UUID.randomUUID().toString().replace("-", "");
            }
            waiting = new ArrayList<>(adidListeners);
            adidListeners.clear();
        }
        Log.i(TAG, "initSdk: app token " + config.appToken + ", environment " + config.environment
                + ", log level " + config.logLevel + ", cost data " + config.costDataInAttribution + ", adid " + adid);
        for (OnAdidReadListener listener : waiting) {
            listener.onAdidRead(adid);
        }
    }

    public static void getAdid(OnAdidReadListener listener) {
        String known;
        synchronized (Adjust.class) {
            known = adid;
            if (known == null) {
                adidListeners.add(listener);
                return;
            }
        }
        listener.onAdidRead(known);
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent: " + event + ", callback parameters " + globalCallbackParameters);
    }

    public static synchronized void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(TAG, "trackAdRevenue: " + adRevenue + ", callback parameters " + globalCallbackParameters);
    }

    public static void verifyAndTrackPlayStorePurchase(AdjustEvent event, OnPurchaseVerificationFinishedListener listener) {
        listener.onVerificationFinished(new AdjustPurchaseVerificationResult("not_verified", 0,
                "Purchase verification needs Adjust's servers, which this build cannot reach"));
    }
}
