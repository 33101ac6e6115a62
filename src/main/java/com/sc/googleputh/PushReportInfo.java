/*
 * Plain bean for one push notification's report data. It covers the receiving device and client
 * (mac, client type and version, channel) and the server, user and account ids. It also covers how
 * the push was made (isPermanent, styleType, abilityType), the OS version, and the notification id
 * and sequence number. Every field has a setter, but only mac, clientType, clientVersion,
 * isPermanent, notifyId and seqId have getters.
 */
package com.sc.googleputh;

/**
 * 推送上报信息：展示推送时存入 MMKV "pushReportInfo"，点击后 PushTransferActivity 读出来上报
 */
public class PushReportInfo {
    private String mac;
    private String clientType;
    private String clientVersion;
    private String channel;
    private int serverId;
    /**
     * A long, while the server and account ids are ints.
     */
    private long userId;
    private int accountId;
    /**
     * Held as text, not as a boolean.
     */
    private String isPermanent;//是否是常驻推
    private int styleType;//推送方式
    private int abilityType;//推送类型
    private String deviceVersion;//操作系统版本
    private String notifyId;//通知id
    private String seqId;//序列号

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getIsPermanent() {
        return isPermanent;
    }

    public void setIsPermanent(String isPermanent) {
        this.isPermanent = isPermanent;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public void setAbilityType(int abilityType) {
        this.abilityType = abilityType;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(String notifyId) {
        this.notifyId = notifyId;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }
}
