/*
 * Stand-in for the AppLovin MAX SDK (an ad service that can't be had here): called members only.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import standin.ads.Fill;

/** A banner: each load that fills shows in the view at once and is paid; a click on it is the ad's click. */
public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private final Fill<MaxAd> fill = new Fill<>();
    private MaxAd shown;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shown != null && listener != null) listener.onAdClicked(shown);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void stopAutoRefresh() {
    }

    public void loadAd() {
        fill.load(adUnitId, 0.0005, price -> new MaxAd(adUnitId, MaxAdFormat.BANNER, price), new Fill.Result<MaxAd>() {
            @Override
            public void filled(MaxAd ad) {
                shown = fill.take();
                if (listener != null) listener.onAdLoaded(shown);
                if (revenueListener != null) revenueListener.onAdRevenuePaid(shown);
            }

            @Override
            public void failed(String message) {
                if (listener != null) listener.onAdLoadFailed(adUnitId, new MaxError(message));
            }
        });
    }
}
