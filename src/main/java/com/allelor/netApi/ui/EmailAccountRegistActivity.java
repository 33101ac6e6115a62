/*
 * Email-account registration screen: it collects an email and a password, offers a dropdown of
 * full addresses built from suffixes fetched from the server, and registers the account, falling
 * back to a login call when the registration reply has no data. initData fetches the suffix list
 * and only then builds the popup and its adapter, so the listeners that read emailFormat, adapter
 * and window do nothing until that request ends. Two length counters set by the text watchers
 * choose the register button's background. On success an Account is filled from the reply and
 * handed to the configured login module.
 */
package com.allelor.netApi.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.Util;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.EmailFormatListEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.entity.RegistEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;
import com.allelor.netApi.net.request.RegistRequestEntity;
import com.allelor.netApi.ui.adapter.EmailFormatPopupWindowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 邮箱账号注册
 */
public class EmailAccountRegistActivity extends BaseActivity {
    private EditText emailEditText;
    private EditText emailPswEditText;
    /**
     * Length of the email text, written in onTextChanged; with the password counter it picks the
     * register button colour.
     */
    private int emailInputLength;
    /**
     * Length of the password text, written in onTextChanged of the password watcher.
     */
    private int emailPswEditTextLength;
    /**
     * Suffixes from the server; null until the request in initData returns, an empty list if it
     * fails.
     */
    private List<String> emailFormat;
    /**
     * Created in initEmailFormatPopupWindow, so it is null until the suffix request has ended.
     */
    private PopupWindow window;
    private TextView emailRegist;
    private EmailFormatPopupWindowAdapter adapter;
    private ListView listView;
    private ImageView showPsw;
    /**
     * Anchor the popup drops down under; its measured width also becomes the popup width.
     */
    private LinearLayout emailHolder;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_email_account_register;
    }

    @Override
    protected void initView() {
        emailEditText = findViewById(R.id.email_login_email_input);
        emailPswEditText = findViewById(R.id.et_password_input);
        emailRegist = findViewById(R.id.email_regist);
        showPsw = findViewById(R.id.iv_email_regist_icon);
        emailHolder = findViewById(R.id.rl_email_input_holder);
        // The password field is set to the masking method just before the check, so the else
        // branch is taken and the screen starts with the password hidden and the hide icon shown.
        emailPswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        if (emailPswEditText.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
            //设置密码可见
            showPsw.setBackgroundResource(R.mipmap.email_view);
            emailPswEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            //设置密码不可见
            showPsw.setBackgroundResource(R.drawable.hide_password);
            emailPswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    protected void initData() {
        // Hidden again in both callbacks, after the popup has been built.
        showLoading();
        SDKAPIServer.getServer().getEmailFormat(new SDKAPIServer.NetWorkResultListener<EmailFormatListEntity>() {
            @Override
            public void onSuccess(EmailFormatListEntity entity) {
                EmailFormatListEntity.DataBean data = entity.getData();
                // Each suffix is later appended to the typed text; with text "x" and two suffixes
                // the list has two rows, each "x" followed by one suffix.
                emailFormat = data.getSuffix();
                initEmailFormatPopupWindow();
                hideLoading();
            }

            @Override
            public void onFailer(Throwable e) {
                Toast.makeText(EmailAccountRegistActivity.this, getString(R.string.get_email_f_err), Toast.LENGTH_SHORT).show();
                // An empty list lets the popup still be built and keeps the later loops from
                // reading null; the dropdown then just has no rows.
                emailFormat = new ArrayList<String>();
                initEmailFormatPopupWindow();
                hideLoading();
            }
        });
    }

    private void initEmailFormatPopupWindow() {
        // Inflated with no parent, so the popup window alone owns this list view.
        listView = (ListView) LayoutInflater.from(this).inflate(R.layout.popup_window_listview_layout, null, false);
        adapter = new EmailFormatPopupWindowAdapter();
        listView.setAdapter(adapter);
        List<String> data = new ArrayList<>();
        // Filled with whatever text is in the field when the suffix request returns.
        for (int i = 0; i < emailFormat.size(); i++) {
            data.add(emailEditText.getText().toString() + emailFormat.get(i));
        }
        adapter.setData(data);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setText fires the email text watcher, which already dismisses the popup because
                // the chosen completion contains "@", hence the isShowing check before dismissing.
                String item = (String) parent.getItemAtPosition(position);
                emailEditText.setText(item);
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        });
        /*点击自动补充*/
        window = new PopupWindow(listView, emailHolder.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width is read once, when this runs; the window takes no focus so the keyboard stays
        // on the email field.
        window.setOutsideTouchable(false);
        window.setFocusable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void initViewEvent() {
        /*账号输入处理*/
        emailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The popup is only opened from the Done action; typing alone only refreshes it
                // while it is already open.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Returns while the suffix request is still pending, since adapter and
                            // window do not exist yet.
                            if (emailFormat == null) return;
                            // Suggestions are shown only for non-empty text without "@"; once the
                            // user types "@" or clears the field the popup is dismissed.
                            if (!TextUtils.isEmpty(v.getText().toString()) && !v.getText().toString().contains("@")) {
                                List<String> data = new ArrayList<>();
                                for (int i = 0; i < emailFormat.size(); i++) {
                                    data.add(v.getText().toString() + emailFormat.get(i));
                                }
                                adapter.setData(data);
                                // The rows are refreshed even when the popup is open, but it is
                                // not shown a second time.
                                if (window.isShowing()) return;
                                // Dropped 3 pixels below the input holder.
                                window.showAsDropDown(emailHolder, 0, 3);
                            } else {
                                window.dismiss();
                            }
                        }
                    });
                }
                // Returning false leaves the Done action to the default handling as well.
                return false;
            }
        });
        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text length; only its being above zero is used, to colour the register button.
                emailInputLength = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Guarded on window being non-null because text can change before the suffix
                // request has built it.
                if (window != null && window.isShowing()) {
                    if (emailFormat == null) return;
                    if (!TextUtils.isEmpty(s.toString()) && !s.toString().contains("@")) {
                        List<String> data = new ArrayList<>();
                        for (int i = 0; i < emailFormat.size(); i++) {
                            data.add(s.toString() + emailFormat.get(i));
                        }
                        adapter.setData(data);
                    } else {
                        window.dismiss();
                    }
                }
                // Orange only when both fields hold text, yellow otherwise, e.g. email "a" with an
                // empty password gives yellow.
                if (emailPswEditTextLength > 0 && emailInputLength > 0) {
                    emailRegist.setBackgroundResource(R.mipmap.button_orange);
                } else {
                    emailRegist.setBackgroundResource(R.mipmap.button_yellow);
                }
            }
        });
        emailPswEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Logs only the edit positions, not the password text.
                Log.i("juhua", "emailPswEditText i = " + start + " i1 = " + before + " i2 = " + count);
                // The text length, as in the email watcher. The button colour checks both counters.
                emailPswEditTextLength = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same colour rule as the email watcher, repeated here so a password edit also
                // updates the button.
                if (emailPswEditTextLength > 0 && emailInputLength > 0) {
                    emailRegist.setBackgroundResource(R.mipmap.button_orange);
                } else {
                    emailRegist.setBackgroundResource(R.mipmap.button_yellow);
                }
            }
        });
        /*返回*/
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailAccountRegistActivity.this.finish();
            }
        });
        // The close icon behaves exactly like back: both just finish the screen.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmailAccountRegistActivity.this.finish();
            }
        });
        // Toggles between the plain and masking transformation methods and swaps the icon to
        // match.
        findViewById(R.id.show_psw_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换密码输入框是否显示密码功能
                if (emailPswEditText.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                    //设置密码不可见
                    showPsw.setBackgroundResource(R.drawable.hide_password);
                    emailPswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    //设置密码可见
                    showPsw.setBackgroundResource(R.mipmap.email_view);
                    emailPswEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

            }
        });
        /*注册按钮*/
        findViewById(R.id.email_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time; both are final because the network callbacks below reuse
                // them.
                final String email = emailEditText.getText().toString();
                final String psw = emailPswEditText.getText().toString();

                // Checks run in order empty, format, password, each showing its own toast and
                // stopping at the first failure.
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(EmailAccountRegistActivity.this, getString(R.string.please_enter_email), Toast.LENGTH_LONG).show();
                    return;
                }

                if (!Util.isEmail(email)) {
                    Toast.makeText(EmailAccountRegistActivity.this, getString(R.string.please_enter_right_email), Toast.LENGTH_LONG).show();
                    return;
                }
                // A password needs at least 6 characters, so "12345" is rejected; the double-click
                // guard is only consulted once the input is valid, dropping a second quick tap.
                if (!TextUtils.isEmpty(psw) && psw.length() >= 6) {
                    if (Util.isFastDoubleClick()) return;
                } else {
                    Toast.makeText(v.getContext(), getResources().getString(R.string.please_notice_password), Toast.LENGTH_LONG).show();
                    return;
                }

                // The request carries the app id, the email as username, the password and the
                // email registration type.
                RegistRequestEntity entity = new RegistRequestEntity();
                entity.appid = HNSDK.getInstance().getConfiguration().getAppId();
                entity.username = email;
                entity.password = psw;
                entity.type = RegistRequestEntity.EMAIL_REGIST;
                // Signing with the app key is the last step before the request is sent.
                entity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                SDKAPIServer.getServer().regist(entity, new SDKAPIServer.NetWorkResultListener<RegistEntity>() {
                    @Override
                    public void onSuccess(RegistEntity entity) {
                        // the response carries the access token, so only its shape is logged
                        Log.i("RegistActivity", "regist response, has data = " + (entity.getData() != null));
                        // A reply with data logs the user in directly; without data the same
                        // credentials are sent to the login endpoint instead.
                        if (entity.getData() != null) {
                            Account account = new Account();
                            account.setPayWay(entity.getData().getPay_way());
                            account.setIsRealName(entity.getData().getIs_real_name());
                            account.setIsNew(entity.getData().getIs_new());
                            account.setLogin(Account.LOGIN);
                            account.setRealWay(entity.getData().getIs_real_way());
                            account.setPsw(psw);
                            account.setUsername(email);
                            // The account is stored as an email account and flagged as logged in.
                            account.setAccountType(Account.EMAIL_TYPE);
                            account.setAccessToken(entity.getData().getToken());
                            // The numeric account id is kept as a string.
                            account.setUserId(String.valueOf(entity.getData().getAccount_id()));
                            account.setBackInfo(entity.getData().getBackinfo());
                            // Hands the filled account to the login module configured in the SDK,
                            // with this activity as context.
                            HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(EmailAccountRegistActivity.this, account);
                        } else {
                            // Fallback login built the same way as the registration request, with
                            // the email login type.
                            LoginRequestEntity loginRequest = new LoginRequestEntity();
                            loginRequest.appid = HNSDK.getInstance().getConfiguration().getAppId();
                            loginRequest.username = email;
                            loginRequest.password = psw;
                            loginRequest.type = LoginRequestEntity.EMAIL_LOGIN;
                            loginRequest.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                            SDKAPIServer.getServer().login(loginRequest, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                                @Override
                                public void onSuccess(LoginEntity entity) {
                                    // Same mapping from reply to Account as in the registration
                                    // branch, using the login reply's data.
                                    Account account = new Account();
                                    account.setPayWay(entity.getData().getPay_way());
                                    account.setIsRealName(entity.getData().getIs_real_name());
                                    account.setIsNew(entity.getData().getIs_new());
                                    account.setLogin(Account.LOGIN);
                                    account.setRealWay(entity.getData().getIs_real_way());
                                    account.setPsw(psw);
                                    account.setUsername(email);
                                    account.setAccountType(Account.EMAIL_TYPE);
                                    account.setAccessToken(entity.getData().getToken());
                                    account.setUserId(String.valueOf(entity.getData().getAccount_id()));
                                    account.setBackInfo(entity.getData().getBackinfo());
                                    HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(EmailAccountRegistActivity.this, account);
                                }

                                @Override
                                public void onFailer(Throwable e) {
                                    // The throwable is serialised to JSON for the log and its
                                    // message shown to the user.
                                    Log.i(EmailAccountRegistActivity.this.getClass().getSimpleName(), new Gson().toJson(e));
                                    Toast.makeText(EmailAccountRegistActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        // Registration failure is reported the same way as a failed fallback
                        // login.
                        Log.i(EmailAccountRegistActivity.this.getClass().getSimpleName(), new Gson().toJson(e));
                        Toast.makeText(EmailAccountRegistActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The popup is null if the suffix request never ended, so it is only dismissed when it
        // exists; dismissing keeps the window from outliving the activity.
        if (window != null) {
            window.dismiss();
        }
        super.onDestroy();
    }
}
