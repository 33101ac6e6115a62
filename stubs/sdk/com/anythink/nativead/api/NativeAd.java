/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.IATAdvertiserInfoOperate;

import standin.ads.Fill;

/** A self-rendered native ad: its material is bound by the app; prepare makes it seen and its views clickable. */
public class NativeAd {

    private final Context context;
    private final ATAdInfo info;
    private ATNativeEventListener listener;
    private boolean destroyed;

    NativeAd(Context context, ATAdInfo info) {
        this.context = context;
        this.info = info;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public ATNativeMaterial getAdMaterial() {
        return new ATNativeMaterial() {
            public String getTitle() { return "Stand-in ad"; }
            public String getDescriptionText() { return "An ad of the stand-in network"; }
            public View getAdIconView() { return null; }
            public String getIconImageUrl() { return null; }
            public String getCallToActionText() { return "Open"; }
            public View getAdMediaView(Object... args) { return null; }
            public int getMainImageHeight() { return 0; }
            public int getMainImageWidth() { return 0; }
            public String getMainImageUrl() { return null; }
            public View getAdLogoView() { return null; }
            public String getAdChoiceIconUrl() { return null; }
            public Bitmap getAdLogo() { return null; }
            public String getAdFrom() { return "stand-in"; }
            public IATAdvertiserInfoOperate getAdvertiserInfoOperate() { return null; }
            public String getDomain() { return null; }
            public String getWarning() { return null; }
        };
    }

    /** Puts the self-rendered view (none for an express ad) into the ad view. */
    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
        adView.removeAllViews();
        if (selfRenderView == null) return;
        if (selfRenderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) selfRenderView.getParent()).removeView(selfRenderView);
        }
        adView.addView(selfRenderView);
    }

    /** Makes the listed views clickable, and counts the impression once the ad view shows. */
    public void prepare(final ATNativeAdView adView, ATNativePrepareInfo prepareInfo) {
        if (prepareInfo != null && prepareInfo.getClickViewList() != null) {
            for (View view : prepareInfo.getClickViewList()) {
                view.setOnClickListener(v -> {
                    if (!destroyed && listener != null) listener.onAdClicked(adView, info);
                });
            }
        }
        Fill.show(() -> {
            if (!destroyed && listener != null && adView.getVisibility() == View.VISIBLE) {
                listener.onAdImpressed(adView, info);
            }
        });
    }

    public void destory() {
        destroyed = true;
    }
}
