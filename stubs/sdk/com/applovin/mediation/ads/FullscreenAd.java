/*
 * Stand-in for the AppLovin MAX SDK (an ad service that can't be had here): called members only.
 */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import standin.ads.Fill;

/** What the full-screen formats share: load, readiness, and a show that is seen, paid and closed. */
abstract class FullscreenAd {

    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private final Fill<MaxAd> fill = new Fill<>();

    FullscreenAd(String adUnitId, MaxAdFormat format, double revenue) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.revenue = revenue;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        fill.load(adUnitId, revenue, price -> new MaxAd(adUnitId, format, price), new Fill.Result<MaxAd>() {
            @Override
            public void filled(MaxAd ad) {
                if (listener != null) listener.onAdLoaded(ad);
            }

            @Override
            public void failed(String message) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError(message));
            }
        });
    }

    public boolean isReady() {
        return fill.isReady();
    }

    void show() {
        final MaxAd ad = fill.take();
        if (ad == null) return;
        Fill.show(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            watched(ad);
            if (listener != null) listener.onAdHidden(ad);
        });
    }

    /** What a user gets for watching to the end, before the ad closes. */
    void watched(MaxAd ad) {
    }
}
