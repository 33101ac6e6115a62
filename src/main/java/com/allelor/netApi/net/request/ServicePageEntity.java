/*
 * Builds the query string for a web service page and signs it. generateSign replaces app_id with
 * Const.BASE_SERVICE_CHAT_APP_ID, stamps signtime from Util.getCurrentTime, then builds two things
 * from the same fields: a URL-encoded query string and a map of the raw values. Only the map and
 * appkey go to Util.sign, and the result is appended as "&sign=" to the query string, which ends
 * up in WebContent. The getters and setters only read and write the fields, so values have to be
 * set before generateSign to reach WebContent.
 */
package com.allelor.netApi.net.request;

import android.net.Uri;
import android.util.Log;

import com.allelor.netApi.Const;
import com.allelor.netApi.Util;

import java.util.HashMap;
import java.util.Map;

public class ServicePageEntity implements IRequestEntity{
	
	 public final static int LANDSCAPE = 1;//横屏
	 public final static int PORTRAIT = 2; //竖屏
	//1：游客 2 ：非游客
	 public final static int TOURIST_USER= 1;
	 public final static int GAME_USER = 2;
	/*必填  应用id*/
	 public String app_id ="";    
	 public String user_key =""; //用户凭证,游戏内用户登入凭证
	 /**
	  * Only GAME_USER (2) picks the full parameter set in generateSign; the default 0 and
	  * TOURIST_USER take the short set.
	  */
	 public int    is_ghost; //用户状态,游客or非游客
	/*非必填 游客登陆*/
	 public String country =""; //国家区号,账号实际注册国家
	 public String account_id ="";    //账号id
	 public String player_id ="";
	 public String player_name ="";
	 public String server_id ="";
	 public String server_name ="";
	 public String signtime ="";
	 public String sign ="";
	 public String WebContent;//跳转web的参数
	 public int isPortrait;

	public String getAppid() {
		return app_id;
	}
	/**
	 * Any value set here is replaced by Const.BASE_SERVICE_CHAT_APP_ID when generateSign runs.
	 */
	public void setAppid(String appid) {
		this.app_id = appid;
	}
	public String getUser_key() {
		return user_key;
	}
	public void setUser_key(String user_key) {
		this.user_key = user_key;
	}
	public int getIs_ghost() {
		return is_ghost;
	}
	public void setIs_ghost(int is_ghost) {
		this.is_ghost = is_ghost;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getAccount_id() {
		return account_id;
	}
	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}
	public String getPlayer_id() {
		return player_id;
	}
	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}
	public String getPlayer_name() {
		return player_name;
	}
	public void setPlayer_name(String player_name) {
		this.player_name = player_name;
	}
	public String getServer_id() {
		return server_id;
	}
	public void setServer_id(String server_id) {
		this.server_id = server_id;
	}
	public String getServer_name() {
		return server_name;
	}
	public void setServer_name(String server_name) {
		this.server_name = server_name;
	}
	public String getSigntime() {
		return signtime;
	}
	public void setSigntime(String signtime) {
		this.signtime = signtime;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getWebContent() {
		return WebContent;
	}
	public void setWebContent(String webContent) {
		WebContent = webContent;
	}
	
	public int getIsPortrait() {
		return isPortrait;
	}
	public void setIsPortrait(int isPortrait) {
		this.isPortrait = isPortrait;
	}
	
	@Override
	public void generateSign(String appkey) {
		app_id = Const.BASE_SERVICE_CHAT_APP_ID;
		// A fresh signtime on each call means two calls on the same object can yield different
		// signs.
		signtime = String.valueOf(Util.getCurrentTime());
		String pageParams = "";// the page parameters, values URL-encoded; the sign is made from signMap
		String pageData = "";// 跳转url数据(签名除外)
		
		Map<String,Object> signMap = new HashMap<String,Object>();
		
		// Non-guest users send country, player and server details too; values go through
		// Uri.encode for the query string but go into signMap raw, so e.g. player_name "a b" is
		// sent as a%20b yet signed as "a b".
		if (is_ghost == GAME_USER) {
			String ymlsign = "account_id=%s&app_id=%s&user_key=%s&is_ghost=%s&country=%s&player_id=%s&player_name=%s&server_id=%s&server_name=%s&signtime=%s";
			pageParams = String.format(ymlsign, Uri.encode(account_id), Uri.encode(app_id), Uri.encode(user_key), is_ghost, Uri.encode(country),
					Uri.encode(player_id), Uri.encode(player_name), Uri.encode(server_id), Uri.encode(server_name), signtime);
			signMap.put("account_id", account_id);
			signMap.put("app_id", app_id);
			signMap.put("user_key", user_key);
			signMap.put("is_ghost", is_ghost);
			signMap.put("country", country);
			signMap.put("player_id", player_id);
			signMap.put("player_name", player_name);
			signMap.put("server_id", server_id);
			signMap.put("server_name", server_name);
			signMap.put("signtime", signtime);
			
		} else {
			String ymlsign = "app_id=%s&account_id=%s&user_key=%s&is_ghost=%s&signtime=%s";
			// is_ghost and signtime are numbers and are not encoded; the key order here differs
			// from the other branch, but the signature depends only on signMap, not on this
			// string.
			pageParams = String.format(ymlsign, Uri.encode(app_id), Uri.encode(account_id), Uri.encode(user_key), is_ghost, signtime);
			signMap.put("account_id", account_id);
			signMap.put("app_id", app_id);
			signMap.put("user_key", user_key);
			signMap.put("is_ghost", is_ghost);
			signMap.put("signtime", signtime);
		}
		
		Log.i("juhua", "openServicePage is 签名前数据"+pageParams);
		
		sign = Util.sign(signMap, appkey);
		
		Log.i("juhua", "openServicePage is 签名后数据"+sign);
		
		// The result looks like "app_id=...&signtime=...&sign=<hash>", the encoded query with the
		// signature last.
		pageData = pageParams + "&sign="+sign;
		
		Log.i("juhua", "openServicePage is 跳转web数据"+pageData);
		
		WebContent = pageData;
	}
}
