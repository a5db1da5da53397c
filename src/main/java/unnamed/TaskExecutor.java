/*
 * Sends each task to one of two places: a scheduled pool of four background threads, either now or
 * after a delay, or the main thread's message queue through one Handler. Every entry point ignores
 * a null task.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Background tasks (execute, executeDelayed) and hand-overs to the main thread (post, runOnMainThread, runDelayed). */
public final class TaskExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ScheduledExecutorService BACKGROUND = Executors.newScheduledThreadPool(4);

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        if (task != null) BACKGROUND.execute(task);
    }

    public static void executeDelayed(Runnable task, long delayMillis) {
        if (task != null) BACKGROUND.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    /** On the main thread: now when already there, else posted. */
    public static void runOnMainThread(Runnable task) {
        if (task == null) return;
        // On the main thread the task runs inline and finishes before this call returns; from any
        // other thread it is queued.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else MAIN.post(task);
    }

    public static void runOnMain(Runnable task) {
        runOnMainThread(task);
    }

    public static void post(Runnable task) {
        // The task is queued even when the caller is already on the main thread, so it runs after
        // the current message.
        if (task != null) MAIN.post(task);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        if (task != null) MAIN.postDelayed(task, delayMillis);
    }
}
