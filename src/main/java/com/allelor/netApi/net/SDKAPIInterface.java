/*
 * A Retrofit service description for the SDK backend. Each method POSTs an okhttp RequestBody
 * built by the caller to a path relative to the base URL configured where Retrofit is created. It
 * returns an RxJava Observable that emits the parsed response entity. With Retrofit's RxJava
 * adapter the request is sent only when the Observable is subscribed, so nothing goes out until a
 * caller subscribes. The body is passed through as is, so encoding and signing must happen before
 * these calls.
 */
package com.allelor.netApi.net;

import com.allelor.netApi.net.entity.BindAccountEntity;
import com.allelor.netApi.net.entity.BindTypeEntity;
import com.allelor.netApi.net.entity.EmailFormatListEntity;
import com.allelor.netApi.net.entity.GooglePayParamEntity;
import com.allelor.netApi.net.entity.GoogleProductIdsEntity;
import com.allelor.netApi.net.entity.GoogleVerifyParamEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.entity.LogoUrlEntity;
import com.allelor.netApi.net.entity.PayGoogleParamEntity;
import com.allelor.netApi.net.entity.PaymentInfoEntity;
import com.allelor.netApi.net.entity.PaywayEntity;
import com.allelor.netApi.net.entity.PhoneStatusEntity;
import com.allelor.netApi.net.entity.RegistEntity;
import com.allelor.netApi.net.entity.SendVerifyCodeEntity;
import com.allelor.netApi.net.request.H5WebRequestEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SDKAPIInterface {

    /**
     * The paths have no leading slash, so Retrofit resolves them against the base URL's path
     * rather than against the host root.
     */
    @POST("api/index/register")
    Observable<RegistEntity> regist(@Body RequestBody entity);

    @POST("api/index/checkPhone")
    Observable<PhoneStatusEntity> checkPhoneStatus(@Body RequestBody entity);

    /**
     * signLog, login and delAccount all parse their responses as LoginEntity.
     */
    @POST("api/temp/signlog")
    Observable<LoginEntity> signLog(@Body RequestBody entity);

    @POST("api/index/token")
    Observable<LoginEntity> login(@Body RequestBody entity);

    /**
     * Deletes an account.
     */
    @POST("api/index/del_account")
    Observable<LoginEntity> delAccount(@Body RequestBody entity);

    @POST("api/index/sms_sent")
    Observable<SendVerifyCodeEntity> sendVerifyCode(@Body RequestBody entity);

    @POST("api/index/bind")
    Observable<BindAccountEntity> bindAccount(@Body RequestBody entity);

    //调用生成订单接口
    @POST("api/index/payment")
    Observable<H5WebRequestEntity> generateOrder(@Body RequestBody entity);

    @POST("api/index/getpayment")
    Observable<PaywayEntity> getPayway(@Body RequestBody entity);

    /**
     * Its BindTypeEntity answer carries the IsBinde flag and the type list that the login flow
     * reads after every login.
     */
    @POST("api/index/get_bind_type")
    Observable<BindTypeEntity> getBindType(@Body RequestBody entity);

    @POST("api/index/getmailsuffix")
    Observable<EmailFormatListEntity> getEmailFormatList(@Body RequestBody entity);

    @POST("api/index/getlogo")
    Observable<LogoUrlEntity> getSDKLogo(@Body RequestBody entity);

    /**
     * Paths are sent exactly as written, so the api/Callback routes with a capital C and the
     * lower-case api/callback routes are distinct strings.
     */
    @POST("api/pay/buildParams")
    Observable<PayGoogleParamEntity> buildGooglePayParams(@Body RequestBody entity);

    //google一次性产品校验
    @POST("api/Callback/google")
    Observable<GooglePayParamEntity> comfirmGooglePay(@Body RequestBody entity);

    //google一次性产品校验not verify
    @POST("api/Callback/googleVerifyUnconfirmed")
    Observable<GoogleVerifyParamEntity> googleVerifyUnconfirmed(@Body RequestBody entity);

    //google一次性产品校验new
    @POST("api/callback/googleNew")
    Observable<GooglePayParamEntity> comfirmGooglePayNew(@Body RequestBody entity);
    //google一次性产品Token校验new
    @POST("api/callback/googleVerifyToken")
    Observable<GoogleVerifyParamEntity> comfirmGooglePayNewToken(@Body RequestBody entity);

    //google订阅产品
    @POST("api/pay/buildSubscriptionOrder")
    Observable<PayGoogleParamEntity> buildSubscriptionOrder(@Body RequestBody entity);

    //新版获取订单信息的接口
    @POST("api/pay/getPaymentInfo")
    Observable<PaymentInfoEntity> getPaymentInfo(@Body RequestBody entity);

    //根据服务器配置获取需要查询的ProductId
    @POST("api/callback/getGoogleProductIds")
    Observable<GoogleProductIdsEntity> getGoogleProductIds(@Body RequestBody entity);
}
