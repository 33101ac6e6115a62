/*
 * Signs a product-id query from appid, mac and product_id in alphabetical key order with ver
 * "1.2", appkey appended and Util.md5 stored in sign.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.Util;

public class GoogleProductIdsRequestEntity implements IRequestEntity {

	/**
	 * mac地址
	 */
	public String mac;
	/**
	 * 游戏应用appid
	 */
	public String appid;
	/**
	 * 商品id
	 */
	public String product_id;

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
		// The fields have no default, so an unset one is formatted as the text null.
		String ymlsign = "appid=%s&mac=%s&product_id=%s&ver=%s";
		String s = String.format(ymlsign, appid, mac, product_id, ver);
		sign = Util.md5(s + appkey);
	}

}
