/*
 * Collects a group of DownloadTask4 objects plus optional shared settings and starts them through
 * DownloadManager as one batch, either serially or in parallel. The setters only record values in
 * boxed fields, where null means unset, and return this for chaining. start prepares every task,
 * then enqueueAll copies each set value and every added listener onto each task, queues it, and
 * finally asks DownloadManager to start the batch for the shared target. A setTasks call must come
 * before start, because the task array is null until then.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DownloadQueueSet {
    /**
     * Chosen by whichever setTasks method ran last, which also replaces the task array.
     */
    private boolean serial;
    private DownloadTask4[] tasks;
    private DownloadListener target;

    private List<DownloadTask4.TaskListener> listeners;
    /**
     * Boxed types let null mean the setting was never set, so enqueueAll leaves each task's own
     * value untouched in that case.
     */
    private Boolean overwrite;
    private Boolean ignoreCache;
    private Boolean autoRetry;
    private Integer maxRetry;
    private Integer interval;
    private Integer priority;
    private Object extra;
    private String tag;

    /**
     * A null target is rejected at once because every task is later given this target as its
     * listener and the manager is started with it.
     */
    public DownloadQueueSet(DownloadListener target) {
        if (target == null) {
            throw new IllegalArgumentException("create FileDownloadQueueSet must with valid target!");
        }
        this.target = target;
    }



    /**
     * The list is created on first use; duplicates are kept, so a listener added twice is added
     * twice to every task.
     */
    public DownloadQueueSet addListener(final DownloadTask4.TaskListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        return this;
    }


    /**
     * Keeps the passed array itself rather than a copy.
     */
    public DownloadQueueSet setTasksSerial(final DownloadTask4... tasks) {
        this.serial = true;
        this.tasks = tasks;
        return this;
    }

    public DownloadQueueSet setTasksParallel(final DownloadTask4... tasks) {
        this.serial = false;
        this.tasks = tasks;
        return this;
    }

    /**
     * Every task is prepared before any is configured or queued.
     */
    public void start() {
        for (DownloadTask4 task : tasks) {
            task.prepare();
        }
        enqueueAll();
    }



    public DownloadQueueSet setAutoRetry(final boolean autoRetry) {
        this.autoRetry = autoRetry;
        return this;
    }

    public DownloadQueueSet setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
        return this;
    }

    public DownloadQueueSet setPriority(int priority) {
        this.priority = priority;
        return this;
    }


    public DownloadQueueSet setTag(String tag) {
        this.tag = tag;
        return this;
    }




    /**
     * Copies the list into a new array of its size, so later changes to the list do not affect
     * this set.
     */
    public DownloadQueueSet setTasksParallelList(final List<DownloadTask4> tasks) {
        this.serial = false;
        this.tasks = new DownloadTask4[tasks.size()];
        tasks.toArray(this.tasks);
        return this;
    }

    public DownloadQueueSet setInterval(final int interval) {
        this.interval = interval;
        return this;
    }

    /**
     * Stores -1 as the maximum retry value.
     */
    public DownloadQueueSet setUnlimited() {
        return setMaxRetry(-1);
    }
    /**
     * Stores 0 as the maximum retry value.
     */
    public DownloadQueueSet setNoLimit() {
        return setMaxRetry(0);
    }

    public void enqueueAll() {
        //任务入队上下文
        for (final DownloadTask4 task : tasks) {
            task.setListener(target);
            if (interval != null) {
                task.setInterval(interval);
            }
            if (ignoreCache != null) {
                task.setIgnoreCache(ignoreCache);
            }
            if (autoRetry != null) {
                task.setAutoRetry(autoRetry);
            }
            if (maxRetry != null) {
                task.setMaxRetry(maxRetry);
            }
            if (priority != null) {
                task.setPriority(priority);
            }
            if (extra != null) {
                task.setExtra(extra);
            }
            if (listeners != null) {
                for (DownloadTask4.TaskListener listener : listeners) {
                    task.addListener(listener);
                }
            }
            if (tag != null) {
                // The tag is passed with true on each task.
                task.setTag(tag, true);
            }
            if (overwrite != null) {
                task.setOverwrite(overwrite);
            }
            // Each task is queued only after all settings and listeners are applied, so it enters
            // the queue fully configured.
            task.queueEntry().autoRetry();
        }

        // Runs once after the loop, so the manager starts the target's batch with every task
        // already queued.
        DownloadManager.getInstance().start(target, serial);
    }

    public DownloadQueueSet setExtra(Object extra){
        this.extra = extra;
        return this;
    }

    public DownloadQueueSet setIgnoreCache(boolean ignoreCache) {
        this.ignoreCache = ignoreCache;
        return this;
    }

    /**
     * Same copying as setTasksParallelList, but marks the batch as serial.
     */
    public DownloadQueueSet setTasksSerialList(final List<DownloadTask4> tasks) {
        this.serial = true;
        this.tasks = new DownloadTask4[tasks.size()];
        tasks.toArray(this.tasks);
        return this;
    }

    public DownloadQueueSet setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
        return this;
    }
}
