package com.jaltalin.base;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceUtil {

    /**
     * This device's id for this app: 32 hex characters made from the ANDROID_ID and the model, the same
     * on every call.
     */
    public static String getDeviceID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((androidId + Build.MODEL).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
    }
}
