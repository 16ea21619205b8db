/*
 * Stand-in for Google Play Billing's listener of the purchases that a billing flow ends in.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
