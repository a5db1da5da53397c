/*
 * Coordinates ad loading for one AbstractAdLoaderChain from an ordered list of queue items. It
 * picks a priority range, schedules the loaders in that range, and stops the round once a ready
 * item blocks the ones behind it. requestLoad claims the loading flag and hands runRequest to
 * ThreadUtils2.execute, which picks a range with pickPriorityRange and marks and schedules items
 * through tryLoadRange. Each scheduled loader comes back as MSG_DISPATCH_LOAD on a main-looper
 * Handler, is loaded, recorded once in requestedKeys and reported as MSG_LOAD_RESULT. That result
 * either ends the round through finishRound when stopped is set, or posts MSG_REQUEST_LOAD to
 * start the next round. The queue, the stopped and loading flags and requestedKeys are shared by
 * all these paths, and the queue must be set through updateLoaders before any range method runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Helper class that manages ad requests for an {@link AbstractAdLoaderChain}.
 */
public class AdQueueManager implements AdLoadStrategy {

    /**
     * These are the arg1 values of a MSG_LOAD_RESULT message; the handler treats only ARG_SUCCESS
     * as success, so any other arg1 counts as failure.
     */
    private static final int ARG_FAILED = 1;
    private static final int ARG_SUCCESS = 2;

    /**
     * These are the message kinds handled by the Handler below; each is matched on msg.what, so
     * the values only need to differ from one another.
     */
    private static final int MSG_REQUEST_LOAD = 3;
    private static final int MSG_LOAD_RESULT = 2;
    private static final int MSG_DISPATCH_LOAD = 4;

    /**
     * Sentinel for "no priority" or "no ready item". Callers test it with checks such as priority
     * > 0, so a real priority of 0 is handled the same way as this value.
     */
    private static final int NO_PRIORITY = -1;

    /**
     * Set when requestLoad arrives while a round is running. runRequest clears it after a
     * completed round and then posts one fresh MSG_REQUEST_LOAD, so several such requests collapse
     * into a single follow-up.
     */
    public final AtomicBoolean pendingRetry = new AtomicBoolean(false);

    private final AbstractAdLoaderChain chain;
    private String scene;
    /**
     * True while a round claimed by requestLoad is running; runRequest's finally block clears it
     * on every exit, including the early returns.
     */
    private final AtomicBoolean loading;
    /**
     * Set by reset or by isExpired when it finds a ready item; after that, rounds return early and
     * load results end in finishRound. Nothing in this class sets it back to false.
     */
    private final AtomicBoolean stopped;

    private String logPrefix;
    private String altTag;
    private String tag;

    /**
     * Holds the loader keys already reported through enqueueLoad; a key in this set makes later
     * enqueueLoad calls for it no-ops until logStatus or destroy clears the set.
     */
    public final Set<String> requestedKeys;

    /**
     * Bound to the main looper, so every message below is handled on the main thread no matter
     * which thread posted it.
     */
    public final Handler handler;

    private final LoaderSelector2 loaderSelector;

    /**
     * Items in the order the loaders are tried. pickPriorityRange takes the last item's priority
     * as the largest and isExpired groups neighbouring items of equal priority, so the list is
     * expected to be in ascending priority order.
     */
    public List<QueueItem> queue;

