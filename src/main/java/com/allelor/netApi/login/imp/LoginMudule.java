/*
 * Drives the SDK login flow. beginLogin chooses between three paths: relogging the last signed-in
 * account with its stored token, a guest login keyed on the device's unique id, or the login
 * screen. Network results are routed back through the login module held by HNSDK's configuration,
 * not through this instance directly. loginSuccess asks the server for the account's bind types,
 * persists the account through AccountDBManager, closes the SDK activities and may open a binding
 * or real-name reminder. logout and switchAccount clear the login flag on the most recent account,
 * and the listener given to beginLogin only hears cancellations and failures.
 */
package com.allelor.netApi.login.imp;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.SDKActivityManager;
import com.allelor.netApi.Util;
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.login.ILoginModule;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.BindTypeEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;
import com.allelor.netApi.net.request.SignLogRequestEntity;
import com.allelor.netApi.ui.CertificationNotifyActivity;
import com.allelor.netApi.ui.ChooseAccountActivity;
import com.allelor.netApi.ui.GuestAccountBindingNotifyActivity;
import com.allelor.netApi.ui.OVLoginActivity;

import java.util.List;

public class LoginMudule implements ILoginModule {

    private static final String TAG = "LoginMudule";
    /**
     * Context from the constructor, used for the database manager, the device id and the guest
     * binding reminder.
     */
    private Context context;
    /**
     * Bind flag from the latest bind lookup; within this class it is only written, in the lookup
     * callback.
     */
    private boolean isBind;
    /**
     * Set by beginLogin; until then cancellations and failures are dropped, because both
     * forwarders check for null.
     */
    private ILoginModule.OnSDKLoginListener mLoginListener;
    /**
     * Cleared once the first login handled by this instance is processed; the guest binding
     * reminder requires it to still be true.
     */
    private boolean isFirstOpenLogin = true;
    /**
     * Only stored and returned here.
     */
    private String googleServerClientID;
    private AccountDBManager manager;

    public LoginMudule(Context context) {
        this.context = context;
        manager = AccountDBManager.getManager(context);
    }

    /**
     * Shows a long toast at the top centre, 50 pixels down, greeting guests by user id and
     * everyone else by username through the dear format string.
     */
    private void showLoginSuccessToast(Account account) {
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view_layout, null);
        TextView tvDearUserName = view.findViewById(R.id.tv_login_success_toast_user_name);

