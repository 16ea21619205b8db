package com.zallavel.ggMax;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Tells whether the user is in mainland China from what the device itself gives: the SIM and
 * network country, the time zone together with the locale's country, and the name that the
 * device's resolver gives a public IP address. No outside service is asked.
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

    /**
     * The answer arrives on a background thread, since the name of a public address may take a
     * network round trip to resolve.
     */
    public void checkWithIp(final String ip, final OnCheckResultListener listener) {
        new Thread(() -> listener.onResult(isChineseDevice() || isChineseIp(ip))).start();
    }

    private boolean isChineseDevice() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if ("cn".equalsIgnoreCase(telephony.getSimCountryIso()) || "cn".equalsIgnoreCase(telephony.getNetworkCountryIso())) {
            return true;
        }
        return CHINA_TIME_ZONES.contains(TimeZone.getDefault().getID()) && "CN".equals(Locale.getDefault().getCountry());
    }

    /**
     * A private, loopback or link-local address says nothing of the country; a public one counts
     * when its name lies under the .cn domain.
     */
    private boolean isChineseIp(String ip) {
        try {
            InetAddress address = InetAddress.getByName(ip);
            if (address.isSiteLocalAddress() || address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                return false;
            }
            return address.getCanonicalHostName().toLowerCase(Locale.ROOT).endsWith(".cn");
        } catch (Exception e) {
            return false;
        }
    }
}
