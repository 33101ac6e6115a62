/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

import android.view.View;

import java.util.List;

/** No loader fills one (see NativeAdLoader): the members that Bigo.java names, nothing more. */
public abstract class NativeAd extends Ad {

    NativeAd(double price) {
        super(price);
    }

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getWarning();

    public abstract String getCallToAction();

    public abstract boolean hasIcon();

    public abstract void registerViewForInteraction(NativeAdView adView, MediaView mediaView, AdIconView iconView,
                                                    AdOptionsView optionsView, List<View> clickViews);
}
