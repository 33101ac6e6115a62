package com.lorvavia.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.jaltalin.SCStsSdk.SCStatistics;
import com.jaltalin.SCStsSdk.SCStsDelegate;
import com.jaltalin.event.UserLtvEvent;
import com.lorvavia.ad.max.Bigo;
import com.lorvavia.ad.max.MaxAdv;
import com.lorvavia.ad.topon.TopOn;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import standin.StandInServer;
import standin.StatisticsRoutes;

/**
 * The host that the ad platforms run in, as the program sets it up: the stand-in server, MMKV, the
 * statistics client from assets/gameconfig.json, and an activity. The Rx timers run on a test clock that
 * advance() moves together with the main looper's.
 */
public final class AdTestHost {

    private static final String VOLUME = "mpush.statistics.example:12000/dynindex/g80020/";

    public final TestScheduler clock = new TestScheduler();
    public final List<Double> userLtv = new ArrayList<>();
    /** What the timers' work threw: on a device, each would end the app. */
    public final List<Throwable> errors = new ArrayList<>();
    public Activity activity;

    public void start() throws Exception {
        StandInServer.start();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setErrorHandler(errors::add);
        Context context = RuntimeEnvironment.getApplication();
        MMKV.initialize(context);
        JSONObject cfg = new JSONObject(new Scanner(context.getAssets().open("gameconfig.json"), "UTF-8").useDelimiter("\\A").next())
                .getJSONObject("StatisticsCfg");
        String api = cfg.getString("StsApiInterface");
        SCStatistics.isInit = false; // once per process; each test has a new application
        SCStatistics.sharedInstance().init(context, cfg.getString("StsAppid"), cfg.getString("StsSecret"),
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
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Ends the test; the next one starts with new platform instances, as a new process would. */
    public void stop() throws Exception {
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
        for (Class<?> platform : new Class<?>[] {MaxAdv.class, TopOn.class, Bigo.class}) {
            Field instance = platform.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Subscribe
    public void onUserLtv(UserLtvEvent event) {
        userLtv.add(event.getUserLtv());
    }

    /** Lets the seconds pass, for the timers and the main looper alike. */
    public void advance(double seconds) {
        for (long ms = Math.round(seconds * 1000); ms > 0; ms -= 100) {
            long step = Math.min(ms, 100);
            clock.advanceTimeBy(step, TimeUnit.MILLISECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    /** The messages logged under the tag, in order. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /** Waits until the statistics server holds a record of the kind (adshow, adscene, ...) that contains the text. */
    public static JSONObject awaitRecord(String kind, String text) throws Exception {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            synchronized (StatisticsRoutes.records) {
                for (String record : StatisticsRoutes.records) {
                    if (record.startsWith(VOLUME + kind + " ") && record.contains(text)) {
                        return new JSONObject(record.substring(record.indexOf(' ') + 1));
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        throw new AssertionError("no " + kind + " record with " + text + " in " + StatisticsRoutes.records);
    }
}
