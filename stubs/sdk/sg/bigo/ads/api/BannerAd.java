/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

import android.view.View;

import sg.bigo.ads.BigoAdSdk;

public class BannerAd extends Ad {

    private View view;

    BannerAd(double price) {
        super(price);
    }

    /** The banner's view, made once: it is seen when it is attached to a window, and a tap on it is a click. */
    public View adView() {
        if (view == null) {
            view = new View(BigoAdSdk.context()) {
                @Override
                protected void onAttachedToWindow() {
                    super.onAttachedToWindow();
                    if (listener != null) listener.onAdImpression();
                }
            };
            view.setOnClickListener(v -> {
                if (listener != null) listener.onAdClicked();
            });
        }
        return view;
    }
}
