/*
 * Carries an order's pay parameters and signs them; generateSign has to run after every field is
 * set, because it reads them all once and the stored sign does not follow later changes.
 */
package com.allelor.netApi.net.request;

import com.allelor.netApi.Util;

public class BuildPayParamsRequestEntity implements IRequestEntity {
	//1以-开头的： 表示有充值额度的默认为（0.00元）
	//2正常的价格（就是有具体充值额度的，比如0.98元）
	public int type;
	@Override
	public void generateSign(String appKey) {
		ver = String.valueOf(1.2);
		
		String strSignSource = "accountId=%s&appid=%s" +
				"&callbackinfo=%s&channel=%s&cpOrderId=%s&productCode=%s" +
					"&productName=%s&type=%s&ver=%s";
		// Keys are in alphabetical order and type is written as digits, e.g. type 2 gives
		// "type=2"; appKey is appended directly after ver's value.
		String content = String.format(strSignSource, accountId, appid, callbackinfo, channel, cpOrderId, productCode, productName, type, ver)+appKey;
		sign = Util.md5(content);
	}
	/**
	 * 账号id
	 */
	public String accountId = "";
	/**
	 * 应用id
	 */
	public String appid = "";
	/**
	 * 签名
	 */
	private String sign = "";
	/**
	 * 版本号
	 */
	private String ver = "";
	
	/**
	 * 充值订单号
	 */
	public String cpOrderId = "";
	/**
	 * cp回调信息
	 */
	public String callbackinfo = "";
	
	/**
	 * 渠道
	 */
	public String channel = "";
	
	/**
	 * 购买的商品编号
	 */
	public String productCode = "";
	/**
	 * 购买的商品名称
	 */
	public String productName = "";
	
	
}
