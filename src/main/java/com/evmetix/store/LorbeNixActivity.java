/*
 * Hosts the Unity player and lays an ad overlay (banner and native containers) along the bottom of
 * the Unity view. Lifecycle, back, key, permission, intent and configuration callbacks are passed
 * on to SdkManager, each at a fixed point before or after the matching super call. EventBus events
 * for products, user LTV and home or unlock actions come in between the register call in onCreate
 * and the unregister call in onDestroy. The public helpers take a crash screenshot, build a device
 * info string and vibrate the device.
 */
package com.evmetix.store;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.anythink.nativead.api.ATNativeAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.allelor.netApi.pay.google.util.AllProductEvent;
import com.sc.googleputh.HomeEvent;
import com.sc.googleputh.PushHelper;
import com.sc.googleputh.PushReceive;
import com.sc.googleputh.PushUtil;
import com.sc.googleputh.ScreenOnEvent;
import com.sc.googleputh.UserPresentEvent;
import com.sc.googleputh.service.NotificationService;
import com.sc.scrxhttp.RxHttp;
import com.sc.scrxhttp.callback.HttpCallback;
import com.jaltalin.base.SCCrashHandler;
import com.jaltalin.event.UserLtvEvent;
import com.jaltalin.notchlib.INotchScreen;
import com.jaltalin.notchlib.NotchScreenManager;
import com.tencent.mmkv.MMKV;
import com.evmetix.unityPlayer.UnityPlayerActivity;
import com.lorbenix.and.gg.en.R;
import com.xuexiang.xpush.entity.PushConfigRespon;
import com.xuexiang.xpush.util.PushUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import smalihelper.heIran;

public class LorbeNixActivity extends UnityPlayerActivity {
    private static String TAG = "SdkManager";
    /**
     * Root of the inflated banner layout, which is added once on top of mUnityPlayer. The public
     * container and ad view fields below are its children and stay null until onCreate has run
     * initLiveAndAdLayout.
     */
    public View v_bannerRoot;
    public LinearLayout lin_bannerContainer;
    public LinearLayout lin_bannerContainerTopon;
    public FrameLayout fl_nativeAdContainer;
    public FrameLayout fl_metaNativeAdContainer;
    public FrameLayout fl_bigoNativeAdContainer;
    public FrameLayout fl_nativeBannerAdContainer;
    public ATNativeAdView nativeBannerAdView;
    public ATNativeAdView nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so it comes ahead of all the Unity player base setup.
        heIran.get(this);
        super.onCreate(savedInstanceState);
        // Events are delivered to the @Subscribe methods below only from this point on, and the
        // matching unregister is the first step in onDestroy.
        EventBus.getDefault().register(this);
        PushReceive.Instance.register(this);

        // The overlay is built before SdkManager.init gets this activity, so the public container
        // fields are already set when it receives them.
        initLiveAndAdLayout();
        SdkManager.init(LorbeNixActivity.this,this);

        // If the launch intent carries this extra, the payload goes into the same
        // SdkManager.sentPushData path that NotificationClickReceiver uses for its own extra.
        String value = getIntent().getStringExtra("isPermanent");
        Log.i("juhua","透传信息为:"+value);
        if(value!=null){
            SdkManager.sentPushData(value);
        }

