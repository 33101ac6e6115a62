/*
 * Stand-in for Firebase Performance's URL connection wrapper (a Google service that can't be had here):
 * instrument returns the connection it is given, which then works as it is.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
