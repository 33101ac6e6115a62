/*
 * Stores and reads one string under the "message" key in default shared preferences; apply()
 * writes in the background, but reads see the value at once.
 */
package com.sc.googleputh;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefUtil {


    private static final String MESSAGE = "message";


    public static void setMessage(Context context, String message) {
        PreferenceManager.getDefaultSharedPreferences(context
        ).edit()
                .putString(MESSAGE, message)
                .apply();
    }

    /**
     * 获取MESSAGE对象
     */
    public static String getMessage(Context context) {
        // Returns an empty string when nothing has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context
        ).getString(MESSAGE, "");
    }


}
