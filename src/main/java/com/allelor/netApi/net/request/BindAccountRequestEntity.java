/*
 * Holds the fields for binding an account and signs them: generateSign lists every field but sign
 * in alphabetical key order, appends appkey and stores Util.md5 of that text in sign.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.Util;

public class BindAccountRequestEntity implements IRequestEntity {
	/**
	 * 绑定账号id
	 */
	public String accountId = "";
	/**
	 * 游戏id
	 */
	public String appid = "";
	/**
	 * 邮箱验证码或者手机验证码 ，游客为空
	 */
	public String code = "";
	/**
	 * 密码
	 */
	public String password = "";
	/**
	 * 数字签名
	 */
	private String sign = "";
	/**
	 * 0 手机绑定 1 email
	 */
	public int type = 1;
	/**
	 * 手机号码或者邮箱名称 游客为空
	 */
	public String username = "";
	/**
	 * 版本号
	 */
	private String ver = "";

	@Override
	public void generateSign(String appkey) {
		ver = String.valueOf(1.2);
		
		String ymlsignFormat = "accountId=%s&appid=%s&code=%s&password=%s&type=%s&username=%s&ver=%s";
		// Empty fields still appear in the text, e.g. a guest's empty code gives "code=&".
		String s = String.format(
				ymlsignFormat,
				accountId,
				appid,
				code,
				password,
				type,
				username,
				ver
				);
		
		s += appkey;
		sign = Util.md5(s);
	}

}
