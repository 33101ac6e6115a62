/*
 * Contract that each push platform's client implements. XPush.init calls init with the application
 * and then register, in that order; the other methods cover tokens, aliases, tags and topics.
 */
package com.xuexiang.xpush.core;

import android.content.Context;

/**
 * 推送客户端：一个推送平台的接入（如 GooglePushClient）
 */
public interface IPushClient {

    int getPlatformCode();

    void init(Context context);

    String getPlatformName();

    void register();

    void unRegister();

    String getPushToken();

    void bindAlias(String alias);

    void unBindAlias(String alias);

    void getAlias();

    void addTags(String... tags);

    void upLoadServiceToken(String userId, String userToken, String... args);

    void deleteTags(String... tags);

    void getTags();

    void setNotifyInfo(String notifyInfo);

    String getRegId();

    void subscribeToTopic(String topic);
}
