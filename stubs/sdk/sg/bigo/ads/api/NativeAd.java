/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

import android.view.View;

import java.util.List;

import standin.ads.Fill;

public class NativeAd extends Ad {

    NativeAd(double price) {
        super(price);
    }

    public String getTitle() {
        return "Stand-in ad";
    }

    public String getDescription() {
        return "An ad of the Bigo stand-in";
    }

    public String getWarning() {
        return "";
    }

    public String getCallToAction() {
        return "Open";
    }

    public boolean hasIcon() {
        return true;
    }

    /** The ad is seen once its views are registered, and a tap on one of the click views is a click. */
    public void registerViewForInteraction(NativeAdView adView, MediaView mediaView, AdIconView iconView,
                                           AdOptionsView optionsView, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
        }
        Fill.show(() -> {
            if (listener != null) listener.onAdImpression();
        });
    }
}
