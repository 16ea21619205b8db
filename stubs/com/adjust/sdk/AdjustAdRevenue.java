/*
 * Stand-in for the Adjust SDK's ad revenue: its source, revenue, network, unit, placement and
 * partner parameters.
 */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustAdRevenue {

    private final String source;
    private final Map<String, String> partnerParameters = new LinkedHashMap<>();
    private Double revenue;
    private String currency;
    private String network;
    private String unit;
    private String placement;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setAdRevenueNetwork(String network) {
        this.network = network;
    }

    public void setAdRevenueUnit(String unit) {
        this.unit = unit;
    }

    public void setAdRevenuePlacement(String placement) {
        this.placement = placement;
    }

    /**
     * Stores any key and value, null or empty too, unlike the Adjust SDK, which skips a partner
     * parameter whose key or value is null or empty.
     */
    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }

    @Override
    public String toString() {
        return "source " + source + ", revenue " + revenue + " " + currency + ", network " + network
                + ", unit " + unit + ", placement " + placement + ", partner parameters " + partnerParameters;
    }
}
