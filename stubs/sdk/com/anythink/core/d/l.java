/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.core.d;

import android.content.Context;

/** The placement settings; the stand-in's placements all refresh banners by their own interval. */
public class l {

    private static final l instance = new l();

    public static l a(Context context) {
        return instance;
    }

    public j a(String placementId) {
        return new j(1, 1, 20_000);
    }
}
