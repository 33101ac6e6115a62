/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import standin.ads.Fill;

public class ATInterstitial {

    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdSourceStatusListener sourceListener;
    private final Fill<ATAdInfo> fill = new Fill<>();

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        Log.i("ATInterstitial", "entry " + placementId + " " + scenarioId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener sourceListener) {
        this.sourceListener = sourceListener;
    }

    /**
     * Extras are ignored here, unlike the real SDK, which passes them to the ad networks with the
     * load.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void load(Context context) {
        fill.load(placementId, 2.5, price -> new ATAdInfo(placementId, "Interstitial", price), new Fill.Result<ATAdInfo>() {
            @Override
            public void filled(ATAdInfo ad) {
                if (sourceListener != null) sourceListener.onAdSourceLoadFilled(ad);
                if (listener != null) listener.onInterstitialAdLoaded();
            }

            @Override
            public void failed(String message) {
                if (listener != null) listener.onInterstitialAdLoadFail(new AdError(message));
            }
        });
    }

    public boolean isAdReady() {
        return fill.isReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(fill.isReady(), fill.isLoading());
    }

    /** Shows the ready interstitial, a video one: shown, video start and end, closed. */
    public void show(Activity activity) {
        final ATAdInfo ad = fill.take();
        // Here the taken ad is dropped unshown when no listener is set, while the real SDK shows
        // it anyway.
        if (ad == null || listener == null) return;
        Fill.show(() -> {
            listener.onInterstitialAdShow(ad);
            listener.onInterstitialAdVideoStart(ad);
            listener.onInterstitialAdVideoEnd(ad);
            listener.onInterstitialAdClose(ad);
        });
    }
}
