package com.zallavel.lib_commons;

/**
 * Plain holder of the settings shared by every platform.
 */
public class CommonConfig {

    public String CrashReport;
}
