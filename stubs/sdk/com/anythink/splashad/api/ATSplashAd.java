/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import standin.ads.Fill;

public class ATSplashAd {

    private final String placementId;
    private final ATSplashAdListener listener;
    private ATAdSourceStatusListener sourceListener;
    private final Fill<ATAdInfo> fill = new Fill<>();

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener sourceListener) {
        this.sourceListener = sourceListener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void loadAd() {
        fill.load(placementId, 2.0, price -> new ATAdInfo(placementId, "Splash", price), new Fill.Result<ATAdInfo>() {
            @Override
            public void filled(ATAdInfo ad) {
                if (sourceListener != null) sourceListener.onAdSourceLoadFilled(ad);
                // The timeout flag is always false here, and onAdLoadTimeout is never called,
                // unlike the real SDK.
                listener.onAdLoaded(false);
            }

            @Override
            public void failed(String message) {
                listener.onNoAdError(new AdError(message));
            }
        });
    }

    public boolean isAdReady() {
        return fill.isReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(fill.isReady(), fill.isLoading());
    }

    /** Shows the ready splash: it is seen, then dismissed. */
    public void show(Activity activity, ViewGroup container) {
        final ATAdInfo ad = fill.take();
        if (ad == null) return;
        // Nothing is drawn into the container here, unlike the real SDK.
        Fill.show(() -> {
            listener.onAdShow(ad);
            listener.onAdDismiss(ad, new ATSplashAdExtraInfo());
        });
    }
}
