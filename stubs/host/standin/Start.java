/*
 * The start (the host's part, not the app's): runs the program under Robolectric, the Android host on the
 * JVM. It starts the stand-in server, launches the manifest's launcher activity with the Unity stand-in, runs
 * the activities and services that the program starts, and reads the game's calls from standard input, one
 * a line:
 *   Class.method arg ...                    a static method (of com.evmetix.store, com.jaltalin.thirdsdk,
 *                                           or a full class name)
 *   Class.getInstance().method arg ...      a method of what the chain returns
 *   activity.method arg ...                 a method of the game's activity
 *   wait seconds                            lets the program run
 * The last argument takes the rest of the line; a Context parameter gets the game's activity. It prints what
 * the game gets back ("<", the UnitySendMessage lines), what a call returns ("="), a call's error ("!") and
 * the activity in front ("front").
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the program from the game's side. It launches the launcher activity, then for each input
 * line calls a method by reflection and lets the main looper run. Meanwhile drive() hands the
 * activities and services the program starts to Robolectric controllers and closes the activities
 * that finish. The notes below mark where this activity and service handling departs from Android.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static final String[] PACKAGES = {"", "com.evmetix.store.", "com.jaltalin.thirdsdk."};
    private static final long STEP_MS = 50;

    /** An activity on the stack, with the request code it was started for (-1 without). */
    private static final class Shown {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Shown(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Shown> stack = new ArrayDeque<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;
    private Activity game;
    private Activity front;
    private int unitySeen;
    private Object receiver;

    /** Creates the manifest's content providers, as Android does when the app's process starts. */
    public static void startProviders(Context context) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // Robolectric has already created the Application at this point, so providers get onCreate
        // after Application.onCreate, whereas Android creates them before it.
        startProviders(app);
        show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        game = front();
        pump(1000);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\s+", 2);
            String rest = parts.length > 1 ? parts[1] : "";
            if (parts[0].equals("wait")) {
                pump((long) (Double.parseDouble(rest) * 1000));
                continue;
            }
            try {
                Method method = find(parts[0], rest);
                Object result = method.invoke(receiver, arguments(method, rest));
                if (method.getReturnType() != void.class) System.out.println("= " + result);
            } catch (InvocationTargetException e) {
                System.out.println("! " + e.getCause());
            } catch (ReflectiveOperationException | RuntimeException e) {
                System.out.println("! " + e);
            }
            pump(1000);
        }
        System.out.println("end");
    }

    /** The method that the call names, for the number of arguments given; sets its receiver. */
    private Method find(String expression, String rest) throws ReflectiveOperationException {
        String[] names = expression.split("\\.");
        Class<?> type = null;
        int next = 0;
        receiver = null;
        if (names[0].equals("activity")) {
            receiver = game;
            type = game.getClass();
            next = 1;
        }
        for (int end = names.length - 1; type == null && end > 0; end--) {
            type = load(String.join(".", Arrays.copyOfRange(names, 0, end)));
            next = end;
        }
        if (type == null) throw new ClassNotFoundException(expression);
        for (; next < names.length - 1; next++) {
            receiver = type.getMethod(names[next].replace("()", "")).invoke(receiver);
            type = receiver.getClass();
        }
        String name = names[names.length - 1].replace("()", "");
        int given = rest.isEmpty() ? 0 : rest.split("\\s+").length;
        Method best = null;
        for (Method m : type.getMethods()) {
            int wanted = plainParameters(m);
            if (!m.getName().equals(name) || (receiver == null && !Modifier.isStatic(m.getModifiers()))
                    || wanted > given || (wanted == 0 && given > 0)) continue;
            if (best == null || wanted > plainParameters(best)) best = m;
        }
        if (best == null) throw new NoSuchMethodException(type.getName() + "." + name + " with " + given + " arguments");
        return best;
    }

    private static Class<?> load(String name) {
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        return null;
    }

    private static int plainParameters(Method m) {
        int count = 0;
        for (Class<?> t : m.getParameterTypes()) if (!Context.class.isAssignableFrom(t)) count++;
        return count;
    }

    private Object[] arguments(Method m, String rest) {
        Class<?>[] types = m.getParameterTypes();
        int wanted = plainParameters(m);
        String[] words = wanted == 0 ? new String[0] : rest.split("\\s+", wanted);
        Object[] values = new Object[types.length];
        for (int i = 0, w = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (Context.class.isAssignableFrom(t)) values[i] = game;
            else values[i] = value(words[w++], t);
        }
        return values;
    }

    private static Object value(String word, Class<?> t) {
        if (t == int.class || t == Integer.class) return Integer.valueOf(word);
        if (t == long.class || t == Long.class) return Long.valueOf(word);
        if (t == float.class || t == Float.class) return Float.valueOf(word);
        if (t == double.class || t == Double.class) return Double.valueOf(word);
        if (t == boolean.class || t == Boolean.class) return Boolean.valueOf(word);
        if (t.isAssignableFrom(String.class)) return word;
        throw new IllegalArgumentException("no argument of type " + t.getName());
    }

    /** Lets the program run for about ms of real time, with the main looper's clock kept alongside. */
    private void pump(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(STEP_MS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            drive();
            print();
        } while (System.currentTimeMillis() < end);
    }

    /** Does the host's part: starts what was started, and closes what finished. */
    private void drive() {
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(app).getNextStartedActivityForResult()) != null) {
            show(started.intent, started.requestCode);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            startService(intent);
        }
        // The bottom activity is never closed here, even when it finishes, whereas Android
        // destroys a finishing last activity.
        while (stack.size() > 1 && front().isFinishing()) {
            Shown top = stack.pop();
            top.controller.pause();
            Shown below = stack.peek();
            if (top.requestCode >= 0) {
                ShadowActivity shadow = shadowOf(top.controller.get());
                shadowOf(below.controller.get()).callOnActivityResult(top.requestCode, shadow.getResultCode(),
                        shadow.getResultIntent());
            }
            below.controller.restart().start().resume();
            top.controller.stop().destroy();
        }
    }

    private void show(Intent intent, int requestCode) {
        Class<? extends Activity> type = component(intent, Activity.class);
        if (type == null) return;
        // An earlier activity of the same class is brought to the front with newIntent after those
        // above it are destroyed, whatever the intent's flags or the manifest's launch mode;
        // Android's standard launch mode would create a new instance instead.
        for (Shown shown : stack) {
            if (shown.controller.get().getClass() == type) {
                while (stack.peek() != shown) stack.pop().controller.pause().stop().destroy();
                shown.controller.newIntent(intent);
                return;
            }
        }
        Shown below = stack.peek();
        if (below != null) below.controller.pause();
        stack.push(new Shown(Robolectric.buildActivity(type, intent).setup(), requestCode));
        if (below != null) below.controller.stop();
    }

    private void startService(Intent intent) {
        Class<? extends Service> type = component(intent, Service.class);
        if (type == null) return;
        ServiceController<? extends Service> service = services.get(type);
        if (service == null) {
            service = Robolectric.buildService(type, intent).create();
            services.put(type, service);
        }
        // The start id passed is the number of distinct service classes started so far, whereas
        // Android gives each start of a service a new, rising id; services are never stopped or
        // destroyed here.
        service.withIntent(intent).startCommand(0, services.size());
    }

    private static <T> Class<? extends T> component(Intent intent, Class<T> kind) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(kind);
        } catch (RuntimeException | ClassNotFoundException e) {
            System.out.println("intent " + intent + " goes to no part of the program");
            return null;
        }
    }

    private Activity front() {
        return stack.peek().controller.get();
    }

    private void print() {
        List<ShadowLog.LogItem> unity = new ArrayList<>(ShadowLog.getLogsForTag("Unity"));
        for (; unitySeen < unity.size(); unitySeen++) System.out.println("< " + unity.get(unitySeen).msg);
        if (front() != front) {
            front = front();
            System.out.println("front " + front.getClass().getName());
        }
    }
}
