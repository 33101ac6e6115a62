/*
 * Stand-in for Firebase Cloud Messaging's service (a Google service that can't be had here): a message or a
 * new token arrives by starting the service with an intent, as the FCM host would; handleIntent runs on a
 * worker thread and hands a new token (action NEW_TOKEN, extra "token") to onNewToken, then the start is done.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(() -> {
            handleIntent(intent);
            stopSelf(startId);
        }, "Firebase-Messaging-Intent-Handle").start();
        return START_NOT_STICKY;
    }

    public void handleIntent(Intent intent) {
        if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        }
    }

    public void onNewToken(String token) {
    }

    public void onMessageSent(String msgId) {
    }
}
