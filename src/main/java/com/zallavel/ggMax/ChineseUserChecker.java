package com.zallavel.ggMax;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Tells whether the user is in mainland China from what the device itself gives: the SIM's and the
 * network's country, or else the time zone together with the locale's country. No service that
 * looks an IP address up can be reached, so the IP that the caller found does not change the answer.
 */
public class ChineseUserChecker {

    private static final List<String> CHINA_TIME_ZONES = Arrays.asList(
            "Asia/Shanghai", "Asia/Chongqing", "Asia/Chungking", "Asia/Harbin", "Asia/Urumqi", "Asia/Kashgar", "PRC");

    private final Activity activity;

    public ChineseUserChecker(Activity activity) {
        this.activity = activity;
    }

    public interface OnCheckResultListener {
        void onResult(boolean isChinese);
    }

    public void checkWithIp(String ip, OnCheckResultListener listener) {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isChinese = "cn".equalsIgnoreCase(telephony.getSimCountryIso())
                || "cn".equalsIgnoreCase(telephony.getNetworkCountryIso())
                || (CHINA_TIME_ZONES.contains(TimeZone.getDefault().getID()) && "CN".equals(Locale.getDefault().getCountry()));
        listener.onResult(isChinese);
    }
}
