/*
 * Lets a signed-in user link Facebook or Google sign-in to the current account, and opens a
 * separate screen for email binding. Setup configures both sign-in clients, then takes the list of
 * already-bound types from the SDK cache or the server and hides the rows of types already bound.
 * A Google tap launches the sign-in intent, whose result comes back through onActivityResult. A
 * Facebook tap either reuses a live access token or starts a fresh login, whose result is
 * dispatched through the shared CallbackManager. Both paths send the provider credential to
 * bindAccountNew, log in with the token it returns, and report the outcome to the SDK's login
 * module, with loginType recording which provider was tapped.
 */
package com.allelor.netApi.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.BindAccountEntity;
import com.allelor.netApi.net.entity.BindTypeEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class OVBindingActivity extends BaseActivity {

    /**
     * Type codes shared with the server. They are compared against entries in the bound-type list,
     * passed as the type argument of the bind calls, and used as the prefix of the bind-result
     * strings, so Facebook success sends "3-0".
     */
    private static final int LOGIN_EMAIL = 1;
    private static final int LOGIN_FACEBOOK = 3;
    private static final int LOGIN_GOOGLE = 4;

    /**
     * Set by the Facebook and Google click handlers before their flows start, and 0 until one is
     * tapped; onActivityResult forwards results to callbackManager only while it equals
     * LOGIN_FACEBOOK.
     */
    private int loginType;

    /**
     * Created and registered with LoginManager in initFacebookLoginConfig; it must exist before
     * any Facebook login result reaches onActivityResult.
     */
    private CallbackManager callbackManager;
    private LinearLayout ll_facebook_binding;
    private LinearLayout ll_google_binding;
    private LinearLayout ll_email_binding, ll_other_bind;
    private TextView tv_binding_email;
    /**
     * Holds either the SDK-wide cached value or the server's answer from initData, and stays null
     * until one of them is available, which the email click handler checks.
     */
    private BindTypeEntity bindTypeEntity;


    @Override
    protected int getContentViewID() {
        return R.layout.activity_account_binding;
    }

    @Override
    protected void initView() {
        ll_facebook_binding = findViewById(R.id.ll_facebook_binding);
        ll_google_binding = findViewById(R.id.ll_google_binding);
        ll_email_binding = findViewById(R.id.ll_email_binding); //邮箱绑定UI
        tv_binding_email = findViewById(R.id.tv_binding_email);//邮箱地址
        ll_other_bind = findViewById(R.id.ll_other_bind);//其他绑定
        // showUI runs last because it touches the row fields just looked up; showBindData may
        // later hide some of these rows again.
        showUI();
    }

    /**
     * Sets the base visibility of each provider row from the static Const switches: a row is shown
     * only when its switch equals BASE_UI_IS_SHOW. showBindData runs afterwards and can only hide
     * rows, never show them again.
     */
    private void showUI() {
        if (Const.BASE_UI_GOOGLE_SHOW == Const.BASE_UI_IS_SHOW) {
            ll_google_binding.setVisibility(View.VISIBLE);
        } else {
            ll_google_binding.setVisibility(View.GONE);
        }

        if (Const.BASE_UI_FACEBOOK_SHOW == Const.BASE_UI_IS_SHOW) {
            ll_facebook_binding.setVisibility(View.VISIBLE);
        } else {
            ll_facebook_binding.setVisibility(View.GONE);
        }

        if (Const.BASE_UI_EMAIL_SHOW == Const.BASE_UI_IS_SHOW) {
            ll_email_binding.setVisibility(View.VISIBLE);
        } else {
            ll_email_binding.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        // Both sign-in clients are configured here, before any click handler can start a flow that
        // relies on them.
        initFacebookLoginConfig();

        initGoogleLoginConfig();
        // The bound-type list cached on the SDK singleton is reused when present; otherwise the
        // server is asked with the last logged-in account's user id, and the answer is cached back
        // so later openings skip the request.
        bindTypeEntity = HNSDK.getInstance().getBindTypeEntity();
        if (bindTypeEntity == null) {
            Account account = AccountDBManager.getManager(this).lastTimeLoginAccount();
            SDKAPIServer.getServer().getBindType(account.getUserId(), new SDKAPIServer.NetWorkResultListener<BindTypeEntity>() {
                @Override
                public void onSuccess(BindTypeEntity result) {
                    HNSDK.getInstance().setBindTypeEntity(result);
                    bindTypeEntity = result;
                    showBindData(bindTypeEntity);
                }

                // On failure nothing changes: rows keep the visibility set by showUI, and
                // bindTypeEntity stays null, so the email row keeps opening the binding screen.
                @Override
                public void onFailer(Throwable e) {

                }
            });
        } else {
            showBindData(bindTypeEntity);
        }

    }

    /**
     * Applies the bound-type list to the rows. For example, the list [1, 3] puts the bound email
     * address into the text view and hides the Facebook row while keeping the Google row; the list
     * [3, 4] hides both provider rows and then the whole other-bind section.
     */
    private void showBindData(BindTypeEntity bindTypeEntity) {
        List<Integer> typeList = bindTypeEntity.getData().getTypeList();
        // A bound email keeps its row visible; only the text view changes to show the address.
        if (typeList.contains(LOGIN_EMAIL)) {
            tv_binding_email.setText(bindTypeEntity.getData().getBindEmail());
        }
        if (typeList.contains(LOGIN_FACEBOOK)) {
            Log.i("juhua", "LOGIN_FACEBOOK");
            ll_facebook_binding.setVisibility(View.GONE);
        }
        if (typeList.contains(LOGIN_GOOGLE)) {
            ll_google_binding.setVisibility(View.GONE);
        }
        // The other-bind container is hidden only when both providers are bound, because then none
        // of its rows would remain visible.
        if (typeList.contains(LOGIN_GOOGLE) && typeList.contains(LOGIN_FACEBOOK)) {
            ll_other_bind.setVisibility(View.GONE);
        }
    }

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that links the Google sign-in intent started in the click handler to its result
     * in onActivityResult.
     */
    private static final int RC_SIGN_IN = 10001;


    /**
     * Builds the Google client with the server client id from the login module's configuration.
     * requestServerAuthCode makes the sign-in result carry the one-time code that
     * handleSignInResult sends to the server; requestIdToken and requestEmail add the id token and
     * email address to the same result.
     */
    private void initGoogleLoginConfig() {
        String serverClientID = HNSDK.getInstance().getConfiguration().getLoginModule().getServerClientID();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestServerAuthCode(serverClientID)
                .requestIdToken(serverClientID)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook results are delivered only through callbackManager, which then calls the
        // callback registered in initFacebookLoginConfig. The loginType check keeps results from
        // being routed there after a Google tap.
        if (loginType == LOGIN_FACEBOOK) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Google branch is chosen by request code alone, independent of loginType.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled. That case is reported to
     * the login module as a failure, and no loading indicator needs hiding because showLoading
     * comes after the throwing call.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount googleSignInAccount = completedTask.getResult(ApiException.class);
            // The binding target is whichever account the login module currently holds as logged
            // in, not the account picked in Google sign-in.
            Account currentLoginAccout = HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
            showLoading();
            // Binds the Google server auth code with an empty third argument and type 4. The
            // listener has three outcomes: onSuccess, onFailer with the server's status, and
            // NetOnFailer for a transport error, and each one hides the loading indicator.
            SDKAPIServer.getServer().bindAccountNew(currentLoginAccout.getUserId(), googleSignInAccount.getServerAuthCode(), "",
                    LOGIN_GOOGLE, new SDKAPIServer.NetWorkResultBindListener<BindAccountEntity>() {
                        @Override
                        public void onSuccess(BindAccountEntity result) {
                            // A successful bind returns a token, which becomes the username of a
                            // token-type login request signed with the app key, so binding at once
                            // logs in as the resulting account. "4-0" is sent before the login
                            // request finishes, so a later login failure does not change it.
                            String token = result.getData().getToken();
                            LoginRequestEntity requestEntity = new LoginRequestEntity();
                            requestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
                            requestEntity.type = LoginRequestEntity.TOKEN_LOGIN;
                            requestEntity.username = token;
                            requestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                            HNSDK.getInstance().sentBindResult("4-0");

                            SDKAPIServer.getServer().login(requestEntity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                                @Override
                                public void onSuccess(LoginEntity result) {
                                    hideLoading();
                                    Log.i("EmailLoginActivity", new Gson().toJson(result));
                                    LoginEntity.DataBean dataBean = result.getData();

                                    // A fresh Account is built from the login response, with the
                                    // username taken from the Google display name rather than from
                                    // the server; loginSuccess receives it together with this
                                    // activity.
                                    Account account = new Account();
                                    account.setUserId(String.valueOf(dataBean.getAccount_id()));
                                    account.setAccessToken(dataBean.getToken());
                                    account.setAccountType(LOGIN_GOOGLE);
                                    account.setUsername(googleSignInAccount.getDisplayName());
                                    account.setRealWay(result.getData().getIs_real_way());
                                    account.setLogin(Account.LOGIN);
                                    account.setIsNew(dataBean.getIs_new());
                                    account.setIsRealName(dataBean.getIs_real_name());
                                    account.setPayWay(dataBean.getPay_way());
                                    account.setBackInfo(result.getData().getBackinfo());
                                    HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(OVBindingActivity.this, account);
                                }

                                @Override
                                public void onFailer(Throwable e) {
                                    hideLoading();
                                    Log.i("EmailLoginActivity", new Gson().toJson(e));
                                    HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                                }
                            });
                        }

                        @Override
                        public void onFailer(BindAccountEntity result) {
                            hideLoading();
                            // On a server rejection the message is wrapped in a Throwable for the
                            // login module, and the status is appended to "4-", so status 1002
                            // sends "4-1002".
                            Log.i("EmailLoginActivity", result.getMsg());
                            HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(new Throwable(result.getMsg()));
                            HNSDK.getInstance().sentBindResult("4-" + result.getStatus());
                        }

                        @Override
                        public void NetOnFailer(Throwable e) {
                            // A transport failure shows the exception message as a toast and sends
                            // the fixed string "4-3003". Unlike the rejection path, the login
                            // module is not told.
                            hideLoading();
                            Toast.makeText(OVBindingActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            HNSDK.getInstance().sentBindResult("4-3003");
                        }
                    });

        } catch (ApiException e) {
            Log.w("OVLoginActivity", "signInResult:failed code=" + e.getStatusCode());
            HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
        }
    }

    /**
     * Registers one callback on the LoginManager singleton through this activity's
     * CallbackManager. Success shows the loading indicator and continues in facebookLoginSucceed;
     * cancel and error each show a toast and notify the login module.
     */
    private void initFacebookLoginConfig() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();

                Log.e("OVLoginActivity", "LocalLogin - onSuccess --------" + loginResult.getAccessToken());

                showLoading();
                facebookLoginSucceed(accessToken);


            }

            @Override
            public void onCancel() {
                Log.e("OVLoginActivity", "LocalLogin - onCancel");
                Toast.makeText(getApplicationContext(), "Login in Cancel!!!", Toast.LENGTH_LONG).show();
                HNSDK.getInstance().getConfiguration().getLoginModule().loginCancle();
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("OVLoginActivity", "LocalLogin - onError: " + error.getMessage() + "\n " + error.toString());
                Toast.makeText(getApplicationContext(), "Login in Error: " + error.getMessage() + "\n " + error.toString(), Toast.LENGTH_LONG).show();
                HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(error);
            }
        });
    }

    /**
     * Requests the user's Graph profile asynchronously with the given token; the profile object is
     * kept only so facebookLogin can take its "name" field as the account username. The click
     * handler also enters here directly when a valid token already exists, skipping the login
     * dialog.
     */
    private void facebookLoginSucceed(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // Only a non-null Graph user object continues to the bind request; else the bind fails.
                if (object != null) {
                    facebookLogin(accessToken, object);
                } else {
                    hideLoading();
                    HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(new Throwable("Facebook profile not available"));
                }
            }
        });
        request.executeAsync();
    }

    /**
     * Follows the same bind-then-login chain as the Google path, but with the Facebook access
     * token string, type 3, and result strings prefixed "3-". On a transport failure it only hides
     * loading and sends "3-3003", with no toast and no login-module call.
     */
    private void facebookLogin(AccessToken accessToken, JSONObject object) {
        Account currentLoginAccout = HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
        SDKAPIServer.getServer().bindAccountNew(currentLoginAccout.getUserId(), accessToken.getToken(), "", LOGIN_FACEBOOK, new SDKAPIServer.NetWorkResultBindListener<BindAccountEntity>() {
            @Override
            public void onSuccess(BindAccountEntity result) {
                String token = result.getData().getToken();
                LoginRequestEntity requestEntity = new LoginRequestEntity();
                requestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
                requestEntity.type = LoginRequestEntity.TOKEN_LOGIN;
                requestEntity.username = token;
                requestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                HNSDK.getInstance().sentBindResult("3-0");
                SDKAPIServer.getServer().login(requestEntity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity result) {
                        hideLoading();
                        Log.i("EmailLoginActivity", new Gson().toJson(result));
                        LoginEntity.DataBean dataBean = result.getData();

                        Account account = new Account();
                        account.setUserId(String.valueOf(dataBean.getAccount_id()));
                        account.setAccessToken(dataBean.getToken());
                        account.setAccountType(LOGIN_FACEBOOK);
                        // optString returns an empty string when "name" is missing, so the
                        // username is never null here.
                        account.setUsername(object.optString("name"));
                        account.setRealWay(result.getData().getIs_real_way());
                        account.setLogin(Account.LOGIN);
                        account.setIsNew(dataBean.getIs_new());
                        account.setIsRealName(dataBean.getIs_real_name());
                        account.setPayWay(dataBean.getPay_way());
                        account.setBackInfo(result.getData().getBackinfo());
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(OVBindingActivity.this, account);
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        hideLoading();
                        Log.i("EmailLoginActivity", new Gson().toJson(e));
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                    }
                });
            }

            @Override
            public void onFailer(BindAccountEntity result) {
                hideLoading();
                Log.i("EmailLoginActivity", result.getMsg());
                HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(new Throwable(result.getMsg()));
                HNSDK.getInstance().sentBindResult("3-" + result.getStatus());
            }

            @Override
            public void NetOnFailer(Throwable e) {
                hideLoading();
                HNSDK.getInstance().sentBindResult("3-3003");
            }
        });


    }

    @Override
    protected void initViewEvent() {


        findViewById(R.id.login_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        findViewById(R.id.ll_facebook_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginType is set before any flow starts so onActivityResult can route the
                // result, and loginStart notifies the login module before the token check.
                loginType = LOGIN_FACEBOOK;
                HNSDK.getInstance().getConfiguration().getLoginModule().loginStart();
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // A token counts as usable only when it exists and has not expired; then the Graph
                // request runs at once and no login dialog appears.
                boolean isLoggedIn = (accessToken != null) && !accessToken.isExpired();
                if (isLoggedIn) {
                    facebookLoginSucceed(accessToken);
                } else {
                    // Logging out first clears the cached Facebook session, so the read-permission
                    // login below runs from scratch.
                    LoginManager.getInstance().logOut();
                    // The result of this login returns through onActivityResult to callbackManager
                    // and then to the callback registered in initFacebookLoginConfig.
                    LoginManager.getInstance().logInWithReadPermissions(OVBindingActivity.this, Arrays.asList("public_profile"));
                }
            }
        });


        findViewById(R.id.ll_google_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginType = LOGIN_GOOGLE;
                HNSDK.getInstance().getConfiguration().getLoginModule().loginStart();
                // The sign-in activity's result returns to onActivityResult under RC_SIGN_IN and
                // is handled by handleSignInResult.
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });


        findViewById(R.id.ll_email_binding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the email row does nothing once email is in the bound list. While
                // bindTypeEntity is still null, because the fetch is pending or failed, it always
                // opens the email binding screen.
                if (bindTypeEntity != null && bindTypeEntity.getData().getTypeList().contains(LOGIN_EMAIL)) {
                    return;
                }
                Intent intent = new Intent(OVBindingActivity.this, BindingEmailAccountActivity.class);
                startActivity(intent);
            }
        });


        findViewById(R.id.tv_switch_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the account chooser on top of this screen; this activity is not finished
                // and stays on the back stack.
                Intent intent = new Intent(OVBindingActivity.this, ChooseAccountActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * Another bind-then-login chain for Facebook. It calls bindAccount with a null third argument
     * and a listener that has a single failure callback, then logs in with the FACEBOOK_LOGIN type
     * instead of TOKEN_LOGIN and sends no bind-result string.
     */
    private void bindFacebookAccount(AccessToken accessToken) {
        Account currentLoginAccout = HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();

        SDKAPIServer.getServer().bindAccount(currentLoginAccout.getUserId(), accessToken.getToken(), null, LOGIN_FACEBOOK, new SDKAPIServer.NetWorkResultListener<BindAccountEntity>() {
            @Override
            public void onSuccess(BindAccountEntity result) {
                LoginRequestEntity requestEntity = new LoginRequestEntity();
                requestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
                requestEntity.type = LoginRequestEntity.FACEBOOK_LOGIN;
                requestEntity.username = result.getData().getToken();
                requestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());

                SDKAPIServer.getServer().login(requestEntity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity result) {
                        Log.i("EmailLoginActivity", new Gson().toJson(result));
                        LoginEntity.DataBean dataBean = result.getData();

                        // Reuses the account stored locally under the same id when there is one,
                        // so fields not set below keep their stored values; otherwise a new
                        // Account is built. Here the username is the Facebook user id, not the
                        // profile name.
                        Account account = AccountDBManager.getManager(OVBindingActivity.this).getAccount(String.valueOf(dataBean.getAccount_id()));
                        if (account == null) {
                            account = new Account();
                        }
                        account.setUserId(String.valueOf(dataBean.getAccount_id()));
                        account.setAccessToken(dataBean.getToken());
                        account.setAccountType(LOGIN_FACEBOOK);
                        account.setUsername(accessToken.getUserId());
                        account.setRealWay(result.getData().getIs_real_way());
                        account.setLogin(Account.LOGIN);
                        account.setIsNew(dataBean.getIs_new());
                        account.setIsRealName(dataBean.getIs_real_name());
                        account.setPayWay(dataBean.getPay_way());
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(OVBindingActivity.this, account);
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        Log.i("EmailLoginActivity", new Gson().toJson(e));
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                    }
                });

            }

            @Override
            public void onFailer(Throwable e) {
                // A bind failure only shows the exception message as a toast; the login module is
                // not notified and the login request is never made.
                Toast.makeText(OVBindingActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
