/*
 * Acts as the single entry point a host app calls for sign-in, account binding, purchases and
 * service pages, keeping the configuration, host listeners and sign-in state in one process-wide
 * instance. The host must call initConfigeration first, then onCreate with its Activity, and must
 * forward onActivityResult, because the Facebook and Google flows started by openWithFacebook and
 * openWithGoogle return there. Each flow does one of two things, chosen by the flag saved when it
 * started: it exchanges the provider token with the server for an Account, or it binds the token
 * to the logged-in account. onCreate also starts a loop that every 10 seconds re-verifies
 * purchases stored in the local database until the server answers.
 */
package com.allelor.netApi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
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
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.db.model.PayInfo;
import com.allelor.netApi.exception.SDKInitAgainException;
import com.allelor.netApi.inter.SDKDelListener;
import com.allelor.netApi.inter.SDKLoadingListener;
import com.allelor.netApi.inter.SDKLoginListener;
import com.allelor.netApi.inter.SDKLogoutListener;
import com.allelor.netApi.inter.SDKPayListener;
import com.allelor.netApi.login.ILoginModule;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.BindAccountEntity;
import com.allelor.netApi.net.entity.BindTypeEntity;
import com.allelor.netApi.net.entity.GoogleProductIdsEntity;
import com.allelor.netApi.net.entity.GoogleVerifyParamEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;
import com.allelor.netApi.net.request.ServicePageEntity;
import com.allelor.netApi.pay.IPayModule;
import com.allelor.netApi.pay.google.GooglePayHelper;
import com.allelor.netApi.pay.google.GooglePayHelperNoWeb;
import com.allelor.netApi.pay.google.util.GoogleInfo;
import com.allelor.netApi.ui.OVBindingActivity;
import com.allelor.netApi.ui.PrivacyPolicyActivity;
import com.allelor.netApi.ui.ServicePageActivity;
import com.allelor.netApi.ui.ServicePagePortraitActivity;
import com.allelor.netApi.ui.UserCenterActivity;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

public class HNSDK {
    private static final String TAG = "HNSDK";
    /**
     * Created when the class loads; getInstance recreates it only if this field were ever null.
     */
    private static HNSDK ourInstance = new HNSDK();

    /**
     * Set once by initConfigeration; most methods dereference it, so they need that call first.
     */
    private SDKConfiguration configuration;
    /**
     * Host callbacks, each replaced by its regist method. sentBindData, sentBindResult,
     * sentLoginSucceed, startLoading and endLoading skip a null listener. delAccount and
     * checkRestorePurchase call theirs directly, so the host must register those listeners first.
     */
    private SDKLoginListener loginListener;
    private SDKDelListener delListener;
    private SDKLogoutListener logoutListener;
    private SDKPayListener payListener;
    private SDKLoadingListener loadingListener;

    /**
     * The Activity passed to the first onCreate. It is used for toasts, the Google sign-in client,
     * starting result activities and the account database.
     */
    private Activity context;
    /**
     * Set at the end of the first onCreate, so later calls leave the pay loop, the sign-in clients
     * and the stored context unchanged.
     */
    private boolean inInit;

    private HNSDK() {
    }

    public static HNSDK getInstance() {
        if (ourInstance == null) {
            ourInstance = new HNSDK();
        }
        return ourInstance;
    }

    public void setLogoHidden(boolean isHide) {
        this.hideLogo = isHide;
    }

    public boolean isLogoHide() {
        return hideLogo;
    }

    private boolean hideLogo;
    /**
     * Cache for getChannel; an empty value means the channel is not resolved yet.
     */
    private String channelId = "";

    /**
     * 打开用户中心，未登录时先登录
     */
    public void openUserCenter(Context context) {
        // Without a logged-in account the page is not opened; once login finishes the caller must
        // call this again.
        if (AccountDBManager.getManager(context).getLoginAccount() == null) {
            beginLogin(context);
            return;
        }
        context.startActivity(new Intent(context, UserCenterActivity.class));
    }

    /**
     * 打开绑定页面，未登录时先登录
     */
    public void openBindPage(Context context) {
        // Same rule as openUserCenter: login is started instead, and the page must be requested
        // again afterwards.
        if (AccountDBManager.getManager(context).getLoginAccount() == null) {
            beginLogin(context);
            return;
        }
        context.startActivity(new Intent(context, OVBindingActivity.class));
    }

    /**
     * Configuration can be set only once: a second call throws SDKInitAgainException and keeps the
     * first configuration.
     */
    public void initConfigeration(SDKConfiguration configeration) throws SDKInitAgainException {
        if (this.configuration != null) {
            throw new SDKInitAgainException();
        }

        // Stored before setGoogleServerClientID, which reaches the login module through this
        // field.
        this.configuration = configeration;

        // 加载默认参数
        Const.initUrl();
        // Hands Const.GOOGLE_PUBLIC_KEY to the login module as the Google server client ID.
        // initGoogleLoginConfig later takes the ID it uses from the module's getServerClientID.
        setGoogleServerClientID(Const.GOOGLE_PUBLIC_KEY);
    }

