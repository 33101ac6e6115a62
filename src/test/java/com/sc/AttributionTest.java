/*
 * Checks in a Robolectric run that game statistics sent through FirebaseManager and
 * AppFlyerManager come out as logged analytics events with mapped names and parameters:
 * GameProcess becomes af_game_process, shop_buy keeps its name, and its money field is logged as
 * value. The assertions read log lines by tag through ShadowLog, so each manager is initialised
 * with an activity before its Statistics calls.
 */
package com.sc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sc.appsflyer.AppFlyerManager;
import com.sc.firebase.FirebaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AttributionTest {

    static final String GAME_PROCESS = "{\"client_time\":\"1700000000\",\"accountid\":\"a1\",\"serverid\":\"s1\","
            + "\"channel\":\"google\",\"userid\":\"u1\",\"user_lev\":\"7\",\"process_index\":\"3\",\"process_result\":\"win\"}";

    @Test
    public void gameEventsReachFirebaseAndAppsFlyerUnderTheirEventNames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FirebaseManager.init(activity);
        FirebaseManager.Statistics("GameProcess", GAME_PROCESS, false);
        FirebaseManager.Statistics("shop_buy", "{\"money\":\"4.99\",\"item\":\"gem\"}", false);
        assertTrue(logged("FirebaseAnalytics", "af_game_process", "af_process_result=win"));
        assertTrue(logged("FirebaseAnalytics", "shop_buy", "value=4.99") && logged("FirebaseAnalytics", "shop_buy", "item=gem"));

        AppFlyerManager.init(activity); // the dev key from assets/AppFlyer.properties
        AppFlyerManager.onCreate();
        AppFlyerManager.Statistics("Login", "{\"accountid\":\"a1\",\"userid\":\"u1\",\"serverid\":\"s1\",\"lev\":\"7\"}", false);
        AppFlyerManager.Statistics("GameProcess", GAME_PROCESS, false);
        // AppsFlyer's trackEvent lines are expected only after tasks posted to the main looper
        // have run, so the looper is drained before asserting.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("AppsFlyer", "trackEvent af_login", "af_user_id=u1"));
        assertTrue(logged("AppsFlyer", "trackEvent af_game_process", "af_process_result=win"));
    }

    /**
     * True when any line under the tag starts with start and contains part, for example a line
     * starting "trackEvent af_login" that holds "af_user_id=u1".
     */
    static boolean logged(String tag, String start, String part) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start) && l.msg.contains(part));
    }
}
