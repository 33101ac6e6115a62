/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.banner.a;

/** What the banner refresh timer (com.anythink.banner.b.a) calls when the time is up. */
public interface c {
    void timeUpRefreshView();
}
