/*
 * Signs a Google payment confirmation from appid, sinature and sinedData plus ver "1.2", in that
 * key order, with appkey appended before Util.md5.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.Util;

public class ComfirmGooglePayNewRequestEntity implements IRequestEntity {
	/**
	 * These fields have no default, so an unset one is formatted by %s as the text null.
	 */
	public String appid;
	/**
	 * 数字签名
	 */
	private String sign;
	/**
	 * 签名
	 */
	public String sinature;
	/**
	 * 签名数据
	 */
	public String sinedData;
	/**
	 * 版本号
	 */
	private String ver;
	@Override
	public void generateSign(String appkey) {
		ver = String.valueOf(1.2);
		String ymlsignData  = "appid=%s&sinature=%s&sinedData=%s&ver=%s";
		String signData  = String.format(ymlsignData, appid,sinature,sinedData,ver);
		signData += appkey;
		sign = Util.md5(signData);
	}
}
