/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

/** Bigo.java never loads a banner ad (it loads interstitials alone), so the loader only takes its listener. */
public class BannerAdLoader {

    public static class Builder {

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) {
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader();
        }
    }
}
