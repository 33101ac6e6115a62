/*
 * Stand-in for the AppLovin MAX SDK (an ad service that can't be had here): called members only.
 */
package com.applovin.mediation;

public class MaxError {

    private final String message;

    public MaxError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
