package com.allelor.netApi.ui;

import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;

/**
 * Reminds a guest to bind the account, so that it isn't lost with the device; binding opens the bind page.
 */
public class GuestAccountBindingNotifyActivity extends BaseActivity {

    @Override
    protected int getContentViewID() {
        return R.layout.activity_guest_binding_notify;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViewEvent() {
        findViewById(R.id.tv_bind_now).setOnClickListener(v -> {
            HNSDK.getInstance().openBindPage(this);
            finish();
        });
        findViewById(R.id.tv_bind_later).setOnClickListener(v -> finish());
    }
}
