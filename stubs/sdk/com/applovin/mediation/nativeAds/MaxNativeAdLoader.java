/*
 * Stand-in for the AppLovin MAX SDK (an ad service that can't be had here): called members only.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.HashSet;
import java.util.Set;

import standin.ads.Fill;

public class MaxNativeAdLoader {

    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private final Set<MaxAd> destroyed = new HashSet<>();

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /** Loads an ad into a view of the SDK's plain template. */
    public void loadAd() {
        loadAd(null);
    }

    /** Loads an ad into the given view. */
    public void loadAd(final MaxNativeAdView view) {
        new Fill<MaxAd>().load(adUnitId, 0.001, price -> new MaxAd(adUnitId, MaxAdFormat.NATIVE, price), new Fill.Result<MaxAd>() {
            @Override
            public void filled(MaxAd ad) {
                MaxNativeAdView target = view != null ? view : new MaxNativeAdView(null, context);
                target.render(ad, MaxNativeAdLoader.this);
                if (listener != null) listener.onNativeAdLoaded(target, ad);
            }

            @Override
            public void failed(String message) {
                if (listener != null) listener.onNativeAdLoadFailed(adUnitId, new MaxError(message));
            }
        });
    }

    /**
     * Unlike the SDK, where destroy releases the ad, this stub only records it, so later clicks
     * and impression revenue for that ad are dropped.
     */
    public void destroy(MaxAd ad) {
        destroyed.add(ad);
    }

    boolean destroyed(MaxAd ad) {
        return destroyed.contains(ad);
    }

    void paid(MaxAd ad) {
        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
    }

    void clicked(MaxAd ad) {
        if (listener != null && !destroyed(ad)) listener.onNativeAdClicked(ad);
    }
}
