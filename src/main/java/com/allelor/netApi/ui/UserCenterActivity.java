/*
 * Loads one page in a full-screen Html5WebView: the JUMP_URL_KEY extra as given, or else the
 * user-centre address with a query of the current account id, the app id, the entity's ver and a
 * sign made with the app key.
 */
package com.allelor.netApi.ui;

import android.app.Activity;
import android.os.Bundle;

import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.request.UserCenterRequestEntity;
import com.jaltalin.H5Web.Html5WebView;

/**
 * The user centre web page of the logged-in account, or the page that extra "JUMP_URL_KEY" names.
 */
public class UserCenterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Html5WebView webView = new Html5WebView(this);
        webView.mActivity = this;
        setContentView(webView);
        String url = getIntent().getStringExtra("JUMP_URL_KEY");
        if (url == null) {
            UserCenterRequestEntity entity = new UserCenterRequestEntity();
            Account account = HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
            // With no logged-in account, account_id is empty and the page still opens with the
            // signed query.
            entity.account_id = account != null ? account.getUserId() : "";
            entity.appid = HNSDK.getInstance().getConfiguration().getAppId();
            // The fields are filled before generateSign runs, and sign is read only after it.
            entity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
            url = Const.BASE_USER_CENTER_URL + "?account_id=" + entity.account_id + "&appid=" + entity.appid
                    + "&ver=" + entity.ver + "&sign=" + entity.sign;
        }
        webView.loadUrl(url);
    }
}
