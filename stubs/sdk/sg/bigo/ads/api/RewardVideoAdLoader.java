/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

/** Bigo.java never loads a rewarded video ad (it loads interstitials alone), so the loader only takes its listener. */
public class RewardVideoAdLoader {

    public static class Builder {

        public Builder withAdLoadListener(AdLoadListener<RewardVideoAd> listener) {
            return this;
        }

        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader();
        }
    }
}
