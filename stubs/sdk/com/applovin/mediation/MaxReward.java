/*
 * Stand-in for the AppLovin MAX SDK (an ad service that can't be had here): called members only.
 */
package com.applovin.mediation;

public class MaxReward {
}
