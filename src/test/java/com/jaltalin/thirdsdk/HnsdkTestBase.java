package com.jaltalin.thirdsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.SDKConfiguration;
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.pay.google.util.GoogleBillingUtil;
import com.facebook.AccessToken;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.AccountRoutes;
import standin.StandInServer;

/**
 * The game's side for the account and payment tests: a game activity, HNSDK configured and started as
 * SdkManager does it, and a ThirSdkDelegate that records what the game receives, one line a call.
 */
public abstract class HnsdkTestBase {

    protected StandInServer server;
    protected Activity game;
    protected final List<String> received = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startSdk() throws Exception {
        server = StandInServer.start();
        // the SDK's singletons live as long as the process; each test is a new start
        reset(HNSDK.class, "ourInstance");
        reset(AccountDBManager.class, "manager");
        reset(SDKAPIServer.class, "server");
        reset(GoogleBillingUtil.class, "billingClient");
        Const.IS_ENCRYPT = false;
        AccountRoutes.realWay = 0;
        AccessToken.setCurrentAccessToken(null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        HNSDK.getInstance().initConfigeration(new SDKConfiguration(game, AccountRoutes.APP_ID, AccountRoutes.APP_KEY,
                AccountRoutes.DES_KEY, "standin"));
        ThirdSdkManager.init(game, delegate);
        ThirdSdkManager.initSdk();
        ThirdSdkManager.onCreate();
    }

    private static void reset(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Waits for the game to receive a call that starts with prefix, and returns it. */
    protected String await(String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (received) {
                for (String call : received) {
                    if (call.startsWith(prefix)) {
                        received.remove(call);
                        return call;
                    }
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + prefix + " in " + received);
    }

    /** Lets the main looper and the server settle for a while. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The next screen that activity started for a result, run, and its result handed back as the host does. */
    protected void finishStartedForResult(Activity activity, Class<? extends Activity> expected) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        while (started != null && !started.intent.getComponent().getClassName().equals(expected.getName())) {
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        Activity screen = Robolectric.buildActivity(expected, started.intent).setup().get();
        Intent result = shadowOf(screen).getResultIntent();
        int code = shadowOf(screen).getResultCode();
        if (activity == game) {
            ThirdSdkManager.onActivityResult(started.requestCode, code, result);
        } else {
            shadowOf(activity).receiveResult(started.intent, code, result);
        }
    }

    /** The class name of the next screen that activity started. */
    protected String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected String nextStartedForResult(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started == null ? null : started.intent.getComponent().getClassName();
    }

    protected final ThirSdkDelegate delegate = new ThirSdkDelegate() {
        public void onInitResult(int errorNo) { received.add("init " + errorNo); }
        public void onLoginResult(int errorNo, String userid, String token) { received.add("login " + errorNo + " " + userid + " " + token); }
        public void onLogoutResult(int errorNo) { received.add("logout " + errorNo); }
        public void onPayResult(int errorNo, float price, String chargeInfo) { received.add("pay " + errorNo + " " + price + " " + chargeInfo); }
        public void onPayLog(int errno, String log) { received.add("paylog " + log); }
        public void onPayRestore(String log) { received.add("restore " + log); }
        public void onLoginPort(String msg) { received.add("port " + msg); }
        public void onBindData(String msg) { received.add("bind " + msg); }
        public void onBindInfo(String msg) { received.add("bindinfo " + msg); }
        public void onCurrentLoginType(int loginType) { received.add("type " + loginType); }
        public void onServiceSum(int sum) { }
        public void onLogoutResult(int errorNo, float price, String chargeInfo) { }
        public void VideoLoadSucceed(String vid) { }
        public void VideoLoadFail(String vid) { }
        public void VideoOpen(String vid) { }
        public void VideoClose(String vid) { }
        public void VideoRewardedAdFailed(String vid) { }
        public void VideoSuccess(String vid) { }
    };

    /** The game's user id of a login call ("login 0 <id>_android <token>"). */
    protected static String userOf(String login) {
        return login.split(" ")[2];
    }
}
