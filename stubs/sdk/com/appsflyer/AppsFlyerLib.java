/*
 * Stand-in for AppsFlyer's SDK, 5.x calls (an attribution service that can't be had here): init keeps the dev
 * key and listener; startTracking refuses an empty key and otherwise reports an organic install to the
 * listener on the main looper; trackEvent and the session report log under the tag "AppsFlyer".
 */
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener listener;
    private boolean tracking;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public void startTracking(Context context) {
        if (devKey == null || devKey.isEmpty()) {
            Log.e(TAG, "startTracking: no dev key");
            return;
        }
        tracking = true;
        Log.i(TAG, "startTracking " + context.getPackageName());
        if (listener != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("af_status", "Organic");
            data.put("is_first_launch", true);
            new Handler(Looper.getMainLooper()).post(() -> listener.onConversionDataSuccess(data));
        }
    }

    public void setCollectIMEI(boolean collect) {
        Log.i(TAG, "setCollectIMEI " + collect);
    }

    public void setCollectAndroidID(boolean collect) {
        Log.i(TAG, "setCollectAndroidID " + collect);
    }

    public void setCollectOaid(boolean collect) {
        Log.i(TAG, "setCollectOaid " + collect);
    }

    public void reportTrackSession(Context context) {
        Log.i(TAG, "session " + (tracking ? "tracked" : "not tracked"));
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (!tracking) {
            Log.e(TAG, "trackEvent before startTracking: " + eventName);
            return;
        }
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }
}
