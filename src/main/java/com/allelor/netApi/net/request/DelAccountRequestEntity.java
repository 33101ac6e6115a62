/*
 * Signs an account deletion request: "accountId=%s&appid=%s&ver=%s" is filled from the two public
 * fields and "1.2", followed directly by appkey, and Util.md5 of it goes into sign.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.Util;

public class DelAccountRequestEntity implements IRequestEntity {
	/**
	 * 账号id 
	 */
	public String accountId = "";
	
	 /**
     * 游戏应用id 
     */
    public String appid = "";
	
	private String sign = "";
	
	private String ver = "";
	
	@Override
	public void generateSign(String appkey) {
		ver = String.valueOf(1.2);
		String signFormat ="accountId=%s&appid=%s&ver=%s";
		String s = String.format(signFormat, accountId,appid,ver);
		sign = Util.md5(s+appkey);
	}

}
