package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on the main thread (execute, post, runOnUiThread ...) or on a background thread (runAsync ...). */
public final class ThreadUtils2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private ThreadUtils2() {
    }

    private static boolean onMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** On the main thread: now when already there, else posted. */
    public static void execute(Runnable runnable) {
        runOnUiThread(runnable, false);
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnUiThread(runnable, false);
    }

    /** [forcePost]: post even when called on the main thread (runs after the current work). */
    public static void runOnUiThread(Runnable runnable, boolean forcePost) {
        if (runnable == null) return;
        if (!forcePost && onMain()) runnable.run();
        else MAIN.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUiThread(runnable, false);
    }

    public static void runOnMain(Runnable runnable) {
        runOnUiThread(runnable, false);
    }

    public static void post(Runnable runnable) {
        if (runnable != null) MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) MAIN.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void runAsync(Runnable runnable) {
        if (runnable != null) BACKGROUND.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        runAsync(runnable);
    }

    /** On a background thread; [inline]: run here when already off the main thread. */
    public static void executeAsync(Runnable runnable, boolean inline) {
        if (runnable == null) return;
        if (inline && !onMain()) runnable.run();
        else BACKGROUND.execute(runnable);
    }
}
