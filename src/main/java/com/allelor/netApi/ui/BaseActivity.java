package com.allelor.netApi.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.allelor.netApi.SDKActivityManager;

/**
 * An SDK screen: sets its layout, then runs initView, initData and initViewEvent in that order. It stays
 * listed with SDKActivityManager while open, so that a finished login closes it.
 */
public abstract class BaseActivity extends Activity {

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentViewID());
        SDKActivityManager.getInstance().addActivity(this);
        initView();
        initData();
        initViewEvent();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        SDKActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getContentViewID();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initViewEvent();

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
