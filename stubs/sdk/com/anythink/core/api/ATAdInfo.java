/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.core.api;

import standin.ads.Fill;

/** One filled ad: the stand-in's own network (firm id 1) at the placement's eCPM. */
public class ATAdInfo {

    private final String placementId;
    private final String format;
    private final double ecpm;
    private final String showId = Fill.showId();

    public ATAdInfo(String placementId, String format, double ecpm) {
        this.placementId = placementId;
        this.format = format;
        this.ecpm = ecpm;
    }

    public int getNetworkFirmId() {
        return 1;
    }

    public String getNetworkName() {
        return "stand-in";
    }

    public String getAdsourceId() {
        return placementId + "-source";
    }

    public String getNetworkPlacementId() {
        return placementId + "-network";
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    public String getTopOnAdFormat() {
        return format;
    }

    public String getFormat() {
        return format;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getEcpmPrecision() {
        return "exact";
    }

    /** The revenue of this one impression, in USD. */
    public Double getPublisherRevenue() {
        return ecpm / 1000;
    }

    public String getShowId() {
        return showId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{" + placementId + ", " + format + ", ecpm=" + ecpm + ", " + showId + "}";
    }
}
