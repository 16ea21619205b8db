package com.zallavel.lib_commons;

/**
 * Plain holder of the ad settings. SfApplication sets the platform and the debug flag, initParam
 * fills the rest from SfParamJson.json, and SetABtype may replace the ad unit ids.
 */
public class SfAdConfig {

    public Platform currentPlatform;
    public boolean isDebug;
    public String appName;
    public String appKey;
    public String RewardId;
    public String InsertId;
    public String bannerId;
    public float[] thresholds;
    public float[] thresholds2;
}
