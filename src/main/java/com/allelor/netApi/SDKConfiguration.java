package com.allelor.netApi;

import android.content.Context;

import com.allelor.netApi.login.ILoginModule;
import com.allelor.netApi.login.imp.LoginMudule;

/**
 * What the host hands HNSDK.initConfigeration: the game's app id (numeric text), app key (signs every
 * request), DES key (encrypts requests when Const.IS_ENCRYPT), channel, and the context the login module
 * works in.
 */
public class SDKConfiguration {

    private final Context context;
    private final String appId;
    private final String appKey;
    private final String desKey;
    private final String channel;
    private final ILoginModule loginModule;

    public SDKConfiguration(Context context, String appId, String appKey, String desKey, String channel) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        this.desKey = desKey;
        this.channel = channel;
        this.loginModule = new LoginMudule(this.context);
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDesKey() {
        return desKey;
    }

    public String getChannel() {
        return channel;
    }

    public ILoginModule getLoginModule() {
        return loginModule;
    }
}
