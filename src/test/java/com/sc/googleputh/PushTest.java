/*
 * Drives the push module under Robolectric: FCM wake-ups, the periodic worker, unlock and home
 * triggers, notification layouts, the landing activity, image downloads, the notification service
 * and the rule loop. Each case is checked through the NotificationManager, MMKV values, the
 * requests the server started in setUp receives, and the statistics records. setUp sends Rx
 * computation timers to a TestScheduler and Rx IO work to the calling thread, and resets the
 * PushHelper singleton so each test begins like a new process. Timed behaviour moves forward only
 * when a test advances that clock or idles the main looper, and asynchronous results are polled
 * with await, which fails after 15 seconds. tearDown restores the Rx schedulers and the route
 * settings that tests change.
 */
package com.sc.googleputh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.evmetix.store.PushTransferActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaltalin.SCStsSdk.SCStatistics;
import com.jaltalin.SCStsSdk.SCStsDelegate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltalin.thirdsdk.PushPlatformUtils;
import com.sc.googleputh.service.NotificationService;
import com.xuexiang.xpush.entity.PushRule;
import com.xuexiang.xpush.util.PushUtils;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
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
import java.time.Duration;
import java.util.List;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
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

    /**
     * Prefix of the statistics records for push events; awaitRecord matches records that start
     * with it plus an event name, as in MPUSH + "pushshow".
     */
    static final String MPUSH = "mpush.statistics.example:12000/dynindex/g80020/";

    StandInServer server;
    Application app;
    NotificationManager notifications;
    /** Rx timers and intervals (the computation scheduler) run on this clock. */
    TestScheduler clock = new TestScheduler();
    /**
     * Rebuilt in setUp from a cleared singleton with debug on; the tests of the 55-minute gap and
     * of the worker turn debug off first.
     */
    PushHelper helper;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Initialised for the test's own reads and writes; withoutTheGame undoes this where a test
        // needs MMKV uninitialised.
        MMKV.initialize(app);
        SCStatistics.isInit = false; // once per process; each test has a new application
        // Every test starts with the app in the background; only the transform test sets it to
        // true.
        PushUtil.isAppForeground = false;
        // All Rx timers and intervals now wait for clock.advanceTimeBy, so delays such as the
        // 30-second token report or the 60-second transform happen only when a test moves the
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // IO work runs on the subscribing thread, so network calls scheduled through Rx run there
        // and not on a pool.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // mInstance is private and static, so reflection is the only way to clear it; without
        // this, state from an earlier test would carry into the next.
        Field instance = PushHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null); // a new process: the helper starts afresh
        helper = PushHelper.getInstance().setContext(app).setDebug(true);
    }

    @After
    public void tearDown() {
        // Undoes both scheduler handlers, otherwise later tests would keep running timers on this
        // test's clock.
        RxJavaPlugins.reset();
        // These route settings are static and some tests change them; resetting keeps one test's
        // rules, texts or chunked images out of the next.
        PushRoutes.postTypes = new JSONArray();
        PushRoutes.languages = new JSONArray();
        PushRoutes.chunkedImages = false;
    }

    /** A process that Android started for a push or a job, without the game: nothing has initialised MMKV. */
    static void withoutTheGame() throws Exception {
        // Nulls MMKV's private static store field so MMKV looks uninitialised; the tests that call
        // this later read values the push code stored, so that code has to set MMKV up again by
        // itself.
        Field store = MMKV.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
    }

    @Test
    public void anFcmWakeUpFetchesTheConfigStoresTheUserLevelAndShowsTheServersPush() throws Exception {
        // One rule, id 901, open all day for user level 4, whose title key title_901 the language
        // list maps to "From the server"; the test expects the wake-up to store level 4 and show
        // that text.
        PushRoutes.postTypes = new JSONArray("[{\"Id\":\"901\",\"TranspostTitle\":\"title_901\",\"TranspostContent\":\"msg_901\","
                + "\"StartTime\":\"00:00\",\"EndTime\":\"23:59\",\"PushType\":2,\"AbilityType\":0,\"UserLevel\":4}]");
        PushRoutes.languages = new JSONArray("[{\"LanguageType\":3,\"LanguageIndex\":\"title_901\",\"LanguageData\":\"From the server\"}]");
        withoutTheGame();
        // Starting the service with the MESSAGING_EVENT action imitates FCM waking the app, after
        // MMKV was cleared above.
        Robolectric.buildService(ScFirebaseMessageService.class, new Intent("com.google.firebase.MESSAGING_EVENT"))
                .create().startCommand(0, 1);

        await(() -> notification() != null);
        assertEquals(4, MMKV.defaultMMKV().getInt("userLevel", 0));
        assertTrue(MMKV.defaultMMKV().decodeString("pushConfig", "").contains("\"version\":\"2\""));
        assertEquals("From the server", title());
        // Both delivery and display must be reported as statistics records.
        awaitRecord(MPUSH + "pushThroughSuccess");
        awaitRecord(MPUSH + "pushshow");
    }

    @Test
    public void anFcmWakeUpWithin15MinutesOfTheLastOneFetchesNothing() throws Exception {
        // A fetch 14 minutes ago is inside the 15-minute window, so the service should log its
        // 15-minute message and request nothing from /index/throughtrans.
        MMKV.defaultMMKV().encode("lastFcmRespon", System.currentTimeMillis() - 14 * 60 * 1000);
        Robolectric.buildService(ScFirebaseMessageService.class, new Intent("com.google.firebase.MESSAGING_EVENT"))
                .create().startCommand(0, 1);
        await(() -> ShadowLog.getLogsForTag("sdk").stream().anyMatch(l -> l.msg.contains("15分钟")));
        // The pause gives any request that was started anyway time to reach the server before the
        // check that none arrived.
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
        // Nothing is sent before the Rx clock moves, since the report waits 30 seconds.
        assertTrue(server.requests("/index/transtoken").isEmpty());

        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        // The token is looked up under PushUtil.getMac, so the report must carry the same MAC the
        // push code computes.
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
        withoutTheGame();
        // With debug off, startWork schedules the periodic work through WorkManager, which the
        // provider above initialised; the worker must then show the push of the hour and store a
        // pushReward of 3.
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

        // The helper is given the application again after the locale change so the same level-3
        // push is shown with its zh-rCN text.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        helper.setContext(RuntimeEnvironment.getApplication()).doWork(app);
        assertEquals("想你了", title());
    }

    @Test
    public void aPushComesAtMostEvery55Minutes() throws Exception {
        MMKV.defaultMMKV().encode("userLevel", 4);
        helper.setDebug(false);
        // 54 minutes since the last shown push is under the 55-minute gap, so nothing shows; 56
        // minutes below is over it and the push of the hour appears.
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
        // The first unlock of the day shows the welcome push and a second one the same day shows
        // none; home presses follow the same rule with their own text.
        helper.onUserPresent(app);
        assertEquals("Welcome back", title());
        // Cancelling first means a null notification afterwards can only mean no new push was
        // posted.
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
        // The click and open reports go through the statistics client, so it is started as the
        // push service would start it.
        initStatistics();
        MMKV.defaultMMKV().encode("userLevel", 3);
        helper.doWork(app);
        // The intent saved in the notification's PendingIntent is what a tap would launch.
        Intent click = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals("com.evmetix.store.PushTransferActivity", click.getComponent().getClassName());

        // Launching the transfer activity with that intent plays the user's tap, which should
        // report pushclick with the device MAC as id and pushAppOpen for push 103.
        Robolectric.buildActivity(PushTransferActivity.class, click).setup();
        String mac = PushUtil.getMac(app);
        awaitRecord(MPUSH + "pushclick {\"id\":\"" + mac + "\"");
        awaitRecord(MPUSH + "pushAppOpen");
        assertTrue(StatisticsRoutes.records.stream().anyMatch(r -> r.contains("pushAppOpen") && r.contains("\"pushId\":\"103\"")));

        // pushTransform is expected only when the app is in front as the 60-second timer fires, so
        // the flag is set before the clock moves.
        PushUtil.isAppForeground = true;
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        awaitRecord(MPUSH + "pushTransform");
    }

    @Test
    public void theDailyHeartbeatIsSentOncePerServerDay() throws Exception {
        initStatistics();
        helper.doWork(app);
        // Each pass moves the clock 50 seconds, past any delay from 5 to 49 seconds, and polling
        // stops once push_permanent holds a day.
        await(() -> {
            clock.advanceTimeBy(50, TimeUnit.SECONDS); // after a random 5 to 49 seconds
            return !MMKV.defaultMMKV().decodeString("push_permanent", "").isEmpty();
        });
        awaitRecord(MPUSH + "permanent");
        // The stored day must equal today in the default zone, formatted yyyyMMdd.
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()),
                MMKV.defaultMMKV().decodeString("push_permanent", ""));
    }

    @Test
    public void aStyledPushSplitsItsTitleOnThePushChannel() throws Exception {
        // initChannels must create Channel_Id_Push with high importance before a push is posted on
        // it.
        PushUtil.initChannels(app);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("Channel_Id_Push").getImportance());
        PushUtil.setContext(app);
        // showPush1 splits the title at '|': "Gold|Claim now" gives "Gold" as the view's title and
        // "Claim now" as its message.
        PushUtil.showPush1(app, "Gold|Claim now", "unused", null, false);
        Notification shown = notification();
        assertEquals("Channel_Id_Push", shown.getChannelId());
        // Inflating the RemoteViews into a throwaway parent lets the test read the texts the
        // notification would show.
        View view = shown.contentView.apply(app, new FrameLayout(app));
        assertEquals("Gold", ((TextView) view.findViewById(R.id.push_tv_title)).getText().toString());
        assertEquals("Claim now", ((TextView) view.findViewById(R.id.push_tv_msg)).getText().toString());
    }

    @Test
    public void theLandingScreenShowsTheMessageTimeAndPictureAndCloses() throws Exception {
        // push_msg "Coins ready|100|200" should split into the first line and the range "100-200",
        // and push_img_url holds a prefix, '|', then the picture's address.
        Intent intent = new Intent(app, PushActivity.class)
                .putExtra("layout", R.layout.push_coin_cash_activity)
                .putExtra("push_msg", "Coins ready|100|200")
                .putExtra("push_img_url", "small|http://push.example:12000/img/cash.png");
        PushActivity activity = Robolectric.buildActivity(PushActivity.class, intent).setup().get();
        assertEquals("Coins ready", ((TextView) activity.findViewById(R.id.push_tv_msg_1)).getText().toString());
        assertEquals("100-200", ((TextView) activity.findViewById(R.id.push_tv_msg_2)).getText().toString());
        assertEquals(Util.getTimeString(System.currentTimeMillis()),
                ((TextView) activity.findViewById(R.id.tv_push_time)).getText().toString());
        ImageView picture = activity.findViewById(R.id.push_iv_pic);
        await(() -> picture.getDrawable() != null);
        assertEquals(1, server.requests("/img/cash.png").size());

        // Tapping the close icon must finish the activity.
        activity.findViewById(R.id.push_iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theImageHelpersReturnTheImageTheyDownload() throws Exception {
        assertNotNull(DeviceUtil.getBitmap("http://push.example:12000/img/device.png"));
        assertNotNull(PushUtil.getBitmap("http://push.example:12000/img/push.png"));
    }

    @Test
    public void anImageStreamedWithNoLengthIsDecodedAndShown() throws Exception {
        // With chunkedImages on, pictures are served with no length, so both the helper and the
        // landing screen must decode them by reading the stream to its end.
        PushRoutes.chunkedImages = true;
        assertNotNull(PushUtil.getBitmap("http://push.example:12000/img/streamed.png"));

        Intent intent = new Intent(app, PushActivity.class)
                .putExtra("layout", R.layout.push_coin_cash_activity)
                .putExtra("push_msg", "Coins ready")
                .putExtra("push_img_url", "small|http://push.example:12000/img/streamed.png");
        ImageView picture = Robolectric.buildActivity(PushActivity.class, intent).setup().get().findViewById(R.id.push_iv_pic);
        await(() -> picture.getDrawable() != null);
    }

    @Test
    public void aSplitMessageEndingInTheSeparatorKeepsItsFirstPart() {
        // With nothing after the separator '#', both the short and the long form give the part
        // before it.
        assertEquals("Gold", PushUtil.getShortMsg("Gold#"));
        assertEquals("Gold", PushUtil.getLongtMsg("Gold#"));
    }

    @Test
    public void aNotificationServiceTheSystemStoppedIsStartedAgain() throws Exception {
        PushUtils.saveInt("is_first_install", 0); // a later start: the service says it runs
        // Creating and then destroying the service imitates the system stopping it; checkService
        // must then start it again, seen as the next started service.
        Robolectric.buildService(NotificationService.class).create().destroy();
        NotificationService.checkService(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theNotificationServiceReportsTheInstallAndTheFirstPushOnce() throws Exception {
        // The first create reports the install with the device MAC as id and sets is_first_install
        // to 0.
        Robolectric.buildService(NotificationService.class).create();
        awaitRecord(MPUSH + "install {\"id\":\"" + PushUtil.getMac(app) + "\"");
        assertEquals(0, PushUtils.getInt("is_first_install"));

        clock.advanceTimeBy(30, TimeUnit.SECONDS); // the first push waits half a minute
        // The first push downloads first.png, reports pushshow and leaves one active notification
        // showing the starter pack text, whose tap opens the transfer activity.
        await(() -> server.requests("/img/first.png").size() == 1);
        awaitRecord(MPUSH + "pushshow");
        await(() -> notifications.getActiveNotifications().length == 1);
        Notification first = notifications.getActiveNotifications()[0].getNotification();
        View view = first.contentView.apply(app, new FrameLayout(app));
        assertEquals("Your starter pack is ready", ((TextView) view.findViewById(R.id.small_text)).getText().toString());
        assertEquals("com.evmetix.store.PushTransferActivity", shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());

        Robolectric.buildService(NotificationService.class).create(); // a later start
        assertTrue(NotificationService.isStartForegroundService);
        // A later create must not report the install again, so exactly one install record remains.
        assertEquals(1, StatisticsRoutes.records.stream().filter(r -> r.startsWith(MPUSH + "install")).count());
    }

    @Test
    public void theRuleLoopShowsAnIntervalRuleWithItsPictureAndReportsIt() throws Exception {
        initStatistics();
        // One interval rule (pushType 2) with rule data 1, a picture and its own mac; the loop
        // should show it after an hour of ticks and report it with that mac.
        NotificationManner.pushRuleList = new Gson().fromJson("[{\"pushType\":2,\"pushRuleData\":\"1\","
                + "\"pushTitle\":\"Hourly\",\"pushContext\":\"Spin the wheel\","
                + "\"pushImageUrl\":\"http://push.example:12000/img/rule.png\",\"mac\":\"m-rule\","
                + "\"clientType\":\"phone\",\"clientVersion\":\"62\",\"channelId\":\"google\"}]",
                new TypeToken<List<PushRule>>() {}.getType());
        NotificationManner.getInstance().init(app);
        // 3599 seconds of main-looper ticks are not yet an hour, so the picture must not have been
        // fetched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3599));
        assertTrue(server.requests("/img/rule.png").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // an hour of ticks
        await(() -> notification() != null);
        View view = notification().contentView.apply(app, new FrameLayout(app));
        assertEquals("Spin the wheel", ((TextView) view.findViewById(R.id.small_text)).getText().toString());
        await(() -> StatisticsRoutes.records.stream().anyMatch(r -> r.contains("push/show {\"mac\":\"m-rule\"")));
        // pushRuleList is static, so it is cleared for later tests.
        NotificationManner.pushRuleList = null;
    }

    @Test
    public void theRuleLoopShowsAFixedTimeRuleOnceInItsWindow() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // a zone where it is now half a second past the hour: the ticks below fall in the rule's window
        TimeZone.setDefault(new SimpleTimeZone((int) (500 - now % 3_600_000), "top of the hour"));
        try {
            // pushRuleData is the local hour read after the zone change, so this fixed-time rule
            // (pushType 1) falls due now.
            NotificationManner.pushRuleList = new Gson().fromJson("[{\"pushType\":1,\"pushRuleData\":\""
                    + Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "\",\"pushTitle\":\"On the hour\","
                    + "\"pushContext\":\"Spin the wheel\",\"pushImageUrl\":\"http://push.example:12000/img/fixed.png\"}]",
                    new TypeToken<List<PushRule>>() {}.getType());
            new NotificationManner().init(app); // a loop of its own: the singleton's tick count stays as it is
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // three ticks
            await(() -> notification() != null);
            // The pause lets a second download, if any, reach the server before asserting exactly
            // one.
            Thread.sleep(200);
            assertEquals(1, server.requests("/img/fixed.png").size());
        } finally {
            TimeZone.setDefault(zone);
            NotificationManner.pushRuleList = null;
        }
    }

    /**
     * Text expected for the current local hour: before 12 "Good morning", otherwise "Good
     * afternoon"; at 11:59 this gives "Good morning".
     */
    String titleOfTheHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? "Good morning" : "Good afternoon";
    }

    /**
     * Title of the notification that notification() finds, or null when none is active.
     */
    String title() {
        Notification n = notification();
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
    }

    /** The statistics client, as the push service starts it from assets/gameconfig.json. */
    void initStatistics() throws Exception {
        // The host URLs passed to init get StsApiInterface appended, as the service builds them
        // from StatisticsCfg.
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

    /**
     * Runs posted main-looper work first so freshly posted notifications are active, then returns
     * the one with id 101, or null; notifications with other ids are ignored.
     */
    Notification notification() {
        shadowOf(Looper.getMainLooper()).idle();
        for (android.service.notification.StatusBarNotification n : notifications.getActiveNotifications()) {
            if (n.getId() == 101) return n.getNotification();
        }
        return null;
    }

    /**
     * Waits until some statistics record starts with prefix, holding the list's lock while reading
     * because server threads may append to it.
     */
    static void awaitRecord(String prefix) throws InterruptedException {
        await(() -> {
            synchronized (StatisticsRoutes.records) {
                return StatisticsRoutes.records.stream().anyMatch(r -> r.startsWith(prefix));
            }
        });
    }

    /**
     * Polls done every 20 ms for up to 15 seconds, idling the main looper each round so posted
     * callbacks run; on timeout it fails with the records received so far in the message.
     */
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
