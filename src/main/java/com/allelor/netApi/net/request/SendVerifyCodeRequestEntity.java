/*
 * Signs a verification-code request from appid and phone with ver "1.2"; the fields start as null,
 * which %s writes as null, and appkey is appended before Util.md5.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.Util;

public class SendVerifyCodeRequestEntity implements IRequestEntity {
	/**
	 * 手机号码
	 */
	public String phone;
	/**
	 * 应用id
	 */
	public String appid;
	/**
	 * 版本号
	 */
	private String ver;
	/**
	 * 数字签名
	 */
	private String sign;
	
	@Override
	public void generateSign(String appkey) {
		ver = String.valueOf(1.2);
		String ymlsign = "appid=%s&phone=%s&ver=%s";
		String s = String.format(ymlsign, appid,phone,ver);
		sign = Util.md5(s+appkey);
	}

}
