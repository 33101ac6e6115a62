package com.sc.googleputh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.evmetix.store.PushTransferActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaltalin.SCStsSdk.SCStatistics;
import com.jaltalin.SCStsSdk.SCStsDelegate;
import com.jaltalin.thirdsdk.PushPlatformUtils;
import com.xuexiang.xpush.util.PushUtils;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import standin.PushRoutes;
import standin.StandInServer;
import standin.StatisticsRoutes;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    static final String MPUSH = "mpush.statistics.example:12000/dynindex/g80020/";

    StandInServer server;
    Application app;
    NotificationManager notifications;
    /** Rx timers and intervals (the computation scheduler) run on this clock. */
    TestScheduler clock = new TestScheduler();
    PushHelper helper;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MMKV.initialize(app);
        SCStatistics.isInit = false; // once per process; each test has a new application
        PushUtil.isAppForeground = false;
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Field instance = PushHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null); // a new process: the helper starts afresh
        helper = PushHelper.getInstance().setContext(app).setDebug(true);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void anFcmWakeUpFetchesTheConfigStoresTheUserLevelAndShowsThePushOfTheHour() throws Exception {
        MMKV.defaultMMKV().encode("lastFcmRespon", System.currentTimeMillis() - 16 * 60 * 1000);
        Robolectric.buildService(ScFirebaseMessageService.class, new Intent("com.google.firebase.MESSAGING_EVENT"))
                .create().startCommand(0, 1);

        await(() -> notification() != null);
        assertEquals(4, MMKV.defaultMMKV().getInt("userLevel", 0));
        assertTrue(MMKV.defaultMMKV().decodeString("pushConfig", "").contains("\"version\":\"2\""));
        assertEquals(titleOfTheHour(), title());
        awaitRecord(MPUSH + "pushThroughSuccess");
        awaitRecord(MPUSH + "pushshow");
    }

    @Test
    public void anFcmWakeUpWithin15MinutesOfTheLastOneFetchesNothing() throws Exception {
        MMKV.defaultMMKV().encode("lastFcmRespon", System.currentTimeMillis() - 14 * 60 * 1000);
        Robolectric.buildService(ScFirebaseMessageService.class, new Intent("com.google.firebase.MESSAGING_EVENT"))
                .create().startCommand(0, 1);
        await(() -> ShadowLog.getLogsForTag("sdk").stream().anyMatch(l -> l.msg.contains("15分钟")));
        Thread.sleep(200);
        assertTrue(server.requests("/index/throughtrans").isEmpty());
        assertNull(notification());
    }

    @Test
    public void theFcmTokenIsReportedWithTheDeviceMacAfter30Seconds() throws Exception {
        PushPlatformUtils.appId = "push-app";
        PushPlatformUtils.secret = "";
        PushPlatformUtils.notifyUrl = "";
        PushPlatformUtils.initPushClient(app);
        shadowOf(Looper.getMainLooper()).idle(); // the token's task completes
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        assertTrue(server.requests("/index/transtoken").isEmpty());

        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        await(() -> token.equals(PushRoutes.tokens.get(PushUtil.getMac(app))));
        await(() -> MMKV.defaultMMKV().decodeBool("reportFcmToken"));
        clock.advanceTimeBy(120, TimeUnit.SECONDS); // reported: no more tries
        assertEquals(1, server.requests("/index/transtoken").size());
    }

    @Test
    public void thePeriodicWorkerShowsThePushOfTheHourForTheUserLevel() throws Exception {
        MMKV.defaultMMKV().encode("userLevel", 4);
        // the system starts the manifest's providers, WorkManager's initializer among them
        Robolectric.setupContentProvider(InitializationProvider.class, "com.lorbenix.and.gg.en.androidx-startup");
        helper.setDebug(false).startWork(app);
        await(() -> notification() != null);
        assertEquals(titleOfTheHour(), title());
        assertEquals(3, MMKV.defaultMMKV().getInt("pushReward", 0));
    }

    @Test
    public void theUserLevelAndTheDeviceLanguagePickThePushAndItsText() throws Exception {
        helper.doWork(app); // level 0 (none stored): no rule for it
        assertNull(notification());

        MMKV.defaultMMKV().encode("userLevel", 3);
        helper.doWork(app);
        assertEquals("We miss you", title());

        RuntimeEnvironment.setQualifiers("zh-rCN");
        helper.setContext(RuntimeEnvironment.getApplication()).doWork(app);
        assertEquals("想你了", title());
    }

    @Test
    public void aPushComesAtMostEvery55Minutes() throws Exception {
        MMKV.defaultMMKV().encode("userLevel", 4);
        helper.setDebug(false);
        MMKV.defaultMMKV().encode("lastPushShowTime", System.currentTimeMillis() - 54 * 60 * 1000);
        helper.doWork(app);
        assertNull(notification());

        MMKV.defaultMMKV().encode("lastPushShowTime", System.currentTimeMillis() - 56 * 60 * 1000);
        helper.doWork(app);
        assertEquals(titleOfTheHour(), title());
    }

    @Test
    public void unlockAndHomePushesComeOnceADayEach() throws Exception {
        MMKV.defaultMMKV().encode("userLevel", 4);
        helper.onUserPresent(app);
        assertEquals("Welcome back", title());
        notifications.cancelAll();
        helper.onUserPresent(app);
        assertNull(notification());

        helper.onUserHome(app);
        assertEquals("Before you go", title());
        notifications.cancelAll();
        helper.onUserHome(app);
        assertNull(notification());
    }

    @Test
    public void aClickedPushIsReportedAndAppOpenTurnsIntoATransformAfterAMinuteInFront() throws Exception {
        initStatistics();
        MMKV.defaultMMKV().encode("userLevel", 3);
        helper.doWork(app);
        Intent click = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals("com.evmetix.store.PushTransferActivity", click.getComponent().getClassName());

        Robolectric.buildActivity(PushTransferActivity.class, click).setup();
        String mac = PushUtil.getMac(app);
        awaitRecord(MPUSH + "pushclick {\"id\":\"" + mac + "\"");
        awaitRecord(MPUSH + "pushAppOpen");
        assertTrue(StatisticsRoutes.records.stream().anyMatch(r -> r.contains("pushAppOpen") && r.contains("\"pushId\":\"103\"")));

        PushUtil.isAppForeground = true;
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        awaitRecord(MPUSH + "pushTransform");
    }

    @Test
    public void theDailyHeartbeatIsSentOncePerServerDay() throws Exception {
        initStatistics();
        helper.doWork(app);
        await(() -> {
            clock.advanceTimeBy(50, TimeUnit.SECONDS); // after a random 5 to 49 seconds
            return !MMKV.defaultMMKV().decodeString("push_permanent", "").isEmpty();
        });
        awaitRecord(MPUSH + "permanent");
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()),
                MMKV.defaultMMKV().decodeString("push_permanent", ""));
    }

    String titleOfTheHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? "Good morning" : "Good afternoon";
    }

    String title() {
        Notification n = notification();
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
    }

    /** The statistics client, as the push service starts it from assets/gameconfig.json. */
    void initStatistics() throws Exception {
        JSONObject cfg = new JSONObject(PushUtils.getAssetJson(app, "gameconfig.json")).getJSONObject("StatisticsCfg");
        String api = cfg.getString("StsApiInterface");
        SCStatistics.sharedInstance().init(app, cfg.getString("StsAppid"), cfg.getString("StsSecret"),
                cfg.getString("StsHostLogic") + api, cfg.getString("appId2"), cfg.getString("appKey2"),
                cfg.getString("host2"), cfg.getString("StsHostStartUp") + api, cfg.getString("StsUseInterface"),
                false, new SCStsDelegate() {
                    @Override
                    public void SCStsInitResult(int code) {
                    }

                    @Override
                    public void SCStsSendResult(int code) {
                    }
                });
    }

    Notification notification() {
        shadowOf(Looper.getMainLooper()).idle();
        for (android.service.notification.StatusBarNotification n : notifications.getActiveNotifications()) {
            if (n.getId() == 101) return n.getNotification();
        }
        return null;
    }

    static void awaitRecord(String prefix) throws InterruptedException {
        await(() -> {
            synchronized (StatisticsRoutes.records) {
                return StatisticsRoutes.records.stream().anyMatch(r -> r.startsWith(prefix));
            }
        });
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; records: " + StatisticsRoutes.records);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
