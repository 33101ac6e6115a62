/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

/** No loader fills one (see RewardVideoAdLoader): the members that Bigo.java names, nothing more. */
public abstract class RewardVideoAd extends Ad {

    RewardVideoAd(double price) {
        super(price);
    }

    public abstract void show();
}
