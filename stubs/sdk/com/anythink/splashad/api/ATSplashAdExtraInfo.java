/*
 * Stand-in for the AnyThink (TopOn) ad SDK (an ad service that can't be had here): called members only.
 */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
