/*
 * Declares the four statistics endpoints as form-encoded POSTs. Each sends the fields access_token
 * and data and returns an unexecuted Call whose JSON body is converted into CommonResponse.
 */
package com.ad.statistics;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    /**
     * The leading slash makes each path resolve from the host root of the base URL.
     */
    @FormUrlEncoded
    @POST("/api/index/login")
    Call<CommonResponse> login(@Field("access_token") String access_token, @Field("data") String data);

    @FormUrlEncoded
    @POST("/api/ad/scene")
    Call<CommonResponse> adScene(@Field("access_token") String access_token, @Field("data") String data);

    @FormUrlEncoded
    @POST("/api/ad/show")
    Call<CommonResponse> adShow(@Field("access_token") String access_token, @Field("data") String data);

    @FormUrlEncoded
    @POST("/api/ad/click")
    Call<CommonResponse> adClick(@Field("access_token") String access_token, @Field("data") String data);
}
