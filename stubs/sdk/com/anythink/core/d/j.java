/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.core.d;

/** One placement's settings: auto refresh (1 on), where the interval comes from (2 unit group), interval. */
public class j {

    private final int autoRefresh;
    private final int intervalSource;
    private final long intervalMillis;

    public j(int autoRefresh, int intervalSource, long intervalMillis) {
        this.autoRefresh = autoRefresh;
        this.intervalSource = intervalSource;
        this.intervalMillis = intervalMillis;
    }

    public int af() {
        return autoRefresh;
    }

    public int c() {
        return intervalSource;
    }

    public long ag() {
        return intervalMillis;
    }
}
