package com.allelor.netApi.ui;

import android.content.Intent;
import android.widget.FrameLayout;

import com.allelor.netApi.Const;
import com.allelor.netApi.R;
import com.allelor.netApi.SDKActivityManager;
import com.jaltalin.H5Web.Html5WebView;

/**
 * The privacy policy page with agree and refuse; the answer returns as result code 2000 with the boolean
 * extra "privacy". Back refuses too. It stays until answered: a login does not close it.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    public static final int RESULT_PRIVACY = 2000;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_privacy_policy;
    }

    @Override
    protected void initView() {
        SDKActivityManager.getInstance().removeActivity(this);
        setFinishOnTouchOutside(false);
        Html5WebView webView = new Html5WebView(this);
        webView.mActivity = this;
        ((FrameLayout) findViewById(R.id.fl_privacy_web)).addView(webView);
        webView.loadUrl(Const.BASE_PRIVACY_URL);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViewEvent() {
        findViewById(R.id.tv_privacy_agree).setOnClickListener(v -> answer(true));
        findViewById(R.id.tv_privacy_refuse).setOnClickListener(v -> answer(false));
    }

    @Override
    public void onBackPressed() {
        answer(false);
    }

    private void answer(boolean agree) {
        setResult(RESULT_PRIVACY, new Intent().putExtra("privacy", agree));
        finish();
    }
}
