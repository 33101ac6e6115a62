/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

import standin.ads.Fill;

public class InterstitialAd extends Ad {

    private boolean shown;

    InterstitialAd(double price) {
        super(price);
    }

    /** A shown ad is used up. */
    public boolean isExpired() {
        return shown;
    }

    public void show() {
        if (shown) return;
        shown = true;
        Fill.show(() -> {
            if (listener == null) return;
            listener.onAdOpened();
            listener.onAdImpression();
            listener.onAdClosed();
        });
    }
}
