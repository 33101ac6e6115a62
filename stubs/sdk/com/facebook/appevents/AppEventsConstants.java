/*
 * Stand-in for Facebook app events (a Facebook service that can't be had here): called members only.
 */
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_NAME_AD_IMPRESSION = "AdImpression";
    public static final String EVENT_PARAM_CURRENCY = "fb_currency";
}
