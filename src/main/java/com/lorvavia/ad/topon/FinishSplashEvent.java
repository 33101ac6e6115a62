/*
 * Empty class with no state; only its type carries meaning when it is passed.
 */
package com.lorvavia.ad.topon;

public class FinishSplashEvent {
}