        // account type 2 is a guest (quick login) account
        if (account.getAccountType() == Account.GUEST_TYPE){
            tvDearUserName.setText(String.format(context.getString(R.string.dear),account.getUserId()));

        }else {
            tvDearUserName.setText(String.format(context.getString(R.string.dear),account.getUsername()));
        }
        toast.setView(view);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,50);

        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void fastLogin() {
        // loginStart and the success and failure handlers below go through the configured login
        // module rather than calling this instance directly.
        HNSDK.getInstance().getConfiguration().getLoginModule().loginStart();
        LoginRequestEntity loginRequest = new LoginRequestEntity();
        SignLogRequestEntity entity = new SignLogRequestEntity();
        loginRequest.appid = HNSDK.getInstance().getConfiguration().getAppId();
        loginRequest.type = LoginRequestEntity.GUEST_LOGIN;
        // The device's unique id is used as the guest username.
        loginRequest.username = Util.getUniqueId(context);


        Log.i("juhua", "quick login username = " + loginRequest.username);
        // Signed with the app key only after appid, type and username have been set.
        loginRequest.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        entity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        entity.type = SignLogRequestEntity.GUEST_LOGIN;
        entity.username = Util.getUniqueId(context);
        entity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        // On success the response becomes a guest Account marked as logged in, built from the
        // server's account id, token, real-name and pay fields; the loading indicator ends on both
        // success and failure.
        SDKAPIServer.getServer().login(loginRequest, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity result) {
                HNSDK.getInstance().endLoading();
                Log.i("OVLoginActivity", new Gson().toJson(result));
                LoginEntity.DataBean data = result.getData();

                Account account = new Account();
                account.setUserId(String.valueOf(data.getAccount_id()));
                account.setRealWay(result.getData().getIs_real_way());
                account.setAccessToken(data.getToken());
                account.setAccountType(Account.GUEST_TYPE);
                account.setLogin(Account.LOGIN);
                account.setIsNew(data.getIs_new());
                account.setIsRealName(data.getIs_real_name());
                account.setPayWay(data.getPay_way());
                account.setBackInfo(result.getData().getBackinfo());
                HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(context, account);
            }

            @Override
            public void onFailer(Throwable throwable) {
                HNSDK.getInstance().endLoading();
                HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(throwable);
                throwable.printStackTrace();
            }
        });


    }

    /**
     * Chooses how to log in, in this order: a last account still flagged as logged in relogs; an
     * empty account store, or BASE_TOURIST_TIP equal to 0, goes straight to guest login; otherwise
     * the login screen opens.
     */
    @Override
    public void beginLogin(final Context context, ILoginModule.OnSDKLoginListener listener) {
        this.mLoginListener = listener;
        final Account lastTimeLoginAccount = manager.lastTimeLoginAccount();
        if (null != lastTimeLoginAccount && lastTimeLoginAccount.isLogin()) {

            HNSDK.getInstance().startLoading();
            LoginRequestEntity loginRequest = new LoginRequestEntity();
            loginRequest.appid = HNSDK.getInstance().getConfiguration().getAppId();
            // The stored access token, not the username, is sent in the username field for a token
            // relogin.
            loginRequest.username = lastTimeLoginAccount.getAccessToken();
            // The stored account type doubles as the request type, so it is compared against the
            // request's login constants.
            loginRequest.type = lastTimeLoginAccount.getAccountType();
            if (loginRequest.type == LoginRequestEntity.GUEST_LOGIN) {
                // fastLogin starts and ends a loading of its own.
                HNSDK.getInstance().endLoading();
                HNSDK.getInstance().getConfiguration().getLoginModule().fastLogin();
            } else {
                // Email, phone, Google and Facebook accounts all relog by token; any other
                // non-guest type is sent unchanged.
                if (loginRequest.type == LoginRequestEntity.EMAIL_LOGIN || loginRequest.type == LoginRequestEntity.PHONE_LOGIN)
                    loginRequest.type = LoginRequestEntity.TOKEN_LOGIN;         //  更具会话token进行登录type = 5
                else if (loginRequest.type == LoginRequestEntity.GOOGLE_LOGIN || loginRequest.type == LoginRequestEntity.FACEBOOK_LOGIN)
                    loginRequest.type = LoginRequestEntity.TOKEN_LOGIN;
                loginRequest.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                SDKAPIServer.getServer().login(loginRequest, new SDKAPIServer.NetWorkResultListener<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity result) {
                        HNSDK.getInstance().endLoading();
                        LoginEntity.DataBean data = result.getData();
                        // A fresh Account keeps the stored username, user id and type but takes
                        // the new token and flags from the response, so loginSuccess saves the new
                        // token.
                        Account account = new Account();
                        account.setUsername(lastTimeLoginAccount.getUsername());
                        account.setUserId(lastTimeLoginAccount.getUserId());
                        account.setRealWay(result.getData().getIs_real_way());
                        account.setAccessToken(data.getToken());//  保存session
                        account.setAccountType(lastTimeLoginAccount.getAccountType());
                        account.setLogin(Account.LOGIN);
                        account.setIsNew(data.getIs_new());
                        account.setIsRealName(data.getIs_real_name());
                        account.setPayWay(data.getPay_way());
                        account.setBackInfo(result.getData().getBackinfo());
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginSuccess(context, account);
                    }

                    @Override
                    public void onFailer(Throwable throwable) {
                        HNSDK.getInstance().endLoading();
                        HNSDK.getInstance().getConfiguration().getLoginModule().loginFailer(throwable);
                    }
                });
            }

        } else if (manager.getAccountCount() == 0) {
            // Reached only when no account is stored at all.
            HNSDK.getInstance().getConfiguration().getLoginModule().fastLogin();
        } else if (Const.BASE_TOURIST_TIP == 0) {
            // With accounts stored but none logged in, BASE_TOURIST_TIP equal to 0 still sends the
            // user to guest login.
            HNSDK.getInstance().getConfiguration().getLoginModule().fastLogin();
        } else {
            // The login screen is started from the caller's context, not the module's.
            context.startActivity(new Intent(context, OVLoginActivity.class));
        }

    }

    /**
     * Acts only when the last account is still flagged as logged in: it is marked not logged in
     * and saved, then the listener runs; otherwise the listener is never called.
     */
    @Override
    public void logout(OnLogoutSuccessListener listener) {
        Account account = manager.lastTimeLoginAccount();
        Log.i("juhua", "logout is run");
        if (null != account && account.isLogin()) {
            account.setLogin(Account.NOT_LOGIN);
            manager.updateAccount(account);
            Log.i("juhua", "logout is succeed  " + account.getUserId());
            listener.logoutSuccess();
        }
    }

    /**
     * Unlike logout, the listener always runs and the account chooser always opens, whether or not
     * an account was logged in.
     */
    @Override
    public void switchAccount(Context context, OnSwitchSuccessListener listener) {

        Account account = manager.lastTimeLoginAccount();
        if (null != account && account.isLogin()) {
            account.setLogin(Account.NOT_LOGIN);
            manager.updateAccount(account);
        }
        listener.switchSuccess();
        context.startActivity(new Intent(context, ChooseAccountActivity.class));
    }

    /**
     * Shows the SDK loading indicator; fastLogin reaches it through the configured module.
     */
    @Override
    public void loginStart() {
        HNSDK.getInstance().startLoading();
    }

    /**
     * HNSDK is told of the login first, then the account is written to the database, and only then
     * are all SDK activities removed.
     */
    private void saveAccount(final Account account) {
        HNSDK.getInstance().sentLoginSucceed(account);
        Log.i("juhua", "start removeAllActivity");
        manager.saveAccount(account);
        SDKActivityManager.getInstance().removeAllActivity();
    }

    /**
     * The bind lookup runs asynchronously for every account type. Non-guest accounts are saved at
     * once further down, while guests are saved only when the lookup returns, on success or on
     * failure.
     */
    @Override
    public void loginSuccess(Context context, final Account account) {
        // If the most recent stored account has a different user id, that user is logged out
        // through HNSDK before the new account is saved; the stored user id must not be null here.
        Account lastAccount = AccountDBManager.getManager(LoginMudule.this.context).lastTimeLoginAccount();
        if (lastAccount != null && !lastAccount.getUserId().equals(account.getUserId())) {
            HNSDK.getInstance().logout();
        }


        // Set before either save below, so both the guest path and the non-guest path persist the
        // login flag and the timestamp.
        account.setLogin(Account.LOGIN);
        account.setLastLoginTimeStamp(System.currentTimeMillis());
        account.setPsw(account.getPsw());
        account.setUsername(account.getUsername());

        //此处是绑定事件
        SDKAPIServer.getServer().getBindType(account.getUserId(),//获取绑定的账号类型
                new SDKAPIServer.NetWorkResultListener<BindTypeEntity>() {
                    @Override
                    public void onSuccess(BindTypeEntity result) {
                        HNSDK.getInstance().setBindTypeEntity(result);
                        // Recorded for every account type, but only guests use it below to set
                        // their bind flag.
                        isBind = result.getData().IsBinde();
                        if (account.getAccountType() == Account.GUEST_TYPE) {
                            account.setIsBind(isBind ? 1 : 0);
                            saveAccount(account);
                            // The reminder needs BASE_TOURIST_TIP equal to 1, getIsNew equal to 0,
                            // an unbound guest and the first login of this instance.
                            // FLAG_ACTIVITY_NEW_TASK is set because the module's context need not
                            // be an Activity.
                            if (Const.BASE_TOURIST_TIP == 1 && account.getIsNew() == 0 && isFirstOpenLogin && !isBind) {
                                Intent intent = new Intent(LoginMudule.this.context, GuestAccountBindingNotifyActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                LoginMudule.this.context.startActivity(intent);
                            }
                            isFirstOpenLogin = false;
                        }
                        // Bind types are joined with hyphens; for example [1, 3, 4] gives 1-3-4,
                        // and a null or empty list sends 0.
                        String bindType = "0";
                        List typeList = result.getData().getTypeList();
                        if (null != typeList && typeList.size() > 0) {
                            bindType = String.valueOf(typeList.get(0));
                            for (int i = 1; i < typeList.size(); i++) {
                                bindType += "-" + typeList.get(i);
                            }
                        }
                        HNSDK.getInstance().sentBindData(bindType); //登录完成 sen bindInfo
                    }

                    // On failure no bind data is sent to HNSDK, and isFirstOpenLogin is cleared
                    // for every account type.
                    @Override
                    public void onFailer(Throwable throwable) {
                        //  获取绑定数据错误先获取用户登陆成功
                        // If the bind lookup fails, a guest is still saved, marked as unbound;
                        // other accounts are saved below.
                        if (account.getAccountType() == Account.GUEST_TYPE) {
                            account.setIsBind(0);
                            saveAccount(account);
                        }
                        isFirstOpenLogin = false;
                    }
                });
        Log.i("juhua", "AccountType is " + account.getAccountType());
        // A guest is saved, and reminded to bind, with the answer of getBindType above.
        if (account.getAccountType() != Account.GUEST_TYPE) {

            // Non-guest accounts are always stored as bound, whatever the lookup later returns.
            account.setIsBind(1);
            saveAccount(account);
            // The real-name reminder opens only when getIsRealName is 0 and getRealWay is 1 or 2,
            // and the way is passed as the CERTIFICATE_WAY extra.
            if (account.getIsRealName() == 0) {
                if ((account.getRealWay() == 1 || account.getRealWay() == 2)) {
                    //需要实名认证并且处于验证状态
                    Intent intent = new Intent(this.context, CertificationNotifyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("CERTIFICATE_WAY", account.getRealWay());
                    // Started from the context argument rather than the module's context, with
                    // FLAG_ACTIVITY_NEW_TASK set.
                    context.startActivity(intent);
                }
            }
            isFirstOpenLogin = false;
        }
    }

    @Override
    public void loginCancle() {
        if (null != mLoginListener) {
            mLoginListener.cancle();
        }
    }

    /**
     * Failures from both network logins in this class arrive here through the configured module.
     */
    @Override
    public void loginFailer(Throwable throwable) {
        if (null != mLoginListener) {
            mLoginListener.failer(throwable);
        }
    }

    @Override
    public void setGoogleServerClientID(String googleServerClientID) {
        this.googleServerClientID = googleServerClientID;
    }

    @Override
    public String getServerClientID() {
        return googleServerClientID;
    }

    /**
     * Reads the logged-in account from the database each time rather than from a cached field.
     */
    @Override
    public Account getCurrentLoginAccout() {
        return manager.getLoginAccount();
    }
}
