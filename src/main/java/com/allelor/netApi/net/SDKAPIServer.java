/*
 * Wraps the SDK's HTTP calls. Each public method builds a request entity from its arguments and
 * from HNSDK's configuration, turns it into a request body, sends it through a Retrofit interface
 * and reports the outcome to a listener. Account and payment calls go to sdkapiInterface as a JSON
 * body. Statistics calls go to statisticsInterface as form parts that carry an access_token and a
 * Base64 copy of the JSON. The single instance returned by getServer builds the shared
 * OkHttpClient and Retrofit objects once, and Const.IS_ENCRYPT decides whether
 * sRequestEncryptInterceptor encrypts each outgoing body. Network work runs on the RxJava io
 * scheduler, and listener callbacks arrive on the Android main thread.
 */
package com.allelor.netApi.net;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.allelor.netApi.Const;
import com.allelor.netApi.DesEncryptionUtil;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.Util;
import com.allelor.netApi.net.CustomGsonConverter.CustomGsonConverterFactory;
import com.allelor.netApi.net.entity.BaseStatisticsEntity;
import com.allelor.netApi.net.entity.BindAccountEntity;
import com.allelor.netApi.net.entity.BindTypeEntity;
import com.allelor.netApi.net.entity.EmailFormatListEntity;
import com.allelor.netApi.net.entity.GooglePayParamEntity;
import com.allelor.netApi.net.entity.GoogleProductIdsEntity;
import com.allelor.netApi.net.entity.GoogleVerifyParamEntity;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.entity.PayGoogleParamEntity;
import com.allelor.netApi.net.entity.PaymentInfoEntity;
import com.allelor.netApi.net.entity.PaywayEntity;
import com.allelor.netApi.net.entity.PhoneStatusEntity;
import com.allelor.netApi.net.entity.RegistEntity;
import com.allelor.netApi.net.entity.SendVerifyCodeEntity;
import com.allelor.netApi.net.request.BindAccountRequestEntity;
import com.allelor.netApi.net.request.BindTypeRequestEntity;
import com.allelor.netApi.net.request.BuildPayParamsRequestEntity;
import com.allelor.netApi.net.request.CheckPhoneStatueRequestEntity;
import com.allelor.netApi.net.request.ComfirmGooglePayRequestEntity;
import com.allelor.netApi.net.request.DelAccountRequestEntity;
import com.allelor.netApi.net.request.EmailFormatRequestEntity;
import com.allelor.netApi.net.request.GoogleProductIdsRequestEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;
import com.allelor.netApi.net.request.PayListRequestEntity;
import com.allelor.netApi.net.request.PaymentInfoRequestEntity;
import com.allelor.netApi.net.request.RegistRequestEntity;
import com.allelor.netApi.net.request.SendVerifyCodeRequestEntity;
import com.allelor.netApi.net.request.SignLogRequestEntity;
import com.allelor.netApi.net.request.statistics.BugReportStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.ClientBugReportStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.CreateRoleStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.DayOnlineStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.DeviceActiveStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.DropsStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.GameProcessStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.LevelProcessStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.LoginStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.OnlineStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.PaylogProcessStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.RegistProcessStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.RegistStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.SDKLoginStatisticsRequestEntity;
import com.allelor.netApi.net.request.statistics.UpgradeVipStatisticsRequestEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Instances come only from getServer, because the constructor is private. The static Retrofit and
 * interface fields are filled in by that constructor, so they stay null until the first getServer
 * call has run.
 */
public class SDKAPIServer {
    /**
     * Lazily created single instance. getServer reads it once without a lock and checks it again
     * under the class lock before constructing.
     */
    private static SDKAPIServer server;
    /**
     * Retrofit proxy built on retrofit (Const.BASE_URL). Every account and payment method in this
     * class sends its request through it.
     */
    private static SDKAPIInterface sdkapiInterface;
    /**
     * Log tag for the request methods and for sLoggingInterceptor. The encrypting interceptor logs
     * under its own tags instead.
     */
    private static String Tag = "SDKAPIServer";
    /**
     * Built with the base URL Const.BASE_URL; sdkapiInterface is created from it at the end of the
     * constructor.
     */
    static Retrofit retrofit;
    /**
     * Built with the base URL Const.BASE_IP_URL on the same OkHttpClient as the other two. It uses
     * CustomGsonConverterFactory in both branches of the constructor.
     */
    static Retrofit retrofitIp;
    /**
     * Built with the base URL Const.TJ_BASE_URL; statisticsInterface is created from it, so every
     * statistics upload goes to this host.
     */
    static Retrofit statisticsRetrofit;

    /**
     * Per-instance proxy for the statistics endpoints. It is final and assigned only in the
     * constructor, so it is non-null once getServer has returned.
     */
    private final StatisticsInterface statisticsInterface;

    /**
     * Double-checked lazy creation. The outer null test skips the lock on later calls, and the
     * inner test stops two threads that both saw null from constructing twice, which would rebuild
     * the static Retrofit fields.
     */
    public static SDKAPIServer getServer() {
        if (server == null) {
            synchronized (SDKAPIServer.class) {
                if (server == null) {
                    server = new SDKAPIServer();
                }
            }
        }
        return server;
    }

    /**
     * Builds the access_token for statistics uploads as appId + "_" + Util.md5(appKey + Base64 of
     * the body bytes). For example, with app id "1001" and body "{}", the bytes 0x7B 0x7D encode
     * to "e30=" followed by a newline, because Base64.DEFAULT adds line terminators. The token is
     * then "1001_" followed by Util.md5 of the app key with "e30=\n" appended. Because
     * getStatisticsResult Base64-encodes the same string in the same way for its data part, the
     * token and the data part come from identical text.
     */
    public static String getAssestToken(String body) {
        return
                HNSDK.getInstance().getConfiguration().getAppId() + "_" +
                        Util.md5(
                                HNSDK.getInstance().getConfiguration().getAppKey() +
                                        Base64.encodeToString(body.getBytes(), Base64.DEFAULT)
                        );
    }

