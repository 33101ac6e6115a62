/*
 * Subclasses the Unity player only to change one behaviour: both constructors pass straight
 * through to UnityPlayer, and addPhoneCallListener registers the inherited listener only when the
 * device runs below the version check.
 */
package com.evmetix.unityPlayer;

import android.app.Activity;
import android.os.Build;

import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

public class LorbeNixPlayer extends UnityPlayer {

    public LorbeNixPlayer(Activity unityContext) {
        super(unityContext);
    }

    public LorbeNixPlayer(Activity unityContext, IUnityPlayerLifecycleEvents eventsListener) {
        super(unityContext, eventsListener);
    }

    // The phone call listener is skipped on Android 12 (API 31) and newer.
    @Override
    public void addPhoneCallListener() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            super.addPhoneCallListener();
        }
    }
}
