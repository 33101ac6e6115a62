/*
 * Carries the app, account, device, player and push details for one push record as private String
 * fields with a getter and setter for each; nothing is validated or converted.
 */
package com.xuexiang.xpush.entity;

public class PushMsg{
    private String appid; // String 包名（appc包名）
    private String accountid; //String 渠道标识（渠道标识）
    private String channel; // 渠道id（渠道id）
    private String userid; // String 登陆账号id（登陆账号id）
    private String serverid; // String 登陆的服务区id（登陆的服务器id）
    /**
     * Levels are held as text rather than numbers; compared as strings, "10" sorts before "9", so
     * numeric checks need parsing first.
     */
    private String lev; // String 玩家等级(登录后获取)（当前等级）
    private String viplev; // String VIP等级(登录后获取)（当前VIP等级）
    /**
     * The registration ID differs per client, so it identifies a device's push registration rather
     * than the player account held in userid.
     */
    private String regid; // String 设备码,指推送用户标识，（不同客户端生成的regid 不同）
    /** 客户端类型：1 是 inapp，4 是 tick 模式 */
    private String client_type; //String android:客户端类型
    /** android:{1 inapp, 2 xg, 3 jpush, 4 tick（外部跳转）, 9 none（不是推送）} */
    private String push_type; // String 推送平台
    private String platform; //String 平台类型（游戏平台代码 pf）
    /**
     * The launch address parameter is stored untouched; nothing here checks that it is a URL.
     */
    private String pushurl; //String android:启动地址参数
    /**
     * system_version is declared here, but its accessors come last in the class, after getMac and
     * setMac.
     */
    private String system_version; // String，当前操作系统的版本
    private String tickurl;
    private String ticktoken;
    private String push_title;
    private String push_desc;
    private String client_version;
    private String mac;

    /**
     * Each getter returns its field directly, so a field that was never set returns null.
     */
    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getViplev() {
        return viplev;
    }

    public void setViplev(String viplev) {
        this.viplev = viplev;
    }

    public String getRegid() {
        return regid;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    /**
     * The client type codes named on the field are 1 and 4, but any string is accepted.
     */
    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    /**
     * Any string is stored here, though the documented push platform codes are 1, 2, 3, 4 and 9.
     */
    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPushurl() {
        return pushurl;
    }

    public void setPushurl(String pushurl) {
        this.pushurl = pushurl;
    }

    public String getTickurl() {
        return tickurl;
    }

    public void setTickurl(String tickurl) {
        this.tickurl = tickurl;
    }

    public String getTicktoken() {
        return ticktoken;
    }

    public void setTicktoken(String ticktoken) {
        this.ticktoken = ticktoken;
    }

    public String getPush_title() {
        return push_title;
    }

    public void setPush_title(String push_title) {
        this.push_title = push_title;
    }

    public String getPush_desc() {
        return push_desc;
    }

    public void setPush_desc(String push_desc) {
        this.push_desc = push_desc;
    }

    public String getClient_version() {
        return client_version;
    }

    public void setClient_version(String client_version) {
        this.client_version = client_version;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }
}
