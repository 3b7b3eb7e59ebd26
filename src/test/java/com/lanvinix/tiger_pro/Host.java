package com.lanvinix.tiger_pro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;

import com.lanvinix.tiger_pro.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The phone's part, as the host would set it: WiFi with 127.0.0.1, storage mounted and allowed. */
public class Host {
    /**
     * Static, so it outlives a single test. closeAll empties it, and a test that skips closeAll
     * leaves its controllers for the next caller of closeAll.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    public static void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the condition holds, for up to the given seconds. */
    public static boolean await(int seconds, BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms, so seconds * 20 rounds roughly matches the requested wait: the
        // default of 10 seconds gives 200 rounds. The looper is idled before each check so that
        // anything posted to it runs. The sleep gives background threads real time, since idle()
        // only runs what is already due.
        for (int i = 0; i < seconds * 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        // Reached only when no round saw the condition; callers assert on the result.
        return false;
    }

    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return await(10, condition);
    }

    public static void idleFor(long millis) {
        // Advances the looper's clock, so delayed posts such as timeouts fire without real
        // waiting. Unlike await it never sleeps, so background threads get no extra real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Builds and shows the activity that the given one started last, from its intent. */
    public static <T extends Activity> T startedFrom(Activity from, Class<T> type) {
        // Takes the intent off the shadow's record of started activities, so two calls on the same
        // activity do not return the same one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        // setup() drives the activity through create, start, resume and visible, so the returned
        // activity is already on screen.
        return controller.setup().get();
    }

    /** Destroys the activities started so far and waits until MainActivity's heartbeat watch ends. */
    public static void closeAll() throws InterruptedException {
        for (ActivityController<?> controller : started) {
            // Pause, stop, then destroy, in lifecycle order; destroying the activity is what lets
            // its background watch end.
            controller.pause().stop().destroy();
        }
        started.clear();
        // Finds the threads by their stacks rather than by a reference: any thread with a frame
        // from a class whose name starts with MainActivity$ is joined for up to 8 seconds. A
        // thread still alive after that is left running, and closeAll returns anyway.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith(MainActivity.class.getName() + "$")) {
                    thread.join(8000);
                    break;
                }
            }
        }
    }
}
