/*
 * Declares no fields or methods.
 */
package com.sc.googleputh;

public class PushManager {

}
