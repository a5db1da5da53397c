/*
 * Holds one shared cached thread pool that runs each submitted task on a reused or newly made
 * storage-io thread.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background pool for file and storage work. */
public final class TaskExecutor2 {

    private static final TaskExecutor2 INSTANCE = new TaskExecutor2();

    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "storage-io");
        // Daemon threads do not keep the JVM from exiting.
        t.setDaemon(true);
        return t;
    });

    private TaskExecutor2() {
    }

    public static TaskExecutor2 getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
