/*
 * Stand-in for the Unity engine's player (the engine and the game's scenes can't be had here): a plain
 * FrameLayout that the activity hands its lifecycle and keys, and the game's side of the wire:
 * UnitySendMessage logs each message under the tag "Unity" as "object.method payload".
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        this(context, null);
    }

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        setFocusable(true);
        addPhoneCallListener();
    }

    /** The game's scripts receive the message on the named game object. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + " " + message);
    }

    public void addPhoneCallListener() {
        Log.i(TAG, "phone call listener added");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void destroy() {
        removeAllViews();
        Log.i(TAG, "destroy");
    }

    public void newIntent(Intent intent) {
        Log.i(TAG, "new intent " + intent);
    }

    public void configurationChanged(Configuration configuration) {
        Log.i(TAG, "configuration " + configuration.orientation);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "focus " + hasFocus);
    }

    /** A key reaches the game, which takes every key. */
    public boolean injectEvent(InputEvent event) {
        if (event instanceof KeyEvent) {
            KeyEvent key = (KeyEvent) event;
            Log.i(TAG, "key " + key.getKeyCode() + (key.getAction() == KeyEvent.ACTION_DOWN ? " down" : " up"));
        }
        return true;
    }
}
