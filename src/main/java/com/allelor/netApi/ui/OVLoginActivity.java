/*
 * Runs the account sign-in screen, offering Facebook, Google, guest and email/password login, and
 * reports results to the login module's loginSuccess or loginFailer. The Facebook and Google flows
 * first get a credential from the provider SDK: a Facebook access token, or a Google server auth
 * code that returns through onActivityResult. That credential goes in a LoginRequestEntity to
 * SDKAPIServer.login, and the response is copied into an Account. The email box offers completions
 * built from a server-supplied suffix list, shown in a drop-down PopupWindow. The two text fields
 * share length counters that switch the login button's background.
 */
package com.allelor.netApi.ui;

import android.content.Intent;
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

import androidx.appcompat.widget.AppCompatEditText;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.Util;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.EmailFormatListEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;
import com.allelor.netApi.ui.adapter.EmailFormatPopupWindowAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class OVLoginActivity extends BaseActivity {

    /**
     * Created in initFacebookLoginConfig; onActivityResult forwards results to it only when
     * loginType marks a Facebook attempt, which is how the Facebook login outcome reaches the
     * registered callback.
     */
    private CallbackManager callbackManager;
    /**
     * Set by the Facebook and Google button handlers before they start a flow and read in
     * onActivityResult; it keeps its default of zero until one of those buttons is tapped.
     */
    private int loginType;
    /**
     * Request code passed with the Google sign-in intent; onActivityResult matches on it to route
     * the returned data to handleSignInResult.
     */
    private static final int RC_SIGN_IN = 10001;
    private GoogleSignInClient mGoogleSignInClient;
    private LinearLayout ll_facebook_login, ll_google_login, emailHolder;
    private TextView emailLogin;
    private AppCompatEditText emailInput, emailPswEditText;
    private ImageView showPsw;
    /**
     * Null until the suffix request answers, then the server list or an empty list on failure;
     * both email text handlers return early while it is null.
     */
    private List<String> emailFormat; //邮箱后缀
    /**
     * Built in initEmailFormatPopupWindow right after emailFormat is assigned, so it is null
     * exactly while no suffix answer has arrived; afterTextChanged and onDestroy check for that.
     */
    private PopupWindow window;
    private ListView listView;
    private EmailFormatPopupWindowAdapter adapter;
    /**
     * Character counts recorded in the two onTextChanged callbacks; the email button turns orange
     * only while both are above zero.
     */
    private int emailInputLength, emailPswEditTextLength;


    @Override
    protected int getContentViewID() {
        return R.layout.activity_account_login;
    }

    @Override
    protected void initView() {
        // The provider rows are looked up before showUI because showUI sets their visibility; the
        // email views are fetched afterwards.
        ll_facebook_login = findViewById(R.id.ll_facebook_login);
        ll_google_login = findViewById(R.id.ll_google_login);
        showUI();
        emailPswEditText = findViewById(R.id.et_login_password_input);
        showPsw = findViewById(R.id.iv_email_login_showPsw);
        emailInput = findViewById(R.id.email_ov_login_input);
        emailLogin = findViewById(R.id.email_login);
        emailHolder = findViewById(R.id.email_input_holder);
        // The password starts masked, and the branch below picks the eye icon that matches the
        // transformation method currently set on the field.
        emailPswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        if (emailPswEditText.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
            showPsw.setBackgroundResource(R.mipmap.email_view);
            emailPswEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            showPsw.setBackgroundResource(R.drawable.hide_password);
            emailPswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void showUI() {
        // Each provider row is visible only when its Const flag equals BASE_UI_IS_SHOW; otherwise
        // it is set to GONE so it takes no layout space.
        if (Const.BASE_UI_GOOGLE_SHOW == Const.BASE_UI_IS_SHOW) {
            ll_google_login.setVisibility(View.VISIBLE);
        } else {
            ll_google_login.setVisibility(View.GONE);
        }
        if (Const.BASE_UI_FACEBOOK_SHOW == Const.BASE_UI_IS_SHOW) {
            ll_facebook_login.setVisibility(View.VISIBLE);
        } else {
            ll_facebook_login.setVisibility(View.GONE);
        }

        // Touches outside the activity window will not finish it, so the screen closes only
        // through the back button, the back key or a later flow.
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void initData() {
        // Registers the Facebook callback and builds mGoogleSignInClient, which the Google button
        // handler needs before it can create a sign-in intent.
        initFacebookLoginConfig();
        initGoogleLoginConfig();
        SDKAPIServer.getServer().getEmailFormat(new SDKAPIServer.NetWorkResultListener<EmailFormatListEntity>() {
            @Override
            public void onSuccess(EmailFormatListEntity result) {
                EmailFormatListEntity.DataBean data = result.getData();
                // emailFormat must be set before initEmailFormatPopupWindow runs, because that
                // method iterates it to build the first rows.
                emailFormat = data.getSuffix();
                initEmailFormatPopupWindow();
                hideLoading();
            }

            @Override
            public void onFailer(Throwable e) {
                Toast.makeText(OVLoginActivity.this, getString(R.string.get_email_f_err), Toast.LENGTH_SHORT).show();
                // An empty list on failure still lets the popup be built and the null checks pass,
                // but every row list built from it is empty.
                emailFormat = new ArrayList<>();
                initEmailFormatPopupWindow();
                hideLoading();
            }
        });
    }

    private void initEmailFormatPopupWindow() {
        // The list is inflated without a parent because it becomes the popup's content view rather
        // than part of the activity layout.
        listView = (ListView) LayoutInflater.from(this).inflate(R.layout.popup_window_listview_layout, null, false);
        adapter = new EmailFormatPopupWindowAdapter();
        listView.setAdapter(adapter);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < emailFormat.size(); i++) {
            list.add(emailInput.getText().toString() + emailFormat.get(i));
        }
        adapter.setData(list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Setting the chosen address fires afterTextChanged, which sees the "@" and
                // dismisses a showing popup, so the isShowing check below avoids a second dismiss.
                String itemAtPosition = (String) adapterView.getItemAtPosition(position);
                emailInput.setText(itemAtPosition);
                if (window.isShowing()) {
                    window.dismiss();
                }
            }
        });
        // Width is the holder's measured width at the moment the suffix answer arrives and height
        // wraps the rows; the window is not focusable, so typing stays in the email field while it
        // shows.
        window = new PopupWindow(listView, emailHolder.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(false);
        window.setFocusable(false);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initGoogleLoginConfig() {
        // The same server client ID is used for both the server auth code and the ID token
        // requested below.
        String serverClientID = HNSDK.getInstance().getConfiguration().getLoginModule().getServerClientID();
        Log.i("GoogleLogin", "serverClientID is " + serverClientID);
        // Requests the default sign-in plus the drive.appdata scope, an offline server auth code,
        // an ID token and the email address.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestServerAuthCode(serverClientID)
                .requestIdToken(serverClientID)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    private void initFacebookLoginConfig() {
        // LoginManager delivers the Facebook login result to this callback once onActivityResult
        // hands the data to callbackManager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        Log.i("OVLoginActivity", "LocalLogin - onSuccess --------" + loginResult.getAccessToken());
                        facebookLoginSucceed(accessToken);
                    }

                    @Override
                    public void onCancel() {
                        Log.e("OVLoginActivity", "LocalLogin - onCancel");
                        Toast.makeText(getApplicationContext(), "Login in Cancel!!!", Toast.LENGTH_LONG).show();
                        // A cancelled Facebook dialog is reported through loginCancle, not
                        // loginFailer, so the login module can tell it apart from an error.
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginCancle();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.e("OVLoginActivity", "LocalLogin - onError: " + error.getMessage() + "\n " + error.toString());
                        Toast.makeText(getApplicationContext(), "facebook init error : " + error.getMessage()
                                + "\n " + error.toString(), Toast.LENGTH_LONG).show();
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(error);
                    }
                }
        );
    }

    private void facebookLoginSucceed(final AccessToken accessToken) {
        // Asks the Graph API for the current user's profile with the token; the JSON object is
        // later used for the display name.
        GraphRequest graphRequest = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // The object is null when the Graph request fails, which is reported as a login
                // failure instead of calling the server.
                if (object != null) {
                    facebookLogin(accessToken, object);
                } else {
                    HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(new Throwable("Facebook profile not available"));
                }
            }
        });
        // Runs in the background; onCompleted is called later, so nothing after this line can rely
        // on the profile being loaded.
        graphRequest.executeAsync();
    }

    private void facebookLogin(final AccessToken accessToken, final JSONObject object) {
        // The loading indicator shown here is hidden in both the success and failure callbacks of
        // the server call.
        showLoading();
        LoginRequestEntity loginRequest = new LoginRequestEntity();
        loginRequest.appid = HNSDK.getInstance().getConfiguration().getAppId();
        loginRequest.type = LoginRequestEntity.FACEBOOK_LOGIN;
        // The Facebook access token is sent in the username field, and no password is set for this
        // login type.
        loginRequest.username = accessToken.getToken();
        loginRequest.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());//生成签名
        SDKAPIServer.getServer().login(loginRequest, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity result) {
                hideLoading();
                Log.i("OVLoginActivity", "login success");
                LoginEntity.DataBean data = result.getData();
                final Account account = new Account();
                // The numeric account id from the server is stored as a string.
                account.setUserId(String.valueOf(data.getAccount_id()));
                account.setAccessToken(data.getToken());
                account.setAccountType(Account.FACEBOOK_TYPE);
                // optString yields an empty string when the profile has no "name" key, so the
                // username is never null here.
                account.setUsername(object.optString("name"));
                account.setRealWay(result.getData().getIs_real_way());
                account.setLogin(Account.LOGIN);
                account.setIsNew(data.getIs_new());
                account.setIsRealName(data.getIs_real_name());
                account.setPayWay(data.getPay_way());
                account.setBackInfo(result.getData().getBackinfo());
                // Hands the filled account and this activity to the login module, which owns what
                // happens next, such as closing this screen.
                HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(OVLoginActivity.this, account);
            }

            @Override
            public void onFailer(Throwable e) {
                hideLoading();
                // The throwable is serialized with Gson so its fields appear in the log.
                Log.i("OVLoginActivity", new Gson().toJson(e));
                HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only Facebook attempts are forwarded to callbackManager; the Google result is handled by
        // the request-code switch below.
        if (loginType == LoginRequestEntity.FACEBOOK_LOGIN) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_SIGN_IN:
                // The Task returned from this call is always completed, no need to attach
                // a listener.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
                break;
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        Log.i("handleSignInResult", "handleSignInResult");
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, jumping to the
            // catch before showLoading, so no loading indicator is left showing.
            final GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            showLoading();
            LoginRequestEntity loginRequest = new LoginRequestEntity();
            loginRequest.appid = HNSDK.getInstance().getConfiguration().getAppId();
            loginRequest.type = LoginRequestEntity.GOOGLE_LOGIN;
            // The server auth code, not the ID token, is sent as the username for the backend to
            // exchange.
            loginRequest.username = account.getServerAuthCode();
            loginRequest.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());//生成签名
            SDKAPIServer.getServer().login(loginRequest, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                @Override
                public void onSuccess(LoginEntity result) {
                    hideLoading();
                    Log.i("OVLoginActivity", "login success");
                    LoginEntity.DataBean data = result.getData();
                    final Account loginAccount = new Account();
                    loginAccount.setUserId(String.valueOf(data.getAccount_id()));
                    loginAccount.setAccessToken(data.getToken());
                    loginAccount.setAccountType(Account.GOOGLE_TYPE);
                    // The Google display name becomes the local username; the server response
                    // supplies the id and token.
                    loginAccount.setUsername(account.getDisplayName());
                    loginAccount.setRealWay(result.getData().getIs_real_way());
                    loginAccount.setLogin(Account.LOGIN);
                    loginAccount.setIsNew(data.getIs_new());
                    loginAccount.setIsRealName(data.getIs_real_name());
                    loginAccount.setPayWay(data.getPay_way());
                    loginAccount.setBackInfo(result.getData().getBackinfo());
                    HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(OVLoginActivity.this, loginAccount);
                }

                @Override
                public void onFailer(Throwable e) {
                    hideLoading();
                    Log.i("OVLoginActivity", new Gson().toJson(e));
                    HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                }
            });
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("OVLoginActivity", "signInResult:failed code=" + e.getStatusCode());
            // A Google sign-in failure or cancellation is passed to loginFailer with its
            // ApiException, unlike Facebook, where cancellation goes to loginCancle.
            HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
        }
    }

    @Override
    protected void initViewEvent() {
        // The back control reports a failure with the "Login in Cancer" message and then closes
        // the screen.
        findViewById(R.id.login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(new Exception("Login in Cancer"));
                finish();
            }
        });
        findViewById(R.id.ll_facebook_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loginType must be set before the login starts so onActivityResult forwards the
                // Facebook result to callbackManager.
                loginType = LoginRequestEntity.FACEBOOK_LOGIN;
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // A stored, unexpired token skips the Facebook dialog and goes straight to the
                // profile request and server login.
                boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
                if (isLoggedIn) {
                    facebookLoginSucceed(accessToken);
                } else {
                    // Logging out first clears any stale or expired session before a fresh login
                    // that asks only for public_profile.
                    LoginManager.getInstance().logOut();
                    LoginManager.getInstance().logInWithReadPermissions(OVLoginActivity.this, Arrays.asList("public_profile"));
                }
            }
        });
        findViewById(R.id.ll_google_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginType = LoginRequestEntity.GOOGLE_LOGIN;
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                // The result comes back through onActivityResult with RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
        findViewById(R.id.ll_fast_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guest login is delegated entirely to the login module; this screen is not
                // finished here.
                guestLogin();
            }
        });
        // Uses emailInput and the other views assigned in initView, so initView must have run
        // before this method.
        emailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                // The suggestion popup is opened only from the keyboard's Done action; text edits
                // alone only refresh or dismiss it.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // This callback already runs on the UI thread, so runOnUiThread runs the block
                    // at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (emailFormat == null) return;
                            String s = v.getText().toString();
                            // No suggestions are useful when the field is empty or already holds a
                            // domain, so the popup is closed.
                            if (TextUtils.isEmpty(s) || s.contains("@")) {
                                window.dismiss();
                            } else {
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < emailFormat.size(); i++) {
                                    list.add(v.getText().toString() + emailFormat.get(i));
                                }
                                adapter.setData(list);
                                // When already visible, only the rows are refreshed; otherwise the
                                // popup opens under the holder, 3 pixels below it.
                                if (window.isShowing()) return;
                                window.showAsDropDown(emailHolder, 0, 3);
                            }
                        }
                    });
                }
                // Returning false leaves the Done action unconsumed, so the field's default
                // handling still runs.
                return false;
            }
        });
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged for the same edit, so the length is
                // current when the button colour is chosen.
                emailInputLength = charSequence.length();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Until the suffix answer arrives the window is null and this handler does
                // nothing, including the button colour update.
                if (window != null) {
                    // While the popup shows, its rows follow the text; typing "@" or clearing the
                    // field closes it, and it is never opened from here.
                    if (window.isShowing()) {
                        if (emailFormat == null) return;
                        String s = editable.toString();
                        if (TextUtils.isEmpty(s) || s.contains("@")) {
                            window.dismiss();
                        } else {
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < emailFormat.size(); i++) {
                                list.add(editable.toString() + emailFormat.get(i));
                            }
                            adapter.setData(list);
                        }
                    }
                    // For example, email "a" (length 1) with an empty password gives yellow; one
                    // typed password character makes it orange. The colour is only a cue, since
                    // the click handler validates again.
                    if (emailPswEditTextLength > 0 && emailInputLength > 0) {
                        emailLogin.setBackgroundResource(R.mipmap.button_orange);
                    } else {
                        emailLogin.setBackgroundResource(R.mipmap.button_yellow);
                    }
                }
            }
        });
        emailPswEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.i("juhua", "emailPswEditText i = " + start + " i1 = " + before + " i2 = " + count);
                emailPswEditTextLength = charSequence.length();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The password side updates the colour regardless of the popup, so it works before
                // the suffix list loads.
                if (emailPswEditTextLength > 0 && emailInputLength > 0) {
                    emailLogin.setBackgroundResource(R.mipmap.button_orange);
                } else {
                    emailLogin.setBackgroundResource(R.mipmap.button_yellow);
                }
            }
        });
        findViewById(R.id.forget_password_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout() == null) {
                    Intent it = new Intent(OVLoginActivity.this, PhoneLoginActivity.class);
                    startActivity(it);
                } else {
                    Intent it = new Intent(OVLoginActivity.this, UserCenterActivity.class);
                    startActivity(it);
                }
            }
        });
        findViewById(R.id.show_psw_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between masked and plain text and swaps the eye icon to match.
                if (emailPswEditText.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                    showPsw.setBackgroundResource(R.drawable.hide_password);
                    emailPswEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    showPsw.setBackgroundResource(R.drawable.show_password);
                    emailPswEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        findViewById(R.id.email_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Values are read again from the views at click time, not from the length
                // counters.
                final String email = ((EditText) findViewById(R.id.email_ov_login_input)).getText().toString();
                final String psw = ((EditText) findViewById(R.id.et_login_password_input)).getText().toString();
                // Checks run in order (empty email, Util.isEmail, then a password shorter than 6);
                // the first failure shows a toast and stops. A valid address with "12345" fails
                // the length check.
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(v.getContext(), getResources().getString(R.string.please_enter_email), Toast
                            .LENGTH_LONG).show();
                    return;
                }
                if (!Util.isEmail(email)) {
                    Toast.makeText(v.getContext(), getString(R.string.please_enter_right_email), Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(psw) || psw.length() < 6) {
                    Toast.makeText(v.getContext(), getResources().getString(R.string.please_enter_password), Toast
                            .LENGTH_LONG).show();
                    return;
                }
                // Unlike the provider logins, this request carries the raw email and password.
                LoginRequestEntity loginRequest = new LoginRequestEntity();
                loginRequest.appid = HNSDK.getInstance().getConfiguration().getAppId();
                loginRequest.type = LoginRequestEntity.EMAIL_LOGIN;
                loginRequest.username = email;
                loginRequest.password = psw;
                loginRequest.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                SDKAPIServer.getServer().login(loginRequest, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity result) {
                        Log.i("OVLoginActivity", "login success");
                        LoginEntity.DataBean data = result.getData();
                        final Account account = new Account();
                        account.setUserId(String.valueOf(data.getAccount_id()));
                        // The entered password is stored on the Account alongside the server
                        // token.
                        account.setPsw(psw);
                        account.setAccessToken(data.getToken());
                        account.setAccountType(Account.EMAIL_TYPE);
                        account.setUsername(email);
                        account.setRealWay(result.getData().getIs_real_way());
                        account.setLogin(Account.LOGIN);
                        account.setIsNew(data.getIs_new());
                        account.setIsRealName(data.getIs_real_name());
                        account.setPayWay(data.getPay_way());
                        account.setBackInfo(result.getData().getBackinfo());
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(OVLoginActivity.this, account);
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        Log.i("OVLoginActivity", new Gson().toJson(e));
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                    }
                });
            }
        });
        findViewById(R.id.btn_email_account_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OVLoginActivity.this, EmailAccountRegistActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.forget_password_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user center with the reset-password URL passed under the JUMP_URL_KEY
                // extra.
                Intent intent = new Intent(OVLoginActivity.this, UserCenterActivity.class);
                intent.putExtra("JUMP_URL_KEY", Const.BASE_RESET_PSW_URL);
                startActivity(intent);
            }
        });
    }

    private void emailLogin() {
        Intent intent = new Intent(OVLoginActivity.this, OVLoginActivity.class);
        startActivity(intent);
    }

    private void guestLogin() {
        HNSDK.getInstance().getConfiguration().getLoginModule().fastLogin();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is handled, so one press of back reports one cancellation; the event is
        // still passed to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(new Exception("Login in Cancer"));
            finish();
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity goes away so its window is not leaked; it is
        // null if the suffix request never answered.
        if (window != null) {
            window.dismiss();
        }
        super.onDestroy();
    }
}
