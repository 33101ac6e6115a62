/*
 * Holds registration data and signs it: generateSign formats appid, code, password, type and
 * username with ver "1.2" in alphabetical key order, appends appkey and stores Util.md5 of the
 * text in sign.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.Util;

public class RegistRequestEntity implements IRequestEntity {
    /**
     * 手机注册
     */
    public final static int PHONE_REGIST = 0;
    /**
     * 邮箱注册
     */
    public final static int EMAIL_REGIST = 1;
    public final static int Guest_REGIST = 2;

    /**
     * 游戏应用ID
     */
    public String appid = "";
    /**
     * 0 手机注册 1 邮箱注册 2 游客注册
     */
    public int type = PHONE_REGIST;
    /**
     * 要注册的手机号码
     */
    public String username = "";
    /**
     * 密码
     */
    public String password = "";
    /**
     * 验证码
     */
    public String code = "";
    /**
     * 版本号
     */
    private String ver = "";

    private String sign = "";

    @Override
    public void generateSign(String appkey) {

        ver = String.valueOf(1.2);

        String signFormat = "appid=%s&code=%s&password=%s&type=%s&" + "username=%s&ver=%s";

        String s = String.format(signFormat, appid, code, password, type, username, ver);

        sign = Util.md5(s + appkey);
    }

}
