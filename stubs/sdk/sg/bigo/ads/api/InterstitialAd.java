/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

public class InterstitialAd extends Ad {

    InterstitialAd(double price) {
        super(price);
    }

    /** A shown ad is used up. */
    public boolean isExpired() {
        return shown;
    }

    public void show() {
        play(false);
    }
}
