/*
 * Signs login credentials like a login request while exposing the unhashed text: generateSign
 * formats appid, code, password, type and username with ver "1.2", appends appkey, keeps that text
 * in unSign and in the static Const.TEST_SGIN, and stores its Util.md5 in sign.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.Const;
import com.allelor.netApi.Util;

public class SignLogRequestEntity implements IRequestEntity {
    /**
     * 手机登陆
     */
    public final static int PHONE_LOGIN = 0;
    /**
     * 邮箱登陆
     */
    public final static int EMAIL_LOGIN = 1;
    /**
     * 游客登陆
     */
    public final static int GUEST_LOGIN = 2;
    /**
     * facebook登陆
     */
    public final static int FACEBOOK_LOGIN = 3;

    public final static int GOOGLE_LOGIN = 4;

    public final static int TOKEN_LOGIN = 5;
    public String appid = "";
    public int type = PHONE_LOGIN;
    public String username = "";
    public String password = "";
    public String code = "";

    private String ver = "";

    public String sign = "";
    public String unSign = "";

    @Override
    public void generateSign(String appkey) {

        ver = String.valueOf(1.2);
        String signFormat = "appid=%s&code=%s&password=%s&type=%s&" + "username=%s&ver=%s";

        String s = String.format(signFormat, appid, code, password, type, username, ver);

        unSign = s + appkey;
        // Const.TEST_SGIN is shared static state, so each call replaces whatever an earlier login
        // or sign-log request put there.
        Const.TEST_SGIN = unSign;
        sign = Util.md5(unSign);
    }

}
