/*
 * Stand-in for the Adjust attribution SDK (a service that can't be had here): onCreate takes the
 * configuration, and each tracked event is logged under the tag "Adjust"; an event before onCreate is
 * dropped with an error, as the SDK does.
 */
package com.adjust.sdk;

import android.util.Log;

public class Adjust {

    private static final String TAG = "Adjust";

    private static AdjustConfig config;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "started " + adjustConfig.appToken + " " + adjustConfig.environment);
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.e(TAG, "not initialised, event " + event.eventToken + " dropped");
            return;
        }
        Log.i(TAG, "event " + event.eventToken
                + (event.currency == null ? "" : " revenue " + event.revenue + " " + event.currency));
    }
}
