/*
 * Handles Firebase messages with a 15-minute throttle kept as an MMKV timestamp. Messages arriving
 * inside the window are ignored. Otherwise an io-thread task reads gameconfig.json from assets,
 * sets up the statistics SDK and reports the message as received. At the same time getPushConfig
 * posts device state to the server and refreshes the cached push config. Whether that request
 * succeeds or fails, PushHelper.doWork then runs. The io-thread task is held in
 * mCompositeDisposable, and onDestroy clears it.
 */
package com.sc.googleputh;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.Gson;
import com.sc.scrxhttp.RxHttp;
import com.sc.scrxhttp.callback.HttpCallback;
import com.jaltalin.SCStsSdk.SCStatistics;
import com.jaltalin.SCStsSdk.SCStsDelegate;
import com.jaltalin.SCStsSdk.SCStsGlobal;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xpush.entity.GameConfig;
import com.xuexiang.xpush.entity.PushConfigMsg;
import com.xuexiang.xpush.entity.PushConfigRespon;
import com.xuexiang.xpush.util.PushUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class ScFirebaseMessageService extends FirebaseMessagingService {

    private CompositeDisposable mCompositeDisposable;
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("sdk","===ScFirebaseMessageService==="+"onCreate==");
    }

    @Override
    public void handleIntent(Intent intent) {
        // The base class dispatch runs first, and the throttled work below follows on every
        // intent.
        super.handleIntent(intent);
        mContext = getApplicationContext();
        Log.e("sdk","===ScFirebaseMessageService handleIntent=="+mContext);
        MMKV.initialize(this);

        //距上次透传响应不足15分钟则不处理
        long lastFcmRespon = MMKV.defaultMMKV().decodeLong("lastFcmRespon", 0);
        // On the first message the stored value becomes now, but the local variable stays 0. The
        // difference below is then the whole epoch time, so the first message always proceeds.
        if (lastFcmRespon == 0) {
            MMKV.defaultMMKV().encode("lastFcmRespon", System.currentTimeMillis());
        }

        // The window is 15*60*1000 = 900000 ms. With last = 1000000, a message at now = 1900000
        // gives 900000 and is dropped, while one at 1900001 proceeds.
        if (System.currentTimeMillis() - lastFcmRespon <= 15 * 60 * 1000){
            Log.e("sdk","===fcm透传响应间隔不到15分钟==");
            return;
        }

        // Created once per service instance and reused by later messages until onDestroy clears
        // it.
        if (mCompositeDisposable == null){
            mCompositeDisposable = new CompositeDisposable();
        }

        //从assets文件读取gameconfig.json配置文件内容
        initGameConfig(mContext);

        getPushConfig(mContext);

        // Both calls above only start asynchronous work, so this timestamp marks when the work was
        // started, not when it finished.
        MMKV.defaultMMKV().encode("lastFcmRespon", System.currentTimeMillis());
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        Log.e("sdk","===ScFirebaseMessageService==="+"onNewToken=="+token);
    }

    @Override
    public void onMessageSent(@NonNull String msgId) {
        super.onMessageSent(msgId);
        Log.e("sdk","===ScFirebaseMessageService==="+"onMessageSent=="+msgId);
    }

    /**
     * Sends the cached config's version to the server. "1" is sent when nothing is cached or the
     * cache holds "{}".
     */
    private void getPushConfig(Context context) {
        MMKV.initialize(this);
        String pushConfig = MMKV.defaultMMKV().decodeString("pushConfig", "");
        String oldVersion = "1";
        if (!TextUtils.isEmpty(pushConfig) && !"{}".equals(pushConfig)) {
            PushConfigMsg oldPushConfigMsg = new Gson().fromJson(pushConfig, PushConfigMsg.class);
            oldVersion = oldPushConfigMsg.getVersion();
        }

        try {
            //是否有通知权限 0 没有 1有
            boolean hasPermission = PushUtil.isNotificationEnabled(context);
            // Sent as authority1: 1 when notifications are enabled for the app, 0 when they are
            // not.
            int authority1 = hasPermission ? 1 : 0;

            JSONObject json = new JSONObject();
            json.put("mac", PushUtil.getMac(context));
            json.put("version", oldVersion);
            json.put("authority1", authority1);

            // The body is the JSON object built above, with mac, version and authority1 as keys.
            // The callbacks come back through RxHttp.
            RxHttp.getInstance()
                    .postHeader(context, "application/json; charset=utf-8", "")
                    .url("http://mpush.example:12000/index/throughtrans")
                    .seBody(json.toString())
                    .enqueue(new HttpCallback<PushConfigRespon>() {

                        @Override
                        public void onNext(PushConfigRespon value) {
                            int code = value.getCode();
                            Log.e("sdk", "===透传应答 code=" + code);

                            //覆盖本地配置
                            if (code == 200) {
                                String configJson = value.getMsg();
                                MMKV.defaultMMKV().encode("pushConfig", configJson);
                                PushConfigMsg pushConfigMsg = new Gson().fromJson(configJson, PushConfigMsg.class);
                                int userLayer = pushConfigMsg.getUserLayer();
                                Log.e("sdk", "===透传应答 Push userLevel=" + userLayer);
                                MMKV.defaultMMKV().encode("userLevel", userLayer);
                            }

                            Log.e("sdk", "===透传应答成功 判断时间段是否需要推送===");
                            // The push check runs for every response code, and onError runs it
                            // too, so a push can still follow when the refresh fails.
                            PushHelper.getInstance().setContext(context).setDebug(true).doWork(context);
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                            Log.e("sdk", "===透传应答失败 同样也判断时间段是否需要推送===" + throwable.getMessage());
                            PushHelper.getInstance().setContext(context).setDebug(true).doWork(context);
                        }

                        @Override
                        public void onStart() {
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written from the io thread by initGameConfig. Until then each holds "0".
     */
    public String clientVersion = "0";
    public String host = "0";
    private void initGameConfig(Context context) {
        Log.e("sdk", "====fcm initGameConfig===");
        // Observable.just(1) only triggers the consumer on an io thread, and the emitted value is
        // ignored.
        Disposable disposable = Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        //从assets中读取gameconfig.json配置文件 获取配置再进行初始化
                        String gameConfigJson = PushUtils.getAssetJson(mContext, "gameconfig.json");
                        GameConfig gameConfig = new Gson().fromJson(gameConfigJson, GameConfig.class);
                        clientVersion = gameConfig.PackageCfg.CodeVer;
                        String appId1 = gameConfig.StatisticsCfg.StsAppid;
                        String appKey1 = gameConfig.StatisticsCfg.StsSecret;
                        // The logic host and the startup host below are each joined with the same
                        // API path.
                        host = gameConfig.StatisticsCfg.StsHostLogic + gameConfig.StatisticsCfg.StsApiInterface;
                        String startUpHost = gameConfig.StatisticsCfg.StsHostStartUp+gameConfig.StatisticsCfg.StsApiInterface ;
                        String isUseAiYi = gameConfig.StatisticsCfg.StsUseInterface;
                        String appId2 = gameConfig.StatisticsCfg.appId2;
                        String appKey2 = gameConfig.StatisticsCfg.appKey2;
                        String host2 = gameConfig.StatisticsCfg.host2;

                        //初始化统计SDK
                        SCStatistics.isDes = true;
                        SCStsGlobal.isDebug = true;
                        SCStatistics.sharedInstance().init(
                                mContext,
                                appId1, appKey1, host,
                                appId2, appKey2, host2,
                                startUpHost,
                                isUseAiYi, false, new SCStsDelegate() {
                                    @Override
                                    public void SCStsInitResult(int errorcode) {

                                    }

                                    @Override
                                    public void SCStsSendResult(int errorcode) {

                                    }
                                }
                        );

                        //上报透传成功
                        PushHelper.getInstance().sendpushThroughSuccess(context, clientVersion);
                        Log.e("sdk", "===scs=收到透传消息 上报给买量后台==");
                    }
                });
        // Added here so that onDestroy can stop the task if it is still running.
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        // The field is null when no message has got past the throttle in this instance.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        super.onDestroy();
    }
}
