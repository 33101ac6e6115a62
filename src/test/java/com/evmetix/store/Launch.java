package com.evmetix.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.allelor.netApi.HNSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import standin.StandInServer;
import standin.Start;

/**
 * The program as Android starts it, for the tests: a new start of the process's parts, the launcher activity,
 * a clock that the test moves (the main looper's and the timers'), and the game's side: what reaches the
 * Unity stand-in.
 */
final class Launch {

    private static final TestScheduler time = new TestScheduler();

    static ActivityController<LorbeNixActivity> start(Intent extras) throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Start.startProviders(app);
        // the timers run on the test's clock, and the io work at once
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> time);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // the process's singletons as a new start has them
        reset(HNSDK.class, "ourInstance");
        reset(AdSdkManagerBack.class, "mInstance");
        ShadowLog.clear();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) launch.putExtras(extras);
        return Robolectric.buildActivity(LorbeNixActivity.class, launch).setup();
    }

    /** Ends the activity as the end of its process would, without sending the parts to the background. */
    static void close(ActivityController<LorbeNixActivity> controller) {
        controller.destroy();
        RxJavaPlugins.reset();
    }

    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Lets ms pass on the program's clocks, with a moment of real time for its threads at each step. */
    static void pass(long ms) throws InterruptedException {
        for (long step = 0; step < ms; step += 100) {
            time.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The messages that reached the game, as "method payload". */
    static List<String> messages() {
        List<String> messages = new ArrayList<>();
        String head = SdkManager.UNITY_OBJECT + ".";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith(head)) messages.add(item.msg.substring(head.length()));
        }
        return messages;
    }

    /** The payload of the first message to method that starts with prefix, waited for up to 30 s of program time. */
    static String await(String method, String prefix) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (String message : messages()) {
                if (message.startsWith(method + " " + prefix)) return message.substring(method.length() + 1);
            }
            pass(100);
        }
        throw new AssertionError("the game got no " + method + " " + prefix + " in " + messages());
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(text)) return true;
        return false;
    }
}
