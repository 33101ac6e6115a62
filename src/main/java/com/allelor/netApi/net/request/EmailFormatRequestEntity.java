/*
 * Signs a request that carries only appid: Util.md5 of "appid=<appid>&ver=1.2" with appkey
 * appended is stored in sign.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.Util;

public class EmailFormatRequestEntity implements IRequestEntity {

	/** 游戏appid */
	public String appid = "";
	private String sign = "";
	private String ver = "";

	@Override
	public void generateSign(String appkey) {
		ver = String.valueOf(1.2);
		String signFormat = "appid=%s&ver=%s";
		String s = String.format(signFormat,appid, ver);
		sign = Util.md5(s + appkey);
	}

}
