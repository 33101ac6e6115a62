/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

import standin.ads.Fill;

public class InterstitialAdLoader {

    private final AdLoadListener<InterstitialAd> listener;

    private InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        this.listener = listener;
    }

    /** Bids for the slot; the ad arrives a moment later on the main looper, or an error for an empty slot id. */
    public void loadAd(InterstitialAdRequest request) {
        new Fill<InterstitialAd>().load(request.slotId, 4.0, InterstitialAd::new, new Fill.Result<InterstitialAd>() {
            @Override
            public void filled(InterstitialAd ad) {
                if (listener != null) listener.onAdLoaded(ad);
            }

            @Override
            public void failed(String message) {
                if (listener != null) listener.onError(new AdError(message));
            }
        });
    }

    public static class Builder {

        private AdLoadListener<InterstitialAd> listener;

        public Builder withAdLoadListener(AdLoadListener<InterstitialAd> listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(listener);
        }
    }
}
