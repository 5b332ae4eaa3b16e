/*
 * A test harness that holds one replacement Server per test class and the steps a test uses to
 * drive the app under Robolectric. start must run before anything loads WebUrls, since the
 * server's base reaches the app only through the kepu.server property. launch and follow build
 * each started activity in turn and let it settle; type, click, find and withText act on views;
 * logIn chains these into a full SMS log-in.
 */
package cn.fenvatec.kepu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.fenvatec.kepu.base.SP;
import cn.fenvatec.kepu.main.LoginActivity;

import kepu.server.Server;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Shared by the job tests: the app started as StartApp starts it, against a replacement server started for the
 * test class (start() and stop(), which ServerCase runs around it), and the steps a user takes through the views.
 */
public final class AppRun {
    /**
     * The phone number the tests share for logIn.
     */
    public static final String DOCTOR_PHONE = "13800000001";
    /**
     * Set by start and read by logIn for the SMS code; as a static field it is shared by every
     * test in a class.
     */
    public static Server server;

    public static void start() throws Exception {
        server = Server.start(0);
        // The app reads this property when WebUrls is first loaded, so it must be set before then;
        // once that class is loaded, later test classes keep the first server's base.
        System.setProperty("kepu.server", server.base());
    }

    public static void stop() {
        // The property is cleared before the server stops, so nothing started later picks up the
        // base of a stopped server; server is null if start never ran.
        System.clearProperty("kepu.server");
        server.stop();
    }

    /** Lets the main looper and the app's background requests run for about the given clock time. */
    public static void idle(long millis) {
        // Steps of 50 ms of looper time, each followed by 10 ms of real sleep for background
        // threads. For example, idle(3000) makes 60 steps, and idle(120) makes 3 steps, or 150 ms,
        // since the count rounds up.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the main looper (paused under Robolectric) run until done holds; fails after 15 seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is checked only after done is found false and the looper has been idled, so
        // a condition that is already true returns at once.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }

    /** Starts the app from its launcher activity as Android does, following the activities it opens by itself. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives the manifest's launcher intent; when there is none it
        // returns null, and then this method returns null.
        return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The activities the app started, created and resumed as Android would, until one stays; null for none. */
    public static Activity follow() throws Exception {
        return follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity follow(Intent intent) throws Exception {
        Activity activity = null;
        while (intent != null) {
            // The intent must name its component, because an implicit intent has none and fails
            // here.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume and makes it visible, as
            // on a device; the 3 s idle then lets its startup requests and posted work finish.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(3000);
            // The loop ends when the newest activity starts no other, and that activity is
            // returned.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return activity;
    }

    /**
     * setText fires the field's TextWatchers as typing would, and a missing id throws
     * NullPointerException.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // The 1500 ms idle lets the click's request and its reply be handled before the next step.
        idle(1500);
    }

    /**
     * For a test that hands the app pictures (camera, album): Robolectric gives each test a new storage directory
     * while the app's singletons (SP's cache directory, FileProvider's roots) keep the one they first saw; this puts
     * the storage back where SP keeps its files, as it stays on a phone.
     */
    public static void keepStorage() throws Exception {
        // Three getParentFile calls: for a cache directory s/a/b/c, the storage becomes s.
        ShadowEnvironment.setExternalStorageDirectory(new File(SP.getInstance().getCacheDir()).getParentFile().getParentFile().getParentFile().toPath());
        // FileProvider keeps its computed roots in the private static sCache map; clearing it
        // makes the next use rebuild the roots against the restored storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** From the app's start, logs in with the phone and the SMS code the server "sent", as a user does. */
    public static Activity logIn(String phone) throws Exception {
        // each log-in asks for a code of its own, so a countdown that an earlier one left running ends first
        LoginActivity.setCounting(false);
        Activity login = launch();
        type(login, R.id.phone_input, phone);
        click(login, R.id.get_code);
        // The code is read only after the get_code click and its 1500 ms idle, and is then typed
        // as a user would.
        type(login, R.id.code_input, server.smsCode(phone));
        click(login, R.id.login);
        // This adds 1500 ms to click's own wait before following the activities the log-in
        // started; follow returns null if none started.
        idle(1500);
        return follow();
    }

    /** The first view of the type under the root; null for none. */
    public static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first in child order and checks the root itself first, so the first
        // match in that order is returned.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The first text view under the root showing the text; null for none. */
    public static TextView withText(View root, String text) {
        // This is an exact match on the shown text as a String; text must not be null, since its
        // equals is called.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
