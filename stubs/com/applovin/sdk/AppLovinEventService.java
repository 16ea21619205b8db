/*
 * Stand-in for the AppLovin MAX SDK's event service: each tracked event is written to the log with
 * its parameters.
 */
package com.applovin.sdk;

import android.util.Log;

import java.util.Map;

public class AppLovinEventService {

    public void trackEvent(String eventName, Map<String, String> parameters) {
        Log.i(AppLovinSdk.TAG, "trackEvent: " + eventName + " " + parameters);
    }
}
