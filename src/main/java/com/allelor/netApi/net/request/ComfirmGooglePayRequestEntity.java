/*
 * Signs a Google payment confirmation from appid, sinature, sinedData and ver "1.2", hashing with
 * appkey appended, and logs each step under the tag juhua.
 */
package com.allelor.netApi.net.request;

import android.util.Log;

import com.allelor.netApi.Util;

public class ComfirmGooglePayRequestEntity implements IRequestEntity {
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
		// The logged text is taken before appkey is appended; the second log shows the resulting
		// sign.
		Log.i("juhua", "generateSign content is "+signData);
		signData += appkey;
		sign = Util.md5(signData);
		Log.i("juhua", "generateSign sign is "+sign);
	}

}
