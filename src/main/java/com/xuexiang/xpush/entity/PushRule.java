/*
 * Read-only holder for one push rule: when to push (pushType, pushRuleData), what to show (title,
 * text, image url), and which client it targets (mac, client type and version, channel).
 */
package com.xuexiang.xpush.entity;

/**
 * 推送规则（NotificationManner 轮询使用）：pushType 1 定点推送（pushRuleData 为小时），2 间隔推送（pushRuleData 为间隔小时数）
 */
public class PushRule {

    private int pushType;
    /**
     * Text read according to pushType, e.g. type 1 with "9" means hour 9, and type 2 with "6"
     * means every six hours.
     */
    private String pushRuleData;
    private String pushTitle;
    private String pushContext;
    private String pushImageUrl;
    private String mac;
    private String clientType;
    private String clientVersion;
    private String channelId;

    public int getPushType() {
        return pushType;
    }

    public String getPushRuleData() {
        return pushRuleData;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushContext() {
        return pushContext;
    }

    public String getPushImageUrl() {
        return pushImageUrl;
    }

    public String getMac() {
        return mac;
    }

    public String getClientType() {
        return clientType;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public String getChannelId() {
        return channelId;
    }
}
