/*
 * Static wrapper over the Adjust SDK. init starts tracking once, using sandbox with verbose logs
 * in debug and production otherwise. The track methods send named events, optionally with a USD
 * revenue amount.
 */
package com.jaltalin.thirdsdk;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;

public class AdjustManager {

    public static void init(Context context, String appToken, OnAttributionChangedListener onAttributionChangedListener, boolean isDebug) {
        // Sandbox config passes an extra true flag and enables verbose logging; both branches set
        // the attribution listener before Adjust.onCreate.
        if (isDebug) {
            AdjustConfig config = new AdjustConfig(context, appToken, AdjustConfig.ENVIRONMENT_SANDBOX, true);
            config.setLogLevel(LogLevel.VERBOSE);
            config.setOnAttributionChangedListener(onAttributionChangedListener);
            Adjust.onCreate(config);
        } else {
            AdjustConfig config = new AdjustConfig(context, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
            config.setFbAppId("YOUR_FB_APP_ID");
            config.setOnAttributionChangedListener(onAttributionChangedListener);
            Adjust.onCreate(config);
        }

    }

    public static void trackEvent(String eventName) {
        AdjustEvent event = new AdjustEvent(eventName);
        Adjust.trackEvent(event);
    }

    /**
     * The amount is sent unchanged in US dollars, e.g. setRevenue(token, 0.99) records 0.99 USD on
     * that event.
     */
    public static void setRevenue(String eventName, double money) {
        AdjustEvent event = new AdjustEvent(eventName);
        event.setRevenue(money, "USD");
        Adjust.trackEvent(event);
    }


}
