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

    private static final String[] START_CHAIN = {
            "com.dalritro.pipi.wallpaper.MainApplication",
            "com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity",
            "com.dalritro.pipi.wallpaper.launcher.LauncherPresenter",
            "com.dalritro.pipi.wallpaper.main.MainActivity",
    };

    @Test
    public void start() throws Exception {
        List<String> missing = new ArrayList<>();
        for (String name : START_CHAIN) {
            try {
                Class.forName(name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                missing.add(name);
            }
        }
        if (!missing.isEmpty()) {
            System.out.println("START: the start chain is not in the build yet, missing: " + String.join(", ", missing));
            return;
        }
        Result result = new JUnitCore().run(Screens.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        Assert.assertTrue("the start failed", result.wasSuccessful());
    }

    /** Runs in Robolectric once the manifest's application class is in the build. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screens {

        @Test
        public void start() throws Exception {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
            if (found.isEmpty()) {
                System.out.println("START: the manifest has no launcher activity");
                return;
            }
            Intent next = launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
            File out = new File(System.getProperty("start.dir", "target/start"));
            out.mkdirs();
            for (int step = 1; next != null && step <= 8; step++) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, next).setup().get();
                ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
                View root = activity.getWindow().getDecorView();
                List<String> texts = new ArrayList<>();
                collectTexts(root, texts);
                System.out.println("SCREEN " + step + ": " + type.getName() + (activity.isFinishing() ? " (finishing)" : ""));
                System.out.println("  texts: " + texts);
                System.out.println("  png: " + writePng(root, new File(out, step + "-" + type.getSimpleName() + ".png")));
                next = shadowOf(activity).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    System.out.println("  starts outside the app: " + next);
                    next = null;
                }
            }
        }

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
            int width = Math.max(root.getWidth(), 1);
            int height = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream stream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            return file.getPath();
        }
    }
}
