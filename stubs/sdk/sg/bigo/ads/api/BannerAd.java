/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads.api;

import android.content.Context;
import android.view.View;

public class BannerAd extends Ad {

    private final View view;

    BannerAd(Context context, double price) {
        super(price);
        view = new View(context);
        view.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
    }

    /** The banner's view; a click on it is the ad's click. */
    public View adView() {
        return view;
    }
}
