package com.allelor.netApi.db.model;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.io.IOException;

@Entity
public class Account {

    //0 表示未登录 1 表示已经登录
    public static final int NOT_LOGIN = 0;
    public static final int LOGIN = 1;

    //账户类型
    public static final int PHONE_TYPE = 0;
    public static final int EMAIL_TYPE = 1;
    public static final int GUEST_TYPE = 2;
    public static final int FACEBOOK_TYPE = 3;
    public static final int GOOGLE_TYPE = 4;
    @Transient
    public String accessToken;
    @Transient
    public String userId;
    @Transient
    @JsonAdapter(RawStringJsonAdapter.class)
    public String backInfo;
    @Id
    private Long id;
    /**
     * 当前账户是否后面实名 1表示实名 0 表示脱名
     */
    private int isRealName;
    /**
     * 账户类型 0表示手机登录 1 表示邮箱登录 2表示游客模式 3 facebook
     */
    private int accountType;
    @Transient
    private String username;
    private String psw;
    /**
     * 当前是否已经登录 0未登录 1 已经登录 适用于快速获取相关的登陆状态 适用于不需要获取冗余信息的时候
     */
    private int isLogin;
    /**
     * 上一次登录的时间
     */
    private long lastLoginTimeStamp;

    /**
     * 付款方式
     */
    @Transient
    private int payWay;


    private int isNew;

    //实名 方式
    private int realWay;
    public static final int REAL_WAY_DONT_NOTICE = 0;//不再提醒
    public static final int REAL_WAY_ALLOW_NEXT_TIME = 1;//下次提醒
    public static final int REAL_WAY_ONLY_CERTIFICATE = 2;//提交实名材料

    public int getRealWay() {
        return realWay;
    }

    public void setRealWay(int realWay) {
        this.realWay = realWay;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public boolean isLogin() {
        return isLogin == LOGIN;
    }

    public void setLogin(int login) {
        isLogin = login;
    }


    public long getLastLoginTimeStamp() {
        return lastLoginTimeStamp;
    }

    public void setLastLoginTimeStamp(long lastLoginTimeStamp) {
        this.lastLoginTimeStamp = lastLoginTimeStamp;
    }

    public int getIsLogin() {
        return this.isLogin;
    }

    public void setIsLogin(int isLogin) {
        this.isLogin = isLogin;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getIsNew() {
        return this.isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsRealName() {
        return this.isRealName;
    }

    public void setIsRealName(int isRealName) {
        this.isRealName = isRealName;
    }

    public int getPayWay() {
        return this.payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public String getPsw() {
        return this.psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Long getId() {
        return this.id;
    }

    @Generated(hash = 201418123)
    public Account(Long id, int accountType, int isLogin, String accessToken,
                   String backInfo, String userId, long lastLoginTimeStamp,
                   String psw, int isNew, int isRealName, int payWay, String username, int realWay, int isBind) {
        this.id = id;
        this.accountType = accountType;
        this.isLogin = isLogin;
        this.accessToken = accessToken;
        this.backInfo = backInfo;
        this.userId = userId;
        this.lastLoginTimeStamp = lastLoginTimeStamp;
        this.psw = psw;
        this.isNew = isNew;
        this.isRealName = isRealName;
        this.payWay = payWay;
        this.username = username;
        this.realWay = realWay;
        this.isBind = isBind;
    }

    @Generated(hash = 1582183519)
    public Account() {
    }


    /**
     * 当前账户是否绑定第三回账号 1表示绑定 0 表示未绑定
     */
    private int isBind;

    public int getIsBind() {
        return this.isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }


    public String getBackInfo() {
        return this.backInfo;
    }

    public void setBackInfo(String backInfo) {
        this.backInfo = backInfo;
    }

    class RawStringJsonAdapter extends TypeAdapter<String> {
        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.jsonValue(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            return JsonParser.parseReader(in).toString();
        }
    }
}
