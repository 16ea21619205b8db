package com.zallavel.lib_commons;

/**
 * Plain holder of the Adjust settings read from SfParamJson.json. PlatformManager keeps one shared
 * instance in a static field.
 */
public class AdjustConfig {

    public String appToken;
    public String purchase;
    public boolean IsNativeSendAdjust;
}
