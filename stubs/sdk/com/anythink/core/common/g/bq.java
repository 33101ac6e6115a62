/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.core.common.g;

/** A unit group's settings: its banner refresh interval in ms. */
public class bq {

    private final long refreshMillis;

    public bq(long refreshMillis) {
        this.refreshMillis = refreshMillis;
    }

    public long aB() {
        return refreshMillis;
    }
}
