/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

/** Bigo.java never loads a native ad (it loads interstitials alone), so the loader only takes its listener. */
public class NativeAdLoader {

    public static class Builder {

        public Builder withAdLoadListener(AdLoadListener<NativeAd> listener) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader();
        }
    }
}
