/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.core.api;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getPlatformMSG() {
        return message;
    }

    public String getFullErrorInfo() {
        return "code:[ 4001 ]desc:[ " + message + " ]";
    }
}
