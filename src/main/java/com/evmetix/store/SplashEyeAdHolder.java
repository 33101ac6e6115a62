/*
 * Keeps one static splash eye ad reference, which stays null until something assigns it.
 */
package com.evmetix.store;

import com.anythink.splashad.api.IATSplashEyeAd;

public class SplashEyeAdHolder {
    public static IATSplashEyeAd splashEyeAd;
}
