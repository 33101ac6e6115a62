/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

import android.view.View;

import java.util.List;

public class NativeAd extends Ad {

    NativeAd(double price) {
        super(price);
    }

    public String getTitle() {
        return "Stand-in ad";
    }

    public String getDescription() {
        return "An ad of the stand-in network";
    }

    public String getWarning() {
        return "";
    }

    public String getCallToAction() {
        return "Open";
    }

    public boolean hasIcon() {
        return false;
    }

    /** The ad is seen in the given views; a click on one of the listed views is the ad's click. */
    public void registerViewForInteraction(NativeAdView adView, MediaView mediaView, AdIconView iconView,
                                           AdOptionsView optionsView, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
        }
        if (listener != null) listener.onAdImpression();
    }
}
