/*
 * Stand-in for Google Play Billing's purchase, as the stand-in store makes it: a GPA. order id, a
 * purchase token and the obfuscated profile id given to the flow.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    private final String productId;
    private final String orderId;
    private final String purchaseToken;
    private final AccountIdentifiers accountIdentifiers;

    public static class PurchaseState {
        public static final int PURCHASED = 1;
    }

    Purchase(String productId, String orderId, String purchaseToken, String obfuscatedProfileId) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedProfileId);
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    @Override
    public String toString() {
        return "Purchase{" + productId + ", " + orderId + ", " + purchaseToken + "}";
    }
}
