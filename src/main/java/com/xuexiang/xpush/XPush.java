/*
 * Static entry for push setup. One init prepares MMKV storage; the other also initialises the
 * given client and then registers it.
 */
package com.xuexiang.xpush;

import android.app.Application;

import com.tencent.mmkv.MMKV;
import com.xuexiang.xpush.core.IPushClient;

/**
 * 推送入口：初始化存储，启动并注册推送客户端
 */
public final class XPush {

    private XPush() {
    }

    /**
     * 初始化存储（PushUtils 的键值都在 MMKV 里），可重复调用
     */
    public static void init(Application application) {
        MMKV.initialize(application);
    }

    /**
     * 初始化并注册推送客户端
     */
    public static void init(Application application, IPushClient pushClient, String appId, String secret, String notifyUrl, boolean isDes) {
        init(application);
        pushClient.init(application);
        // Registers only after init has run on the client.
        pushClient.register();
    }
}
