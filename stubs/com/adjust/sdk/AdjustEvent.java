/*
 * Stand-in for the Adjust SDK's event: its token, revenue, product id and purchase token.
 */
package com.adjust.sdk;

public class AdjustEvent {

    private final String eventToken;
    private Double revenue;
    private String currency;
    private String productId;
    private String purchaseToken;

    /**
     * Keeps any token, null included, unlike the Adjust SDK, which rejects an invalid event token.
     */
    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @Override
    public String toString() {
        return "event token " + eventToken + ", revenue " + revenue + " " + currency
                + ", product id " + productId + ", purchase token " + purchaseToken;
    }
}
