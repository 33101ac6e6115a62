/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

import standin.ads.Fill;

/** What the loaders share: a load bids for the slot; the ad arrives a moment later on the main looper, or an error for an empty slot id. */
final class Loads {

    private Loads() {
    }

    static <A> void load(String slotId, double price, Fill.Ad<A> ad, final AdLoadListener<A> listener) {
        new Fill<A>().load(slotId, price, ad, new Fill.Result<A>() {
            @Override
            public void filled(A filled) {
                if (listener != null) listener.onAdLoaded(filled);
            }

            @Override
            public void failed(String message) {
                if (listener != null) listener.onError(new AdError(message));
            }
        });
    }
}
