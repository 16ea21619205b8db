/*
 * Stand-in for Google Play Billing's account identifiers of a purchase: the obfuscated profile id.
 */
package com.android.billingclient.api;

public class AccountIdentifiers {

    private final String obfuscatedProfileId;

    AccountIdentifiers(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }
}
