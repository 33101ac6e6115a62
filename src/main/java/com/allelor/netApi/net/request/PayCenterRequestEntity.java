/*
 * Holds a pay-center order and signs it: generateSign formats every field except amount and sign
 * in alphabetical key order with ver "1.2", appends appkey and stores Util.md5 of the text in
 * sign.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.Util;

public class PayCenterRequestEntity implements IRequestEntity {

	/**
	 * account id
	 */
	 public String accountId ;

	/**
	 * amount
	 */
	 public String amount ;

	/**
	 * appid
	 */
	 public String appid ;

	/**
	 * 生成的签名
	 */
	 public String sign ;

	/**
	 * 支付的信息
	 */
	 public String callbackinfo ;

	/**
	 * 设备类型0:android;1:ios
	 */
	 public String clientType ;

	/**
	 * 平台生成的支付的订单号
	 */
	 public String cpOrderId ;

	/**
	 * 产品代码
	 */
	 public String productCode ;

	/**
	 * 产品名字
	 */
	 public String productName ;

	 /**
     * 版本号
     */
    public String ver ;
	 

	@Override
	public void generateSign(String appkey) {
		ver = String.valueOf(1.2);
		String signFormat = "accountId=%s&appid=%s&callbackinfo=%s&clientType=%s&cpOrderId=%s&productCode=%s&productName=%s&ver=%s";
		String s = String.format(signFormat, accountId,appid,callbackinfo,clientType,cpOrderId,productCode,productName,ver);
		sign = Util.md5(s + appkey);
	}

}
