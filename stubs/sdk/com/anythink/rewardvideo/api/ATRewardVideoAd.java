/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import standin.ads.Fill;

public class ATRewardVideoAd {

    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdSourceStatusListener sourceListener;
    private final Fill<ATAdInfo> fill = new Fill<>();

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        Log.i("ATRewardVideoAd", "entry " + placementId + " " + scenarioId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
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
        fill.load(placementId, 3.0, price -> new ATAdInfo(placementId, "RewardedVideo", price), new Fill.Result<ATAdInfo>() {
            @Override
            public void filled(ATAdInfo ad) {
                if (sourceListener != null) sourceListener.onAdSourceLoadFilled(ad);
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void failed(String message) {
                if (listener != null) listener.onRewardedVideoAdFailed(new AdError(message));
            }
        });
    }

    public boolean isAdReady() {
        return fill.isReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(fill.isReady(), fill.isLoading());
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    /** Plays the ready video to its end: start, end, reward, closed. */
    public void show(Activity activity, String scenario) {
        final ATAdInfo ad = fill.take();
        if (ad == null || listener == null) return;
        Fill.show(() -> {
            listener.onRewardedVideoAdPlayStart(ad);
            listener.onRewardedVideoAdPlayEnd(ad);
            // Every show here grants the reward after play end, while the real SDK calls onReward
            // only once the network confirms it.
            listener.onReward(ad);
            listener.onRewardedVideoAdClosed(ad);
        });
    }
}
