/*
 * Drives the app under Robolectric from one intent to the screen it comes to rest on, then prints
 * that screen's texts and saves a PNG of it. The static block sends all of Rx's io work through a
 * counting executor. This lets settle wait until that count, and the running calls of the
 * ApiService and OkGo OkHttp clients, reach zero before it idles the main looper. start builds the
 * intent and hands it to run. run launches it, then repeatedly presses the dialog's accept button,
 * idles the looper and follows getNextStartedActivity. Finally collectTexts and screenshot read
 * either the last activity's window or the latest dialog if one is still showing.
 */
package com.sy277.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import com.bytedance.bdtracker.ApiService;
import com.lzy.okgo.OkGo;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app on this machine's Android (Robolectric) the way a phone does.
 * It starts the stand-in server, launches the manifest's launcher intent (or -Dstart.activity=<class> with
 * -Dstart.extras=key=value;key=a|b for a string array), accepts the privacy dialog and grants the permissions
 * as a user would, runs the main looper so the app goes on by itself, follows each Activity it starts, then
 * prints the visible texts of the screen it ends on and writes a PNG screenshot (-Dstart.png, default
 * target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** The app's requests run on Rx's io scheduler; here it counts the tasks it was given and hasn't finished. */
    private static final AtomicInteger IO_PENDING = new AtomicInteger();
    /**
     * A cached pool starts a thread for each io task when none is free, so a task waiting on a
     * reply never delays the start of another.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    /**
     * The count goes up before the task reaches the pool and comes down in finally. It is
     * therefore above zero from the moment Rx schedules work until that work ends, even when the
     * task throws.
     */
    private static final Scheduler COUNTED_IO = Schedulers.from(task -> {
        IO_PENDING.incrementAndGet();
        IO.execute(() -> {
            try {
                task.run();
            } finally {
                IO_PENDING.decrementAndGet();
            }
        });
    });

    static {
        // The handler ignores the scheduler it is given and always returns COUNTED_IO. Installing
        // it in a static block makes it take effect before the test's first request.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> COUNTED_IO);
    }

    @Test
    public void start() throws Exception {
        StubServer.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        // The permissions are granted before launch, so the app's permission checks pass without a
        // system prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        Intent intent;
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            // A name starting with "com." is used as given; any other name gets the package
            // prefix, so "core.view.login.LoginActivity" becomes
            // "com.sy277.app.core.view.login.LoginActivity".
            intent = new Intent().setClassName(app, name.startsWith("com.") ? name : "com.sy277.app." + name);
            // Pairs are split on ';'. For example, index_module=1|9;x=y gives the extra
            // index_module as String[] {"1","9"} and x as the plain String "y". An unset property
            // yields one empty pair, which is skipped.
            for (String pair : System.getProperty("start.extras", "").split(";")) {
                int eq = pair.indexOf('=');
                // eq <= 0 skips pairs without '=' and pairs with an empty key, such as "=x".
                if (eq <= 0) continue;
                String key = pair.substring(0, eq), value = pair.substring(eq + 1);
                if (value.contains("|")) intent.putExtra(key, value.split("\\|"));
                else intent.putExtra(key, value);
            }
        }
        Activity activity = run(intent);
        System.out.println("== Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that is still showing covers the activity, so its window is what gets printed
        // and drawn.
        if (dialog != null && dialog.isShowing()) root = dialog.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String t : texts) System.out.println("  " + t);
        File png = new File(System.getProperty("start.png", "target/screen.png"));
        screenshot(root, png);
        System.out.println("== Screenshot: " + png.getAbsolutePath());
        StubServer.stop();
    }

    /** Starts the intent's Activity and follows the Activities it opens until the app rests. */
    static Activity run(Intent intent) throws Exception {
        Activity current = launch(intent);
        // At most 10 activities are followed, which bounds a chain of screens that keep opening
        // one another.
        for (int step = 0; step < 10; step++) {
            acceptPrivacyDialog();
            // Thirty rounds of 500 ms give each screen 15 s of looper time for delayed posts. The
            // settle call after each round lets network answers arrive between rounds.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Thread.sleep(20);
                settle();
            }
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // launched only once. An intent with no component ends the loop.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            current = launch(next);
        }
        return current;
    }

    /**
     * Waits until the app's requests to the stand-in server have been answered and the main looper has run what
     * their answers posted (at most 20 s of real time), so that a slow machine gives the same result.
     */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        do {
            // The inner loop waits for requests to finish, then idle runs the callbacks their
            // answers posted. Those callbacks may start new requests, so the outer loop repeats
            // until none are in flight or the 20 s deadline passes.
            while (requestsInFlight() && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (requestsInFlight() && System.currentTimeMillis() < end);
    }

    private static boolean requestsInFlight() {
        // Any nonzero count means an answer may still arrive: pending Rx io tasks, or running
        // calls in either OkHttp client.
        return IO_PENDING.get() > 0 || ApiService.getClient().dispatcher().runningCallsCount() > 0
                || OkGo.getOkHttpClient().dispatcher().runningCallsCount() > 0;
    }

    @SuppressWarnings("unchecked")
    static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the returned Activity has an attached window.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** The privacy dialog's accept button (SplashActivity's layout), pressed as a user would. */
    static void acceptPrivacyDialog() {
        // Only a dialog that is currently showing is considered, and the button is found by a raw
        // resource id. If that dialog has no such view, nothing is clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View accept = dialog.findViewById(2131297618);
            if (accept != null) accept.performClick();
        }
    }

    static void collectTexts(View view, List<String> out) {
        // isShown is false for a view hidden by itself or by any ancestor, so texts on hidden
        // pages and tabs are not collected.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }

    static void screenshot(View root, File png) throws Exception {
        // Before layout the root can be 0×0, so the bitmap falls back to 1080×1920 rather than
        // being empty.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs creates the parent directory, such as target/, when it is absent. The quality of
        // 100 has no effect on lossless PNG.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
