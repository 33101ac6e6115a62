package com.jaltalin.SCStsSdk;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide settings of the statistics client, filled by SCStatistics.init, and its debug log.
 */
public class SCStsGlobal {

    // sentType of a message: signed with strAppid/strSecret, or with the volume pair
    public static final int TypeNormal = 0;
    public static final int TypeVolume = 1;

    public static boolean isDebug = false;

    public static String SAVE_FILE_PATH = "";
    public static String strAppid = "";
    public static String strSecret = "";
    public static String URL = "";
    public static String strAppidVolume = "";
    public static String strSecretVolume = "";
    public static String URLVolume = "";

    // interface name -> the address that its messages go to instead of URL
    public static Map<String, String> interfaceUrl = new ConcurrentHashMap<>();

    private static final String TAG = "SCSts";

    public static void printDebug(String msg) {
        if (isDebug) Log.d(TAG, msg);
    }

    public static void printDebug2(String msg) {
        if (isDebug) Log.e(TAG, msg);
    }

    public static void printDebug3(String msg) {
        if (isDebug) Log.i(TAG, msg);
    }

    public static void printDebug4(String msg) {
        if (isDebug) Log.v(TAG, msg);
    }
}
