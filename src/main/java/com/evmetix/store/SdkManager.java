/*
 * Keeps gameActivity as the only sign that a game is running: init sets it as its last step and
 * onDestroy clears it. Most lifecycle, result and key methods forward to ThirdSdkManager and then
 * AppFlyerManager, with onResume and onPause also toggling the analytics, the ad background flag
 * and the push foreground flag. Callbacks from the account and ad SDK arrive on DELEGATE and leave
 * through SendMessageToUnity, numbers as decimal strings and compound results as JSON built by
 * json. A push payload that arrives while gameActivity is null waits in pendingPushData until
 * onCreate retries it.
 */
package com.evmetix.store;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.OnAttributionChangedListener;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.SDKConfiguration;
import com.allelor.netApi.exception.SDKInitAgainException;
import com.jaltalin.SCStsSdk.SCStatistics;
import com.jaltalin.thirdsdk.AdjustManager;
import com.jaltalin.thirdsdk.PushPlatformUtils;
import com.jaltalin.thirdsdk.ThirSdkDelegate;
import com.jaltalin.thirdsdk.ThirdSdkManager;
import com.lorbenix.and.gg.en.BuildConfig;
import com.lorvavia.ad.max.Bigo;
import com.sc.appsflyer.AppFlyerManager;
import com.sc.firebase.FirebaseManager;
import com.sc.googleputh.PushHelper;
import com.sc.googleputh.PushUtil;
import com.tencent.mmkv.MMKV;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hub between the game and the parts. LorbeNixActivity hands it the lifecycle, keys, results and
 * events; init starts every part; whatever the game gets back goes through SendMessageToUnity to the
 * one game object UNITY_OBJECT.
 */
public class SdkManager {
    private static final String TAG = "SdkManager";

    /** The game object in the game's scene that takes the SDK's messages. */
    public static final String UNITY_OBJECT = "SdkManager";

    /** The account and payment SDK's app id (numeric), key and 8-byte DES key, as the account server has them. */
    public static final String SDK_APP_ID = "1001";
    public static final String SDK_APP_KEY = "standin-app-key";
    public static final String SDK_DES_KEY = "standin8";
    public static final String SDK_CHANNEL = "gp";
    public static final String ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";
    /**
     * These three are copied into the static fields of PushPlatformUtils in init before
     * initPushClient is called.
     */
    public static final String PUSH_APP_ID = "YOUR_PUSH_APP_ID";
    public static final String PUSH_SECRET = "YOUR_PUSH_SECRET";
    public static final String PUSH_NOTIFY_URL = "http://push.example:12000/";

    private static LorbeNixActivity gameActivity;
    /** A push payload that came while no game was running; handed over once the game runs. */
    private static String pendingPushData;

