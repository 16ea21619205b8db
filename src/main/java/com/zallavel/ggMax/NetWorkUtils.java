package com.zallavel.ggMax;

import android.content.Context;

import com.zallavel.lib_commons.NetStateReceiver;
import com.zallavel.sdk_manager.PlatformManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state and address of the device.
 */
public class NetWorkUtils {

    public static boolean isNetworkConnected(Context context) {
        return NetStateReceiver.isNetworkAvailable(context);
    }

    /**
     * The device's own IPv4 address on its first interface that is up and not loopback, or null
     * when it has none.
     */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            PlatformManager.DeBugLog("NetWorkUtils", "getIPAddress error " + e.getMessage());
        }
        return null;
    }
}
