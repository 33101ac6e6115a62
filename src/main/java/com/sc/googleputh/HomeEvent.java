/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.sc.googleputh;

public class HomeEvent {
}
