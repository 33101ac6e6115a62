/*
 * Stand-in for the AppLovin MAX SDK (an ad service that can't be had here): called members only.
 */
package com.applovin.mediation;

public class MaxAdWaterfallInfo {

    private final String adUnitId;

    public MaxAdWaterfallInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "MaxAdWaterfallInfo{" + adUnitId + ": AppLovin}";
    }
}
