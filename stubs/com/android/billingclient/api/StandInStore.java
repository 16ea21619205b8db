/*
 * Part of the stand-in for Google Play Billing: the store behind BillingClient. Its catalogue is
 * the data file catalogue.tsv beside this class. It answers unpaid: a billing flow comes back with
 * the user's cancel. Only code among the tests may set paid; then a flow ends in a purchase, which
 * is owned until it is consumed (one-time products) and stays owned once acknowledged
 * (subscriptions).
 */
package com.android.billingclient.api;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class StandInStore {

    static boolean paid;

    private static final Map<String, ProductDetails> CATALOGUE = loadCatalogue();
    /** Owned purchases by purchase token. */
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private StandInStore() {
    }

    static ProductDetails details(String productId, String productType) {
        ProductDetails details = CATALOGUE.get(productId);
        return details != null && details.getProductType().equals(productType) ? details : null;
    }

    static synchronized Purchase buy(ProductDetails details, String obfuscatedProfileId) {
        String orderId = String.format("GPA.%04d-%04d-%04d-%05d", RANDOM.nextInt(10000), RANDOM.nextInt(10000),
                RANDOM.nextInt(10000), RANDOM.nextInt(100000));
        String token = UUID.randomUUID().toString() + "." + UUID.randomUUID().toString().replace("-", "");
        Purchase purchase = new Purchase(details.getProductId(), orderId, token, obfuscatedProfileId);
        OWNED.put(token, purchase);
        return purchase;
    }

    static synchronized List<Purchase> owned(String productType) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : OWNED.values()) {
            if (typeOf(purchase).equals(productType)) {
                purchases.add(purchase);
            }
        }
        return purchases;
    }

    static synchronized boolean consume(String purchaseToken) {
        Purchase purchase = OWNED.get(purchaseToken);
        if (purchase == null || !typeOf(purchase).equals(BillingClient.ProductType.INAPP)) {
            return false;
        }
        OWNED.remove(purchaseToken);
        return true;
    }

    static synchronized boolean acknowledge(String purchaseToken) {
        return OWNED.containsKey(purchaseToken);
    }

    private static String typeOf(Purchase purchase) {
        return CATALOGUE.get(purchase.getProducts().get(0)).getProductType();
    }

    /**
     * One product a line: id, type (inapp or subs), price in micros, currency code and, for a
     * subscription, its offer token, separated by tabs; # starts a comment.
     */
    private static Map<String, ProductDetails> loadCatalogue() {
        Map<String, ProductDetails> catalogue = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                StandInStore.class.getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t");
                catalogue.put(f[0], new ProductDetails(f[0], f[1], Long.parseLong(f[2]), f[3], f.length > 4 ? f[4] : null));
            }
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in store's catalogue cannot be read", e);
        }
        return catalogue;
    }
}
