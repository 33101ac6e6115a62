/*
 * mUnityPlayer is created in onCreate and every other callback dereferences it, so none of them
 * may run on a subclass that skips super.onCreate; teardown releases the player before the
 * activity's own onDestroy.
 */
package com.evmetix.unityPlayer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

/**
 * Holds the Unity player as its whole content and hands it the lifecycle, focus, configuration and
 * keys. Subclasses add their views to mUnityPlayer after super.onCreate.
 */
public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // This activity is passed both as the player's context and as its
        // IUnityPlayerLifecycleEvents listener, which is how onUnityPlayerUnloaded and
        // onUnityPlayerQuitted get called.
        mUnityPlayer = new LorbeNixPlayer(this, this);
        setContentView(mUnityPlayer);
        // Focus goes to the player so key events reach it.
        mUnityPlayer.requestFocus();
    }

    // The game unloaded its player: the app goes to the background instead of closing.
    @Override
    public void onUnityPlayerUnloaded() {
        moveTaskToBack(true);
    }

    @Override
    public void onUnityPlayerQuitted() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the launching
        // one.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    @Override
    protected void onDestroy() {
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Both key directions go to the player untouched, and its answer says whether the key was
        // consumed; the keyCode argument is unused.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }
}
