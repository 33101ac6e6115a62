/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

public class RewardVideoAd extends Ad {

    RewardVideoAd(double price) {
        super(price);
    }

    /** Plays to the end, so the reward is earned. */
    public void show() {
        play(true);
    }
}
