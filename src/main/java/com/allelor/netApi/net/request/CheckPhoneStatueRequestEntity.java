/*
 * Signs a phone-status check: generateSign sets ver to "1.2", formats "appid=%s&phone=%s&ver=%s",
 * appends appkey with no separator and stores Util.md5 of it in sign.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.Util;

public class CheckPhoneStatueRequestEntity implements IRequestEntity {

	/**
	 * 游戏应用ID
	 */
	public String appid = "";

	/**
	 * 要注册的手机号码
	 */
	public String phone = "";

	private String sign = "";

	private String ver = "";

	@Override
	public void generateSign(String appkey) {

		ver = String.valueOf(1.2);
		String signFormat = "appid=%s&phone=%s&ver=%s";
		String s = String.format(signFormat, appid, phone, ver);
		sign = Util.md5(s + appkey);
	}

}
