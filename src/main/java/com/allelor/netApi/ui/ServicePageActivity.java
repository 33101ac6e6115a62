package com.allelor.netApi.ui;

import android.app.Activity;
import android.os.Bundle;

import com.allelor.netApi.Const;
import com.jaltalin.H5Web.Html5WebView;

/**
 * The customer service page, for the signed player data of extra "webData".
 */
public class ServicePageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Html5WebView webView = new Html5WebView(this);
        webView.mActivity = this;
        setContentView(webView);
        webView.loadUrl(Const.BASE_SERVICE_CHAT_URL + "?" + getIntent().getStringExtra("webData"));
    }
}
