/*
 * Stand-in for the Mintegral (MBridge) SDK (an ad service that can't be had here): called members only.
 */
package com.mbridge.msdk.out.reveue;

import android.content.Context;
import android.util.Log;

public class MBridgeRevenueManager {

    /** Logs the report under the tag "MBridgeRevenueManager". */
    public static void track(Context context, MBridgeRevenueParamsEntity entity) {
        Log.i("MBridgeRevenueManager", "track " + entity);
    }
}
