package com.allelor.netApi.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Phone login is not offered by this SDK's server: the login screen opens in its place.
 */
public class PhoneLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, OVLoginActivity.class));
        finish();
    }
}
