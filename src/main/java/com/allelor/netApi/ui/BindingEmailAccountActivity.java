/*
 * Validates the typed email and password, binds them to the current account, then logs in with the
 * token the bind returns and hands the new Account to the login module. The loading dialog stays
 * up from the bind request until the bind fails or the follow-up login answers.
 */
package com.allelor.netApi.ui;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.Util;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.BindAccountEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;

/**
 * Binds an email and password to the logged-in account, then logs in again with the token of the bind, as
 * the Facebook and Google binds do. Results reach the host as "1-0", "1-" plus the server status, or
 * "1-3003" when the request fails.
 */
public class BindingEmailAccountActivity extends BaseActivity {

    /**
     * Account type sent with the bind and stored on the new Account. Its int value is concatenated
     * into the first part of every result string.
     */
    private static final int LOGIN_EMAIL = 1;

    private EditText emailInput, passwordInput;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_binding_email;
    }

    @Override
    protected void initView() {
        emailInput = findViewById(R.id.et_bind_email);
        passwordInput = findViewById(R.id.et_bind_password);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViewEvent() {
        findViewById(R.id.login_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_bind_email).setOnClickListener(v -> bind());
    }

    /**
     * Checks run in order: empty email, email format, then a password that is empty or shorter
     * than 6 characters. For example, "abc12" has 5 characters and is rejected. Each failed check
     * shows a toast and stops before any request.
     */
    private void bind() {
        final String email = emailInput.getText().toString();
        final String psw = passwordInput.getText().toString();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, getString(R.string.please_enter_email), Toast.LENGTH_LONG).show();
            return;
        }
        if (!Util.isEmail(email)) {
            Toast.makeText(this, getString(R.string.please_enter_right_email), Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(psw) || psw.length() < 6) {
            Toast.makeText(this, getString(R.string.please_notice_password), Toast.LENGTH_LONG).show();
            return;
        }
        Account current = HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
        // With no current account it returns silently: no toast, no loading and no bind result.
        if (current == null) return;
        showLoading();
        SDKAPIServer.getServer().bindAccountNew(current.getUserId(), email, psw, LOGIN_EMAIL, new SDKAPIServer.NetWorkResultBindListener<BindAccountEntity>() {
            @Override
            public void onSuccess(BindAccountEntity result) {
                // Success is reported before the follow-up login, so the host hears "1-0" even if
                // that login then fails.
                HNSDK.getInstance().sentBindResult(LOGIN_EMAIL + "-0");
                LoginRequestEntity entity = new LoginRequestEntity();
                entity.appid = HNSDK.getInstance().getConfiguration().getAppId();
                // The bind's token is sent in username with the token login type. generateSign
                // runs only after appid, type and username are set, because it signs those fields.
                entity.type = LoginRequestEntity.TOKEN_LOGIN;
                entity.username = result.getData().getToken();
                entity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                SDKAPIServer.getServer().login(entity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity login) {
                        hideLoading();
                        LoginEntity.DataBean data = login.getData();
                        // Combines the server's reply with the email and password typed here, so
                        // the saved account can later log in by email.
                        Account account = new Account();
                        account.setUserId(String.valueOf(data.getAccount_id()));
                        account.setAccessToken(data.getToken());
                        account.setAccountType(LOGIN_EMAIL);
                        account.setUsername(email);
                        account.setPsw(psw);
                        account.setRealWay(data.getIs_real_way());
                        account.setLogin(Account.LOGIN);
                        account.setIsNew(data.getIs_new());
                        account.setIsRealName(data.getIs_real_name());
                        account.setPayWay(data.getPay_way());
                        account.setBackInfo(data.getBackinfo());
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(BindingEmailAccountActivity.this, account);
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        hideLoading();
                        // The bind was already reported as a success. This failure reaches only
                        // the login module, not sentBindResult.
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                    }
                });
            }

            @Override
            public void onFailer(BindAccountEntity result) {
                hideLoading();
                // The server status is appended; a status of 5, for example, gives "1-5". The
                // server's msg is shown as a toast.
                HNSDK.getInstance().sentBindResult(LOGIN_EMAIL + "-" + result.getStatus());
                Toast.makeText(BindingEmailAccountActivity.this, result.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void NetOnFailer(Throwable e) {
                hideLoading();
                // The request itself failed, so the fixed code 3003 is sent, with no toast.
                HNSDK.getInstance().sentBindResult(LOGIN_EMAIL + "-3003");
            }
        });
    }
}
