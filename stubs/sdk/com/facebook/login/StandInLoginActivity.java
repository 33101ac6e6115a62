/*
 * Stand-in for the Facebook login screen: it answers at once with the local stand-in account of this install
 * (a user id made once, and a token that names it), or cancels when a test has set cancel.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class StandInLoginActivity extends Activity {

    /** Set by a test to make the next sign-ins cancel. */
    public static boolean cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (cancel) {
            setResult(RESULT_CANCELED);
        } else {
            SharedPreferences prefs = getSharedPreferences("standin_facebook", MODE_PRIVATE);
            String userId = prefs.getString("userId", null);
            if (userId == null) {
                userId = UUID.randomUUID().toString();
                prefs.edit().putString("userId", userId).apply();
            }
            setResult(RESULT_OK, new Intent().putExtra("userId", userId).putExtra("token", "fb-" + userId));
        }
        finish();
    }
}
