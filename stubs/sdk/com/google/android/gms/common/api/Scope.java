/* Stand-in for Play services' Scope: an OAuth scope by its URI, which the stand-in sign-in does not need. */
package com.google.android.gms.common.api;

public class Scope {

    public Scope(String uri) {
    }
}