    /**
     * Starts every part, MMKV first since the others keep their state in it. The activity must have
     * laid out its ad containers.
     */
    public static void init(LorbeNixActivity activity, Context context) {
        MMKV.initialize(context);
        try {
            HNSDK.getInstance().initConfigeration(new SDKConfiguration(context, SDK_APP_ID, SDK_APP_KEY, SDK_DES_KEY, SDK_CHANNEL));
        } catch (SDKInitAgainException e) {
            // A second launch in the same process keeps the first configuration.
            Log.i(TAG, "HNSDK configured before");
        }
        // DELEGATE is registered here, so every account and ad callback the game receives passes
        // through it; initSdk is called only after init has the activity and the delegate.
        ThirdSdkManager.init(activity, DELEGATE);
        ThirdSdkManager.initSdk();

        AdSdkManagerBack ads = AdSdkManagerBack.getInstance();
        // Each Bigo listener is created with ads.new, making it an inner instance bound to this
        // AdSdkManagerBack singleton, so Bigo's callbacks land on the same object that
        // initAdPlatform set up with the MAX aggregation type.
        ads.initAdPlatform(activity, AdSdkManagerBack.AGGREGATE_TYPE_MAX);
        Bigo.getInstance().init(activity, AdSdkManagerBack.BIGO_APP_ID)
                .initReward(AdSdkManagerBack.BIGO_REWARD_ID, ads.new BigoRewardListener())
                .initInterstitial(AdSdkManagerBack.BIGO_INSTER_ID, ads.new BigoInterListener())
                .initNative(AdSdkManagerBack.BIGO_NATIVE_ID, activity.fl_bigoNativeAdContainer, ads.new BigoNativeListener())
                .initBanner(AdSdkManagerBack.BIGO_BANNER_ID, activity.lin_bannerContainer, activity.v_bannerRoot, ads.new BigoBannerListener());

        // Attribution changes are only logged, never sent to the game.
        AdjustManager.init(context, ADJUST_APP_TOKEN, new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.i(TAG, "attribution " + attribution.network + " " + attribution.campaign);
            }
        }, BuildConfig.DEBUG);
        AppFlyerManager.init(activity);
        FirebaseManager.init(activity);

        PushPlatformUtils.appId = PUSH_APP_ID;
        PushPlatformUtils.secret = PUSH_SECRET;
        PushPlatformUtils.notifyUrl = PUSH_NOTIFY_URL;
        // initPushClient takes the Application, not the activity, and runs after the three fields
        // are set.
        PushPlatformUtils.initPushClient(activity.getApplication());
        PushHelper.getInstance().setContext(context).startWork(context);
        PushUtil.askNotificationPermission(activity);
        // Set last, so until init completes sentPushData keeps payloads pending instead of
        // messaging the game.
        gameActivity = activity;
    }

    /** Hands the game a message: method is the script method on UNITY_OBJECT. */
    public static void SendMessageToUnity(String method, String msg) {
        // Unity delivers msg to the named method on the game object named UNITY_OBJECT; msg is a
        // string, so callers convert numbers with String.valueOf or json first.
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, msg);
    }

    /** Tracks the Adjust event with this token. */
    public static void attributeStatistics_LorbeNix(String token) {
        AdjustManager.trackEvent(token);
    }

    /** Reports revenue in USD as the Adjust event with this token. */
    public static void reportRevenue_LorbeNix(String token, double revenue) {
        AdjustManager.setRevenue(token, revenue);
    }

    /** Reports the running total of the user's revenue since the first login to the analytics. */
    public static void reportUserLtv_LorbeNix(double userLtv) {
        // For userLtv 12.5, json yields {"money":12.5}, sent as event user_ltv to both
        // FirebaseManager and AppFlyerManager with the same false flag.
        String json = json("money", userLtv);
        FirebaseManager.Statistics("user_ltv", json, false);
        AppFlyerManager.Statistics("user_ltv", json, false);
    }

    /** The push's payload for the game; kept while no game runs. */
    public static void sentPushData(String data) {
        if (gameActivity == null) {
            // Only one payload is held: a second one arriving before the game runs replaces the
            // first.
            pendingPushData = data;
            return;
        }
        SendMessageToUnity("onPushData", data);
    }

    /** The store's products, as JSON, for the game. */
    public static void onAllProduct(String allProduct) {
        SendMessageToUnity("onAllProduct", allProduct);
    }

    public static void onCreate() {
        ThirdSdkManager.onCreate();
        AppFlyerManager.onCreate();
        // The field is cleared before the retry, so if gameActivity is still null sentPushData
        // stores the payload again instead of losing it; a running game gets it as onPushData.
        if (pendingPushData != null) {
            String data = pendingPushData;
            pendingPushData = null;
            sentPushData(data);
        }
    }

    public static void onStart() {
        ThirdSdkManager.onStart();
        AppFlyerManager.onStart();
    }

    public static void onRestart() {
        ThirdSdkManager.onRestart();
        AppFlyerManager.onRestart();
    }

    public static void onResume() {
        ThirdSdkManager.onResume();
        AppFlyerManager.onResume();
        SCStatistics.sharedInstance().onResume();
        // The ad manager's background flag and PushUtil.isAppForeground track resume here and are
        // set back in onPause.
        AdSdkManagerBack.getInstance().setIsBackground(false);
        PushUtil.isAppForeground = true;
    }

    public static void onPause() {
        ThirdSdkManager.onPause();
        AppFlyerManager.onPause();
        SCStatistics.sharedInstance().onPause();
        AdSdkManagerBack.getInstance().setIsBackground(true);
        PushUtil.isAppForeground = false;
    }

    public static void onStop() {
        ThirdSdkManager.onStop();
        AppFlyerManager.onStop();
    }

    public static void onDestroy() {
        // Cleared before the parts shut down, so payloads from here on are kept pending for the
        // next onCreate.
        gameActivity = null;
        ThirdSdkManager.onDestroy();
        AppFlyerManager.onDestroy();
        AdSdkManagerBack.getInstance().destroy();
    }

    public static void onSaveInstanceState(Bundle outState) {
        ThirdSdkManager.onSaveInstanceState(outState);
        AppFlyerManager.onSaveInstanceState(outState);
    }

    /** A push that opens the running game brings its payload as a launch does. */
    public static void onNewIntent(Intent intent) {
        ThirdSdkManager.onNewIntent(intent);
        AppFlyerManager.onNewIntent(intent);
        // isPermanent is read as a string extra, the same key PushTransferActivity puts on the
        // launch intent; an intent without it forwards no payload.
        String value = intent.getStringExtra("isPermanent");
        if (value != null) {
            sentPushData(value);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        ThirdSdkManager.onActivityResult(requestCode, resultCode, data);
        AppFlyerManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        ThirdSdkManager.onConfigurationChanged(newConfig);
        AppFlyerManager.onConfigurationChanged(newConfig);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ThirdSdkManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppFlyerManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        ThirdSdkManager.onWindowFocusChanged(hasFocus);
        AppFlyerManager.onWindowFocusChanged(hasFocus);
    }

    /** True when a part took the back press. */
    public static boolean onBackPressed() {
        // The non-short-circuit | calls both parts even when ThirdSdkManager already took the
        // press, and returns true if either did.
        return ThirdSdkManager.onBackPressed() | AppFlyerManager.onBackPressed();
    }

    public static boolean OnBackProcess() {
        // Only ThirdSdkManager is asked here; AppFlyerManager plays no part.
        return ThirdSdkManager.OnBackProcess();
    }

    /** True when a part took the key. */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        // As in onBackPressed, | lets both parts see every key.
        return ThirdSdkManager.onKeyDown(keyCode, event) | AppFlyerManager.onKeyDown(keyCode, event);
    }

    public static boolean onKeyUp(int keyCode, KeyEvent event) {
        return ThirdSdkManager.onKeyUp(keyCode, event) | AppFlyerManager.onKeyUp(keyCode, event);
    }

    /**
     * Takes alternating names and values, so the count must be even and every even slot a String.
     * For ("errorNo", 0, "log", "x") it returns {"errorNo":0,"log":"x"}. A null value leaves its
     * key out, since JSONObject.put removes the mapping for null, and a JSONException, such as for
     * a NaN number, is rethrown unchecked.
     */
    private static String json(Object... namesAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                json.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json.toString();
    }

    /** The game's side of the account and payment SDK: each callback goes to the game under its name. */
    private static final ThirSdkDelegate DELEGATE = new ThirSdkDelegate() {
        @Override
        public void onInitResult(int errorNo) {
            // Plain results go as decimal strings, for example errorNo 0 as "0".
            SendMessageToUnity("onInitResult", String.valueOf(errorNo));
        }

        @Override
        public void onLoginResult(int errorNo, String userid, String token) {
            // A null userid or token drops that key from the JSON rather than sending null.
            SendMessageToUnity("onLoginResult", json("errorNo", errorNo, "userid", userid, "token", token));
        }

        @Override
        public void onLogoutResult(int errorNo) {
            SendMessageToUnity("onLogoutResult", String.valueOf(errorNo));
        }

        @Override
        public void onPayResult(int errorNo, float price, String chargeInfo) {
            // price is a float boxed into the JSON, so the game reads it as a number next to
            // errorNo and chargeInfo.
            SendMessageToUnity("onPayResult", json("errorNo", errorNo, "price", price, "chargeInfo", chargeInfo));
        }

        @Override
        public void onPayLog(int errno, String log) {
            SendMessageToUnity("onPayLog", json("errorNo", errno, "log", log));
        }

        // The restore log is passed through unchanged, not wrapped in JSON as onPayLog is.
        @Override
        public void onPayRestore(String log) {
            SendMessageToUnity("onPayRestore", log);
        }

        @Override
        public void onLoginPort(String msg) {
            SendMessageToUnity("onLoginPort", msg);
        }

        @Override
        public void onBindData(String msg) {
            SendMessageToUnity("onBindData", msg);
        }

        @Override
        public void onBindInfo(String msg) {
            SendMessageToUnity("onBindInfo", msg);
        }

        @Override
        public void onCurrentLoginType(int loginType) {
            SendMessageToUnity("onCurrentLoginType", String.valueOf(loginType));
        }

        @Override
        public void onServiceSum(int sum) {
            SendMessageToUnity("onServiceSum", String.valueOf(sum));
        }

        // This overload sends to the same Unity method, onLogoutResult, as the int-only one, but
        // with a JSON object holding price and chargeInfo instead of a bare number, so the game's
        // handler can receive either form.
        @Override
        public void onLogoutResult(int errorNo, float price, String chargeInfo) {
            SendMessageToUnity("onLogoutResult", json("errorNo", errorNo, "price", price, "chargeInfo", chargeInfo));
        }

        // The video callbacks pass the id string through unchanged, each under its own method
        // name.
        @Override
        public void VideoLoadSucceed(String vid) {
            SendMessageToUnity("VideoLoadSucceed", vid);
        }

        @Override
        public void VideoLoadFail(String vid) {
            SendMessageToUnity("VideoLoadFail", vid);
        }

        @Override
        public void VideoOpen(String vid) {
            SendMessageToUnity("VideoOpen", vid);
        }

        @Override
        public void VideoClose(String vid) {
            SendMessageToUnity("VideoClose", vid);
        }

        @Override
        public void VideoRewardedAdFailed(String vid) {
            SendMessageToUnity("VideoRewardedAdFailed", vid);
        }

        @Override
        public void VideoSuccess(String vid) {
            SendMessageToUnity("VideoSuccess", vid);
        }
    };
}
