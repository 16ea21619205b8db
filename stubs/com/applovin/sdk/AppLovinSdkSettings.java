/*
 * Stand-in for the AppLovin MAX SDK's settings: the app sets no user identifier, so none is given.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {

    public String getUserIdentifier() {
        return null;
    }
}
