/*
 * Each method is a multipart POST to a path under api/statistics/, resolved against the base URL
 * the Retrofit client is built with. Every map entry becomes one form part named by its key. Each
 * method returns an Observable of BaseStatisticsEntity, and with Retrofit's RxJava adapter the
 * request is sent only when that Observable is subscribed.
 */
package com.allelor.netApi.net;

import com.allelor.netApi.net.entity.BaseStatisticsEntity;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * The statistics server (Const.TJ_BASE_URL): each report is a form of access_token and data.
 */
public interface StatisticsInterface {

    /**
     * Login report. Retrofit rejects a null map, or a null key or value, with
     * IllegalArgumentException.
     */
    @Multipart
    @POST("api/statistics/login")
    Observable<BaseStatisticsEntity> statisticsLogin(@PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST("api/statistics/sdk_login")
    Observable<BaseStatisticsEntity> statisticsSDKLogin(@PartMap Map<String, RequestBody> parts);

    /**
     * Register report, with the same form layout as the others.
     */
    @Multipart
    @POST("api/statistics/register")
    Observable<BaseStatisticsEntity> statisticsRegister(@PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST("api/statistics/deviceactive")
    Observable<BaseStatisticsEntity> statisticsDeviceactive(@PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST("api/statistics/register_process")
    Observable<BaseStatisticsEntity> statisticsRegisterProcess(@PartMap Map<String, RequestBody> parts);

    /**
     * Payment progress report.
     */
    @Multipart
    @POST("api/statistics/paylog_process")
    Observable<BaseStatisticsEntity> statisticsPaylogProcess(@PartMap Map<String, RequestBody> parts);

    /**
     * The bug_report path; client_bug below is a separate endpoint.
     */
    @Multipart
    @POST("api/statistics/bug_report")
    Observable<BaseStatisticsEntity> statisticsBugReport(@PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST("api/statistics/online")
    Observable<BaseStatisticsEntity> statisticsOnline(@PartMap Map<String, RequestBody> parts);

    /**
     * Daily online report, separate from the online one above.
     */
    @Multipart
    @POST("api/statistics/day_online")
    Observable<BaseStatisticsEntity> statisticsDayOnline(@PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST("api/statistics/level_process")
    Observable<BaseStatisticsEntity> statisticsLevelProcess(@PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST("api/statistics/create_role")
    Observable<BaseStatisticsEntity> statisticsCreateRole(@PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST("api/statistics/game_process")
    Observable<BaseStatisticsEntity> statisticsGameProcess(@PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST("api/statistics/client_bug")
    Observable<BaseStatisticsEntity> statisticsClientBug(@PartMap Map<String, RequestBody> parts);

    @Multipart
    @POST("api/statistics/drops")
    Observable<BaseStatisticsEntity> statisticsDrops(@PartMap Map<String, RequestBody> parts);

    /**
     * Vip upgrade report, the last of the endpoints.
     */
    @Multipart
    @POST("api/statistics/upgrade_vip")
    Observable<BaseStatisticsEntity> statisticsUpgradeVip(@PartMap Map<String, RequestBody> parts);
}
