/*
 * Stand-in for Facebook login's LoginManager: logging in starts the stand-in sign-in screen for a result; the
 * result, handed on through a CallbackManager, reaches the callback registered with it.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;
import java.util.Map;
import java.util.WeakHashMap;

public class LoginManager {

    public static final int REQUEST_CODE = 64206;

    private static final LoginManager instance = new LoginManager();

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new WeakHashMap<>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        callbacks.put(manager, callback);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The requested permissions are ignored, unlike the SDK, which asks the user for them.
        activity.startActivityForResult(new Intent(activity, StandInLoginActivity.class), REQUEST_CODE);
    }

    public boolean onActivityResult(CallbackManager manager, int resultCode, Intent data) {
        FacebookCallback<LoginResult> callback = callbacks.get(manager);
        if (callback == null) return false;
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The token carries only its string and user id, with no permissions or expiry, unlike
            // a real access token.
            AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("userId"));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("login failed: " + resultCode));
        }
        return true;
    }
}
