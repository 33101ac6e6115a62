/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

import standin.ads.Fill;

/** A filled ad: its bid, and the listener that hears what the user does with it. */
public abstract class Ad {

    private final Bid bid;
    AdInteractionListener listener;
    boolean shown;

    Ad(double price) {
        bid = new Bid(price);
    }

    public Bid getBid() {
        return bid;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /** A full-screen show, played to the end; a shown ad is used up. */
    void play(final boolean rewarded) {
        if (shown) return;
        shown = true;
        Fill.show(() -> {
            if (listener == null) return;
            listener.onAdOpened();
            listener.onAdImpression();
            if (rewarded && listener instanceof RewardAdInteractionListener) ((RewardAdInteractionListener) listener).onAdRewarded();
            listener.onAdClosed();
        });
    }
}
