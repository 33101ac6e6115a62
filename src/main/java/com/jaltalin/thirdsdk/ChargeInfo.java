/*
 * Serializable record of one recharge request, filled by Gson from the game's charge JSON. Each
 * field maps to the key in its @SerializedName annotation, and every value, numbers included, is
 * held as a String. Keys missing from the JSON leave their field null. ThirdSdkManager.charge
 * joins the game, server, account, role, gift and level values into the order id, and passes
 * product code, item name and mac to the payment call.
 */
package com.jaltalin.thirdsdk;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String, so default Java serialization covers the whole object.
 */
public class ChargeInfo implements Serializable {

    @SerializedName("payflag")
    private String payflag;

    @SerializedName("channelid")
    private String channelid;//渠道号

    /**
     * First segment of the order id built in ThirdSdkManager.charge; a missing key appears there
     * as the text "null", since string concatenation prints null that way.
     */
    @SerializedName("gameid")
    private String gameid;//游戏ID

    @SerializedName("servername")
    private String servername;//服务器名

    @SerializedName("rechargeshowtype")
    private String rechargeshowtype;//充值档位

    /**
     * Kept as text with no numeric check, so whatever format the JSON carries is stored unchanged.
     */
    @SerializedName("money")
    private String money;//充值金额

    /**
     * Role id; fourth segment of the order id, placed just before the "_android" tag.
     */
    @SerializedName("userid")
    private String userid;//角色id

    /**
     * ThirdSdkManager.charge parses this with Integer.parseInt, so it must be whole-number text
     * such as "120"; "12.5", empty text or a missing key makes the charge fail before payment
     * starts.
     */
    @SerializedName("userrealmoney")
    private String userrealmoney;//充值后剩余额度

    @SerializedName("examine")
    private String examine;//是否是送审

    /**
     * Third segment of the order id, between the server id and the role id.
     */
    @SerializedName("accountid")
    private String accountid;//账号id

    /**
     * Sixth segment of the order id, right after the "_android" tag.
     */
    @SerializedName("giftid")
    private String giftid;//充值档位

    /**
     * Passed to beginPay as the product code; when the key is absent, null is passed.
     */
    @SerializedName("productcode")
    private String productcode;//产品编号

    /**
     * Second segment of the order id, after the game id.
     */
    @SerializedName("serverid")
    private String serverid;//服务器id

    /**
     * Seventh segment of the order id, just before the timestamp in milliseconds.
     */
    @SerializedName("userlevel")
    private String userlevel;//角色等级

    /**
     * Sent to beginPay as the product name shown for the purchase.
     */
    @SerializedName("itemname")
    private String itemname;//产品名称

    @SerializedName("country")
    private String country;

    @SerializedName("cpuserid")
    private String cpuserid;

    @SerializedName("itemdes")
    private String itemdes;

    @SerializedName("gamename")
    private String gamename;

    @SerializedName("gainzuanshi")
    private String gainzuanshi;   //赠送钻石

    @SerializedName("vip")
    private String vip; //vip等级

    /**
     * Passed as the last argument of beginPay.
     */
    @SerializedName("mac")
    private String mac; //mac地址

    /**
     * Gson creates instances through this no-argument constructor, then sets the annotated fields
     * by reflection.
     */
    public ChargeInfo() {
    }

    public String getPayflag() {
        return payflag;
    }

    public void setPayflag(String payflag) {
        this.payflag = payflag;
    }

    public String getGiftid() {
        return giftid;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public String getExamine() {
        return examine;
    }

    public void setExamine(String examine) {
        this.examine = examine;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    /**
     * Declared after its accessors; Gson maps it by its annotation like the other fields, so its
     * position has no effect.
     */
    @SerializedName("productid")
    private String productid;//产品内部id

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    public String getRechargeshowtype() {
        return rechargeshowtype;
    }

    public void setRechargeshowtype(String rechargeshowtype) {
        this.rechargeshowtype = rechargeshowtype;
    }

    public String getGainzuanshi() {
        return gainzuanshi;
    }

    public void setGainzuanshi(String gainzuanshi) {
        this.gainzuanshi = gainzuanshi;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }


    public String getUserrealmoney() {
        return userrealmoney;
    }

    public void setUserrealmoney(String userrealmoney) {
        this.userrealmoney = userrealmoney;
    }


    public String getCpuserid() {
        return cpuserid;
    }

    public void setCpuserid(String cpuserid) {
        this.cpuserid = cpuserid;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Mapped from "username" like the others, even though it is declared among the accessors.
     */
    @SerializedName("username")
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProductcode() {
        return productcode;
    }

    public void setProductcode(String productcode) {
        this.productcode = productcode;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getItemdes() {
        return itemdes;
    }

    public void setItemdes(String itemdes) {
        this.itemdes = itemdes;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getUserlevel() {
        return userlevel;
    }

    public void setUserlevel(String userlevel) {
        this.userlevel = userlevel;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