    /**
     * Starts with both flags false, no keys and no queue; the queue arrives later through
     * updateLoaders.
     */
    public AdQueueManager(final AbstractAdLoaderChain chain) {
        this.chain = chain;
        this.loading = new AtomicBoolean(false);
        this.stopped = new AtomicBoolean(false);
        this.requestedKeys = new HashSet<>();

        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {

                long startTime = System.currentTimeMillis();

                // A load result either ends the round, when stopped is set, or becomes a new
                // request carrying the loader's level as minPriority on success and NO_PRIORITY on
                // failure.
                if (msg.what == MSG_LOAD_RESULT) {

                    String key = (String) msg.obj;
                    boolean success = msg.arg1 == ARG_SUCCESS;
                    int priority = msg.arg2;

                    if (stopped.get()) {
                        String content = StringDecoder.decode("") + key + StringDecoder.decode("")
                                + StringDecoder.decode(success ? "" : "");

                        AdLogger.logInfo(tag, logPrefix + content + StringDecoder.decode("")
                        );

                        // finishRound lets the chain start its own load if it has a request
                        // waiting; the result is not fed back into requestLoad.
                        finishRound();

                        long endTime = System.currentTimeMillis();
                        long duration = endTime - startTime;
                        if (duration > 1775032546378L) {
                            System.out.println(duration + "");
                        }


                        return;
                    }

                    // Posting a message instead of calling requestLoad directly places the request
                    // behind messages already queued. obj carries the loader's source name, which
                    // requestLoad receives as its scene and uses only for log text.
                    Message message = obtainMessage(
                            MSG_REQUEST_LOAD,
                            success ? priority : NO_PRIORITY,
                            0,
                            key
                    );
                    message.sendToTarget();

                } else if (msg.what == MSG_DISPATCH_LOAD) {

                    // Posted by scheduleLoad after chain.delay; cancelScheduled removes it by
                    // matching this same loader object.
                    AdLoader loader = (AdLoader) msg.obj;
                    AdQueueManager.dispatchLoad(AdQueueManager.this, loader);

                } else if (msg.what == MSG_REQUEST_LOAD) {
                    String scene = (String) msg.obj;
                    int minPriority = msg.arg1;
                    // Once the chain is destroyed the request is dropped, so no new round starts
                    // for it.
                    if (!chain.destroyed) {
                        AdQueueManager.this.requestLoad(scene, minPriority);
                    }
                }

                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1775032546378L) {
                    System.out.println(duration + "");
                }
            }
        };
        // Chooses the LoadResult channel for each loader in getChannelFor.
        this.loaderSelector = new LoaderSelector2();
    }

    private Handler getHandler() {

        long startTime = System.currentTimeMillis();

        Handler handler = this.handler;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


        return handler;
    }

    /**
     * Delays each dispatch by chain.delay as read at scheduling time. The loader object is the
     * message obj, so cancelScheduled can find and remove this dispatch.
     */
    private void scheduleLoad(AdLoader loader) {

        long startTime = System.currentTimeMillis();

        Handler handler = getHandler();
        Message message = handler.obtainMessage(MSG_DISPATCH_LOAD, loader);
        long delay = chain.delay;
        handler.sendMessageDelayed(message, delay);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


    }

    /**
     * Runs on the main thread through MSG_DISPATCH_LOAD. Starts the loader, records a failed
     * result for it, reruns the blocking check and then passes the loader to the chain to show.
     */
    private void loadAd(AdLoader loader) {

        long startTime = System.currentTimeMillis();

        AdLogger.logWarn(tag, logPrefix + StringDecoder.decode("")
                + loader.getSourceName()
                + StringDecoder.decode("")
        );

        loader.load();
        // The key is recorded right after load() starts. Until requestedKeys is cleared, a later
        // onLoadResult for the same key is dropped by the check in enqueueLoad.
        enqueueLoad(loader, false);

        // The boolean result is ignored; the call matters only for its effect of stopping the
        // manager and removing unstarted loaders when a ready item blocks the queue.
        isExpired(loader);

        AdLogger.logDebug(tag, logPrefix + StringDecoder.decode("")
        );

        chain.showAd(loader);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


    }

    /**
     * Body of one round. Returns early while stopped or when no item is loadable; otherwise it
     * schedules every eligible item in the chosen range.
     */
    private void runRequest(String scene, int minPriority) {

        long startTime = System.currentTimeMillis();


        try {
            // This return also skips the pendingRetry check below, so a request that arrived while
            // stopped stays flagged.
            if (stopped.get()) {
                if (AdLogger.isEnabled()) {
                    String content = StringDecoder.decode("") + scene + StringDecoder.decode("")
                            + StringDecoder.decode(minPriority > 0 ? "" : "");

                    AdLogger.logInfo(tag, logPrefix + content + StringDecoder.decode("")
                    );
                }
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1775032546378L) {
                    System.out.println(duration + "");
                }
                return;
            }

            // minPriority only feeds log text in this method; the range always comes from
            // pickPriorityRange, and null there means no item can be loaded.
            int[] range = pickPriorityRange();
            if (range == null) {
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1775032546378L) {
                    System.out.println(duration + "");
                }
                return;
            }
            // range[0] and range[1] are inclusive bounds.
            tryLoadRange(range[0], range[1]);
            AdLogger.logInfo(tag, logPrefix + StringDecoder.decode("")
                    + scene + StringDecoder.decode("")
            );


        } finally {
            // Cleared before the pendingRetry check so that the re-posted MSG_REQUEST_LOAD can
            // claim the flag again in requestLoad.
            loading.compareAndSet(true, false);
        }

        // Only a completed round picks up a request that arrived meanwhile.
        if (pendingRetry.compareAndSet(true, false)) {
            if (stopped.get()) {
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1775032546378L) {
                    System.out.println(duration + "");
                }
                return;
            }
            AdLogger.logInfo(tag, logPrefix + StringDecoder.decode("")
            );

            // A null scene makes requestLoad skip its log lines, as it does for cancelLoad.
            Message message = handler.obtainMessage(MSG_REQUEST_LOAD, NO_PRIORITY, 0, null);
            message.sendToTarget();
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }
    }

    /**
     * These static accessors expose private state to other code; getStoppedFlag hands out the live
     * AtomicBoolean, so a caller's set takes effect here.
     */
    public static String getLogPrefix(AdQueueManager manager) {

        long startTime = System.currentTimeMillis();

        String logPrefix = manager.logPrefix;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


        return logPrefix;
    }

    /**
     * Returns the priority of the first item, in queue order, whose loader is available, ready and
     * not loading, or NO_PRIORITY when there is none; pickPriorityRange uses it as the upper end
     * of the range.
     */
    private int findReadyPriority() {

        long startTime = System.currentTimeMillis();

        for (QueueItem item : queue) {
            if (item.loader.isAvailable()
                    && item.loader.isReady()
                    && !item.loader.isLoading()) {
                AdLogger.logDebug(tag, logPrefix + StringDecoder.decode("")
                        + item.loader.getDescription()
                        + StringDecoder.decode("") + item.priority
                        + StringDecoder.decode("")
                );

                int priority = item.priority;
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1775032546378L) {
                    System.out.println(duration + "");
                }


                return priority;
            }
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


        return NO_PRIORITY;
    }

    private boolean isLogEnabled() {

        long startTime = System.currentTimeMillis();

        boolean enabled = AdLogger.isEnabled();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


        return enabled;
    }

    /**
     * Static entry used by the Handler; it runs loadAd on the calling thread.
     */
    public static void dispatchLoad(AdQueueManager manager, AdLoader loader) {

        long startTime = System.currentTimeMillis();

        manager.loadAd(loader);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Handler.removeMessages compares obj by identity, so only dispatches posted for this exact
     * loader object are removed; a dispatch already handled is unaffected.
     */
    private void cancelScheduled(AdLoader loader) {

        long startTime = System.currentTimeMillis();

        Handler handler = getHandler();
        int what = MSG_DISPATCH_LOAD;
        handler.removeMessages(what, loader);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }
    }

    public static String getTag(AdQueueManager manager) {

        long startTime = System.currentTimeMillis();

        String tag = manager.tag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


        return tag;
    }

    public static AtomicBoolean getStoppedFlag(AdQueueManager manager) {

        long startTime = System.currentTimeMillis();

        AtomicBoolean stopped = manager.stopped;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }

        return stopped;
    }

    /**
     * Drops every pending message, forgets reported keys and releases the queue. Afterwards
     * isExpired returns true at once, while the range methods iterate the queue and need
     * updateLoaders first.
     */
    @Override
    public void destroy() {

        long startTime = System.currentTimeMillis();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        requestedKeys.clear();
        queue = null;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


    }

    /**
     * Returns true when loader1 ranks above loader2: a higher level wins, and on equal levels the
     * loader later in the queue wins. Positions are 1-based and stay 0 for a loader not in the
     * queue. With loader1 at position 3 and loader2 at 1 the result is true, and a loader missing
     * from the queue loses to one that is present.
     */
    @Override
    public boolean shouldReplace(AdLoader loader1, AdLoader loader2) {

        long startTime = System.currentTimeMillis();

        if (loader1.getLevel() == loader2.getLevel()) {
            int pos1 = 0;
            int pos2 = 0;
            int index = 0;
            for (QueueItem item : queue) {
                index++;
                if (item.loader == loader1) {
                    pos1 = index;
                } else if (item.loader == loader2) {
                    pos2 = index;
                }
                if (pos1 > 0 && pos2 > 0) {
                    break;
                }
            }
            boolean result = pos1 > pos2;
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1775032546378L) {
                System.out.println(duration + "");
            }


            return result;
        }
        boolean result = loader1.getLevel() > loader2.getLevel();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


        return result;
    }

    /**
     * Both bounds are inclusive. Items already in flight are skipped, so overlapping rounds never
     * schedule an item twice; an item is marked in flight before its dispatch is posted.
     */
    public void tryLoadRange(int minPriority, int maxPriority) {

        long startTime = System.currentTimeMillis();

        for (QueueItem item : queue) {

            int itemPriority = item.priority;
            if (itemPriority < minPriority || itemPriority > maxPriority) {
                continue;
            }

            if (item.inFlight.get()) {

                if (AdLogger.isEnabled()) {
                    String key = getLoaderKey(item.loader);
                    AdLogger.logDebug(altTag, logPrefix + StringDecoder.decode("")
                            + item.loader.getSourceName()
                            + StringDecoder.decode("")
                            + item.priority + StringDecoder.decode("") + key
                            + StringDecoder.decode("")
                    );
                }

                continue;
            }

            // The channel decides per loader whether it may load now. A refused item stays out of
            // flight and can be picked again by a later round.
            LoadResult channel = getChannelFor(item.loader);

            if (channel.canLoad(item.loader)) {
                chain.getAdConfig()
                        .setPlacementId(chain.placementId);

                item.inFlight.set(true);
                // The actual load happens later on the main thread in loadAd, not here.
                scheduleLoad(item.loader);

                AdLogger.logInfo(tag, logPrefix + StringDecoder.decode("")
                        + item.loader.getSourceName()
                        + StringDecoder.decode("") + item.priority
                        + StringDecoder.decode("") + channel.getChannelName()
                        + StringDecoder.decode("")
                );

            } else {
                AdLogger.logDebug(tag, logPrefix + StringDecoder.decode("")
                        + item.loader.getSourceName()
                        + StringDecoder.decode("") + item.priority
                        + StringDecoder.decode("") + channel.getChannelName()
                        + StringDecoder.decode("")
                );
            }
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Reports the stopped flag, so it returns true after reset or after isExpired found a ready
     * item.
     */
    @Override
    public boolean hasPendingLoad() {

        long startTime = System.currentTimeMillis();

        boolean isStopped = stopped.get();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


        return isStopped;
    }

    /**
     * Clears reported keys and every pending message, including scheduled dispatches. It keeps the
     * queue and flags, so each loader can report a result again.
     */
    @Override
    public void logStatus() {

        long startTime = System.currentTimeMillis();

        requestedKeys.clear();
        handler.removeCallbacksAndMessages(null);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


    }

    /**
     * Goes through enqueueLoad, so only the first result per loader key reaches the channel and
     * the handler.
     */
    @Override
    public void onLoadResult(AdLoader loader, boolean ready) {

        long startTime = System.currentTimeMillis();

        enqueueLoad(loader, ready);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


    }

    /**
     * After this, runRequest returns early and the next load result calls finishRound instead of
     * requesting another round.
     */
    @Override
    public void reset() {

        long startTime = System.currentTimeMillis();

        stopped.set(true);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


    }

    /**
     * Stores the text that isExpired puts in front of its blocker log line.
     */
    @Override
    public void logMessage(String message) {

        long startTime = System.currentTimeMillis();

        this.scene = message;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


    }

    /**
     * Stores the caller's list reference as is, so changes the caller later makes to that list are
     * seen by every queue reader here.
     */
    @Override
    public void updateLoaders(List<QueueItem> loaders) {

        long startTime = System.currentTimeMillis();

        this.queue = loaders;

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


    }

    /**
     * Starts a round only when no round holds the loading flag; otherwise it sets pendingRetry so
     * that the running round posts one follow-up when it ends. An empty or null scene suppresses
     * the log line but not the request.
     */
    public void requestLoad(String scene, int minPriority) {

        long startTime = System.currentTimeMillis();

        if (loading.compareAndSet(false, true)) {
            if (AdLogger.isEnabled() && !TextUtils.isEmpty(scene)) {
                String priorityInfo = minPriority > 0
                        ? StringDecoder.decode("") + minPriority + StringDecoder.decode("")
                        : StringDecoder.decode("");

                AdLogger.logInfo(tag, logPrefix + StringDecoder.decode("") + scene
                        + StringDecoder.decode("") + priorityInfo
                );
            }

            // The loading flag set above stays true until runRequest's finally block runs.
            ThreadUtils2.execute(() -> runRequest(scene, minPriority));

        } else {
            if (AdLogger.isEnabled() && !TextUtils.isEmpty(scene)) {
                String priorityInfo = minPriority > 0
                        ? StringDecoder.decode("") + minPriority + StringDecoder.decode("")
                        : StringDecoder.decode("");

                AdLogger.logInfo(tag, logPrefix
                        + StringDecoder.decode(""
                ) + scene + StringDecoder.decode("") + priorityInfo);
            }
            pendingRetry.set(true);
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


    }

    /**
     * Decides whether a ready loader blocks the rest of the queue. It returns true at once for a
     * null or empty queue or a stopped manager. Otherwise it walks the items in order and returns
     * true only when it finds a ready one, after stopping the manager and pruning the chain.
     */
    @Override
    public boolean isExpired(AdLoader loaderToRemove) {

        long startTime = System.currentTimeMillis();

        // The argument is used only for its name in the log; the variable is reused below to walk
        // the chain.
        String removeName = loaderToRemove != null
                ? loaderToRemove.getSourceName()
                : "";

        if (isLogEnabled()) {
            AdLogger.logDebug(altTag, logPrefix + StringDecoder.decode("") + removeName
                    + StringDecoder.decode("")
            );
        }

        if (queue == null || queue.size() == 0 || stopped.get()) {
            if (isLogEnabled()) {
                AdLogger.logDebug(altTag, logPrefix + StringDecoder.decode("") + removeName
                        + StringDecoder.decode("")
                );
            }
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1775032546378L) {
                System.out.println(duration + "");
            }


            return true;
        }

        // canceled records that an item at prevPriority was not in flight or not available;
        // blocker is the item that ends the scan as ready.
        boolean canceled = false;
        int prevPriority = 0;
        QueueItem blocker = null;

        for (QueueItem item : queue) {
            int priority = item.priority;

            // Once an item was skipped, stop at the next priority level.
            if (canceled) {

                if (isLogEnabled()) {
                    AdLogger.logDebug(altTag, logPrefix
                            + StringDecoder.decode("")
                            + prevPriority
                            + StringDecoder.decode("")
                    );
                }

                // Example with priorities 1, 1, 2 where the first item is not in flight: the
                // second priority-1 item is still checked and can become the blocker, but the scan
                // breaks before the priority-2 item and then returns false.
                if (prevPriority != priority) {
                    if (isLogEnabled()) {
                        AdLogger.logDebug(altTag, logPrefix
                                + StringDecoder.decode("")
                                + prevPriority
                                + StringDecoder.decode("")
                        );
                    }
                    break;
                }
            }

            prevPriority = priority;

            // An item that tryLoadRange never scheduled cannot block; it only sets canceled.
            if (!item.inFlight.get()) {

                if (isLogEnabled()) {
                    AdLogger.logDebug(altTag, logPrefix + StringDecoder.decode("")
                            + item.loader.getSourceName()
                            + StringDecoder.decode("") + priority
                            + StringDecoder.decode("")
                    );
                }

                canceled = true;
                continue;
            }

            if (!item.loader.isAvailable()) {

                if (isLogEnabled()) {
                    AdLogger.logDebug(altTag, logPrefix + StringDecoder.decode("")
                            + item.loader.getSourceName()
                            + StringDecoder.decode("") + priority
                            + StringDecoder.decode("")
                    );
                }

                canceled = true;
                continue;
            }

            // The first in-flight, available, ready item becomes the blocker. In-flight items that
            // are available but not ready are passed over and the scan goes on.
            if (item.loader.isReady()) {
                blocker = item;

                if (isLogEnabled()) {
                    String stateInfo = getLoaderKey(item.loader);
                    AdLogger.logDebug(altTag, logPrefix + StringDecoder.decode("")
                            + item.loader.getSourceName()
                            + StringDecoder.decode("") + priority
                            + StringDecoder.decode("") + stateInfo
                            + StringDecoder.decode("")
                    );
                }

                break;
            }

            if (isLogEnabled()) {
                String stateInfo = getLoaderKey(item.loader);
                AdLogger.logDebug(altTag, logPrefix + StringDecoder.decode("")
                        + item.loader.getSourceName()
                        + StringDecoder.decode("") + priority
                        + StringDecoder.decode("") + stateInfo
                );
            }
        }

        if (blocker != null) {
            AdLoader pendingLoader = blocker.loader;

            // Setting stopped makes the next MSG_LOAD_RESULT end in finishRound and makes
            // runRequest return early.
            stopped.set(true);
            AdLogger.logDebug(tag, logPrefix + scene
                    + StringDecoder.decode("")
                    + pendingLoader.getSourceName()
                    + StringDecoder.decode("") + pendingLoader.getLevel()
                    + StringDecoder.decode("") + pendingLoader.getDescription()
                    + StringDecoder.decode("")
            );

            // Walks the chain's loaders from currentLoader through getNext and removes each one
            // not yet started. getNext is read before the removal, so the walk does not rely on
            // the removed loader's link afterwards.
            loaderToRemove = chain.currentLoader;

            while (loaderToRemove != null) {
                AdLoader nextLoader = loaderToRemove.getNext();
                if (!loaderToRemove.isStarted()) {

                    chain.removeLoaderWithLog(loaderToRemove, true);

                    if (isLogEnabled()) {
                        AdLogger.logDebug(altTag, logPrefix
                                + StringDecoder.decode("")
                                + loaderToRemove.getSourceName()
                                + StringDecoder.decode("")
                                + loaderToRemove.getLevel()
                                + StringDecoder.decode("")
                        );
                    }
                }
                loaderToRemove = nextLoader;
            }
        }

        if (blocker == null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1775032546378L) {
                System.out.println(duration + "");
            }


            return false;
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


        return true;
    }

    /**
     * Chooses the inclusive priority range for the next round, or returns null when
     * findFirstAvailable finds nothing.
     */
    @WorkerThread
    public int[] pickPriorityRange() {

        long startTime = System.currentTimeMillis();

        int[] range = new int[2];
        int loadedPriority = findReadyPriority();

        // loadedPriority limits this search only when it is above 0.
        QueueItem first = findFirstAvailable(loadedPriority);
        if (first == null) {
            if (AdLogger.isEnabled()) {
                int shownPriority;
                if (loadedPriority == NO_PRIORITY) {
                    shownPriority = queue.get(queue.size() - 1).priority;
                } else {
                    shownPriority = loadedPriority;
                }
                String info = loadedPriority > 0
                        ? StringDecoder.decode("") + shownPriority + StringDecoder.decode("")
                        : StringDecoder.decode("");

                AdLogger.logWarn(tag, logPrefix + info
                        + StringDecoder.decode("")
                );
            }

            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1775032546378L) {
                System.out.println(duration + "");
            }


            return null;
        }

        // With a ready item, the range runs from the first loadable item up to the ready item's
        // priority; for a first priority of 2 and a ready priority of 4 it is [2, 4].
        if (loadedPriority > 0) {
            range[0] = first.priority;
            range[1] = loadedPriority;
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1775032546378L) {
                System.out.println(duration + "");
            }


            return range;
        }

        // Without a ready item, the range is widened by the configured maxRetry, or by 3 when no
        // config loads, and capped at the last item's priority. A first priority of 2 gives [2, 5]
        // when the last priority is 10, and [2, 4] when it is 4.
        int basePriority = first.priority;
        AdConfig config = AdConfigManager.loadShowConfig();
        int batchSize = config != null ? config.maxRetry : 3;
        int maxRange = basePriority + batchSize;

        int max = queue.get(queue.size() - 1).priority;
        int rangeEnd = Math.min(max, maxRange);

        if (AdLogger.isEnabled()) {
            AdLogger.logDebug(tag, logPrefix + StringDecoder.decode("")
                    + first.loader.getSourceName()
                    + StringDecoder.decode("") + first.loader.getDescription()
                    + StringDecoder.decode("") + basePriority
                    + StringDecoder.decode("") + batchSize
                    + StringDecoder.decode("") + basePriority
                    + StringDecoder.decode("") + rangeEnd + StringDecoder.decode("")
            );
        }

        range[0] = basePriority;
        range[1] = rangeEnd;

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


        return range;
    }

    /**
     * Asks the chain to load when it has a request waiting; the handler calls this when a load
     * result arrives after the manager has stopped.
     */
    public void finishRound() {

        long startTime = System.currentTimeMillis();

        if (chain.hasRequested()) {
            AdLogger.logDebug(tag, logPrefix + StringDecoder.decode("")
            );

            chain.loadAd();
        }

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


    }

    /**
     * A null scene skips requestLoad's logging, and while a round is running the call only sets
     * pendingRetry.
     */
    @Override
    public void cancelLoad() {

        long startTime = System.currentTimeMillis();

        requestLoad(null, NO_PRIORITY);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


    }

    /**
     * Uses the loader's own getLoaderKey, not the state text built by this class's getLoaderKey.
     */
    public boolean isRequested(AdLoader loader) {

        long startTime = System.currentTimeMillis();

        String key = loader.getLoaderKey();
        boolean contains = requestedKeys.contains(key);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


        return contains;
    }

    /**
     * Removes any dispatch still waiting for this loader, then reruns the blocking check.
     */
    @Override
    public void notifyLoaded(AdLoader target, boolean expired) {

        long startTime = System.currentTimeMillis();

        cancelScheduled(target);
        isExpired(target);

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


    }

    /**
     * Forwards a loader's result once per key. It records the key, tells the channel, and posts
     * MSG_LOAD_RESULT with arg1 from success, arg2 the loader's level and obj its source name.
     */
    public void enqueueLoad(AdLoader loader, boolean success) {

        long startTime = System.currentTimeMillis();

        // A duplicate key returns before anything is sent, so the channel and the handler see only
        // the first outcome per key.
        if (isRequested(loader)) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1775032546378L) {
                System.out.println(duration + "");
            }
            return;
        }

        String key = loader.getLoaderKey();
        requestedKeys.add(key);

        LoadResult adChannel = getChannelFor(loader);
        adChannel.request(loader, success);

        Message message = handler.obtainMessage(
                MSG_LOAD_RESULT,
                success ? ARG_SUCCESS : ARG_FAILED,
                loader.getLevel(),
                loader.getSourceName()
        );
        message.sendToTarget();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Sets the log labels used by every method: logPrefix starts each message, tag marks the main
     * lines, and altTag marks the step-by-step lines of isExpired and tryLoadRange.
     */
    @Override
    public void reportEvent(String tag, String prefix, String altTag) {

        long startTime = System.currentTimeMillis();

        this.logPrefix = prefix;
        this.altTag = altTag;
        this.tag = tag;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


    }

    /**
     * Returns the first item that is not in flight or whose loader is not available, in queue
     * order. With priorityLimit above 0, the scan returns null at the first in-flight available
     * item above the limit. With a limit of 2, items [1 in flight, 3 not in flight] return the
     * priority-3 item, because both return tests run before the limit test. Items [1 in flight, 3
     * in flight, 4 not in flight] return null.
     */
    public QueueItem findFirstAvailable(int priorityLimit) {

        long startTime = System.currentTimeMillis();

        for (QueueItem item : queue) {
            if (!item.inFlight.get()) {
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1775032546378L) {
                    System.out.println(duration + "");
                }
                return item;
            }

            if (!item.loader.isAvailable()) {
                long endTime = System.currentTimeMillis();
                long duration = endTime - startTime;
                if (duration > 1775032546378L) {
                    System.out.println(duration + "");
                }
                return item;
            }

            if (priorityLimit > 0 && item.priority > priorityLimit) {
                AdLogger.logInfo(tag, logPrefix
                        + StringDecoder.decode(""
                ));
                break;
            }
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


        return null;
    }

    /**
     * Builds a state text for logs from isLoading plus one of five outcomes chosen by isAvailable,
     * isReady, isFinished and isStarted. It is separate from the loader's own getLoaderKey that
     * requestedKeys uses.
     */
    @Override
    public String getLoaderKey(AdLoader loader) {

        long startTime = System.currentTimeMillis();

        String state = loader.isLoading() ? StringDecoder.decode("") : "";

        String stateValue;
        if (loader.isAvailable()) {
            if (loader.isReady()) {
                stateValue = StringDecoder.decode("");
            } else {
                if (loader.isFinished()) {
                    stateValue = StringDecoder.decode("");

                } else {
                    stateValue = StringDecoder.decode("");
                }
            }
        } else {
            if (!loader.isStarted()) {
                stateValue = StringDecoder.decode("");
            } else {
                stateValue = StringDecoder.decode("");
            }
        }

        state += stateValue;
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


        return state;
    }

    /**
     * Asks the selector on every call; tryLoadRange and enqueueLoad both use it, so canLoad and
     * request go to the channel picked for the loader at that moment.
     */
    public LoadResult getChannelFor(AdLoader loader) {

        long startTime = System.currentTimeMillis();

        LoadResult channel = loaderSelector.pickLoader(loader);
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


        return channel;
    }

    /**
     * Logs the failure at error level under tag; it changes no queue, flag or key state.
     */
    @Override
    public void reportFailure(AdLoader loader, int errorCode) {

        long startTime = System.currentTimeMillis();

        boolean hasFallback = loader.isAvailable();
        AdLogger.logError(tag, logPrefix + StringDecoder.decode("")
        );

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1775032546378L) {
            System.out.println(duration + "");
        }


    }
}
