/*
 * Builds one Retrofit service, pointed at BASE_URL with Gson conversion, and forwards each
 * endpoint call to it. Each call returns the Call for the caller to enqueue or execute.
 */
package com.ad.statistics;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static final String BASE_URL = "http://203.0.113.10:8701";
    private static RetrofitClient instance;
    private ApiService service;

    private RetrofitClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // create builds an implementation of ApiService from the interface's annotations.
        service = retrofit.create(ApiService.class);
    }

    /**
     * The instance is created on the first call and reused afterwards, so the Retrofit setup runs
     * once.
     */
    public static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }

    public Call<CommonResponse> login(String access_token, String data) {
        return service.login(access_token, data);
    }

    public Call<CommonResponse> adShow(String access_token, String data) {
        return service.adShow(access_token, data);
    }

    public Call<CommonResponse> adScene(String access_token, String data) {
        return service.adScene(access_token, data);
    }

    public Call<CommonResponse> adClick(String access_token, String data) {
        return service.adClick(access_token, data);
    }


}
