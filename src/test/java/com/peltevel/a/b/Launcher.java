/*
 * Drives the app from the command line by running its single JUnit test through JUnitCore. That
 * test binds the billing answers, then keeps the app's activities as a stack in screens. Each step
 * goes to the top activity, then settle runs: it idles the main looper, pushes every activity the
 * app started and tears down every finishing one. After that, report describes the new top. The
 * run ends at end of input, or as soon as no activity remains.
 */
package com.peltevel.a.b;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays Android, this app's host, under Robolectric. It binds the billing stand-in, starts the
 * launcher activity and each activity that the app starts, and reads lines from standard input:
 * "tap X Y", "back", "wait MS". After the start and each line it prints the screen and writes it
 * to target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * Live activities in start order. The last element is the one that gets taps and back, and the
     * one that report describes. Only start and settle change the list.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /**
     * Toasts already printed, so report prints only the ones shown since the previous report.
     */
    private int toasts;
    /**
     * Pre-incremented when a file is named, so the first picture is target/screen-1.png.
     */
    private int shots;

    public static void main(String[] args) {
        // Set before runClasses because Robolectric reads the property when the runner starts up.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit code is 0 only when the test passed, and 1 after the failure traces have been
        // printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Binds billing where the Play Store's service would answer; its background work runs at once. */
    static void bindBilling(IBinder billing) {
        // The app's bind request must carry this action and package. Robolectric's shadow
        // application then hands back the given binder for it under this component name.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", billing.getClass().getName()), billing);
        // AsyncTask work now runs on the calling thread, so billing queries finish before the call
        // that started them returns. The override is static, which is why each test binds again in
        // its @Before.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void run() throws Exception {
        // Bound before any activity is built, so activities that bind during setup find it.
        bindBilling(new InAppBillingService());
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // The launch intent is the one the manifest declares as the launcher activity.
        start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(app));
        report("start");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // A blank line splits into one empty word and is reported as unknown. A "tap" or "wait"
        // that lacks its numbers throws, and that ends the run as a test failure.
        for (String line; (line = in.readLine()) != null; ) {
            String[] word = line.trim().split("\\s+");
            Activity activity = screens.get(screens.size() - 1).get();
            if (word[0].equals("tap")) {
                // Coordinates are window pixels, the same ones the click lines of report print,
                // because they go to the decor view.
                tap(activity.getWindow().getDecorView(), Float.parseFloat(word[1]), Float.parseFloat(word[2]));
            } else if (word[0].equals("back")) {
                activity.onBackPressed();
            } else if (word[0].equals("wait")) {
                // Advances the main looper's clock and runs the tasks that fall due in that span.
                // For example, "wait 2000" fires a task posted with a 2000 ms delay.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(word[1])));
            } else {
                System.out.println("unknown: " + line);
                // Unknown lines skip settle and report, so only executed commands produce
                // screenshots.
                continue;
            }
            settle();
            report(line);
            // Stops once the last activity has finished, even if input remains.
            if (screens.isEmpty()) {
                return;
            }
        }
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and visible, so the activity is laid out before report
        // reads its sizes.
        screens.add(Robolectric.buildActivity(type, intent).setup());
        // settle can call start again, so an activity started during another's creation is pushed
        // straight away, on top.
        settle();
    }

    /** Runs what is due, starts the activities asked for and destroys those that finished. */
    private void settle() throws ClassNotFoundException {
        // Runs every task that is due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes each intent passed to startActivity, oldest first, until none remain. Chains of
        // activities therefore open within one step.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            start(next);
        }
        // Iterates over a copy because screens is changed inside the loop. Each finishing activity
        // is taken through pause, stop and destroy, in that order.
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                screens.remove(screen);
                screen.pause().stop().destroy();
            }
        }
    }

    private static void tap(View root, float x, float y) {
        // Down and up share one time and one point, so the view under that point gets a click
        // rather than a move.
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void report(String step) throws Exception {
        System.out.println("> " + step);
        if (screens.isEmpty()) {
            System.out.println("screen: none");
            return;
        }
        Activity activity = screens.get(screens.size() - 1).get();
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getName());
        print(root);
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The bitmap has the decor view's laid-out size. Native graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream throws.
        String file = "target/screen-" + ++shots + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + file);
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            // Newlines are escaped so each text stays on one output line.
            System.out.println("text: " + ((TextView) view).getText().toString().replace("\n", "\\n"));
        }
        // Only clickable views are listed, with their id and their [left,top][right,bottom] bounds
        // in the window. For example, a view at (40,100) that is 200x80 prints [40,100][240,180],
        // and "tap 140 140" hits its centre.
        if (view.hasOnClickListeners()) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            System.out.printf("click: %s %d [%d,%d][%d,%d]%n", view.getClass().getSimpleName(), view.getId(),
                    at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        }
        // Depth first, with children in index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