    public SDKConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * The result is cached once non-empty. A non-empty "channel" entry in the asset
     * allelor.properties overrides the configured channel. Any exception, including a call before
     * initConfigeration, is printed and leaves the previous value, "" at first, so the lookup is
     * retried on the next call.
     */
    public String getChannel() {
        if (channelId == null || channelId.length() <= 0) {
            try {
                this.channelId = configuration.getChannel() ;
                InputStream inputStream= configuration.getContext().getResources().getAssets().open("allelor.properties");
                if (inputStream != null) {
                    Properties p = new Properties();
                    p.load(inputStream) ;
                    inputStream.close();
                    String propertyChannel = p.getProperty("channel") ;
                    if (propertyChannel != null && propertyChannel.length() > 0) {
                        this.channelId = propertyChannel ;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channelId;
    }

    public SDKPayListener getPayListener() {
        return payListener;
    }

    /**
     * Built in onCreate by initGoogleLoginConfig; openWithGoogle dereferences it, so it needs
     * onCreate first.
     */
    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Created in onCreate; onActivityResult hands it Facebook login results.
     */
    private CallbackManager callbackManager;

    private void initGoogleLoginConfig() {
        // The same ID requests both the server auth code, which handleSignInResult sends to the
        // server, and the ID token.
        String serverClientID = getInstance().getConfiguration().getLoginModule().getServerClientID();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
                .requestServerAuthCode(serverClientID)
                .requestIdToken(serverClientID)
                .requestEmail()
                .build();

        // Bound to the Activity stored by onCreate, which sets context just before calling this.
        mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    //初始化Facebook授权登录
    private void initFacebookLoginConfig() {
        // 使用CallbackManager管理回调
        callbackManager = CallbackManager.Factory.create();
        // 注册回调
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // The token alone does not fill the Account, so the profile is fetched first through
            // facebookLoginSucceed.
            @Override
            public void onSuccess(LoginResult loginResult) {

                final AccessToken accessToken = loginResult.getAccessToken();

                //获取用户信息后登录
                facebookLoginSucceed(accessToken);

            }

            // The user sees a toast and the cancel goes to the login module; no server call is
            // made.
            @Override
            public void onCancel() {
                Log.e("OVLoginActivity", "LocalLogin - onCancel");
                Toast.makeText(context, "Login in Cancel", Toast.LENGTH_LONG).show();
                HNSDK.getInstance().getConfiguration().getLoginModule().loginCancle();
            }

            // The toast shows the full exception text, and the same exception goes to the login
            // module's loginFailer.
            @Override
            public void onError(FacebookException error) {
                Log.e("OVLoginActivity", "LocalLogin - onError: " + error.getMessage() + "\n " + error.toString());
                Toast.makeText(context, "Login in Error: " + error.getMessage() + "\n " + error.toString(), Toast.LENGTH_LONG).show();
                HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(error);
            }
        });
    }

    //Facebook授权成功，获取信息
    private void facebookLoginSucceed(AccessToken accessToken) {
        // newMeRequest asks the Graph API for the current user's profile; executeAsync returns at
        // once and onCompleted runs later with the result.
        GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject json, GraphResponse response) {
                // When the Graph request yields no JSON object, neither login nor bind runs and the
                // login module is told of the failure.
                if (json != null) {
                    facebookLogin(accessToken, json);
                } else {
                    getInstance().getConfiguration().getLoginModule().loginFailer(new Throwable("Facebook profile not available"));
                }
            }
        }).executeAsync();
    }

    /**
     * 静默登录
     */
    public void fastLogin() {
        // Delegates to the login module; configuration must already be set.
        configuration.getLoginModule().fastLogin();
    }

    /**
     * These values are sent to the server as the login request type and stored as the Account
     * type. The values 3 and 4 also prefix bind results, as in "3-0" or "4-3003".
     */
    private int FACEBOOK_LOGIN = 3;
    private int GOOGLE_LOGIN = 4;
    private int FACEBOOK_BIND = 5;
    private int GOOGLE_BIND = 6;

    /**
     * Set by openWithFacebook or openWithGoogle and read later by the async callbacks, so starting
     * a second sign-in before the first returns overwrites both fields. isLoginType true means log
     * in; false means bind the provider to the current account.
     */
    private int loginType;
    private boolean isLoginType = false;

    /**
     * 三方登录
     */
    public void openWithFacebook(boolean isLoginType) {
        // Marks Facebook as the pending flow so onActivityResult forwards the result to
        // callbackManager.
        loginType = FACEBOOK_LOGIN;
        this.isLoginType = isLoginType;
        getInstance().getConfiguration().getLoginModule().loginStart();
        // Logging out of Facebook first makes the next login ask again instead of reusing a cached
        // session.
        LoginManager.getInstance().logOut();
        // The result arrives through the host's onActivityResult and then reaches the callback
        // registered in initFacebookLoginConfig.
        LoginManager.getInstance().logInWithReadPermissions(context, Arrays.asList("public_profile"));
    }

