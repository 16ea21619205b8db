/*
 * Stand-in for the AppLovin MAX SDK's entry point (an ad service that can't be had here): the
 * start, which calls back as started on the main thread, the mediation debugger, configuration
 * and event tracking, with only the members that the project calls.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {

    static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private final AppLovinEventService eventService = new AppLovinEventService();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void initialize(AppLovinSdkInitializationConfiguration initConfig, SdkInitializationListener listener) {
        Log.i(TAG, "initialize: sdk key " + initConfig.sdkKey + ", mediation provider " + initConfig.mediationProvider);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(configuration));
    }

    public void showMediationDebugger() {
        Log.i(TAG, "showMediationDebugger: the stand-in has no ad networks to list");
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public AppLovinEventService getEventService() {
        return eventService;
    }
}
