/*
 * Stand-in for the AppLovin MAX SDK's MaxAd: one impression of an ad unit, served by the stand-in
 * itself, with the revenue that the stand-in's setting gives.
 */
package com.applovin.mediation;

public class MaxAd {

    private final MaxAdFormat format;
    private final String adUnitId;
    private final String placement;
    private final double revenue;

    public MaxAd(MaxAdFormat format, String adUnitId, String placement, double revenue) {
        this.format = format;
        this.adUnitId = adUnitId;
        this.placement = placement;
        this.revenue = revenue;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacement() {
        return placement;
    }

    public String getNetworkName() {
        return "StandIn";
    }

    public double getRevenue() {
        return revenue;
    }
}
