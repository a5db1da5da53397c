/*
 * Drives the app from its launcher entry under Robolectric and reports each screen it reaches. The
 * outer test enables real bound services, runs the nested Screens class through JUnitCore, prints
 * every failure and then asserts success. Screens resolves the launcher activity, then loops over
 * at most eight activities. Each one is built and idled, its visible texts are collected, its
 * window is drawn to a PNG, and any showing dialog is answered. The loop then follows the next
 * activity that screen started.
 */
package com.dalritro.pipi.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the host's part only. Robolectric creates the manifest's application, then this
 * resolves the launcher intent, starts that activity and follows each activity the app starts, printing every
 * screen (activity class and visible texts) and writing a PNG of it under target/start/.
 * Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
public class AppStart {

    @Test
    public void start() {
        // As the system does, a bound service is created and its binder handed to the caller.
        System.setProperty("robolectric.bindRealServices", "true");
        // Screens runs only after the property above is set. Each failure's full trace is printed,
        // because the assertion message alone names no cause.
        Result result = new JUnitCore().run(Screens.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        Assert.assertTrue("the start failed", result.wasSuccessful());
    }

    /** Runs in Robolectric on the manifest's own application. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(application = MainApplication.class)
    public static class Screens {

        @Test
        public void start() throws Exception {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Only the app's own package is searched. When several launcher activities match, the
            // first is used.
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
            // A manifest without a launcher activity ends the run as a pass, with only a note
            // printed.
            if (found.isEmpty()) {
                System.out.println("START: the manifest has no launcher activity");
                return;
            }
            // Reuses the launch intent, so the first activity receives ACTION_MAIN and
            // CATEGORY_LAUNCHER as it would from a home screen.
            Intent next = launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
            // The output folder can be changed with -Dstart.dir.
            File out = new File(System.getProperty("start.dir", "target/start"));
            out.mkdirs();
            // Stops after eight screens, or earlier once no in-app activity was started, so an app
            // that keeps opening activities cannot loop endlessly.
            for (int step = 1; next != null && step <= 8; step++) {
                // asSubclass throws ClassCastException if the started component is not an
                // Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                // Runs posted main-thread work, including tasks delayed up to ten seconds, so
                // timers such as splash delays fire before the screen is read.
                ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
                View root = activity.getWindow().getDecorView();
                List<String> texts = new ArrayList<>();
                collectTexts(root, texts);
                System.out.println("SCREEN " + step + ": " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
                System.out.println("  texts: " + texts);
                System.out.println("  png: " + writePng(root, new File(out, step + "-" + type.getSimpleName() + ".png")));
                // Answering a dialog runs app code. A crash there ends the run with a printed note
                // instead of failing the test.
                try {
                    answerDialog();
                } catch (RuntimeException crash) {
                    System.out.println("START: the app stopped: " + crash + " at " + firstAppFrame(crash));
                    return;
                }
                // Takes the next started intent from the shadow's queue. Any further intents that
                // screen started are not followed.
                next = shadowOf(activity).getNextStartedActivity();
                // An intent with no component cannot be built into an activity here, so it is
                // printed and ends the loop.
                if (next != null && next.getComponent() == null) {
                    System.out.println("  starts outside the app: " + next);
                    next = null;
                }
            }
        }

        /**
         * Returns the first stack frame in the app's own package prefixes, or "?" when the crash
         * happened entirely outside them.
         */
        private static String firstAppFrame(Throwable crash) {
            for (StackTraceElement frame : crash.getStackTrace()) {
                if (frame.getClassName().startsWith("com.dalritro") || frame.getClassName().startsWith("unnamed")) {
                    return frame.toString();
                }
            }
            return "?";
        }

        /** A dialog over the screen is printed and answered as its user would: agree, or refuse with -Dstart.refuse=true. */
        private static void answerDialog() {
            // The latest dialog may belong to an earlier screen, so only one that is still showing
            // is handled.
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            List<String> texts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("  dialog: " + texts);
            // Only framework AlertDialogs are pressed; any other dialog is printed and left
            // showing.
            if (dialog instanceof android.app.AlertDialog) {
                // Boolean.getBoolean reads a system property, so without -Dstart.refuse=true the
                // positive button is pressed.
                boolean refuse = Boolean.getBoolean("start.refuse");
                android.widget.Button button = ((android.app.AlertDialog) dialog).getButton(
                        refuse ? android.content.DialogInterface.BUTTON_NEGATIVE : android.content.DialogInterface.BUTTON_POSITIVE);
                System.out.println("  pressed: " + button.getText());
                button.performClick();
                // Idling after the click lets its effects, such as a newly started activity,
                // happen before the next screen is looked up.
                ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
            }
        }

        /**
         * Depth-first walk that skips a view and its whole subtree unless it is VISIBLE. Buttons
         * are TextViews, so their labels are collected too, while empty texts are left out.
         */
        private static void collectTexts(View view, List<String> texts) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.length() > 0) {
                    texts.add(text.toString());
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectTexts(group.getChildAt(i), texts);
                }
            }
        }

        private static String writePng(View root, File file) throws Exception {
            // Bitmap.createBitmap rejects zero sizes, so a root that was never laid out is saved
            // as a 1×1 image instead of throwing.
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream stream = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect. The try block closes the
                // file stream.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            return file.getPath();
        }
    }
}
