/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.core.common.c;

import android.content.Context;

/** The SDK's core: holds the application context that ATSDK.init gives it. */
public class t {

    private static final t instance = new t();
    private Context context;

    public static t b() {
        return instance;
    }

    public void a(Context context) {
        this.context = context;
    }

    public Context g() {
        return context;
    }
}
