/*
 * The login contract that the configuration's login module fulfils. beginLogin reports its outcome
 * to an OnSDKLoginListener, and logout and switchAccount report completion to their own listeners.
 * loginStart, loginSuccess, loginCancle and loginFailer carry the stages of a login attempt.
 */
package com.allelor.netApi.login;

import android.content.Context;

import com.allelor.netApi.db.model.Account;

/**
 * The login flows that HNSDK runs through the configuration's login module.
 */
public interface ILoginModule {

    void fastLogin();

    void beginLogin(Context context, OnSDKLoginListener listener);

    void logout(OnLogoutSuccessListener listener);

    void switchAccount(Context context, OnSwitchSuccessListener listener);

    void loginStart();

    void loginSuccess(Context context, Account account);

    void loginCancle();

    void loginFailer(Throwable throwable);

    /**
     * Pairs with getServerClientID, which returns the id set here.
     */
    void setGoogleServerClientID(String googleServerClientID);

    String getServerClientID();

    Account getCurrentLoginAccout();

    /**
     * Receives beginLogin's outcome: success with the account, cancle, or failer with the cause.
     */
    interface OnSDKLoginListener {
        void success(Account account);

        void cancle();

        void failer(Throwable throwable);
    }

    interface OnLogoutSuccessListener {
        void logoutSuccess();
    }

    interface OnSwitchSuccessListener {
        void switchSuccess();
    }
}
