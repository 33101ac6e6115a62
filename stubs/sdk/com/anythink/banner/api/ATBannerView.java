/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.b.a;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.Map;

import standin.ads.Fill;

/**
 * A banner: a loaded ad shows as soon as the view is in a layout and visible (a click on it is the ad's
 * click); then the SDK's refresh timer (com.anythink.banner.b.a) loads the next one.
 */
public class ATBannerView extends FrameLayout implements com.anythink.banner.a.c {

    private String placementId;
    private ATBannerListener listener;
    private final Fill<ATAdInfo> fill = new Fill<>();
    private final a refresher = new a(this);
    private ATAdInfo shown;
    private boolean refreshing;

    public ATBannerView(Context context) {
        super(context);
        // A flat colour stands in for the ad's creative; the real view shows the network's ad.
        setBackgroundColor(Color.rgb(255, 193, 7));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shown != null && listener != null) listener.onBannerClicked(shown);
            }
        });
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
        refresher.a(placementId);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; the real SDK reports each ad source's attempts, fills and failures to this
     * listener.
     */
    public void setAdSourceStatusListener(ATAdSourceStatusListener sourceListener) {
    }

    /**
     * Ignored here, where the real SDK applies the extras to its ad loads.
     */
    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void setScenario(String scenario) {
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(fill.isReady() || shown != null, fill.isLoading());
    }

    public void loadAd() {
        load(false);
    }

    @Override
    public void timeUpRefreshView() {
        load(true);
    }

    private void load(final boolean refresh) {
        fill.load(placementId, 1.0, price -> new ATAdInfo(placementId, "Banner", price), new Fill.Result<ATAdInfo>() {
            @Override
            public void filled(ATAdInfo ad) {
                if (!refresh && listener != null) listener.onBannerLoaded();
                refreshing = refresh;
                showReady();
            }

            @Override
            public void failed(String message) {
                if (listener == null) return;
                if (refresh) listener.onBannerAutoRefreshFail(new AdError(message));
                else listener.onBannerFailed(new AdError(message));
            }
        });
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        showReady();
    }

    private void showReady() {
        if (getVisibility() != VISIBLE || getParent() == null || !fill.isReady()) return;
        boolean first = shown == null || !refreshing;
        shown = fill.take();
        if (listener != null) {
            if (first) listener.onBannerShow(shown);
            else listener.onBannerAutoRefreshed(shown);
        }
        refresher.b();
    }
}
