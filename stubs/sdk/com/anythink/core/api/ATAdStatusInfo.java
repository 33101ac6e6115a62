/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.core.api;

public class ATAdStatusInfo {

    private final boolean ready;
    private final boolean loading;

    public ATAdStatusInfo(boolean ready, boolean loading) {
        this.ready = ready;
        this.loading = loading;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isLoading() {
        return loading;
    }
}
