package com.android.billingclient.api;

/**
 * For the tests alone: sets the stand-in store to paid, and buys a one-time product outright.
 */
public final class PaidStore {

    private PaidStore() {
    }

    public static void setPaid(boolean paid) {
        StandInStore.paid = paid;
    }

    public static Purchase buy(String productId) {
        return StandInStore.buy(StandInStore.details(productId, BillingClient.ProductType.INAPP), null);
    }
}
