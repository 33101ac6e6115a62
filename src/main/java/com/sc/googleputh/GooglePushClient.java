/*
 * Adapts Firebase Cloud Messaging to the push-client interface. init starts Firebase and keeps the
 * context, and register asks Firebase for a device token and passes it to reportFcmToken.
 * Reporting clears an MMKV success flag, then starts a timer that first fires after 30 seconds and
 * then every 60 seconds, posting the device MAC and token as JSON until a response arrives. That
 * response sets the flag and clears the timer. The token stays in a static field that getPushToken
 * and getRegId return, and init must run before register because the report reads the stored
 * context.
 */
package com.sc.googleputh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sc.googleputh.service.NotificationService;
import com.sc.scrxhttp.RxHttp;
import com.sc.scrxhttp.callback.HttpCallback;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xpush.core.IPushClient;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePushClient implements IPushClient {
    private static final String TAG = "ContentValues";
    /**
     * Static, so every instance reads the same token; it stays null until the first token task
     * succeeds.
     */
    private static String firebaseToken = null;
    private static Context mContext;
    /**
     * Holds the reporting timer; register creates it and a successful report clears it.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    public int getPlatformCode() {
        return 0;
    }

    @Override
    public void init(Context context) {
        // 初始化firebase
        FirebaseApp.initializeApp(context);
        Log.w(TAG, "google init");
        PushConst.initUrl(context);
        PushUtil.setContext(context);
        mContext = context;
    }

    @Override
    public String getPlatformName() {
        return null;
    }

    @Override
    public void register() {
        // The container is created only here, so calling reportFcmToken before register makes the
        // add call at the end of that method fail with a NullPointerException.
        mCompositeDisposable = new CompositeDisposable();
        // 注册谷歌推送
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // On failure nothing is stored or reported, and no retry is scheduled from
                        // here.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        // 获取谷歌推送token
                        String token = task.getResult();
                        firebaseToken = token;
                        Log.e("GooglePushClient","====谷歌推送Token==="+token);
                        // 上报token
                        reportFcmToken(token);
                    }
                });

    }

    /**
     * 上报机器码与fcm token
     * @param token
     */
    @SuppressLint("CheckResult")
    public void reportFcmToken(String token){
        // Resetting the flag to false makes a new token get reported even when an earlier token
        // already was.
        MMKV.defaultMMKV().encode("reportFcmToken",false);
        // Ticks come 30 seconds after subscription and then every 60 seconds. The map turns ticks
        // 0, 1, 2 into 1, 2, 3, but the subscriber ignores the value.
        Disposable disposable=Observable.interval(30, 60,TimeUnit.SECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return aLong+1;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((aLong) -> {
                    // 上报机器码与fcm token
                    reportFcmTokenIfNeeded(token);
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Does nothing once the MMKV flag is true. Until then each tick sends a fresh POST, so a slow
     * reply can overlap with the next tick's request.
     */
    private void reportFcmTokenIfNeeded(String token) {
        // 没上报成功
        if (!MMKV.defaultMMKV().decodeBool("reportFcmToken")){
           // 如果没上报成功  上报 上报结果存入mmkv
            try {
                JSONObject jsonObjectParms = new JSONObject();
                jsonObjectParms.put("mac",PushUtil.getMac(mContext));
                jsonObjectParms.put("transToken",token);
                RxHttp.getInstance().postHeader(mContext,"application/json; charset=utf-8","")
                        .url("http://push.example:12000/index/transtoken").seBody(jsonObjectParms.toString()).enqueue(new HttpCallback<Object>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(Object o) {

                        // Setting the flag and clearing the disposables stops later ticks; clear
                        // also leaves the container usable for a later report.
                        MMKV.defaultMMKV().encode("reportFcmToken",true);

                        if (mCompositeDisposable!=null){
                            mCompositeDisposable.clear();
                        }
                        Log.e("sdk", "=====上报fcm token respone====="+o);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The flag stays false on error, so the next timer tick sends the report
                        // again.
                        Log.e("sdk", "=====上报fcm token 报错====="+t.getMessage());
                        t.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        Log.e("sdk", "=====上报fcm token 完成====="+"");
                    }
                });
            } catch (JSONException e) {
                // A JSON failure is only logged, and the next tick builds the body again.
                e.printStackTrace();
            }

        }


    }
    public static void registerNotification() {

    }

    public static void setAutoInitEnabled(boolean auto) {
        // 打开自动推送
        FirebaseMessaging.getInstance().setAutoInitEnabled(auto);
    }
    public static void deleteFirebaseToken() {
        FirebaseMessaging.getInstance().deleteToken();
    }

    @Override
    public void unRegister() {

    }

    @Override
    public String getPushToken() {
        return firebaseToken;
    }

    @Override
    public void bindAlias(String alias) {

    }

    @Override
    public void unBindAlias(String alias) {

    }

    @Override
    public void getAlias() {

    }

    @Override
    public void addTags(String... tags) {

    }

    @Override
    public void upLoadServiceToken(String userId, String userToken, String... args) {

    }

    @Override
    public void deleteTags(String... tags) {

    }

    @Override
    public void getTags() {

    }

    /**
     * 添加消息
     * @param notifyInfo
     */
    @Override
    public void setNotifyInfo(String notifyInfo){
        // Hands the text to NotificationService through its static field, where it is shared by
        // all callers.
        NotificationService.coinCount = notifyInfo;
    }

    @Override
    public String getRegId() {
        return firebaseToken;
    }

    @Override
    public void subscribeToTopic(final String topic) {
        Log.d(TAG, "Subscribing to weather topic");
        // The result is only logged, so a failed subscription is not retried.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (!task.isSuccessful()) {
                            Log.d(TAG,  topic + " Subscribing is failed");
                        } else {
                            Log.d(TAG,topic + " Subscribing is success");
                        }

                    }
                });

    }



}
