/*
 * Builds Rx Observables for OkGo POST requests whose JSON replies are converted into
 * ResponseData<String>. postMsg Base64-encodes a message, signs it with an MD5-based access token
 * whose credentials come from SCStsGlobal and depend on the message type, and sends both as a form
 * body. The other two methods post raw JSON to fixed endpoints.
 */
package com.jaltalin.SCStsSdk;

import android.net.Uri;
import android.util.Base64;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx2.adapter.ObservableBody;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApiService {


	/**
	 * 上传数据实现
	 *
	 * @param strMessage
	 * @return 
	 */
	public static Observable<ResponseData<String>>  postMsg(StrMessageData strMessage) {
		// getBytes() uses the platform default charset; NO_WRAP keeps the Base64 on one line, and
		// the token below is computed over this encoded text, not the raw message.
		String strMsg = new String(Base64.encode(strMessage.strMsg.getBytes(), Base64.NO_WRAP));

		String strAccess_token = GetAccessToken(strMessage.sentType, strMsg);
		// Uri.encode escapes the Base64 characters '+', '/' and '=', so the form field decodes
		// back to the exact string the token was computed over.
		final String strData="access_token=" + strAccess_token + "&data=" + Uri.encode(strMsg);

		MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
		RequestBody formBody = RequestBody.create(mediaType, strData);

        return  OkGo.<ResponseData<String>>post(strMessage.strUrl)
                .upRequestBody(formBody)
                .converter(new JsonConvert<ResponseData<String>>() {
                })
                .adapt(new ObservableBody<>());
		
	}



	/**
	 * 计算Token
	 *
	 * @param strData
	 * @return
	 */
	private static String GetAccessToken(int nType, String strData) {
		String strAccess_token = null;

		// Token is appid + "_" + md5(secret + data), lower-cased as a whole, so capitals in the
		// appid are lowered too; TypeNormal picks the normal pair, any other type the volume pair.
		if (nType == SCStsGlobal.TypeNormal) {
			strAccess_token=SCStsGlobal.strAppid+"_"+getMD5(SCStsGlobal.strSecret+strData);
			strAccess_token= strAccess_token.toLowerCase();
		} else {
			strAccess_token=SCStsGlobal.strAppidVolume+"_"+getMD5(SCStsGlobal.strSecretVolume+strData);
			strAccess_token=strAccess_token.toLowerCase();
		}
		return strAccess_token;
	}

	/**
	 * 计算字符串的MD5值
	 *
	 * @param strData
	 * @return
	 */
	private static String getMD5(String strData) {
		try {
			MessageDigest instance = MessageDigest.getInstance("MD5");
			instance.update(strData.getBytes("UTF-8"));
			byte[] md = instance.digest();

			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < md.length; i++) {
				// Masking with 0xff turns the signed byte into 0–255, and single digits get a
				// leading zero so each byte yields two characters: byte 5 gives "05", byte -1
				// gives "ff", for 32 characters in total.
				int tmp = md[i] & 0xff;
				if (Integer.toHexString(tmp).length() == 1) {
					buf.append("0").append(Integer.toHexString(tmp));
				} else {
					buf.append(Integer.toHexString(tmp));
				}
			}

			return buf.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// On failure the digest is empty, so the token becomes just the appid followed by "_".
			return "";
		}
	}


	public static Observable<ResponseData<String>> reportNotifyEnabled(String msgJsonData) {

		return OkGo.<ResponseData<String>>post("http://ms.statistics.example:12000/authority1")
				.upJson(msgJsonData)
				.converter(new JsonConvert<ResponseData<String>>() {
				})
				.adapt(new ObservableBody<>());
	}


	public static Observable<ResponseData<String>> getUserLevelFromService(String msgJsonData) {

		return OkGo.<ResponseData<String>>post("http://mpush.statistics.example:12000/index/userlayer")
				.upJson(msgJsonData)
				.converter(new JsonConvert<ResponseData<String>>() {
				})
				.adapt(new ObservableBody<>());
	}
}
