/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import standin.ads.Fill;

public class ATNative {

    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private ATAdSourceStatusListener sourceListener;
    private final Fill<ATAdInfo> fill = new Fill<>();

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * This stub only logs the entry, while the real SDK records it in its scenario statistics.
     */
    public static void entryAdScenario(String placementId, String scenarioId) {
        Log.i("ATNative", "entry " + placementId + " " + scenarioId);
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener sourceListener) {
        this.sourceListener = sourceListener;
    }

    /**
     * Extras are ignored here, unlike the real SDK, which passes them on with the request.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        fill.load(placementId, 1.5, price -> new ATAdInfo(placementId, "Native", price), new Fill.Result<ATAdInfo>() {
            @Override
            public void filled(ATAdInfo ad) {
                if (sourceListener != null) sourceListener.onAdSourceLoadFilled(ad);
                listener.onNativeAdLoaded();
            }

            @Override
            public void failed(String message) {
                listener.onNativeAdLoadFail(new AdError(message));
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(fill.isReady(), fill.isLoading());
    }

    /** The loaded ad, once; null when none is ready. */
    public NativeAd getNativeAd(String scenario) {
        ATAdInfo ad = fill.take();
        return ad == null ? null : new NativeAd(context, ad);
    }
}
