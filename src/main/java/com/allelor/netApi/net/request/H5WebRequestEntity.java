/*
 * Holds the data for an H5 payment page and signs it: generateSign writes "1.2" into the public
 * ver, formats the fields in alphabetical key order, appends appkey and stores Util.md5 of the
 * text in sign.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.Util;

public class H5WebRequestEntity implements IRequestEntity {
	 /**
	 * 用户account id
	 */
	public String accountId = "";
    /**
     * 实付金额
     */
    public String amount = "";
    /**
     * 应用appid
     */
    public String appid = "";
    /**
     * 游戏充值订单ID
     */
    public String cpOrderId = "";
    /**
     * md5(account_id=项目中的用户ID||amount=实付金额||cpOrderId=游戏充值id||type=充值类型||ver=版本号||APPKEY)
     */
    public String paysign = "";
    /**
     * 数字签名
     */
    private String sign = "";
    /**
     * 充值类型
     */
    public String type = "";
    /**
     * 版本号
     */
    public String ver = "";

    @Override
    public void generateSign(String appkey) {
        ver = String.valueOf(1.2);
        // paysign is signed as a value like any other field, so it has to be set before this call.
        String signFormat = "accountId=%s&amount=%s&appid=%s&cpOrderId=%s&paysign=%s&sign=%s&type=%s&ver=%s";
        String s = String.format(signFormat,
        		accountId,
                amount,
                appid,
                cpOrderId,
                paysign,
                sign,
                type,
                ver);
        sign = Util.md5(s+appkey);
    }
}
