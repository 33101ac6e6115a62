/* Stand-in for Google Sign-In's entry point: reads the stand-in sign-in screen's result. */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {

    /** The status code of a sign-in that the user canceled. */
    public static final int CANCELED = 12501;

    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("serverAuthCode") == null) {
            return Task.forException(new ApiException(CANCELED));
        }
        lastAccount = new GoogleSignInAccount(data.getStringExtra("serverAuthCode"), data.getStringExtra("displayName"));
        return Task.forResult(lastAccount);
    }
}
