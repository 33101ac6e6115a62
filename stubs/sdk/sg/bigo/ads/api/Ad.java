/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

/** A filled ad: its bid, and the listener that hears what the user does with it. */
public abstract class Ad {

    private final Bid bid;
    AdInteractionListener listener;

    Ad(double price) {
        bid = new Bid(price);
    }

    public Bid getBid() {
        return bid;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