    /**
     * Chooses between two client setups on Const.IS_ENCRYPT. It then derives both Retrofit service
     * proxies from the statics it has just assigned. The static interceptors and TIMEOUT are
     * already initialised by the time this runs, because static fields are set up before any
     * instance can exist.
     */
    private SDKAPIServer() {
        // When encryption is on, all three Retrofit instances share one client whose first
        // interceptor encrypts the body, and all three decode responses with
        // CustomGsonConverterFactory.
        if (Const.IS_ENCRYPT) {
            // Application interceptors run in the order they are added. sRequestEncryptInterceptor
            // therefore rewrites the body before sLoggingInterceptor sees it, so the logged size
            // is that of the encrypted text. Stetho, added as a network interceptor, sees the
            // request last. Connect, read and write each get their own 10-second limit.
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .addInterceptor(sRequestEncryptInterceptor)
                    .addInterceptor(sLoggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
            // The main API instance: it joins the Retrofit interface paths to Const.BASE_URL and
            // adapts calls to RxJava 2 types so the request methods can use subscribeOn and
            // observeOn.
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(CustomGsonConverterFactory.create())
                    .baseUrl(Const.BASE_URL)
                    .build();
            // Shares the encrypting client, so any interface built from retrofitIp is also
            // encrypted and logged.
            retrofitIp = new Retrofit.Builder()
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(CustomGsonConverterFactory.create())
                    .baseUrl(Const.BASE_IP_URL)
                    .build();

            // The converter is added before the call adapter here, unlike the two builders above.
            // Retrofit looks up converters and adapters in separate lists, so this order changes
            // nothing.
            statisticsRetrofit = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(CustomGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(Const.TJ_BASE_URL)
                    .build();

        } else {
            // Without encryption the client has only the logging and Stetho interceptors, so
            // bodies leave exactly as the request methods built them. Retry and timeout settings
            // match the encrypting branch.
            OkHttpClient client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .addInterceptor(sLoggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
            // In this branch the main and statistics instances decode with the stock
            // GsonConverterFactory rather than the custom one.
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(Const.BASE_URL)
                    .build();

            // Statistics calls in this branch send their form parts unencrypted and decode with
            // plain Gson.
            statisticsRetrofit = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(Const.TJ_BASE_URL)
                    .build();

            // Unlike the other two instances in this branch, retrofitIp keeps
            // CustomGsonConverterFactory.
            retrofitIp = new Retrofit.Builder()
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(CustomGsonConverterFactory.create())
                    .baseUrl(Const.BASE_IP_URL)
                    .build();
        }

        // Runs after the if/else, so it uses whichever retrofit the branch assigned. The static
        // proxy is replaced only if a new instance is constructed, which getServer allows once.
        sdkapiInterface = retrofit.create(SDKAPIInterface.class);
        // Created from statisticsRetrofit, so the statistics host and converter follow the same
        // branch choice.
        statisticsInterface = statisticsRetrofit.create(StatisticsInterface.class);

    }

    /**
     * 10 * 1000 = 10000 ms, so each of the connect, read and write phases may take up to 10
     * seconds. As a compile-time constant it can be used in the constructor above its declaration.
     */
    private static final int TIMEOUT = 10 * 1000;

    /**
     * Asks the main API for payment info. The request carries only the app id and the signature
     * from generateSign. The first and second consumers below decide which listener method fires:
     * status "0" gives onSuccess, and any other status or a transport error gives onFailer.
     */
    public void getPaymentInfo(final NetWorkResultListener<PaymentInfoEntity> listener) {
        PaymentInfoRequestEntity paymentInfoRequestEntity = new PaymentInfoRequestEntity();
        paymentInfoRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        // Every field is filled in before generateSign is called with the app key, and
        // serialisation happens only afterwards. Whatever generateSign stores on the entity is
        // therefore part of the JSON body, and changing a field after this call would leave that
        // stored value out of step with the body.
        paymentInfoRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String jsonRequestBody = new Gson().toJson(paymentInfoRequestEntity);
        // The JSON string becomes an application/json UTF-8 body. When encryption is on,
        // sRequestEncryptInterceptor later replaces it with a text/plain body that holds the
        // encrypted string.
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        // subscribeOn(io) runs the HTTP call off the calling thread, and observeOn(mainThread)
        // delivers both consumers on the Android main thread, so listeners may touch UI directly.
        // The returned Disposable is not kept, so the call runs until it succeeds or fails.
        sdkapiInterface.getPaymentInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<PaymentInfoEntity>() {
                            @Override
                            public void accept(PaymentInfoEntity paymentInfoResultEntity) throws Exception {
                                Log.i(Tag, new Gson().toJson(paymentInfoResultEntity));
                                // getStatus() returns a String here. A null or non-numeric value
                                // makes parseInt throw; RxJava 2 then disposes the stream and
                                // passes that exception to the Throwable consumer, so the listener
                                // receives it through onFailer. Only the exact value 0 counts as
                                // success; "-1" or "200" both fail.
                                if (Integer.parseInt(paymentInfoResultEntity.getStatus()) != 0) {
                                    if (listener != null) {
                                        // The server's msg becomes the Exception message. Callers
                                        // therefore get a Throwable for both a server refusal and
                                        // a transport failure and can tell them apart only by
                                        // message.
                                        listener.onFailer(new Exception(paymentInfoResultEntity.getMsg()));
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onSuccess(paymentInfoResultEntity);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            // Receives network, HTTP and decoding errors, as well as anything
                            // thrown inside the success consumer above, including an exception
                            // thrown by listener.onSuccess itself.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });

    }


    /**
     * Looks up the bind type for an account. accountId is set alongside the app id before signing,
     * so both are in place when generateSign runs. Success and failure handling follows the
     * status-string rule used by getPaymentInfo.
     */
    public void getBindType(String accountId, final NetWorkResultListener<BindTypeEntity> listener) {
        BindTypeRequestEntity bindTypeRequestEntity = new BindTypeRequestEntity();
        bindTypeRequestEntity.accountId = accountId;
        bindTypeRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        bindTypeRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String jsonRequestBody = new Gson().toJson(bindTypeRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        // Posts to the getBindType endpoint of sdkapiInterface and decodes the reply as
        // BindTypeEntity.
        sdkapiInterface.getBindType(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BindTypeEntity>() {
                            @Override
                            public void accept(BindTypeEntity bindTypeResultEntity) throws Exception {
                                Log.i(Tag, new Gson().toJson(bindTypeResultEntity));
                                // The result is accepted only when the status string parses to 0;
                                // a missing status ends in onFailer with a NumberFormatException
                                // instead of the server message.
                                if (Integer.parseInt(bindTypeResultEntity.getStatus()) != 0) {
                                    if (listener != null) {
                                        listener.onFailer(new Exception(bindTypeResultEntity.getMsg()));
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onSuccess(bindTypeResultEntity);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });

    }


    /**
     * Binds a username and password to an account under the given type. The password is copied
     * into the entity, serialised into the JSON body and, when encryption is on, encrypted before
     * sending; sLoggingInterceptor logs only the body length.
     */
    public void bindAccount(String accountId, String userName, String password, int type, final NetWorkResultListener<BindAccountEntity> listener) {
        BindAccountRequestEntity bindAccountRequestEntity = new BindAccountRequestEntity();
        bindAccountRequestEntity.accountId = accountId;
        bindAccountRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        bindAccountRequestEntity.password = password;
        bindAccountRequestEntity.type = type;
        bindAccountRequestEntity.username = userName;
        // All five fields are assigned before signing. Any field added to this request must be set
        // before generateSign so that the body is complete by then.
        bindAccountRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String jsonRequestBody = new Gson().toJson(bindAccountRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        sdkapiInterface.bindAccount(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BindAccountEntity>() {
                            @Override
                            public void accept(BindAccountEntity bindAccountResultEntity) throws Exception {
                                Log.i(Tag, new Gson().toJson(bindAccountResultEntity));
                                // A non-zero status keeps only the message text; the
                                // BindAccountEntity itself is dropped on this path. bindAccountNew
                                // hands the whole entity to its listener instead.
                                if (Integer.parseInt(bindAccountResultEntity.getStatus()) != 0) {
                                    if (listener != null) {
                                        listener.onFailer(new Exception(bindAccountResultEntity.getMsg()));
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onSuccess(bindAccountResultEntity);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });

    }

    /**
     * Sends the same body to the same bindAccount endpoint as bindAccount. It reports through
     * NetWorkResultBindListener, whose onFailer receives the decoded entity and whose NetOnFailer
     * receives transport errors.
     */
    public void bindAccountNew(String accountId, String userName, String password, int type, final NetWorkResultBindListener<BindAccountEntity> listener) {
        BindAccountRequestEntity bindAccountRequestEntity = new BindAccountRequestEntity();
        bindAccountRequestEntity.accountId = accountId;
        bindAccountRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        bindAccountRequestEntity.password = password;
        bindAccountRequestEntity.type = type;
        bindAccountRequestEntity.username = userName;
        bindAccountRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String jsonRequestBody = new Gson().toJson(bindAccountRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        sdkapiInterface.bindAccount(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BindAccountEntity>() {
                            @Override
                            public void accept(BindAccountEntity bindAccountResultEntity) throws Exception {
                                Log.i(Tag, new Gson().toJson(bindAccountResultEntity));
                                // As in bindAccount, only a status string that parses to 0 counts
                                // as success.
                                if (Integer.parseInt(bindAccountResultEntity.getStatus()) != 0) {
                                    if (listener != null) {
                                        // Passes the full response rather than an Exception, so
                                        // the caller can read status and msg to react to specific
                                        // refusal codes.
                                        listener.onFailer(bindAccountResultEntity);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onSuccess(bindAccountResultEntity);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    // Only errors reach this path: network and HTTP failures,
                                    // decoding errors and exceptions thrown by the success
                                    // consumer. A parse failure of the status string therefore
                                    // arrives here, not in onFailer.
                                    listener.NetOnFailer(throwable);
                                }
                            }
                        });

    }

    /**
     * 注销用户
     */
    public void delAccount(String accountId, final NetWorkResultListener<LoginEntity> listener) {
        // The request holds only the account id and app id. The signature is generated after both
        // are set.
        DelAccountRequestEntity delAccountRequestEntity = new DelAccountRequestEntity();
        delAccountRequestEntity.accountId = accountId;
        delAccountRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        delAccountRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String jsonRequestBody = new Gson().toJson(delAccountRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        // The reply is decoded as a LoginEntity, the same type that login returns, and is judged
        // by its status string.
        sdkapiInterface.delAccount(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<LoginEntity>() {
                            @Override
                            public void accept(LoginEntity loginResultEntity) throws Exception {
                                Log.i(Tag, new Gson().toJson(loginResultEntity));
                                if (Integer.parseInt(loginResultEntity.getStatus()) != 0) {
                                    if (listener != null) {
                                        listener.onFailer(new Exception(loginResultEntity.getMsg()));
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onSuccess(loginResultEntity);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });

    }

    /**
     * Sends a caller-built entity as is. No app id or signature is added here, so the caller must
     * fill and sign signLogRequestEntity beforehand; otherwise the JSON goes out without them.
     */
    public void signLog(SignLogRequestEntity signLogRequestEntity, final NetWorkResultListener<LoginEntity> listener) {
        String jsonRequestBody = new Gson().toJson(signLogRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        // Uses the signLog endpoint but shares LoginEntity as the response type with login and
        // delAccount.
        sdkapiInterface.signLog(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<LoginEntity>() {
                            @Override
                            public void accept(LoginEntity loginResultEntity) throws Exception {
                                Log.i(Tag, new Gson().toJson(loginResultEntity));
                                if (Integer.parseInt(loginResultEntity.getStatus()) != 0) {
                                    if (listener != null) {
                                        listener.onFailer(new Exception(loginResultEntity.getMsg()));
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onSuccess(loginResultEntity);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Like signLog, it serialises the caller's LoginRequestEntity unchanged, so credentials, app
     * id and signature are the caller's responsibility. The outcome is reported with the
     * status-string rule.
     */
    public void login(LoginRequestEntity loginRequestEntity, final NetWorkResultListener<LoginEntity> listener) {
        String jsonRequestBody = new Gson().toJson(loginRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        sdkapiInterface.login(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<LoginEntity>() {
                            @Override
                            public void accept(LoginEntity loginResultEntity) throws Exception {
                                Log.i(Tag, new Gson().toJson(loginResultEntity));
                                // Only a status of exactly 0 calls onSuccess. Any other code ends
                                // in onFailer with the server message and without the LoginEntity,
                                // so details carried in a refusal response are not available to
                                // the listener.
                                if (Integer.parseInt(loginResultEntity.getStatus()) != 0) {
                                    if (listener != null) {
                                        listener.onFailer(new Exception(loginResultEntity.getMsg()));
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onSuccess(loginResultEntity);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }


    /**
     * Registers using the caller-built RegistRequestEntity. Nothing from HNSDK's configuration is
     * read here, so with encryption off this method does not depend on the configuration at all.
     */
    public void regist(RegistRequestEntity registRequestEntity, final NetWorkResultListener<RegistEntity> listener) {
        String jsonRequestBody = new Gson().toJson(registRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        // Decodes the reply as RegistEntity and applies the same status "0" rule before calling
        // onSuccess.
        sdkapiInterface.regist(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<RegistEntity>() {
                            @Override
                            public void accept(RegistEntity registResultEntity) throws Exception {
                                Log.i(Tag, new Gson().toJson(registResultEntity));
                                if (Integer.parseInt(registResultEntity.getStatus()) != 0) {
                                    if (listener != null) {
                                        listener.onFailer(new Exception(registResultEntity.getMsg()));
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onSuccess(registResultEntity);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Requests a verification code with a caller-built entity and passes the decoded
     * SendVerifyCodeEntity to onSuccess when its status string is 0.
     */
    public void sendVerifyCode(SendVerifyCodeRequestEntity sendVerifyCodeRequestEntity, final NetWorkResultListener<SendVerifyCodeEntity> listener) {
        String jsonRequestBody = new Gson().toJson(sendVerifyCodeRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        sdkapiInterface.sendVerifyCode(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<SendVerifyCodeEntity>() {
                            @Override
                            public void accept(SendVerifyCodeEntity sendVerifyCodeEntity) throws Exception {
                                Log.i(Tag, new Gson().toJson(sendVerifyCodeEntity));
                                // A non-numeric status is reported through onFailer as a
                                // NumberFormatException rather than as the server message.
                                if (Integer.parseInt(sendVerifyCodeEntity.getStatus()) != 0) {
                                    if (listener != null) {
                                        listener.onFailer(new Exception(sendVerifyCodeEntity.getMsg()));
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onSuccess(sendVerifyCodeEntity);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Fetches the available payment methods. The request carries only the app id and signature,
     * and the reply is decoded as PaywayEntity.
     */
    public void getPayList(final NetWorkResultListener<PaywayEntity> listener) {
        PayListRequestEntity payListRequestEntity = new PayListRequestEntity();
        payListRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        payListRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String jsonRequestBody = new Gson().toJson(payListRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        // The service method is named getPayway, while this wrapper is getPayList; both refer to
        // the same call.
        sdkapiInterface.getPayway(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<PaywayEntity>() {
                            @Override
                            public void accept(PaywayEntity paywayEntity) throws Exception {
                                Log.i(Tag, new Gson().toJson(paywayEntity));
                                if (Integer.parseInt(paywayEntity.getStatus()) != 0) {
                                    if (listener != null) {
                                        listener.onFailer(new Exception(paywayEntity.getMsg()));
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onSuccess(paywayEntity);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }


    /**
     * Fetches the email format list; the request holds only the app id and signature, like
     * getPaymentInfo.
     */
    public void getEmailFormat(final NetWorkResultListener<EmailFormatListEntity> listener) {
        EmailFormatRequestEntity emailFormatRequestEntity = new EmailFormatRequestEntity();
        emailFormatRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        emailFormatRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String jsonRequestBody = new Gson().toJson(emailFormatRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        // Posts to getEmailFormatList and decodes an EmailFormatListEntity, which is accepted only
        // on status "0".
        sdkapiInterface.getEmailFormatList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<EmailFormatListEntity>() {
                            @Override
                            public void accept(EmailFormatListEntity emailFormatListEntity) throws Exception {
                                Log.i(Tag, new Gson().toJson(emailFormatListEntity));
                                if (Integer.parseInt(emailFormatListEntity.getStatus()) != 0) {
                                    if (listener != null) {
                                        listener.onFailer(new Exception(emailFormatListEntity.getMsg()));
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onSuccess(emailFormatListEntity);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Checks whether a phone number is registered. The answer comes back inside PhoneStatusEntity
     * on onSuccess. A non-zero status is treated as a request failure, not as an answer to the
     * question.
     */
    public void isPhoneRegist(String phone, final NetWorkResultListener<PhoneStatusEntity> listener) {
        CheckPhoneStatueRequestEntity checkPhoneStatueRequestEntity = new CheckPhoneStatueRequestEntity();
        checkPhoneStatueRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        // The phone number is stored unchanged, before signing.
        checkPhoneStatueRequestEntity.phone = phone;
        checkPhoneStatueRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String jsonRequestBody = new Gson().toJson(checkPhoneStatueRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        sdkapiInterface.checkPhoneStatus(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<PhoneStatusEntity>() {
                            @Override
                            public void accept(PhoneStatusEntity phoneStatusEntity) throws Exception {
                                Log.i(Tag, new Gson().toJson(phoneStatusEntity));
                                if (Integer.parseInt(phoneStatusEntity.getStatus()) != 0) {
                                    if (listener != null) {
                                        listener.onFailer(new Exception(phoneStatusEntity.getMsg()));
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onSuccess(phoneStatusEntity);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Asks the server to create a one-off purchase order. The caller's order id, callback info and
     * product fields are copied together with the channel reported by HNSDK. The extra argument is
     * not placed in the request.
     */
    public void buildGooglePayParams(String accountId, String extra, int type, String cpOrderId,
                                     String callbackinfo, String productCode, String productName, final NetWorkResultListener<PayGoogleParamEntity> listener) {
        BuildPayParamsRequestEntity buildPayParamsRequestEntity = new BuildPayParamsRequestEntity();
        buildPayParamsRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        buildPayParamsRequestEntity.accountId = accountId;
        buildPayParamsRequestEntity.type = type;
        buildPayParamsRequestEntity.productCode = productCode;
        buildPayParamsRequestEntity.productName = productName;
        buildPayParamsRequestEntity.cpOrderId = cpOrderId;
        // Logs the caller's order id so it can be matched against the server's reply, which is
        // logged in full in the consumer.
        Log.i(Tag,"cpOrderId:"+cpOrderId);
        buildPayParamsRequestEntity.callbackinfo = callbackinfo;
        // The channel comes from HNSDK.getInstance() itself rather than from its configuration,
        // and it is set before signing like every other field.
        buildPayParamsRequestEntity.channel = HNSDK.getInstance().getChannel();


        buildPayParamsRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String jsonRequestBody = new Gson().toJson(buildPayParamsRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        sdkapiInterface.buildGooglePayParams(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<PayGoogleParamEntity>() {
                            @Override
                            public void accept(PayGoogleParamEntity payGoogleParamEntity) throws Exception {
                                Log.i(Tag, new Gson().toJson(payGoogleParamEntity));
                                // PayGoogleParamEntity's getStatus() is numeric and is compared
                                // directly without parsing, so this check cannot throw a
                                // NumberFormatException.
                                if (payGoogleParamEntity.getStatus() != 0) {
                                    if (listener != null) {
                                        listener.onFailer(new Exception(payGoogleParamEntity.getMsg()));
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onSuccess(payGoogleParamEntity);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * 谷歌订阅支付生成
     */
    public void buildSubscriptionOrder(String accountId, String extra, int type, String cpOrderId,
                                     String callbackinfo, String productCode, String productName, final NetWorkResultListener<PayGoogleParamEntity> listener) {
        BuildPayParamsRequestEntity buildPayParamsRequestEntity = new BuildPayParamsRequestEntity();
        buildPayParamsRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        buildPayParamsRequestEntity.accountId = accountId;
        buildPayParamsRequestEntity.type = type;
        buildPayParamsRequestEntity.productCode = productCode;
        buildPayParamsRequestEntity.productName = productName;
        buildPayParamsRequestEntity.cpOrderId = cpOrderId;
        Log.i(Tag,"cpOrderId:"+cpOrderId);
        buildPayParamsRequestEntity.callbackinfo = callbackinfo;
        buildPayParamsRequestEntity.channel = HNSDK.getInstance().getChannel();


        buildPayParamsRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String jsonRequestBody = new Gson().toJson(buildPayParamsRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        // The reply type and the numeric status check match buildGooglePayParams, so callers can
        // share one listener implementation.
        sdkapiInterface.buildSubscriptionOrder(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<PayGoogleParamEntity>() {
                            @Override
                            public void accept(PayGoogleParamEntity payGoogleParamEntity) throws Exception {
                                Log.i(Tag, new Gson().toJson(payGoogleParamEntity));
                                if (payGoogleParamEntity.getStatus() != 0) {
                                    if (listener != null) {
                                        listener.onFailer(new Exception(payGoogleParamEntity.getMsg()));
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onSuccess(payGoogleParamEntity);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Sends a purchase's signature and signed data for server confirmation. Both strings are
     * Base64-encoded with Base64.DEFAULT before signing, so the JSON carries Base64 text with line
     * terminators rather than the raw strings.
     */
    public void comfirmGooglePay(String signature, String sinedData, final PayNetWorkResultListener<GooglePayParamEntity> listener) {
        ComfirmGooglePayRequestEntity comfirmGooglePayRequestEntity = new ComfirmGooglePayRequestEntity();
        comfirmGooglePayRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        // signature.getBytes() and sinedData.getBytes() use the platform default charset, UTF-8 on
        // Android. A null argument throws here, on the calling thread, before any request is made.
        comfirmGooglePayRequestEntity.sinature = Base64.encodeToString(signature.getBytes(), Base64.DEFAULT);
        comfirmGooglePayRequestEntity.sinedData = Base64.encodeToString(sinedData.getBytes(), Base64.DEFAULT);
        comfirmGooglePayRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String jsonRequestBody = new Gson().toJson(comfirmGooglePayRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        sdkapiInterface.comfirmGooglePay(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<GooglePayParamEntity>() {
                            @Override
                            public void accept(GooglePayParamEntity googlePayParamEntity) throws Exception {
                                Log.i(Tag, new Gson().toJson(googlePayParamEntity));
                                // A numeric status other than 0 passes the whole
                                // GooglePayParamEntity to onFailer, so the caller can inspect the
                                // code instead of receiving only a message.
                                if (googlePayParamEntity.getStatus() != 0) {
                                    Log.i(Tag, "status is " + googlePayParamEntity.getStatus() + new Gson().toJson(googlePayParamEntity));
                                    if (listener != null) {
                                        listener.onFailer(googlePayParamEntity);
                                    }
                                } else {
                                    if (listener != null) {
                                        // This log runs only when a listener is present, while the
                                        // failure branch logs before its listener check.
                                        Log.i(Tag, "status is " + googlePayParamEntity.getStatus() + new Gson().toJson(googlePayParamEntity));
                                        listener.onSuccess(googlePayParamEntity);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.i(Tag, "throwable is " + throwable.toString());
                                if (listener != null) {
                                    // Transport, HTTP and decoding errors go to NetOnFailer, which
                                    // keeps them separate from server refusals delivered through
                                    // onFailer.
                                    listener.NetOnFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Sends the same encoded signature and signed-data body as comfirmGooglePay to the
     * comfirmGooglePayNew endpoint. It uses lambdas in place of anonymous Consumer classes, but
     * the status and error routing is identical.
     */
    public void comfirmGooglePayNew(String signature, String sinedData, final PayNetWorkResultListener<GooglePayParamEntity> listener) {
        ComfirmGooglePayRequestEntity comfirmGooglePayRequestEntity = new ComfirmGooglePayRequestEntity();
        comfirmGooglePayRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        comfirmGooglePayRequestEntity.sinature = Base64.encodeToString(signature.getBytes(), Base64.DEFAULT);
        comfirmGooglePayRequestEntity.sinedData = Base64.encodeToString(sinedData.getBytes(), Base64.DEFAULT);
        comfirmGooglePayRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String jsonRequestBody = new Gson().toJson(comfirmGooglePayRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        sdkapiInterface.comfirmGooglePayNew(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        googlePayParamEntity -> {
                            Log.i(Tag, new Gson().toJson(googlePayParamEntity));
                            // The same numeric status rule as comfirmGooglePay applies: 0 calls
                            // onSuccess and anything else calls onFailer with the entity.
                            if (googlePayParamEntity.getStatus() != 0) {
                                Log.i(Tag, "status is " + googlePayParamEntity.getStatus() + new Gson().toJson(googlePayParamEntity));
                                if (listener != null) {
                                    listener.onFailer(googlePayParamEntity);
                                }
                            } else {
                                if (listener != null) {
                                    Log.i(Tag, "status is " + googlePayParamEntity.getStatus() + new Gson().toJson(googlePayParamEntity));
                                    listener.onSuccess(googlePayParamEntity);
                                }
                            }
                        },
                        throwable -> {
                            // throwable.toString() includes the exception class and message, which
                            // is enough to tell a timeout from an HTTP error in the log.
                            Log.i(Tag, "throwable is " + throwable.toString());
                            if (listener != null) {
                                listener.NetOnFailer(throwable);
                            }
                        });
    }

    /**
     * Builds the same confirmation body and posts it to googleVerifyUnconfirmed. The reply is
     * decoded as GoogleVerifyParamEntity, whose status is a String.
     */
    public void googleVerifyUnconfirmed(String signature, String sinedData, final PayNetWorkResultListener<GoogleVerifyParamEntity> listener) {
        ComfirmGooglePayRequestEntity comfirmGooglePayRequestEntity = new ComfirmGooglePayRequestEntity();
        comfirmGooglePayRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        comfirmGooglePayRequestEntity.sinature = Base64.encodeToString(signature.getBytes(), Base64.DEFAULT);
        comfirmGooglePayRequestEntity.sinedData = Base64.encodeToString(sinedData.getBytes(), Base64.DEFAULT);
        comfirmGooglePayRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String jsonRequestBody = new Gson().toJson(comfirmGooglePayRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        sdkapiInterface.googleVerifyUnconfirmed(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        googleVerifyParamEntity -> {
                            Log.i(Tag, new Gson().toJson(googleVerifyParamEntity));
                            // Unlike the GooglePayParamEntity checks above, this status is a
                            // String and is parsed. A null or non-numeric value throws inside the
                            // lambda and therefore ends in NetOnFailer, not onFailer.
                            if (Integer.parseInt(googleVerifyParamEntity.getStatus()) != 0) {
                                if (listener != null) {
                                    listener.onFailer(googleVerifyParamEntity);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onSuccess(googleVerifyParamEntity);
                                }
                            }
                        },
                        throwable -> {
                            Log.i(Tag, "throwable is " + throwable.toString());
                            if (listener != null) {
                                listener.NetOnFailer(throwable);
                            }
                        });
    }

    /**
     * Same body and status handling as googleVerifyUnconfirmed, posted to the
     * comfirmGooglePayNewToken endpoint and decoded as GoogleVerifyParamEntity.
     */
    public void comfirmGooglePayNewToken(String signature, String sinedData, final PayNetWorkResultListener<GoogleVerifyParamEntity> listener) {
        ComfirmGooglePayRequestEntity comfirmGooglePayRequestEntity = new ComfirmGooglePayRequestEntity();
        comfirmGooglePayRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        comfirmGooglePayRequestEntity.sinature = Base64.encodeToString(signature.getBytes(), Base64.DEFAULT);
        comfirmGooglePayRequestEntity.sinedData = Base64.encodeToString(sinedData.getBytes(), Base64.DEFAULT);
        comfirmGooglePayRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String jsonRequestBody = new Gson().toJson(comfirmGooglePayRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        sdkapiInterface.comfirmGooglePayNewToken(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        googleVerifyParamEntity -> {
                            Log.i(Tag, new Gson().toJson(googleVerifyParamEntity));
                            // Parsing the string status means a malformed value is reported as a
                            // network-style failure through NetOnFailer, while a well-formed
                            // non-zero value comes back through onFailer with the entity.
                            if (Integer.parseInt(googleVerifyParamEntity.getStatus()) != 0) {
                                if (listener != null) {
                                    listener.onFailer(googleVerifyParamEntity);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onSuccess(googleVerifyParamEntity);
                                }
                            }
                        },
                        throwable -> {
                            Log.i(Tag, "throwable is " + throwable.toString());
                            if (listener != null) {
                                listener.NetOnFailer(throwable);
                            }
                        });
    }

    /**
     * Fetches product ids for the given product_id. The uuid argument is stored in the request's
     * mac field, and the whole request is signed after both fields are set.
     */
    public void getGoogleProductIds(String uuid, String product_id, final NetWorkResultListener<GoogleProductIdsEntity> listener) {
        GoogleProductIdsRequestEntity googleProductIdsRequestEntity = new GoogleProductIdsRequestEntity();
        googleProductIdsRequestEntity.appid = HNSDK.getInstance().getConfiguration().getAppId();
        googleProductIdsRequestEntity.mac = uuid;
        googleProductIdsRequestEntity.product_id = product_id;
        googleProductIdsRequestEntity.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
        String jsonRequestBody = new Gson().toJson(googleProductIdsRequestEntity);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), jsonRequestBody);
        sdkapiInterface.getGoogleProductIds(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<GoogleProductIdsEntity>() {
                            @Override
                            public void accept(GoogleProductIdsEntity googleProductIdsEntity) throws Exception {
                                Log.i(Tag, new Gson().toJson(googleProductIdsEntity));
                                // The check is written success-first but means the same as
                                // elsewhere: a numeric status of 0 calls onSuccess, and anything
                                // else calls onFailer with the server message.
                                if (googleProductIdsEntity.getStatus() == 0) {
                                    if (listener != null) {
                                        listener.onSuccess(googleProductIdsEntity);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onFailer(new Exception(googleProductIdsEntity.getMsg()));
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Turns one JSON string into the two form values that statistics endpoints receive.
     * access_token comes from getAssestToken and data is the Base64 of the same JSON, so both
     * derive from identical bytes. For body "{}" the map is {access_token: "<appId>_" +
     * Util.md5(appKey + "e30=\n"), data: "e30=\n"}.
     */
    private Map<String, String> getStatisticsResult(String jsonRequestBody) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("access_token", getAssestToken(jsonRequestBody));
        // Base64.DEFAULT inserts a newline every 76 output characters and at the end, so long
        // statistics payloads are sent as multi-line Base64 text.
        parameters.put("data", Base64.encodeToString(jsonRequestBody.getBytes(), Base64.DEFAULT));
        return parameters;
    }

    /**
     * Converts every string value into a RequestBody typed multipart/form-data under the same key.
     * A null value becomes an empty body instead of throwing. An empty map gives an empty result,
     * and HashMap iteration order does not follow insertion order.
     */
    private static Map<String, RequestBody> generateRequestBody(Map<String, String> parametersSet) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        String contentType = "multipart/form-data";
        for (String key : parametersSet.keySet())
            requestBodyMap.put(key, RequestBody.create(MediaType.parse(contentType), parametersSet.get(key) == null ? "" : parametersSet.get(key)));
        return requestBodyMap;
    }

    /**
     * Reports a game login event. The entity adds the device value from Util.getMacIP, the local
     * IP converted by Util.ipToLong and the app id parsed as an int. The JSON is then sent as
     * token and data parts to statisticsLogin.
     */
    public void loginStatistics(int log_type, String extr1, int acc_type, String token, int level,
                                int vip_level, String server_id, long timestamp, int server,
                                int operation_result, String device, int nstatus, int duration,
                                Context context,
                                final NetWorkResultListener<BaseStatisticsEntity> listener) {
        LoginStatisticsRequestEntity params = new LoginStatisticsRequestEntity(
                Util.getMacIP(context),
                log_type,
                extr1,
                acc_type,
                token,
                level,
                vip_level,
                server_id,
                Util.ipToLong(Util.getIpAddress(context)),
                timestamp,
                Integer.parseInt(HNSDK.getInstance().getConfiguration().getAppId()),
                server,
                operation_result,
                device,
                nstatus,
                duration
        );
        String jsonRequestBody = new Gson().toJson(params);
        // The chain JSON → getStatisticsResult → generateRequestBody → statisticsInterface is
        // shared by every statistics method below. Only the entity type and the endpoint change.
        statisticsInterface.statisticsLogin(generateRequestBody(getStatisticsResult(jsonRequestBody)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseStatisticsEntity>() {
                            // Statistics replies are not checked for a status. Any response that
                            // decodes reaches onSuccess, and only transport, HTTP or decoding
                            // errors reach onFailer.
                            @Override
                            public void accept(BaseStatisticsEntity response) throws Exception {
                                Log.i(Tag, new Gson().toJson(response));
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });

    }

    /**
     * Reports an SDK-level login. appid is read once into a local and parsed for the entity, while
     * acname_id and the timestamp are taken from the caller as given.
     */
    public void sdkLoginStatistics(long timestamp, String extr1, String extr2, long acname_id,
                                   int operation_result, Context context,
                                   final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String appid = HNSDK.getInstance().getConfiguration().getAppId();
        SDKLoginStatisticsRequestEntity params = new SDKLoginStatisticsRequestEntity(
                Util.getMacIP(context),
                timestamp,
                extr1,
                extr2,
                Util.ipToLong(Util.getIpAddress(context)),
                acname_id,
                Integer.parseInt(appid),
                operation_result
        );
        String jsonRequestBody = new Gson().toJson(params);
        // Posts to statisticsSDKLogin; as with every statistics call, the reply is passed on
        // without any status check.
        statisticsInterface.statisticsSDKLogin(generateRequestBody(getStatisticsResult(jsonRequestBody)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseStatisticsEntity>() {
                            @Override
                            public void accept(BaseStatisticsEntity response) throws Exception {
                                Log.i(Tag, new Gson().toJson(response));
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Reports a registration event. Unlike loginStatistics, the entity receives the IP as the
     * string returned by Util.getIpAddress and the app id as an unparsed String, so a non-numeric
     * app id does not throw here.
     */
    public void registStatistics(int event,
                                 int acname_id,
                                 String extr1,
                                 String extr2,
                                 long timestamp,
                                 String server_id,
                                 String extr3,
                                 Context context,
                                 final NetWorkResultListener<BaseStatisticsEntity> listener) {
        RegistStatisticsRequestEntity params = new RegistStatisticsRequestEntity(
                Util.getMacIP(context),
                event,
                acname_id,
                extr1,
                extr2,
                Util.getIpAddress(context),
                timestamp,
                HNSDK.getInstance().getConfiguration().getAppId(),
                extr3,
                server_id
        );
        String jsonRequestBody = new Gson().toJson(params);
        // Registration statistics use the statisticsRegister endpoint, and the same token and data
        // encoding as the other statistics calls.
        statisticsInterface.statisticsRegister(generateRequestBody(getStatisticsResult(jsonRequestBody)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseStatisticsEntity>() {
                            @Override
                            public void accept(BaseStatisticsEntity response) throws Exception {
                                Log.i(Tag, new Gson().toJson(response));
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Reports device activation with the caller's event, device string, network status and time.
     * The app id is sent as a String and no IP address is collected; context is used only for
     * Util.getMacIP.
     */
    public void deviceActiveStatistics(int event, String devices, String extra2, int netstatus,
                                       long time, Context context,
                                       final NetWorkResultListener<BaseStatisticsEntity> listener) {
        DeviceActiveStatisticsRequestEntity params = new DeviceActiveStatisticsRequestEntity(
                event,
                devices,
                extra2,
                netstatus,
                time,
                Util.getMacIP(context),
                HNSDK.getInstance().getConfiguration().getAppId()
        );
        String jsonRequestBody = new Gson().toJson(params);
        // Sent to statisticsDeviceactive; a decoded reply goes straight to onSuccess.
        statisticsInterface.statisticsDeviceactive(generateRequestBody(getStatisticsResult(jsonRequestBody)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseStatisticsEntity>() {
                            @Override
                            public void accept(BaseStatisticsEntity response) throws Exception {
                                Log.i(Tag, new Gson().toJson(response));
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Reports a step of the registration flow. The caller's unique_id and device code are combined
     * with Util.getMacIP and the parsed app id, so a non-numeric app id throws before any request.
     */
    public void statisticsRegisterProcess(String unique_id, String extr1, String extr2, long timestamp,
                                          int operation_result, int device, Context context,
                                          final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String appid = HNSDK.getInstance().getConfiguration().getAppId();
        RegistProcessStatisticsRequestEntity params = new RegistProcessStatisticsRequestEntity(
                unique_id,
                extr1,
                extr2,
                timestamp,
                Util.getMacIP(context),
                Integer.parseInt(appid),
                operation_result,
                device
        );
        String jsonRequestBody = new Gson().toJson(params);
        statisticsInterface.statisticsRegisterProcess(generateRequestBody(getStatisticsResult(jsonRequestBody)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseStatisticsEntity>() {
                            @Override
                            public void accept(BaseStatisticsEntity response) throws Exception {
                                Log.i(Tag, new Gson().toJson(response));
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Reports a payment log entry built only from caller arguments. No Context, IP or app id goes
     * into the entity, but getAssestToken still reads the app id and app key from HNSDK's
     * configuration for the access_token.
     */
    public void statisticsPaylogProcess(String uuid,
                                        String product_id,
                        String extr1,
                        long time,
                        String currency,
                        String extr2,
                        int status,
                        int operation_result,
                                        final NetWorkResultListener<BaseStatisticsEntity> listener) {
        PaylogProcessStatisticsRequestEntity params = new PaylogProcessStatisticsRequestEntity(
                uuid,
                product_id,
                extr1,
                time,
                currency,
                extr2,
                status,
                operation_result
        );
        String jsonRequestBody = new Gson().toJson(params);
        // Uses statisticsPaylogProcess and, like the others, calls onSuccess whenever the reply
        // decodes.
        statisticsInterface.statisticsPaylogProcess(generateRequestBody(getStatisticsResult(jsonRequestBody)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseStatisticsEntity>() {
                            @Override
                            public void accept(BaseStatisticsEntity response) throws Exception {
                                Log.i(Tag, new Gson().toJson(response));
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Reports an error event with fifteen caller values plus the app id parsed as an int. No
     * Context is taken, so no device or IP value is added here.
     */
    public void statisticsBugReport(int bug_code, int code, String name_cn, String pwd, String alias,
                                    int total_num, int result, int cost_time, long time, int type,
                                    String device, String extr1, int level, int online, int register,
                                    final NetWorkResultListener<BaseStatisticsEntity> listener) {
        BugReportStatisticsRequestEntity params = new BugReportStatisticsRequestEntity(
                bug_code,
                code,
                name_cn,
                pwd,
                alias,
                Integer.parseInt(HNSDK.getInstance().getConfiguration().getAppId()),
                total_num,
                result,
                cost_time,
                time,
                type,
                device,
                extr1,
                level,
                online,
                register
        );
        String jsonRequestBody = new Gson().toJson(params);
        statisticsInterface.statisticsBugReport(generateRequestBody(getStatisticsResult(jsonRequestBody)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseStatisticsEntity>() {
                            @Override
                            public void accept(BaseStatisticsEntity response) throws Exception {
                                Log.i(Tag, new Gson().toJson(response));
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });

    }

    /**
     * Reports an online snapshot: counts, percent, level, VIP level and server id, plus the parsed
     * app id. Nothing device-specific is sent.
     */
    public void statisticsOnline(int status, int online, int register,
                                 int percent, int level, int vip_level,
                                 String server_id, final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String appid = HNSDK.getInstance().getConfiguration().getAppId();
        OnlineStatisticsRequestEntity params = new OnlineStatisticsRequestEntity(
                status,
                online,
                register,
                percent,
                level,
                vip_level,
                server_id,
                Integer.parseInt(appid)
        );
        String jsonRequestBody = new Gson().toJson(params);
        // Posts to statisticsOnline; success depends only on decoding, not on a status value.
        statisticsInterface.statisticsOnline(generateRequestBody(getStatisticsResult(jsonRequestBody)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseStatisticsEntity>() {
                            @Override
                            public void accept(BaseStatisticsEntity response) throws Exception {
                                Log.i(Tag, new Gson().toJson(response));
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Reports a daily online record. Two time values are passed: timestamp, which sits eighth, and
     * time, which comes last after the parsed app id in the entity constructor.
     */
    public void statisticsDayOnline(int status, int online, int register,
                                    int percent, int level, String uid,
                                    int type, long timestamp, int vip_level,
                                    long time, final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String appid = HNSDK.getInstance().getConfiguration().getAppId();
        DayOnlineStatisticsRequestEntity params = new DayOnlineStatisticsRequestEntity(
                status,
                online,
                register,
                percent,
                level,
                uid,
                type,
                timestamp,
                vip_level,
                Integer.parseInt(appid),
                time
        );
        String jsonRequestBody = new Gson().toJson(params);
        statisticsInterface.statisticsDayOnline(generateRequestBody(getStatisticsResult(jsonRequestBody)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseStatisticsEntity>() {
                            @Override
                            public void accept(BaseStatisticsEntity response) throws Exception {
                                Log.i(Tag, new Gson().toJson(response));
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Reports a level attempt: phase, mission, number of tries, what was consumed and the outcome,
     * with gold as a String and diamond as an int. The app id is parsed and appended last.
     */
    public void statisticsLevelProcess(int phase,
                                       int mission,
                                       int times,
                                       int consume,
                                       String consume_propName,
                                       int minusPropNum,
                                       int result,
                                       int vip_level,
                                       String gold,
                                       int diamond,
                                       final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String appid = HNSDK.getInstance().getConfiguration().getAppId();
        LevelProcessStatisticsRequestEntity params = new LevelProcessStatisticsRequestEntity(
                phase,
                mission,
                times,
                consume,
                consume_propName,
                minusPropNum,
                result,
                vip_level,
                gold,
                diamond,
                Integer.parseInt(appid)
        );
        String jsonRequestBody = new Gson().toJson(params);
        statisticsInterface.statisticsLevelProcess(generateRequestBody(getStatisticsResult(jsonRequestBody)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseStatisticsEntity>() {
                            @Override
                            public void accept(BaseStatisticsEntity response) throws Exception {
                                Log.i(Tag, new Gson().toJson(response));
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Reports a role-creation event. The device value from Util.getMacIP is placed third, between
     * uid and code, and the parsed app id last.
     */
    public void statisticsCreateRole(int action, String uid, int code, String type, int count,
                                     long time, Context context,
                                     final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String appid = HNSDK.getInstance().getConfiguration().getAppId();
        CreateRoleStatisticsRequestEntity params = new CreateRoleStatisticsRequestEntity(
                action,
                uid,
                Util.getMacIP(context),
                code,
                type,
                count,
                time,
                Integer.parseInt(appid)
        );
        String jsonRequestBody = new Gson().toJson(params);
        statisticsInterface.statisticsCreateRole(generateRequestBody(getStatisticsResult(jsonRequestBody)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseStatisticsEntity>() {
                            @Override
                            public void accept(BaseStatisticsEntity response) throws Exception {
                                Log.i(Tag, new Gson().toJson(response));
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Reports a game-progress event. The entity constructor takes uid and code before action, so
     * the argument order here differs from this method's parameter order. No device value is read
     * from context.
     */
    public void statisticsGameProcess(int action, String uid, int code,
                                      int type, int status, int count,
                                      int acfilteCode, int phase, int stage,
                                      Context context,
                                      final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String appid = HNSDK.getInstance().getConfiguration().getAppId();
        GameProcessStatisticsRequestEntity params = new GameProcessStatisticsRequestEntity(
                uid,
                code,
                action,
                type,
                status,
                count,
                acfilteCode,
                phase,
                stage,
                Integer.parseInt(appid)
        );
        String jsonRequestBody = new Gson().toJson(params);
        statisticsInterface.statisticsGameProcess(generateRequestBody(getStatisticsResult(jsonRequestBody)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseStatisticsEntity>() {
                            @Override
                            public void accept(BaseStatisticsEntity response) throws Exception {
                                Log.i(Tag, new Gson().toJson(response));
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Reports a client-side error with the device value from Util.getMacIP and the parsed app id.
     * The caller's pwd and alias strings are placed in the JSON unchanged.
     */
    public void statisticsClientBug(String device, String pwd, String alias, int result,
                                    int cost_time, Context context,
                                    final NetWorkResultListener<BaseStatisticsEntity> listener) {
        HNSDK.getInstance()
                .getConfiguration()
                .getLoginModule()
                .getCurrentLoginAccout();
        String appid = HNSDK.getInstance().getConfiguration().getAppId();
        ClientBugReportStatisticsRequestEntity params = new ClientBugReportStatisticsRequestEntity(
                Util.getMacIP(context),
                device,
                pwd,
                alias,
                result,
                Integer.parseInt(appid),
                cost_time
        );
        String jsonRequestBody = new Gson().toJson(params);
        statisticsInterface.statisticsClientBug(generateRequestBody(getStatisticsResult(jsonRequestBody)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseStatisticsEntity>() {
                            @Override
                            public void accept(BaseStatisticsEntity response) throws Exception {
                                Log.i(Tag, new Gson().toJson(response));
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });

    }

    /**
     * Reports a drop or disconnect event with thirteen values. The constructor takes code,
     * vip_level and cost_time before type, so type moves from first to fourth position.
     */
    public void statisticsDrops(int type,
                                int code,
                                int vip_level,
                                int cost_time,
                                String uid,
                                int result,
                                String device,
                                String pwd,
                                int netstatus,
                                String alias,
                                String extr1,
                                int result2,
                                Context context,
                                final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String appid = HNSDK.getInstance().getConfiguration().getAppId();
        DropsStatisticsRequestEntity params = new DropsStatisticsRequestEntity(
                code,
                vip_level,
                cost_time,
                type,
                uid,
                result,
                device,
                pwd,
                netstatus,
                alias,
                extr1,
                result2,
                Integer.parseInt(appid)
        );
        String jsonRequestBody = new Gson().toJson(params);
        statisticsInterface.statisticsDrops(generateRequestBody(getStatisticsResult(jsonRequestBody)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseStatisticsEntity>() {
                            @Override
                            public void accept(BaseStatisticsEntity response) throws Exception {
                                Log.i(Tag, new Gson().toJson(response));
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    /**
     * Reports a VIP upgrade with both device identifiers: Util.getMacIP first, and the IP
     * converted by Util.ipToLong in eighth position, after cost_time. uid here is an int, unlike
     * the String uid in other statistics calls.
     */
    public void statisticsUpgradeVip(int status,
                                     String extr1,
                                     int vip_level1,
                                     String extr2,
                                     int vip_level2,
                                     int cost_time,
                                     int code,
                                     int result,
                                     int diamond,
                                     int uid,
                                     String extr3,
                                     int netstatus,
                                     int consume,
                                     Context context,
                                     final NetWorkResultListener<BaseStatisticsEntity> listener) {
        String appid = HNSDK.getInstance().getConfiguration().getAppId();
        UpgradeVipStatisticsRequestEntity params = new UpgradeVipStatisticsRequestEntity(
                Util.getMacIP(context),
                status,
                extr1,
                vip_level1,
                extr2,
                vip_level2,
                cost_time,
                Util.ipToLong(Util.getIpAddress(context)),
                code,
                Integer.parseInt(appid),
                result,
                diamond,
                uid,
                extr3,
                netstatus,
                consume
        );
        String jsonRequestBody = new Gson().toJson(params);
        statisticsInterface.statisticsUpgradeVip(generateRequestBody(getStatisticsResult(jsonRequestBody)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<BaseStatisticsEntity>() {
                            @Override
                            public void accept(BaseStatisticsEntity response) throws Exception {
                                Log.i(Tag, new Gson().toJson(response));
                                if (listener != null) {
                                    listener.onSuccess(response);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (listener != null) {
                                    listener.onFailer(throwable);
                                }
                            }
                        });
    }

    //网络加密
    private static final Interceptor sRequestEncryptInterceptor = new Interceptor() {
        // Used only by the encrypting client. It replaces each request body with encrypted text,
        // and that text then passes through sLoggingInterceptor and Stetho. The fallback charset
        // is UTF-8 when the body's content type names none.
        private final Charset UTF8 = Charset.forName("UTF-8");

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            RequestBody requestBody = request.body();

            Buffer requestBuffer = new Buffer();
            // Writes the whole body into a local buffer so it can be read as text. For JSON bodies
            // the charset comes from "application/json; charset=utf-8". For statistics form
            // bodies, where no charset is named, the UTF-8 default applies.
            requestBody.writeTo(requestBuffer);
            Charset charset = UTF8;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }

            String requestBodyString = requestBuffer.readString(charset);

            try {
                // The configured getDesKey value is passed as both the second and third arguments
                // of DesEncryptionUtil.encrypt. The encrypted string replaces the plain text in
                // the same variable.
                requestBodyString = DesEncryptionUtil.encrypt(requestBodyString,
                        HNSDK.getInstance().getConfiguration().getDesKey(),
                        HNSDK.getInstance().getConfiguration().getDesKey());
                Log.d("RequestEncrypt", "#加密后#" + requestBodyString);
            } catch (Exception e) {
                Log.e("SDKAPI", e.getMessage());
                e.printStackTrace();
                // Wrapping the failure in IOException lets OkHttp fail the call normally. The
                // error then reaches the Rx error consumer and the caller's onFailer or
                // NetOnFailer, so no request is sent with the body left unencrypted.
                throw new IOException(e);
            }
            // The new body is text/plain UTF-8, so the server receives the encrypted string in
            // place of JSON or form parts, and the original Content-Type is replaced.
            MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
            RequestBody newRequestBody = RequestBody.create(mediaType, requestBodyString);
            // post() sets both the new body and the POST method, so the rebuilt request is a POST
            // whatever method it had before.
            request = request.newBuilder()
                    .post(newRequestBody)
                    .build();

            // In the encrypting client the next interceptor is sLoggingInterceptor, so the timing
            // and response it logs include this encrypted request.
            return chain.proceed(request);
        }
    };

    /**
     * Logs method, URL, headers, body length, round-trip time, response headers and the full
     * response text. It returns the response unchanged, so the body is still available to the
     * Retrofit converter.
     */
    private static final Interceptor sLoggingInterceptor = new Interceptor() {
        private final Charset UTF8 = Charset.forName("UTF-8");

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            RequestBody requestBody = request.body();
            String rawRequestBody = null;
            // Bodies are read into a buffer only to count their characters. A request without a
            // body logs a size of 0.
            if (requestBody != null) {
                Buffer requestBuffer = new Buffer();
                requestBody.writeTo(requestBuffer);
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    charset = contentType.charset(UTF8);
                }
                rawRequestBody = requestBuffer.readString(charset);
            }
            // Headers.toString puts each header on its own line ending in a newline, which is why
            // "body" follows %s without a separator. Only the character count of the body is
            // logged, not its content.
            Log.d(Tag, String.format("发送请求\nmethod：%s\nurl：%s\nheaders: %sbody：%d chars",
                    request.method(), request.url(), request.headers(), rawRequestBody == null ? 0 : rawRequestBody.length()));
            Log.d(Tag, "url:" + request.url());
            Log.d(Tag, "method:" + request.method());
            // This logs the RequestBody object's toString, not its text.
            Log.d(Tag, "request-body:" + request.body());

            // Timing starts just before proceed, so it covers the rest of the chain, the network
            // exchange and the reading of the response headers, but not the body buffering below.
            long startNs = System.nanoTime();
            Response response;
            try {
                // An exception from the rest of the chain is rethrown unchanged, so nothing after
                // this point, including the timing log, runs for a failed call.
                response = chain.proceed(request);
            } catch (Exception e) {
                throw e;
            }

            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);
            Log.d(Tag, "耗时:" + tookMs + "ms");
            Headers headers = response.headers();
            Log.d(Tag, headers.toString());

            BufferedSource source = response.body().source();
            // Buffer the entire body.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            // Reading from a clone leaves the original buffer untouched, so the converter still
            // receives the full body. The text is always decoded as UTF-8, whatever charset the
            // response declares.
            Log.d(Tag, "response:" + buffer.clone().readString(Charset.forName("UTF-8")));

            return response;
        }
    };

    /**
     * Callback for the plain request methods. onSuccess receives the decoded entity; onFailer
     * receives either an Exception that carries the server's msg or the transport or processing
     * Throwable. Callbacks arrive on the main thread, and a null listener is skipped.
     */
    public interface NetWorkResultListener<T> {
        void onSuccess(T data);

        void onFailer(Throwable error);
    }

    /**
     * Callback for the purchase confirmation and verification calls. onFailer receives the decoded
     * entity whose status was not 0, while NetOnFailer receives every Throwable, including a
     * status string that failed to parse.
     */
    public interface PayNetWorkResultListener<T> {
        void onSuccess(T data);

        void onFailer(T data);

        void NetOnFailer(Throwable error);
    }

    /**
     * Callback used by bindAccountNew. It follows the same split as PayNetWorkResultListener: a
     * refused bind arrives in onFailer with the full entity, and errors arrive in NetOnFailer.
     */
    public interface NetWorkResultBindListener<T> {
        void onSuccess(T data);

        void onFailer(T data);

        void NetOnFailer(Throwable error);
    }
}
