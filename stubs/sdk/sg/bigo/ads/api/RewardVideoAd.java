/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

import standin.ads.Fill;

public class RewardVideoAd extends Ad {

    private boolean shown;

    RewardVideoAd(double price) {
        super(price);
    }

    public void setAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (shown) return;
        shown = true;
        Fill.show(() -> {
            if (listener == null) return;
            listener.onAdOpened();
            listener.onAdImpression();
            ((RewardAdInteractionListener) listener).onAdRewarded();
            listener.onAdClosed();
        });
    }
}