        // setNavigationBarColor only exists from API 21, so older devices keep their default bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Content may draw into the display cutout. The notch callback only logs whether a notch
        // exists and its rectangles; it does not change the layout.
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Log.i(TAG, "Is this screen notch? " + notchScreenInfo.hasNotch);

                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Log.i(TAG, "notch screen Rect =  " + rect.toShortString());
                    }
                }
            }
        });

        // SdkManager.onCreate comes last, after the overlay, the window flags and the notch setup
        // are in place.
        SdkManager.onCreate();
    }

    /**
     * Creates the notification channels, checks the notification service, then inflates the banner
     * layout and sizes both banner containers. Finally it adds the layout to the Unity player
     * view.
     */
    private void initLiveAndAdLayout() {
        PushUtil.initChannels(getApplication());
        NotificationService.checkService(this);
        // Because the layout is inflated with a null parent, the XML root's layout params are
        // dropped, which is why params are set explicitly when the view is added below.
        v_bannerRoot = getLayoutInflater().inflate(R.layout.layout_banner, null);
        lin_bannerContainer = v_bannerRoot.findViewById(R.id.lin_bannerContainer);
        lin_bannerContainerTopon = v_bannerRoot.findViewById(R.id.lin_bannerContainerTopon);
        fl_nativeAdContainer = v_bannerRoot.findViewById(R.id.fl_nativeAdContainer);
        fl_metaNativeAdContainer = v_bannerRoot.findViewById(R.id.fl_metaNativeAdContainer);
        fl_bigoNativeAdContainer = v_bannerRoot.findViewById(R.id.fl_bigoNativeAdContainer);
        fl_nativeBannerAdContainer = v_bannerRoot.findViewById(R.id.fl_nativeBannerAdContainer);
        nativeBannerAdView = v_bannerRoot.findViewById(R.id.nativeBanner);
        nativeAdView = v_bannerRoot.findViewById(R.id.nativee);
        // Banner height is 90dp on tablets and 50dp elsewhere. For example, a phone at density 2.0
        // gets 50dp, which dpToPx turns into 100px.
        int value = AppLovinSdkUtils.isTablet(this) ? 90 : 50;
        int height = AppLovinSdkUtils.dpToPx(this, value);
        int width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Each container gets its own params object, so changing one container's params leaves the
        // other's alone.
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(width, height);
        RelativeLayout.LayoutParams parms2 = new RelativeLayout.LayoutParams(width, height);
        lin_bannerContainer.setLayoutParams(parms);
        lin_bannerContainerTopon.setLayoutParams(parms2);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The overlay spans the full width at its own wrapped height and is pinned to the bottom
        // center of the Unity view.
        frameLayoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        mUnityPlayer.addView(v_bannerRoot, frameLayoutParams);
    }
    /**
     * SdkManager is told before super here, while onResume and onWindowFocusChanged tell it after
     * super. Keep the current order on each callback when editing.
     */
    @Override
    protected void onStart() {
        SdkManager.onStart();
        super.onStart();
    }

    @Override
    protected void onPause() {
        SdkManager.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.onResume();
    }

    @Override
    protected void onStop() {
        SdkManager.onStop();
        super.onStop();
    }

    /**
     * Unregistering first means no EventBus event reaches the activity while SdkManager and the
     * base class tear down.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        SdkManager.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        SdkManager.onRestart();
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        SdkManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * If SdkManager returns true it has consumed the back press, and the default activity back
     * handling is skipped.
     */
    @Override
    public void onBackPressed() {
        boolean onBackPressed = SdkManager.onBackPressed();
        if (onBackPressed) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SdkManager.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        SdkManager.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        SdkManager.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // For request code 112, a denied first result stores is_ask_notify = 1. An empty
        // grantResults, which happens when the request is cancelled, is skipped by the length
        // check.
        if (requestCode == 112 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            PushUtils.saveInt("is_ask_notify", 1);
        }
        SdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // The return value of super is ignored, so SdkManager alone decides whether the key-up
        // counts as consumed.
        super.onKeyUp(keyCode, event);
        return SdkManager.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key also triggers OnBackProcess before the general key-down handler runs.
        // super.onKeyDown is never called, so the base class's key-down handling is skipped for
        // every key.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            SdkManager.OnBackProcess();
        }
        return SdkManager.onKeyDown(keyCode, event);
    }


    public void registerException(String msg) {
        Log.i(TAG,"registerException");
    }

    /**
     * Saves a bug report made of a screenshot plus the message. The report is named with the
     * current local time in the pattern shown, formatted with the default locale.
     */
    public void unityBugAlert(String msg) {
        Log.i(TAG,"unityBugAlert");
        Log.e(TAG,"msg:"+msg);
        String filename="";
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        filename=dateFormat.format(new Date());

        Bitmap bm = SCCrashHandler.takeScreenShot(this);

        // The app's own cache folder stands in when external storage is unavailable.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        SCCrashHandler.saveBug(bm,msg,getApplicationContext(),dir.toString(),filename);
    }
    
    /**
     * Returns a string of the form "Device:<model> OS Version:<release> AppVersion:<name>". The
     * version part is empty when the lookup fails.
     */
    public String getDeviceInfo(){
        return "Device:"+ Build.MODEL + " OS Version:" + Build.VERSION.RELEASE+" AppVersion:"+getAppVersionName(this);
    }
    /**
     * Returns "" when versionName is null or empty or when the package lookup throws, so "null"
     * never appears in the device info. It looks up the activity's own package name, not the one
     * from the context argument.
     */
    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * time is in milliseconds. Devices without a vibrator service are skipped by the null check.
     */
    public void setVibrator(int time){
        Vibrator vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(time);
        }
    }
    /**
     * With the default thread mode this runs on whichever thread posted the event.
     */
    @Subscribe
    public void onAllProduct(AllProductEvent event) {
        SdkManager.onAllProduct(event.getAllProduct());
    }

    /**
     * Every LTV increment is reported right away. If the event arrives within 24 hours of
     * firstLoginTime, it is also added to the stored running total, and that new total is
     * reported. Example: increments of 0.02 and then 0.03 inside the window report totals of 0.02
     * and then 0.05.
     */
    @Subscribe
    public void onUserLtv(UserLtvEvent event) {
        double userLtv = event.getUserLtv();
        SdkManager.reportRevenue_LorbeNix("767sgm",userLtv);
        /** 统计24小时内用户的LTV */
        long firstLoginTime = MMKV.defaultMMKV().decodeLong("firstLoginTime", 0L);
        long ts = System.currentTimeMillis();
        // 86,400,000 ms is 24 × 60 × 60 × 1000, which is one day.
        boolean is24h = ts - firstLoginTime > 86_400_000L;
        if(is24h){
            return;
        }
        double storedUserLtv = MMKV.defaultMMKV().decodeDouble("userLtv", 0);
        double userLtv24 = storedUserLtv + userLtv;
        SdkManager.reportUserLtv_LorbeNix(userLtv24);
        MMKV.defaultMMKV().encode("userLtv", userLtv24); // 累加用户24小时内LTV
    }

    /**
     * ASYNC mode runs this on an EventBus background thread, not the main thread, and the same
     * applies to onUserPresentEvent.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onHomeEvent(HomeEvent homeEvent) {
        Log.e("sdk","==onHomeEvent=====");
        PushHelper.getInstance().onUserHome(this);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onUserPresentEvent(UserPresentEvent presentEvent) {
        Log.e("sdk","==onUserPresentEvent=====");
        PushHelper.getInstance().onUserPresent(this);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onScreenOnEvent(ScreenOnEvent screenOnEvent) {

    }

    /**
     * Returning true with no items added leaves the menu empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    private void getPushConfig(Context context){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("mac", PushUtil.getMac(context));
            jsonObject.put("version",  "1");
            jsonObject.put("authority1", 1);
            RxHttp.getInstance().
                    postHeader(context, "application/json; charset=utf-8", "").
                    url("http://push.example:12000/index/throughtrans").
                    seBody(jsonObject.toString()).
                    enqueue(new HttpCallback<PushConfigRespon>() {
                        @Override
                        public void onNext(PushConfigRespon respon) {
                            Log.e("sdk", "===透传应答 6666666666666=" + respon.getCode());
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            Log.e("sdk", "===透传应答失败 同样也判断时间段是否需要推送===" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            Log.e("sdk", "===透传应答完成===");
                        }

                        @Override
                        public void onStart() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pushtTest() {
        Log.e("sdk", "=====scs pushtTest===");
        PushHelper.getInstance().pushTest("19:00", "21:00",2,this);
    }
}
