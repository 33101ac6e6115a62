/*
 * Signs a request carrying csign and dsign: generateSign formats appid, csign, dsign and ver "1.2"
 * into the template below, appends appkey and stores Util.md5 of it in sign.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.Util;

public class PutTestInfoRequestEntity implements IRequestEntity {
	/**
	 * 签名
	 */
	public String csign = "";

	/**
	 * 应用id
	 */
	public String appid = "";

	public String dsign = "";

	private String sign = "";

	private String ver = "";

	@Override
	public void generateSign(String appkey) {
		ver = String.valueOf(1.2);
		String signFormat = "appid=%s&csign=%s&&dsign=%s&ver=%s";
		String s = String.format(signFormat, appid, csign, dsign, ver);
		sign = Util.md5(s + appkey);

	}

}
