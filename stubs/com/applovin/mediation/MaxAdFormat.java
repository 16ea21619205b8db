/*
 * Stand-in for the AppLovin MAX SDK's ad formats.
 */
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED;

    public String getLabel() {
        return name();
    }
}
