/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

import com.anythink.core.common.c.t;

public class ATSDK {

    public static void init(Context context, String appId, String appKey) {
        t.b().a(context.getApplicationContext());
        Log.i("ATSDK", "init " + appId);
    }

    public static void setNetworkLogDebug(boolean debug) {
    }

    public static void integrationChecking(Context context) {
        Log.i("ATSDK", "integration checked");
    }
}
