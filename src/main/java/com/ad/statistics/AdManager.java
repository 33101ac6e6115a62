/*
 * Reports a login and three kinds of ad events to a remote statistics service. Each public method
 * passes its key to encodeParams, which stores the Base64 form of the key and a token derived from
 * it in static fields. The method then posts both through the shared RetrofitClient and logs the
 * outcome asynchronously. init must run first, because client is set only there.
 */
package com.ad.statistics;

import android.os.Build;
import android.util.Log;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdManager {

    /**
     * Set only by init, so calling any reporting method before init fails when it reaches the
     * client.
     */
    private  static RetrofitClient client;
    private static Map<String, String> map;
    private static String TAG = "AdManager";
    /**
     * Written by encodeParams and read right afterwards by the calling method; each call
     * overwrites the previous pair.
     */
    private static String dataBase64;
    private static String access_token;

    public static void init() {
        client = RetrofitClient.getInstance();
        map = new HashMap<>();
    }

    /**
     * Returns as soon as the request is queued, so the result reaches the log only through the
     * callback.
     */
    public static void login(String userKey) {
        encodeParams(userKey);

        Call<CommonResponse> call = client.login(access_token, dataBase64);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // isSuccessful covers HTTP 2xx; any other status logs the response's status
                // message instead of the body.
                if (response.isSuccessful()) {
                    CommonResponse commonResponse = response.body();
                    Log.d(TAG, "res: " + commonResponse.getMsg());
                } else {
                    Log.d(TAG, "message: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                // Called when no usable response arrives, such as on a network error.
                Log.d(TAG, "error: " + t.getMessage());
            }
        });
    }

    public static void adSceneStatistics(String sceneKey) {
        encodeParams(sceneKey);

        Call<CommonResponse> call = client.adScene(access_token, dataBase64);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response.isSuccessful()) {
                    CommonResponse commonResponse = response.body();
                    Log.d(TAG, "res: " + commonResponse.getMsg());
                } else {
                    Log.d(TAG, "message: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Log.d(TAG, "error: " + t.getMessage());
            }
        });
    }

    /**
     * Both branches produce the same unwrapped Base64 text: java.util.Base64 exists only from API
     * 26, and android.util.Base64 needs NO_WRAP to avoid inserting line breaks. For example, the
     * key "ab" becomes "YWI=".
     */
    private static void encodeParams(String userKey) {
        byte[] bytes = new byte[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            bytes = Base64.getEncoder().encode(userKey.getBytes());
        } else {
            bytes = android.util.Base64.encode(userKey.getBytes(), android.util.Base64.NO_WRAP);
        }
        dataBase64 = new String(bytes);
        // The token changes with every payload, because the MD5 input includes the encoded data.
        access_token = "YOUR_APP_ID" + Md5Util.md5("YOUR_APP_SECRET" + dataBase64);
    }

    public static void adShowStatistics(String showKey) {
        encodeParams(showKey);

        Call<CommonResponse> call = client.adShow(access_token, dataBase64);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response.isSuccessful()) {
                    CommonResponse commonResponse = response.body();
                    Log.d(TAG, "res: " + commonResponse.getMsg());
                } else {
                    Log.d(TAG, "message: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Log.d(TAG, "error: " + t.getMessage());
            }
        });
    }

    public static void adClickStatistics(String clickKey) {
        encodeParams(clickKey);

        Call<CommonResponse> call = client.adClick(access_token, dataBase64);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response.isSuccessful()) {
                    CommonResponse commonResponse = response.body();
                    Log.d(TAG, "res: " + commonResponse.getMsg());
                } else {
                    Log.d(TAG, "message: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Log.d(TAG, "error: " + t.getMessage());
            }
        });
    }
}