    public void openWithGoogle(boolean isLoginType) {
        // Signing out first makes Google show the account picker again rather than reuse the last
        // account.
        mGoogleSignInClient.signOut();
        // Moving loginType away from FACEBOOK_LOGIN stops onActivityResult from passing this
        // result to the Facebook callback manager.
        loginType = GOOGLE_LOGIN;
        this.isLoginType = isLoginType;

        // The returned account is not used.
        GoogleSignIn.getLastSignedInAccount(context);

        getInstance().getConfiguration().getLoginModule().loginStart();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The host must forward onActivityResult with RC_SIGN_IN (10001) for handleSignInResult to
        // run.
        context.startActivityForResult(signInIntent, RC_SIGN_IN);

    }

    private static final int RC_SIGN_IN = 10001;

    // Facebook授权成功后登录或绑定
    private void facebookLogin(AccessToken token, JSONObject object) {

        // In login mode the Facebook token is exchanged for an SDK account; otherwise the token is
        // bound to the account already logged in.
        if (isLoginType) {
            LoginRequestEntity entity = new LoginRequestEntity();
            entity.appid = getInstance().getConfiguration().getAppId();
            entity.type = FACEBOOK_LOGIN;
            // The Facebook access token goes in the username field, and generateSign signs the
            // request with the app key.
            entity.username = token.getToken();
            entity.generateSign(getInstance().getConfiguration().getAppKey());
            SDKAPIServer.getServer().login(entity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                @Override
                public void onSuccess(LoginEntity entity) {
                    Log.i("OVLoginActivity", new Gson().toJson(entity));
                    LoginEntity.DataBean data = entity.getData();
                    Account account = new Account();
                    account.setUserId(String.valueOf(data.getAccount_id()));
                    account.setAccessToken(data.getToken());
                    account.setAccountType(FACEBOOK_LOGIN);
                    // optString returns an empty string when the profile has no name.
                    account.setUsername(object.optString("name"));

                    //绑定信息同步
                    account.setRealWay(entity.getData().getIs_real_way());
                    account.setLogin(Account.LOGIN);
                    account.setIsNew(data.getIs_new());
                    account.setIsRealName(data.getIs_real_name());
                    account.setPayWay(data.getPay_way());
                    account.setBackInfo(entity.getData().getBackinfo());
                    // Success is reported to the login module, not straight to the host listener.
                    HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(context, account);
                }

                @Override
                public void onFailer(Throwable e) {
                    Log.i("OVLoginActivity", new Gson().toJson(e));
                    // The toast shows the failure serialized as JSON before the login module is
                    // told.
                    Toast.makeText(context, "WEB ERROR IS :" + new Gson().toJson(e), Toast.LENGTH_LONG).show();
                    // 请求失败登录失败异常
                    HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                }
            });
        } else {
            //绑定开始
            Account account = getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
            // This branch takes the user id of the current account, so it needs an account already
            // logged in.
            final String userId = account.getUserId();
            Log.i("juhua", "开始绑定");
            // bindAccountNew has three outcomes: success, a server refusal carrying a status, and
            // a network failure. Each one is mapped to a bind result string below.
            SDKAPIServer.getServer().bindAccountNew(userId, token.getToken(), "", FACEBOOK_LOGIN, new SDKAPIServer.NetWorkResultBindListener<BindAccountEntity>() {
                @Override
                public void onSuccess(BindAccountEntity entity) {
                    // 绑定成功登录
                    String accessToken = entity.getData().getToken();
                    // The token returned by the bind becomes the username of a FACEBOOK_BIND (5)
                    // login, which rebuilds the logged-in Account from the server's data.
                    LoginRequestEntity loginRequest = new LoginRequestEntity();
                    loginRequest.appid = HNSDK.getInstance().getConfiguration().getAppId();
                    loginRequest.type = FACEBOOK_BIND;
                    loginRequest.username = accessToken;
                    loginRequest.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                    // The host hears "3-0" as soon as the bind succeeds, before the follow-up
                    // login finishes.
                    HNSDK.getInstance().sentBindResult("3-0");
                    Log.i("juhua", "绑定成功");
                    SDKAPIServer.getServer().login(loginRequest, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                        @Override
                        public void onSuccess(LoginEntity entity) {
                            Log.i("EmailLoginActivity", new Gson().toJson(entity));
                            LoginEntity.DataBean data = entity.getData();
                            Account account = new Account();
                            account.setUserId(String.valueOf(data.getAccount_id()));
                            account.setAccessToken(data.getToken());
                            // The Account keeps type FACEBOOK_LOGIN even though the request type
                            // was FACEBOOK_BIND.
                            account.setAccountType(FACEBOOK_LOGIN);
                            account.setUsername(object.optString("name"));
                            //同步绑定信息
                            account.setRealWay(entity.getData().getIs_real_way());
                            account.setLogin(Account.LOGIN);
                            account.setIsNew(data.getIs_new());
                            account.setIsRealName(data.getIs_real_name());
                            account.setPayWay(data.getPay_way());
                            account.setBackInfo(entity.getData().getBackinfo());
                            HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(context, account);
                        }

                        // A failure of this follow-up login is only logged; the bind result "3-0"
                        // has already been sent.
                        @Override
                        public void onFailer(Throwable e) {
                            Log.i("EmailLoginActivity", new Gson().toJson(e));
                        }
                    });

                }

                @Override
                public void onFailer(final BindAccountEntity entity) {
                    // A server refusal appends its status, so status 1001 gives "3-1001".
                    HNSDK.getInstance().sentBindResult("3-" + entity.getStatus());
                    Log.i("juhua", "绑定失败" + entity.getStatus() + entity.getMsg());
                }

                @Override
                public void NetOnFailer(Throwable e) {
                    // A network failure is reported with the fixed code 3003, giving "3-3003".
                    HNSDK.getInstance().sentBindResult("3-3003");
                }
            });
        }

    }

    /**
     * 开始登录
     */
    public void beginLogin(Context context) {
        // Any exception, including the NullPointerException from a call before initConfigeration,
        // is printed and dropped, and the host gets no callback.
        try {
            // The wrapper captures the login listener registered at this moment; registering
            // another one later does not affect this login.
            configuration.getLoginModule().beginLogin(context, new LoginModuleListener(loginListener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logout() {
        // Wraps the current logout listener; the login module calls it back on success.
        configuration.getLoginModule().logout(new LogoutListener(logoutListener));
    }

    public void switchAccount(Context context) {

        // A completed switch reaches the host as logoutSuccess on the same logout listener.
        configuration.getLoginModule().switchAccount(context, new SwitchListener(logoutListener));
    }

    public void setGoogleServerClientID(String serverClientId) {
        configuration.getLoginModule().setGoogleServerClientID(serverClientId);
    }


    /**
     * 开始支付
     */

    public void beginPay(Activity activity, int payType, String productId, String productName, String price, String cpOrderId, String extendData) {
        // Read before the payType branch, but only the login check below depends on it.
        Account currentLoginAccout = getConfiguration().getLoginModule().getCurrentLoginAccout();
        Log.i("juhua", "开始支付1");
        // With payType 3 the GooglePayHelperNoWeb purchase starts whether or not an account is
        // logged in. The login check below still runs afterwards, so a logged-in account also
        // reaches GooglePayHelper.
        if (payType == 3) {
            GooglePayHelperNoWeb.getInstance().googlePay(activity, productId, extendData, new GooglePayHelperNoWeb
                    .GooglePayListener() {
                @Override
                public void payFaile() {

                }

                @Override
                public void paySuccess() {

                }
            });
        }
        // Without an account, login is started and the purchase is dropped; the host must call
        // beginPay again after login.
        if (currentLoginAccout == null) {
            beginLogin(activity);
            Log.i("juhua", "帐号为空，重新支付");
        } else {
            Log.i("juhua", "进入原生谷歌支付");
            // The listeners passed here have empty bodies, so purchase outcomes do not come back
            // through them.
            GooglePayHelper.getInstance().googlePay(activity, payType, price, productId, productName, cpOrderId, extendData, new GooglePayHelper.GooglePayListener() {
                @Override
                public void payFaile() {

                }

                @Override
                public void paySuccess() {

                }
            });
        }

    }

    /**
     * Same as the seven-argument overload with payType 0, which skips the GooglePayHelperNoWeb
     * branch.
     */
    public void beginPay(Activity activity, String productId, String productName, String price, String cpOrderId, String extendData) {
        Account currentLoginAccout = getConfiguration().getLoginModule().getCurrentLoginAccout();
        Log.i("juhua", "开始支付");
        if (currentLoginAccout == null) {
            beginLogin(activity);
            Log.i("juhua", "帐号为空，重新支付");
        } else {
            Log.i("juhua", "进入原生谷歌支付");
            GooglePayHelper.getInstance().googlePay(activity, 0, price, productId, productName, cpOrderId, extendData, new GooglePayHelper.GooglePayListener() {
                @Override
                public void payFaile() {

                }

                @Override
                public void paySuccess() {

                }
            });
        }

    }


    /**
     * Both loading helpers do nothing when no loading listener is registered.
     */
    public void startLoading() {
        if (loadingListener != null) {
            loadingListener.startLoading();
        }
    }

    /**
     * Only writes a log line.
     */
    public void initStetho(Context context) {
        Log.i("initStetho", "initStetho init");
    }


    public void openServicePage(Activity activity, String json) {
        Log.i("juhua", "openServicePage is run");
        Log.i("juhua", "openServicePage json is " + json);
        // The JSON is parsed with Gson into ServicePageEntity and signed with
        // Const.BASE_SERVICE_CHAT_APP_KEY before getWebContent is read.
        ServicePageEntity entity = new Gson().fromJson(json, ServicePageEntity.class);
        entity.generateSign(Const.BASE_SERVICE_CHAT_APP_KEY);
        String webContent = entity.getWebContent();

        // isPortrait 2 opens the portrait page and 1 opens ServicePageActivity, both with the
        // content in the "webData" extra; any other value opens nothing.
        if (entity.getIsPortrait() == 2) {
            Intent intent = new Intent();
            intent.putExtra("webData", webContent);
            intent.setClass(activity, ServicePagePortraitActivity.class);
            activity.startActivity(intent);
        } else if (entity.getIsPortrait() == 1) {
            Intent intent = new Intent();
            intent.putExtra("webData", webContent);
            intent.setClass(activity, ServicePageActivity.class);
            activity.startActivity(intent);
        }
    }

    public void endLoading() {
        if (loadingListener != null) {
            loadingListener.hideLoading();
        }
    }

    /**
     * Forwards to the host login listener, or does nothing when none is registered.
     */
    public void sentBindData(String bindData) {
        if (loginListener != null)
            loginListener.bindInfo(bindData);
    }

    public void sentBindResult(String bindResultData) {
        if (loginListener != null)
            loginListener.bindResult(bindResultData);
    }

    private BindTypeEntity bindTypeEntity;

    /**
     * A null argument is ignored, which keeps the previous entity.
     */
    public void setBindTypeEntity(BindTypeEntity bindTypeEntity) {
        if (bindTypeEntity != null) {
            this.bindTypeEntity = bindTypeEntity;
        }
    }

    public BindTypeEntity getBindTypeEntity() {
        return bindTypeEntity;
    }


    public void sentLoginSucceed(Account account) {
        if (loginListener != null)
            loginListener.loginSuccess(account);
    }

    /**
     * Call this from the host's Activity after initConfigeration, because initGoogleLoginConfig
     * reads the login module from the configuration.
     */
    public void onCreate(Activity context) {
        if (!inInit) {
            // Both helpers add their billing listener under the one tag "GooglePayHelper", where the
            // later replaces the earlier: GooglePayHelper's, added last, hears every purchase.
            GooglePayHelperNoWeb.getInstance().initGooglePayment(context);
            GooglePayHelper.getInstance().initGooglePayment(context);
            // Starts the retry loop for unconfirmed purchases 100 ms from now; payCheckRunnable
            // then reposts itself every 10 seconds.
            mHandler.postDelayed(payCheckRunnable, 100);
            // Stored before the sign-in setup below, which builds the Google client on this
            // Activity and shows toasts with it.
            this.context = context;
            initGoogleLoginConfig();
            initFacebookLoginConfig();
            // Set before the privacy prompt, so repeated onCreate calls skip all of this setup.
            inInit = true;
            if (Const.BASE_PRIVATE_PRIVACY == 1) {
                alertUserAgreement();
            }
        }
    }

    private void alertUserAgreement() {
        // The same name serves as the preferences file and the key. onActivityResult writes true
        // there once the user agrees, so the page appears on each first onCreate until then.
        SharedPreferences sharedPreferences = context.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("userAgreementResult", false)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, PrivacyPolicyActivity.class);
        // Request code 3000 is not checked on return; onActivityResult recognises this result by
        // its result code RESULT_PRIVACY.
        context.startActivityForResult(intent, 3000);
    }

    public void reDisPay(Activity activity) {
        Log.i("juhua", "reDisPay is run");
        Log.e("juhua", "断线重连  检测是否有订阅商品未做消耗");
        // Only delegates to GooglePayHelper.checkUnfinishList.
        GooglePayHelper.getInstance().checkUnfinishList();
    }

    /**
     * 删除账号
     */
    public void delAccount() {
        // Needs a logged-in account and a registered delete listener, since both are dereferenced
        // without checks.
        Account currentLoginAccout = getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
        String userId = currentLoginAccout.getUserId();
        SDKAPIServer.getServer().delAccount(userId, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity entity) {
                Log.i("OVLoginActivity", new Gson().toJson(entity));
                // The status arrives as a string and is parsed as an int: "0" means deleted, and
                // any other number reports failure.
                if (Integer.parseInt(entity.getStatus()) == 0) {
                    HNSDK.getInstance().delListener.deleteSuccess();
                } else {
                    HNSDK.getInstance().delListener.deleteFailed();
                }
            }

            @Override
            public void onFailer(Throwable e) {
                Log.i("OVLoginActivity", new Gson().toJson(e));
                // A network failure is reported as deleteFailed too.
                HNSDK.getInstance().delListener.deleteFailed();
            }
        });
    }

    public void checkRestorePurchase(String urlEnv, String signature) {
        // On success the payload is serialized back to JSON and handed to the pay listener's
        // payRestore. A failure is only logged, so the host gets no callback.
        SDKAPIServer.getServer().getGoogleProductIds(urlEnv, signature, new SDKAPIServer.NetWorkResultListener<GoogleProductIdsEntity>() {
            @Override
            public void onSuccess(GoogleProductIdsEntity entity) {
                Log.i("juhua", "check restore success status=" + entity.getStatus() + " msg="+entity.getMsg());
                HNSDK.getInstance().getPayListener().payRestore(new Gson().toJson(entity.getData()));
            }

            @Override
            public void onFailer(Throwable e) {
                Log.i("juhua", "check restore error " + e.getMessage());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The privacy page is recognised by result code, not request code, and data must carry the
        // "privacy" extra.
        if (resultCode == PrivacyPolicyActivity.RESULT_PRIVACY) {
            boolean isAgree = data.getBooleanExtra("privacy", false);
            // Declining ends the app: the activity finishes and the process is killed.
            if (!isAgree) {
                context.finish();
                System.gc();
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                SharedPreferences sharedPreferences = context.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("userAgreementResult",true);
                // apply writes in the background; alertUserAgreement returns early on every later
                // check.
                editor.apply();
            }
        }
        // Only a Facebook flow has its result passed to the callback manager. loginType starts at
        // 0, so nothing is forwarded before the first openWithFacebook.
        if (loginType == FACEBOOK_LOGIN) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Google授权登录回调
        if (requestCode == RC_SIGN_IN) {

            // Any request with code 10001 is treated as a Google sign-in result.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            handleSignInResult(task);

        }
    }


    /**
     * Google授权登录回调
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        Log.i("handleSignInResult", "handleSignInResult");
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, and the catch
            // turns that into loginFailer.
            final GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            if (isLoginType) {
                LoginRequestEntity entity = new LoginRequestEntity();
                entity.appid = getInstance().getConfiguration().getAppId();

                entity.type = GOOGLE_LOGIN;
                // The server receives the server auth code requested in initGoogleLoginConfig, not
                // the ID token.
                entity.username = account.getServerAuthCode();

                entity.generateSign(getInstance().getConfiguration().getAppKey());

                SDKAPIServer.getServer().login(entity, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity entity) {
                        Log.i("OVLoginActivity", new Gson().toJson(entity));
                        LoginEntity.DataBean data = entity.getData();
                        Account loginAccount = new Account();
                        loginAccount.setUserId(String.valueOf(data.getAccount_id()));
                        loginAccount.setAccessToken(data.getToken());
                        loginAccount.setAccountType(GOOGLE_LOGIN);
                        loginAccount.setUsername(account.getDisplayName());

                        //绑定信息同步
                        loginAccount.setRealWay(entity.getData().getIs_real_way());
                        loginAccount.setLogin(Account.LOGIN);
                        loginAccount.setIsNew(data.getIs_new());
                        loginAccount.setIsRealName(data.getIs_real_name());
                        loginAccount.setPayWay(data.getPay_way());
                        loginAccount.setBackInfo(entity.getData().getBackinfo());
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(context, loginAccount);
                    }

                    @Override
                    public void onFailer(Throwable e) {
                        Log.i("OVLoginActivity", new Gson().toJson(e));
                        // 请求失败登录失败异常
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);
                    }

                });
            } else {
                //绑定入口
                Account currentAccount = getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
                // With no logged-in account the bind stops silently, and no bind result is sent.
                if (currentAccount == null) return;
                String userId = currentAccount.getUserId();
                //直接绑定
                SDKAPIServer.getServer().bindAccountNew(userId, account.getServerAuthCode(), "", GOOGLE_LOGIN, new SDKAPIServer.NetWorkResultBindListener<BindAccountEntity>() {
                    @Override
                    public void onSuccess(BindAccountEntity entity) {
                        // 绑定成功登录
                        String accessToken = entity.getData().getToken();
                        LoginRequestEntity loginRequest = new LoginRequestEntity();
                        loginRequest.appid = HNSDK.getInstance().getConfiguration().getAppId();
                        // Google binds also log in with type FACEBOOK_BIND (5), as the Facebook
                        // bind path does.
                        loginRequest.type = FACEBOOK_BIND;
                        loginRequest.username = accessToken;
                        loginRequest.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                        // As in the Facebook path, "4-0" is sent before the follow-up login ends.
                        // Here a failed follow-up login also reaches loginFailer.
                        HNSDK.getInstance().sentBindResult("4-0");
                        SDKAPIServer.getServer().login(loginRequest, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                            @Override
                            public void onSuccess(LoginEntity entity) {
                                Log.i("EmailLoginActivity", new Gson().toJson(entity));
                                LoginEntity.DataBean data = entity.getData();
                                Account loginAccount = new Account();
                                loginAccount.setUserId(String.valueOf(data.getAccount_id()));
                                loginAccount.setAccessToken(data.getToken());
                                loginAccount.setAccountType(GOOGLE_LOGIN);
                                loginAccount.setUsername(account.getDisplayName());

                                //同步绑定信息
                                loginAccount.setRealWay(entity.getData().getIs_real_way());
                                loginAccount.setLogin(Account.LOGIN);
                                loginAccount.setIsNew(data.getIs_new());
                                loginAccount.setIsRealName(data.getIs_real_name());
                                loginAccount.setPayWay(data.getPay_way());
                                loginAccount.setBackInfo(entity.getData().getBackinfo());
                                HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(context, loginAccount);
                            }

                            @Override
                            public void onFailer(Throwable e) {
                                Log.i("EmailLoginActivity", new Gson().toJson(e));
                                // 请求失败登录失败异常
                                HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(e);

                            }
                        });
                    }

                    @Override
                    public void onFailer(BindAccountEntity entity) {
                        // The status from a server refusal follows the "4-" prefix, so status 1002
                        // gives "4-1002".
                        HNSDK.getInstance().sentBindResult("4-" + entity.getStatus());
                    }

                    @Override
                    public void NetOnFailer(Throwable e) {
                        // A network failure is reported with the fixed code, giving "4-3003".
                        HNSDK.getInstance().sentBindResult("4-3003");
                    }
                });
            }
        } catch (ApiException e) {
            Log.w("OVLoginActivity", "signInResult:failed code=" + e.getStatusCode());
            Log.i("GoogleLogin", "Login in Error: " + e.getMessage() + "\n " + e.toString());
            getInstance().getConfiguration().getLoginModule().loginFailer(e);
        }
    }

    public boolean hasPayListener() {
        if (payListener != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each regist method replaces the previous listener, and passing null clears it.
     */
    public void registLoginListener(SDKLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void registDelListener(SDKDelListener delListener) {
        this.delListener = delListener;
    }

    public void registLogoutListener(SDKLogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    public void registPayListener(SDKPayListener payListener) {
        this.payListener = payListener;
    }

    public void registCommontLoadingListener(SDKLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }


    ///**************************补单单机逻辑*********************************/////
    ///***************************开始*************************************/////

    int count = 0;

    /**
     * Only logs the failed-purchase records from the database; it changes nothing.
     */
    public void showDataInfo() {
        Log.i("juhua", "开始显示数据库信息");
        List<PayInfo> failPayInfoList = AccountDBManager.getManager(context).getFailPayInfoList();
        if (failPayInfoList != null && failPayInfoList.size() > 0) {
            for (int i = 0; i < failPayInfoList.size(); i++) {
                PayInfo payInfo = failPayInfoList.get(i);
                Log.i("juhua", "PayInfo data item" + payInfo.getGoogleOrderId() + "第" + i + "1数据");
                Log.i("juhua", "PayInfo data item" + payInfo.toString() + "第" + i + "1数据");
            }
        }
        Log.i("juhua", "显示数据库信息结束");
    }

    /**
     * Handler() binds to the looper of the thread that creates the instance, which is the thread
     * that first loads this class; the posts below run there.
     */
    final Handler mHandler = new Handler();
    /**
     * Each run reads all stored purchase records and sends each one to verification. Records leave
     * the database only in the server callbacks, so one still waiting for an answer, or one whose
     * request hit a network error, is sent again 10 seconds later.
     */
    Runnable payCheckRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("juhua", "juhua mHandler  create " + count);
            // count only numbers the runs for the log.
            count++;
            //查询数据库里所有的未服务器确认过的订单
            List<PayInfo> failPayInfoList = AccountDBManager.getManager(context).getFailPayInfoList();
            if (failPayInfoList != null && failPayInfoList.size() > 0) {
                for (int i = 0; i < failPayInfoList.size(); i++) {
                    final PayInfo payInfo = failPayInfoList.get(i);
                    verification(payInfo);
                    Log.i("juhua", "juhua create " + failPayInfoList.get(i).getGoogleOrderId());
                }
            }
            Log.i("juhua", "juhua create " + count);
            showDataInfo();
            // GooglePayHelper is also asked, on every run, to check purchases not yet consumed.
            GooglePayHelper.getInstance().checkUnConsumePurchases();
            // 每10秒重复检查
            mHandler.postDelayed(this, 10000);
        }
    };

    /**
     * Without a pay listener nothing is sent, and the record stays for a later run.
     */
    private void verification(final PayInfo payInfo) {
        if(HNSDK.getInstance().getPayListener()==null){return;}
        // unConfirm 1 goes through comfirmGooglePayNewToken and any other value through
        // googleVerifyUnconfirmed. Both send the signature and the original purchase JSON.
        if (payInfo.getUnConfirm() == 1) {
            HNSDK.getInstance().getPayListener().payLog("补单已经确认服务器验证发送:"+getGoogleInfo(payInfo.getGoogleOriginalJson()));
            SDKAPIServer.getServer().comfirmGooglePayNewToken(payInfo.getGoogleSignature(), payInfo.getGoogleOriginalJson(), new SDKAPIServer.PayNetWorkResultListener<GoogleVerifyParamEntity>() {
                @Override
                public void onSuccess(GoogleVerifyParamEntity entity) {
                    HNSDK.getInstance().getPayListener().paySuccess(new Gson().toJson(entity.getData()));
                    HNSDK.getInstance().getPayListener().payLog("补单已经确认服务器验证确认成功:"+getGoogleInfo(payInfo.getGoogleOriginalJson()));
                    // The record is deleted by its original JSON only after the host has been told
                    // of success.
                    AccountDBManager.getManager(context).deletePayInfo(payInfo.getGoogleOriginalJson());
                }

                @Override
                public void onFailer(GoogleVerifyParamEntity entity) {
                    // A server refusal deletes the record without telling the host, so it is not
                    // retried.
                    AccountDBManager.getManager(context).deletePayInfo(payInfo.getGoogleOriginalJson());
                }

                // On a network failure the record is kept, and the next 10-second run retries it.
                @Override
                public void NetOnFailer(Throwable e) {

                }
            });
        } else {
            HNSDK.getInstance().getPayListener().payLog("补单未确认服务器验证发送:"+getGoogleInfo(payInfo.getGoogleOriginalJson()));
            SDKAPIServer.getServer().googleVerifyUnconfirmed(payInfo.getGoogleSignature(), payInfo.getGoogleOriginalJson(), new SDKAPIServer.PayNetWorkResultListener<GoogleVerifyParamEntity>() {
                @Override
                public void onSuccess(GoogleVerifyParamEntity entity) {
                    HNSDK.getInstance().getPayListener().paySuccess(new Gson().toJson(entity.getData()));
                    HNSDK.getInstance().getPayListener().payLog("补单未确认服务器确认成功:"+getGoogleInfo(payInfo.getGoogleOriginalJson()));
                    AccountDBManager.getManager(context).deletePayInfo(payInfo.getGoogleOriginalJson());
                }

                @Override
                public void onFailer(GoogleVerifyParamEntity entity) {
                    AccountDBManager.getManager(context).deletePayInfo(payInfo.getGoogleOriginalJson());
                }

                @Override
                public void NetOnFailer(Throwable e) {

                }
            });
        }
    }
    /**
     * Parses the purchase JSON into GoogleInfo only to build the log text.
     */
    private String getGoogleInfo(String json){
        GoogleInfo info=new Gson().fromJson(json,GoogleInfo.class);
        return info.toString();
    }

    ///***************************结束*************************************/////
    ///**************************补单单机逻辑*********************************/////
    static class SDKPayModuleListener implements IPayModule.OnSDKPayListener {

        /**
         * The SoftReference lets the garbage collector clear the listener under memory pressure;
         * each callback reads it through get().
         */
        private SoftReference<SDKPayListener> listenerSoftReference;

        public SDKPayModuleListener(SDKPayListener listener) {
            listenerSoftReference = new SoftReference<>(listener);
        }

        /**
         * Forwards each pay event to the wrapped host listener.
         */
        @Override
        public void paySuccess(String msg) {
            if (listenerSoftReference != null) {
                listenerSoftReference.get().paySuccess(msg);
            }
        }

        @Override
        public void payCancle() {
            if (listenerSoftReference != null) {
                listenerSoftReference.get().payCancle();
            }
        }

        @Override
        public void payFailed(Exception e) {
            if (listenerSoftReference != null) {
                listenerSoftReference.get().payFailed(e);
            }
        }

        @Override
        public void payLog(String json) {
            if (listenerSoftReference != null) {
                listenerSoftReference.get().payLog(json);
            }
        }
    }

    /**
     * Forwards login module outcomes to the host listener. When the soft reference holds null or
     * has been cleared, the event is dropped.
     */
    static class LoginModuleListener implements ILoginModule.OnSDKLoginListener {

        private SoftReference<SDKLoginListener> reference;

        public LoginModuleListener(SDKLoginListener listener) {
            this.reference = new SoftReference<>(listener);
        }

        @Override
        public void success(Account account) {
            if (reference.get() != null) {
                Log.d(TAG, "Login Sucess Back");
                reference.get().loginSuccess(account);
            }
        }

        @Override
        public void cancle() {
            if (reference.get() != null) {
                reference.get().loginCancle();
            }
        }

        @Override
        public void failer(Throwable throwable) {
            if (reference.get() != null) {
                // Failures reach the host as loginErr with the original throwable.
                reference.get().loginErr(throwable);
            }
        }
    }

    /**
     * 登出成功回调
     */
    static class LogoutListener implements ILoginModule.OnLogoutSuccessListener {
        private SoftReference<SDKLogoutListener> reference;

        public LogoutListener(SDKLogoutListener listener) {
            this.reference = new SoftReference<>(listener);
        }

        @Override
        public void logoutSuccess() {
            Log.i("juhua", "logout is succeed  回调监听触发");

            // Reading the reference once keeps the listener from vanishing between the check and
            // the call.
            SDKLogoutListener listener = reference.get();
            if (listener != null) {
                Log.i("juhua", "logout is succeed  回调监听发送成功");

                listener.logoutSuccess();
            }
        }
    }

    /**
     * Switch success goes out through the logout listener's logoutSuccess, so the host sees a
     * switch as a logout.
     */
    static class SwitchListener implements ILoginModule.OnSwitchSuccessListener {
        private SoftReference<SDKLogoutListener> reference;

        public SwitchListener(SDKLogoutListener listener) {
            this.reference = new SoftReference<>(listener);
        }

        @Override
        public void switchSuccess() {
            SDKLogoutListener listener = reference.get();
            if (listener != null) {
                listener.logoutSuccess();
            }
        }
    }

    /**
     * Lifecycle hooks the host may call; none of them does anything.
     */
    public void onStart() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
