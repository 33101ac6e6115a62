/*
 * Describes one push entry as plain private fields with a getter and setter for each. No setter
 * checks its value, so the numeric codes listed beside each field hold only if whoever fills the
 * object keeps to them.
 */
package com.xuexiang.xpush.entity;

public class PushConfig {
    /**
     * 推送ID
     */
    private String Id;//推送ID
    /**
     * 推送类型
     */
    private int TranspostType;//推送类型 1：游戏里右上角  2：大厅 3,小红点
    /**
     * 推送标题
     */
    private String TranspostTitle;//推送标题
    /**
     * 推送内容
     */
    private String TranspostContent;//推送内容
    /**
     * 图片url
     */
    private String PictureUrl;//图片url
    /**
     * 优先级
     */
    private int Priority;//优先级(1-10)，4-6为普通优先级，7-10为高优先级
    /**
     * 时间限制（0-长期有效，1-有限时间）
     */
    private String TimeLimit;//时间限制（0-长期有效，1-有限时间）
    /**
     * 开始时间
     */
    private String StartTime;//StartTime 开始时间
    /**
     * 结束时间
     */
    private String EndTime;//结束时间
    /**
     * 推送类型（0-本地推送，1-server推送）
     */
    private int PushType;//推送类型（0-本地推送，1-server推送）
    /**
     * 推送能力（0-游戏中,1-大厅,2-断线重连后,3-boss分配,4-mvp分配,5-登陆后启动游戏后后,6-游戏断线重连后,7-游戏结束,8-充值成功）
     */
    private int AbilityType;//推送能力（0-游戏中,1-大厅,2-断线重连后,3-boss分配,4-mvp分配,5-登陆后启动游戏后后,6-游戏断线重连后,7-游戏结束,8-充值成功）

    /**
     * 字体颜色
     */
    private String TextColor;//字体颜色
    /**
     * 内容语种(0-中,1-缅,2-印地,3-英,4-柬,5-印尼)
     */
    private int ContentType;//内容语种
    /**
     * 推送对象(1-新用户,2-老用户,3-流失用户,4-所有用户,5-未充值用户,6-一般用户,7-VIP用户)
     */
    private int UserLevel;//推送对象
    /**
     * 活动是否已推送
     */
    private boolean isPushed;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Returns the stored code as is; the type codes listed on the field start at 1, so an unset
     * value of 0 matches none of them.
     */
    public int getTranspostType() {
        return TranspostType;
    }

    public void setTranspostType(int transpostType) {
        TranspostType = transpostType;
    }

    public String getTranspostTitle() {
        return TranspostTitle;
    }

    public void setTranspostTitle(String transpostTitle) {
        TranspostTitle = transpostTitle;
    }

    public String getTranspostContent() {
        return TranspostContent;
    }

    public void setTranspostContent(String transpostContent) {
        TranspostContent = transpostContent;
    }

    public String getPictureUrl() {
        return PictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        PictureUrl = pictureUrl;
    }

    /**
     * Nothing enforces the 1-10 range on the field, and a priority that was never set reads as 0,
     * below that range.
     */
    public int getPriority() {
        return Priority;
    }

    public void setPriority(int priority) {
        Priority = priority;
    }

    /**
     * Unlike the other codes in this class, the time limit code is held as a String, so its 0 and
     * 1 values are text, not ints.
     */
    public String getTimeLimit() {
        return TimeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        TimeLimit = timeLimit;
    }

    /**
     * Start and end times are stored as raw strings; nothing here parses them or checks that the
     * start comes before the end.
     */
    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    /**
     * An unset push type reads as 0, which the field comment lists as a local push, so a missing
     * value cannot be told apart from that choice; AbilityType and ContentType share this, where 0
     * means in-game and Chinese.
     */
    public int getPushType() {
        return PushType;
    }

    public void setPushType(int pushType) {
        PushType = pushType;
    }

    public int getAbilityType() {
        return AbilityType;
    }

    public void setAbilityType(int abilityType) {
        AbilityType = abilityType;
    }

    public String getTextColor() {
        return TextColor;
    }

    public void setTextColor(String textColor) {
        TextColor = textColor;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public int getUserLevel() {
        return UserLevel;
    }

    public void setUserLevel(int userLevel) {
        UserLevel = userLevel;
    }

    /**
     * Under JavaBeans naming, isPushed and setPushed form a boolean property named pushed, while
     * the backing field itself is named isPushed.
     */
    public boolean isPushed() {
        return isPushed;
    }

    public void setPushed(boolean pushed) {
        isPushed = pushed;
    }
}
