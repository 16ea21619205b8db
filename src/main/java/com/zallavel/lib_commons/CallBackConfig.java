package com.zallavel.lib_commons;

/**
 * Plain holder of the names of the game's JS callbacks for the pay calls. Every field is null
 * until SdkManager assigns it.
 */
public class CallBackConfig {

    public String PayCallFunction;
    public String PayResumeFunction;
    public String GetPriceFunction;
    public String PayCheckFunction;
    public String rePayFunction;
}
