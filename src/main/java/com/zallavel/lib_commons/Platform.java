package com.zallavel.lib_commons;

/**
 * The platforms that PlatformManager.getInstance can load.
 */
public enum Platform {
    _233,
    _4399,
    BYTEDANCE,
    OPPO,
    GOOGLE,
    OHAYOO,
    VIVO,
    XIAOMI,
    GOOGLE_ADmob,
    GOOGLE_Max
}
