/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

import android.view.View;

/** No loader fills one (see BannerAdLoader): the members that Bigo.java names, nothing more. */
public abstract class BannerAd extends Ad {

    BannerAd(double price) {
        super(price);
    }

    public abstract View adView();
}
