package com.pelnemex.is.gold;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;

import com.pelnemex.is.gold.b.AppUtils;
import com.pelnemex.is.gold.backend.BackendServer;
import com.pelnemex.is.gold.service.TIGService;
import com.pelnemex.is.gold.ui.IntroActivity;
import com.pelnemex.is.gold.ui.MainFActivity;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Does the part of a phone that Robolectric leaves out: a SIM with a number, an Android id, a phone's kernel name,
 * the backend (the replacement in stubs/) behind the app's api_base_url setting, the service start that
 * Android does for startService, and time passing on the main looper while a reply is on its way.
 */
public final class Phone {
    public static BackendServer server;

    /** Starts a fresh backend, points the app at it and puts a SIM with a number in the phone. */
    public static BackendServer setUp() throws Exception {
        // Set before the app reads it, so the app sees a phone's kernel name rather than the host
        // JVM's.
        System.setProperty("os.version", "4.9.186-perf");
        server = new BackendServer().start();
        // Set before any request, so every call the app makes goes to the local port.
        AppUtils.setSharedPref("api_base_url", server.baseUrl());
        TIGApplication app = TIGApplication.getInstance();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+82-10-1234-5678");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        idle(); // the service connection arrives on the main looper
        return server;
    }

    public static void tearDown() {
        server.stop();
    }

    /** Lets the main looper run for a while. */
    public static void idle() {
        // Advances the fake clock by 100 ms per call. A post delayed longer than that needs
        // repeated calls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets time pass on the main looper until done holds, while replies arrive on other threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 15 s of wall-clock time, not looper time, because replies come in on real threads.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            // Gives the network threads real time to deliver; idle alone only advances the fake
            // clock.
            Thread.sleep(10);
        }
    }

    /** The activity that the given one started last, created and resumed as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the intent off the queue, so a second follow for the same start fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError(type.getSimpleName() + " was not started, but " + intent);
        }
        // Passing the intent on keeps its extras for the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The fragment of the given type that the activity holds (e.g. a tab of MainFActivity). */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    /** The fragment of the given type that the manager holds (e.g. a page inside a tab). */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // The first match wins; a second fragment of the same type is never returned.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Runs onStartCommand on the bound service for each start that the app asked for. */
    public static void startRequestedServices() {
        Intent intent;
        // Empties the queue. Starts meant for other services are taken off and dropped.
        while ((intent = shadowOf(TIGApplication.getInstance()).getNextStartedService()) != null) {
            if (TIGService.class.getName().equals(intent.getComponent().getClassName())) {
                // Every start gets flags 0 and startId 1.
                TIGApplication.getService().onStartCommand(intent, 0, 1);
            }
        }
    }

    /** Installs an app (e.g. "com.kakao.talk") with a launcher activity and one that takes shared text. */
    public static void installApp(String packageName) throws Exception {
        ShadowPackageManager pm = shadowOf(TIGApplication.getInstance().getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        ComponentName share = new ComponentName(packageName, packageName + ".Share");
        // Running it twice for one package adds each activity only once.
        pm.addActivityIfNotPresent(main);
        pm.addActivityIfNotPresent(share);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        // The send filter matches ACTION_SEND with text/plain, as a share intent carries.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(share, send);
    }

    /** Launches the app from its launcher activity and signs in, up to the main screen. */
    public static MainFActivity launch() throws Exception {
        final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        waitFor(() -> intro.isFinishing());
        MainFActivity main = follow(intro, MainFActivity.class);
        startRequestedServices();
        return main;
    }

    /**
     * Robolectric keeps one class loader for many tests, and the app keeps its state in static fields:
     * put them back to their first values before each test, as a new process would have them.
     */
    public static class Runner extends RobolectricTestRunner {
        /**
         * Lists the classes whose statics are put back; any other class keeps its static state
         * from one test to the next.
         */
        private static final String[] STATEFUL = {"com.pelnemex.is.gold.TIGApplication",
                "com.pelnemex.is.gold.b.AppUtils", "com.pelnemex.is.gold.b.InstanceProvider",
                "com.pelnemex.is.gold.service.TIGService", "com.pelnemex.is.gold.view.popup.MissionPopup",
                // ButterKnife ignores clicks until a posted runnable clears this flag; a test that ends
                // right after a click would leave the next test's clicks ignored
                "butterknife.internal.DebouncingOnClickListener"};
        /**
         * Keyed by class loader: each sandbox loads its own copies of the classes, and a Field
         * from one loader cannot set another loader's class.
         */
        private static final Map<ClassLoader, Map<Field, Object>> FIRST_VALUES = new HashMap<>();

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            ClassLoader loader = sandbox.getRobolectricClassLoader();
            Map<Field, Object> values = FIRST_VALUES.get(loader);
            if (values == null) {
                values = new HashMap<>();
                for (String name : STATEFUL) {
                    // Initializing the class runs its static initializers, so the recorded values
                    // are the ones a new process starts with.
                    for (Field field : Class.forName(name, true, loader).getDeclaredFields()) {
                        // Static finals are skipped: set would throw on them, and they never
                        // change anyway.
                        if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                            field.setAccessible(true);
                            values.put(field, field.get(null));
                        }
                    }
                }
                FIRST_VALUES.put(loader, values);
            }
            // The values are put back as they are. An object held in a field is the same instance
            // the first test saw, not a copy.
            for (Map.Entry<Field, Object> value : values.entrySet()) {
                value.getKey().set(null, value.getValue());
            }
            // Runs before super.beforeTest, which sets up the application, so the application
            // starts from the first values.
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }
}
