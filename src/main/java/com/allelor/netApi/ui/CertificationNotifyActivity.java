package com.allelor.netApi.ui;

import android.content.Intent;
import android.view.View;

import com.allelor.netApi.R;
import com.allelor.netApi.db.model.Account;

/**
 * Asks an account without real-name certification to certify in the user centre. With extra
 * "CERTIFICATE_WAY" REAL_WAY_ALLOW_NEXT_TIME it may be put off; with REAL_WAY_ONLY_CERTIFICATE it may not.
 */
public class CertificationNotifyActivity extends BaseActivity {

    @Override
    protected int getContentViewID() {
        return R.layout.activity_certification_notify;
    }

    @Override
    protected void initView() {
        setFinishOnTouchOutside(false);
        int way = getIntent().getIntExtra("CERTIFICATE_WAY", Account.REAL_WAY_ONLY_CERTIFICATE);
        findViewById(R.id.tv_certify_later).setVisibility(way == Account.REAL_WAY_ALLOW_NEXT_TIME ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViewEvent() {
        findViewById(R.id.tv_certify_now).setOnClickListener(v -> {
            startActivity(new Intent(this, UserCenterActivity.class));
            finish();
        });
        findViewById(R.id.tv_certify_later).setOnClickListener(v -> finish());
    }

    @Override
    public void onBackPressed() {
        if (findViewById(R.id.tv_certify_later).getVisibility() == View.VISIBLE) {
            finish();
        }
    }
}
