/*
 * Stand-in for the AppLovin MAX SDK (an ad service that can't be had here): called members only.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

/**
 * A native ad's view: the app's layout from the binder (or a plain template), filled with the ad. The ad
 * is paid when the view is first put on screen; a click on it or its button is the ad's click.
 */
public class MaxNativeAdView extends FrameLayout {

    private TextView title;
    private TextView body;
    private TextView advertiser;
    private Button callToAction;
    private MaxAd ad;
    private MaxNativeAdLoader loader;
    private boolean paid;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        if (binder != null) {
            View layout = LayoutInflater.from(context).inflate(binder.layoutId, this, true);
            title = layout.findViewById(binder.titleId);
            body = layout.findViewById(binder.bodyId);
            advertiser = layout.findViewById(binder.advertiserId);
            callToAction = layout.findViewById(binder.callToActionId);
        } else {
            LinearLayout template = new LinearLayout(context);
            template.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
            callToAction = new Button(context);
            template.addView(title);
            template.addView(callToAction);
            addView(template);
        }
        OnClickListener click = v -> {
            if (ad != null && loader != null) loader.clicked(ad);
        };
        setOnClickListener(click);
        if (callToAction != null) callToAction.setOnClickListener(click);
    }

    public Button getCallToActionButton() {
        return callToAction;
    }

    void render(MaxAd ad, MaxNativeAdLoader loader) {
        this.ad = ad;
        this.loader = loader;
        paid = false;
        if (title != null) title.setText("Stand-in ad");
        if (body != null) body.setText("An ad of the stand-in network");
        if (advertiser != null) advertiser.setText(ad.getNetworkName());
        if (callToAction != null) callToAction.setText("Open");
        if (isAttachedToWindow()) impression();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        impression();
    }

    private void impression() {
        if (ad == null || paid || loader == null || loader.destroyed(ad)) return;
        paid = true;
        loader.paid(ad);
    }
}
