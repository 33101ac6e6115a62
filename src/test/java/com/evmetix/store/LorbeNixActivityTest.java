/*
 * Launches LorbeNixActivity as Android would through Launch and checks what each part does with
 * it: the views it lays out, the "method payload" messages the game gets through the Unity log,
 * what other parts log, the work and activities it starts, and what it stores. Launch.start resets
 * the process's singletons and puts timers on the test clock, and the After method closes the last
 * controller, so each test begins from a new start. Tests that launch twice close the first
 * controller before the second launch, and the application's stored preferences and WorkManager
 * jobs carry over between the two launches.
 */
package com.evmetix.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.work.WorkManager;

import com.allelor.netApi.pay.google.util.AllProductEvent;
import com.allelor.netApi.ui.PrivacyPolicyActivity;
import com.applovin.sdk.AppLovinSdkUtils;
import com.evmetix.unityPlayer.LorbeNixPlayer;
import com.jaltalin.event.UserLtvEvent;
import com.sc.googleputh.PushHelper;
import com.sc.googleputh.PushUtil;
import com.xuexiang.xpush.util.PushUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LorbeNixActivityTest {

    /**
     * Holds the latest launch only; launch overwrites it, so the After method closes just that
     * one.
     */
    private ActivityController<LorbeNixActivity> controller;

    @After
    public void close() {
        // Stays null when the test never got as far as a launch, for instance when Launch.start
        // threw.
        if (controller != null) Launch.close(controller);
    }

    private LorbeNixActivity launch(Bundle extras) throws Exception {
        // A null Bundle gives Launch.start a null Intent, so the launcher intent goes out without
        // extras; otherwise the extras are copied onto it, which is how the isPermanent value
        // reaches the activity in the push test.
        controller = Launch.start(extras == null ? null : new Intent().putExtras(extras));
        return controller.get();
    }

    @Test
    public void theLaunchLaysTheAdContainersOverThePlayerStartsEveryPartAndHandsOnTheResults() throws Exception {
        LorbeNixActivity game = launch(null);

        ViewGroup content = game.findViewById(android.R.id.content);
        // The player must be the content view's first child and the banner root must sit inside
        // it, so the ad views are drawn over the game.
        assertTrue(content.getChildAt(0) instanceof LorbeNixPlayer);
        assertSame(content.getChildAt(0), game.v_bannerRoot.getParent());
        // The expected height comes from AppLovin's converter, so 50 dp is checked in pixels at
        // whatever density the test device has.
        assertEquals(AppLovinSdkUtils.dpToPx(game, 50), game.lin_bannerContainer.getLayoutParams().height);

        // await returns what follows "onInitResult ", so the empty prefix takes the first result
        // of any value and the assert wants it to be "0".
        assertEquals("0", Launch.await("onInitResult", ""));
        // await moves program time in 100 ms steps for up to 30 s, so ad loads that wait on timers
        // finish inside this call.
        Launch.await("onAdsResult", "1_0_0_onRewardedVideoAdLoaded");
        assertTrue(Launch.logged("Adjust", "started"));
        // Any work tagged PushHelper shows that the launch enqueued the push job.
        assertFalse(WorkManager.getInstance(game).getWorkInfosByTag("PushHelper").get().isEmpty());
        // 112 is also the request code that aDeniedNotificationRequestIsNotAskedAgain answers for
        // the notification permission.
        assertEquals(112, shadowOf(game).getLastRequestedPermission().requestCode);

        // the first start asks for the privacy consent; the answer goes back through SdkManager to the SDK
        ShadowActivity.IntentForResult privacy = shadowOf(game).getNextStartedActivityForResult();
        // Other activities may be started for result before the consent page, so the loop skips
        // them; once the queue is empty the next call returns null and the loop ends in an
        // exception.
        while (!privacy.intent.getComponent().getClassName().equals(PrivacyPolicyActivity.class.getName())) {
            privacy = shadowOf(game).getNextStartedActivityForResult();
        }
        // Answers the consent page with result code 2000 and privacy set to true; the preference
        // checked next is where the accepted answer is stored.
        shadowOf(game).receiveResult(privacy.intent, 2000, new Intent().putExtra("privacy", true));
        assertTrue(game.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .getBoolean("userAgreementResult", false));

        // the push code holds its notifications back while the game is in front
        controller.pause();
        // Pause must clear the flag and resume must set it again, so either step leaving it
        // unchanged fails one of the two asserts.
        assertFalse(PushUtil.isAppForeground);
        controller.resume();
        assertTrue(PushUtil.isAppForeground);

        Launch.close(controller);
        LorbeNixActivity again = launch(null); // a second launch keeps the one periodic push job and asks for no consent
        // Two launches and still one job tagged PushHelper: the second launch added no duplicate.
        assertEquals(1, WorkManager.getInstance(game).getWorkInfosByTag("PushHelper").get().size());
        // Drains every activity the second launch started for result and fails on the consent
        // page, which must not come back once consent was stored above.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(again).getNextStartedActivityForResult()) != null; ) {
            assertFalse(String.valueOf(started.intent.getComponent()).contains(PrivacyPolicyActivity.class.getName()));
        }
    }

    @Test
    public void pushPayloadsReachTheGameAlsoWhenTheyComeBeforeIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The receiver runs before any activity exists: it starts LorbeNixActivity, and the empty
        // log shows the value is held back rather than sent to a game that is not there.
        new NotificationClickReceiver().onReceive(app, new Intent().putExtra("value1", "clicked"));
        assertEquals(LorbeNixActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Launch.messages().isEmpty());

        Bundle extras = new Bundle();
        extras.putString("isPermanent", "launched");
        launch(extras);
        // After the launch both values arrive as onPushData: the one from the launch intent's
        // isPermanent extra and the click held back earlier.
        assertTrue(Launch.messages().contains("onPushData launched"));
        assertTrue(Launch.messages().contains("onPushData clicked"));

        // With the game running, a click goes to it at once, and a new intent's isPermanent value
        // is read the same way as at launch.
        new NotificationClickReceiver().onReceive(app, new Intent().putExtra("value1", "while running"));
        assertTrue(Launch.messages().contains("onPushData while running"));
        controller.newIntent(new Intent().putExtra("isPermanent", "reopened"));
        assertTrue(Launch.messages().contains("onPushData reopened"));
    }

    @Test
    public void aBugReportSavesTheScreenAndTheMessageUnderThe24HourTime() throws Exception {
        LorbeNixActivity game = launch(null);
        game.unityBugAlert("the boss froze");

        // Only .png and .txt names are counted, so other cache files do not change the expected
        // two: the screen image and the message text.
        File[] saved = game.getExternalCacheDir().listFiles((dir, name) -> name.endsWith(".png") || name.endsWith(".txt"));
        assertEquals(2, saved.length);
        // listFiles gives no order, so the text file is picked by its extension.
        File text = saved[0].getName().endsWith(".txt") ? saved[0] : saved[1];
        assertTrue(new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8).endsWith("the boss froze"));
        // parse reads the date from the start of the name and ignores the .txt after it; a name
        // written in 12-hour form would read 03:00 for 15:00, twelve hours off, and fail the
        // one-minute check below.
        Date named = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text.getName());
        assertTrue(Math.abs(System.currentTimeMillis() - named.getTime()) < 60_000);
    }

    @Test
    public void deviceInfoVibrationAndTheNotch() throws Exception {
        LorbeNixActivity game = launch(null);
        // The string joins the device model, the OS version and the app version as Robolectric and
        // the build report them.
        assertEquals("Device:robolectric OS Version:15 AppVersion:0.6.0", game.getDeviceInfo());
        game.setVibrator(300);
        // The shadow keeps the length of the last vibration, so the 300 ms must pass through
        // unchanged.
        assertEquals(300, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // Robolectric's screen has no display cutout, so the notch check logs false.
        assertTrue(Launch.logged("SdkManager", "Is this screen notch? false"));
    }

    @Test
    public void revenueGoesToAdjustAndTheLtvAddsUpOnlyIn24HoursFromTheFirstLogin() throws Exception {
        launch(null);
        EventBus.getDefault().post(new UserLtvEvent(0.5));
        // Revenue goes to Adjust at once, as a USD event with the amount unchanged, whether or not
        // the player has logged in.
        assertTrue(Launch.logged("Adjust", "event 767sgm revenue 0.5 USD"));
        assertFalse(Launch.logged("FirebaseAnalytics", "user_ltv"));   // no first login yet

        PushHelper.getInstance().setLoginInfo("{}");   // the game's first login
        // Only events after the first login count toward the LTV: 0.25 + 0.5 = 0.75, while
        // counting the earlier 0.5 as well would give 1.25.
        EventBus.getDefault().post(new UserLtvEvent(0.25));
        EventBus.getDefault().post(new UserLtvEvent(0.5));
        assertTrue(Launch.logged("FirebaseAnalytics", "user_ltv value=0.75"));
    }

    @Test
    public void theProductListReachesTheGame() throws Exception {
        launch(null);
        EventBus.getDefault().post(new AllProductEvent("[{\"productId\":\"gems_100\"}]"));
        // The product list's JSON must reach the game as the onAllProduct payload exactly as
        // posted.
        assertEquals("[{\"productId\":\"gems_100\"}]", Launch.await("onAllProduct", ""));
    }

    @Test
    public void aDeniedNotificationRequestIsNotAskedAgain() throws Exception {
        LorbeNixActivity game = launch(null);
        String[] notify = {Manifest.permission.POST_NOTIFICATIONS};
        game.onRequestPermissionsResult(112, notify, new int[]{PackageManager.PERMISSION_GRANTED});
        // A denial under any code but 112 is not the notification request, so is_ask_notify stays
        // unset.
        game.onRequestPermissionsResult(7, notify, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(PushUtils.getInt("is_ask_notify") == 1);
        // A denial under 112 stores is_ask_notify as 1.
        game.onRequestPermissionsResult(112, notify, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, PushUtils.getInt("is_ask_notify"));

        Launch.close(controller);
        LorbeNixActivity again = launch(null);
        // The relaunch must request no permission at all once the denial was stored.
        assertEquals(null, shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void theBackKeyGoesToTheGameAndABackPressClosesIt() throws Exception {
        LorbeNixActivity game = launch(null);
        // Both key handlers return false for BACK, and the key still reaches the player, which
        // logs key 4, the value of KEYCODE_BACK; only onBackPressed finishes the activity.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertTrue(Launch.logged("UnityPlayer", "key 4 up"));
        assertFalse(game.isFinishing());
        game.onBackPressed();
        assertTrue(game.isFinishing());
    }
}
