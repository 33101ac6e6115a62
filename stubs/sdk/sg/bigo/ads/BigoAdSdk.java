/*
 * Stand-in for the Bigo Ads SDK (an ad service that can't be had here): called members only.
 */
package sg.bigo.ads;

import android.content.Context;
import android.util.Log;

import sg.bigo.ads.api.AdConfig;
import standin.ads.Fill;

public class BigoAdSdk {

    private static Context context;

    public interface InitListener {
        void onInitialized();
    }

    public static void initialize(Context context, AdConfig config, final InitListener listener) {
        Log.i("BigoAdSdk", "initialize " + config.getAppId());
        BigoAdSdk.context = context.getApplicationContext();
        Fill.show(listener::onInitialized);
    }

    /** The context the SDK was started with, which the ads' views are made in. */
    public static Context context() {
        return context;
    }
}
