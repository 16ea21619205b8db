/*
 * Stand-in for Google Play Billing's client (the Play Store can't be had here), with only the
 * members that the project calls. Connecting succeeds; every answer of the store, StandInStore,
 * comes back on the main thread, as the real library's do. Each call is written to the log (tag
 * PlayBilling).
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    private static final String TAG = "PlayBilling";
    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The params are ignored, as this stub never leaves a purchase pending; Play Billing
         * records the setting.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Builds even with no listener and no pending-purchases setting, where Play Billing's
         * build throws IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        Log.i(TAG, "startConnection");
        // Setup always finishes OK and onBillingServiceDisconnected is never called, whereas Play
        // Billing's connection can fail or drop.
        main.post(() -> listener.onBillingSetupFinished(ok()));
    }

    /**
     * The stand-in holds no connection open.
     */
    public void endConnection() {
        Log.i(TAG, "endConnection");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = StandInStore.owned(params.productType);
        Log.i(TAG, "queryPurchasesAsync " + params.productType + ": " + purchases);
        main.post(() -> listener.onQueryPurchasesResponse(ok(), purchases));
    }

    /**
     * A product that the catalogue does not list under the asked type gives no details.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> detailsList = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = StandInStore.details(product.productId, product.productType);
            if (details != null) {
                detailsList.add(details);
            }
        }
        Log.i(TAG, "queryProductDetailsAsync: " + detailsList);
        main.post(() -> listener.onProductDetailsResponse(ok(), detailsList));
    }

    /**
     * Opens the store's purchase of the first product. Unpaid, it comes back with the user's
     * cancel.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        Log.i(TAG, "launchBillingFlow: the store's purchase of " + details.getProductId());
        if (!StandInStore.paid) {
            main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "The user cancelled the purchase"), null));
        } else {
            Purchase purchase = StandInStore.buy(details, params.obfuscatedProfileId);
            main.post(() -> purchasesUpdatedListener.onPurchasesUpdated(ok(), Collections.singletonList(purchase)));
        }
        // Always OK, even when a cancel follows, while Play Billing's launch result can report an
        // error.
        return ok();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult result = StandInStore.consume(params.purchaseToken) ? ok() : notOwned();
        Log.i(TAG, "consumeAsync: " + result.getResponseCode());
        main.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult result = StandInStore.acknowledge(params.purchaseToken) ? ok() : notOwned();
        Log.i(TAG, "acknowledgePurchase: " + result.getResponseCode());
        main.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static BillingResult notOwned() {
        return new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "The store holds no purchase with this token");
    }
}
