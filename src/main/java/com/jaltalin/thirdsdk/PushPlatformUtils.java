/*
 * Static holder for push settings that starts XPush with a GooglePushClient once the app has
 * filled appId, secret and notifyUrl.
 */
package com.jaltalin.thirdsdk;

import android.app.Application;
import android.util.Log;

import com.sc.googleputh.GooglePushClient;
import com.xuexiang.xpush.XPush;

public final class PushPlatformUtils {

    private PushPlatformUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static String appId, secret,notifyUrl;
    public static boolean isDes;

    public static void initPushClient(Application application) {
        String TAG = "PushPlatformUtils";
        // Skips setup only when all three are empty; appId must be non-null, and the later fields
        // are checked only while the earlier ones are empty.
        if (appId.isEmpty()&&secret.isEmpty()&&notifyUrl.isEmpty()){
            Log.i(TAG, "push data is Empty");
            return;
        }
        XPush.init(application, new GooglePushClient(), appId, secret,notifyUrl, isDes);
    }
}
