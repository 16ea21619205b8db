package com.zallavel.lib_commons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own key-value store, kept in a SharedPreferences file so that its values survive a
 * restart. initSdk must run, as SfApplication does, before any value is read or written.
 */
public class DataCache {

    private static DataCache instance;
    private SharedPreferences preferences;

    public static synchronized DataCache getInstance() {
        if (instance == null) {
            instance = new DataCache();
        }
        return instance;
    }

    public void initSdk(Context context) {
        preferences = context.getSharedPreferences("SfDataCache", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * A null value removes the key, so the next read gives the caller's default.
     */
    public void setString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
