/*
 * Runs statistics database work on one handler thread, so inserts, deletions and uploads never
 * overlap. Public methods turn requests into messages with codes 101 to 104. Before dispatching,
 * handleMessage installs a one-time wrapper around the Room invalidation tracker's refresh
 * runnable. A flush counts stored rows and notifies the listener. When the flush is forced or
 * reaches its threshold, call and takeStats run inside a Room transaction, and the rows they take
 * are passed to the repository for upload. A database-locked failure reposts a copy of the message
 * after a delay instead of dropping it.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.Message;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Handler.Callback receives the queued messages, and Callable lets runInTransaction run takeStats
 * as one transaction.
 */
public final class StatHandler implements Handler.Callback, Callable {
  /**
   * The first three codes are put on messages by this class; MSG_FLUSH carries arg1 1 when forced
   * and 0 otherwise.
   */
  private static final int MSG_UPLOAD = 101;
  private static final int MSG_RECORD = 102;
  private static final int MSG_FLUSH = 103;
  private static final int MSG_SEND_STAT = 104;
  private final StatRepository repository;
  private final StatListener listener;
  private final Handler handler;
  /**
   * This flag is set only after the runnable has been swapped successfully. A failed attempt, or a
   * null runnable, is therefore tried again on the next message.
   */
  private volatile boolean hookInstalled = false;

  public StatHandler(StatDataSource dataSource, StatListener listener) {
    this.repository = new StatRepository(dataSource);
    this.listener = listener;
    // This handler receives every request message, and this object is passed to its factory as the
    // callback.
    this.handler = StatUtils.createHandler(StringDecoder.decode(""), this);
  }

  /**
   * Returning false means a Callback has not consumed the message, so the Handler's own
   * handleMessage may run afterwards.
   */
  @Override public boolean handleMessage(final Message msg) {
    long l1 = System.currentTimeMillis();
    if (msg == null) {
      long l2 = System.currentTimeMillis();
      long l3 = l2 - l1;
      if (l3 > 1775032543333L) {
        System.out.println(l3 + "");
      }
      return false;
    }
    hookInvalidationTracker();
    try {
      dispatch(msg);
    } catch (SQLiteDatabaseLockedException e) {
      // Message.obtain copies the message, because the Looper recycles the original once dispatch
      // returns and reposting it would reuse a recycled object.
      retryLocked(Message.obtain(msg), e);
    } catch (SQLiteFullException e) {
      // Storage-full and disk errors are only printed, so the request they interrupted is dropped.
      e.printStackTrace();
    } catch (SQLiteDiskIOException ignore) {
      ignore.printStackTrace();
    }
    long l2 = System.currentTimeMillis();
    long l3 = l2 - l1;
    if (l3 > 1775032543333L) {
      System.out.println(l3 + "");
    }
    return false;
  }

  // Wraps the tracker's refresh runnable so that exceptions it throws are logged instead of propagating.
  private void hookInvalidationTracker() {
    long l1 = System.currentTimeMillis();
    if (hookInstalled) {
      long l2 = System.currentTimeMillis();
      long l3 = l2 - l1;
      if (l3 > 1775032543333L) {
        System.out.println(l3 + "");
      }
      return;
    }
    try {
      RoomDatabase instance = StatDatabaseProvider.getInstance();
      InvalidationTracker tracker = instance.getInvalidationTracker();
      Class<?> trackerCls = tracker.getClass();
      // The private field is located by a decoded name and read through reflection, because
      // InvalidationTracker does not expose it.
      Field jobField = trackerCls.getDeclaredField(StringDecoder.decode(""));
      jobField.setAccessible(true);
      final Runnable original = (Runnable) jobField.get(tracker);
      if (original == null) {
        long l2 = System.currentTimeMillis();
        long l3 = l2 - l1;
        if (l3 > 1775032543333L) {
          System.out.println(l3 + "");
        }
        return;
      }
      Runnable wrapper = new Runnable() {
        @Override public void run() {
          long l1 = System.currentTimeMillis();
          try {
            original.run();
          } catch (Exception e) {
            AdLogger.error(StringDecoder.decode(""), e);
          }
          long l2 = System.currentTimeMillis();
          long l3 = l2 - l1;
          if (l3 > 1775032543332L) {
            System.out.println(l3 + "");
          }
        }
      };
      // The tracker now runs the wrapper in place of its own runnable, so any exception is logged
      // inside run.
      jobField.set(tracker, wrapper);
      hookInstalled = true;
    } catch (Exception e) {
      AdLogger.error(StringDecoder.decode(""), e);
    }
    long l2 = System.currentTimeMillis();
    long l3 = l2 - l1;
    if (l3 > 1775032543333L) {
      System.out.println(l3 + "");
    }
  }

  /**
   * Retried messages arrive with their obj wrapped in a MessageWrapper. The record, send and flush
   * cases unwrap it before casting.
   */
  private void dispatch(final Message msg) {
    long l1 = System.currentTimeMillis();
    Object payload = msg.obj;
    switch (msg.what) {
      case MSG_UPLOAD: {
        JSONObject doc = null;
        if (payload instanceof JSONObject) {
          doc = (JSONObject) payload;
        }
        // A JSON payload from submitUpload marks its parsed sessions as uploading. A message with
        // no payload, from scheduleUpload, clears the table and then removes expired rows.
        if (doc != null) {
          List<String> sessions = StatUtils.parseSessionIds(doc);
          StatDatabaseProvider.getStatDao().markUploading(sessions);
        } else {
          StatDatabaseProvider.getStatDao().deleteAll();
          StatDatabaseProvider.getStatDao().deleteExpired();
        }
        StatUtils.log(StringDecoder.decode(""));
        break;
      }
      case MSG_RECORD: {
        JSONObject params = null;
        if (payload instanceof MessageWrapper) {
          params = (JSONObject) ((MessageWrapper) payload).payload;
        } else {
          params = (JSONObject) payload;
        }
        // The DAO is called only when at least one session id was parsed, so a null or empty
        // result changes nothing.
        List<String> sessions = StatUtils.parseSessionIds(params);
        if (sessions != null && !sessions.isEmpty()) {
          StatDatabaseProvider.getStatDao().deleteByIds(sessions);
          StatUtils.log(StringDecoder.decode("") + sessions);
        }
        break;
      }
      case MSG_SEND_STAT: {
        Stat stat = null;
        if (payload instanceof MessageWrapper) {
          stat = (Stat) ((MessageWrapper) payload).payload;
        } else {
          stat = (Stat) payload;
        }
        try {
          // A full database loses this stat but still reaches the log line below.
          StatDatabaseProvider.getStatDao().insert(stat);
        } catch (SQLiteFullException e) {
          e.printStackTrace();
        }
        StatUtils.log(StringDecoder.decode("") + stat);
        break;
      }
      case MSG_FLUSH: {
        // Only flushNow sets arg1 to 1; scheduleFlush leaves it 0.
        boolean force = msg.arg1 == 1;
        int threshold = 0;
        if (payload instanceof MessageWrapper) {
          threshold = (Integer) ((MessageWrapper)payload).payload;
        } else {
          // The threshold was autoboxed into obj by obtainMessage, so it unboxes back here.
          threshold = (Integer) payload;
        }
        int count = 0;
        try {
          StatDao dao = StatDatabaseProvider.getStatDao();
          count = dao.count();
        } catch (Exception e) {
          // If counting fails, count stays 0. A non-forced flush then stops, while a forced flush
          // still goes on.
          AdLogger.error(StringDecoder.decode(""), e);
        }
        if (listener != null && count != 0) {
          // The listener gets 3 for a forced flush and 2 otherwise, and only when rows exist.
          listener.onStateChanged(force ? 3 : 2);
        }
        // With threshold 10, a count of 7 stops here and a count of 10 goes on. With threshold 0,
        // any count of 1 or more goes on.
        if (!force && (count == 0 || count < threshold)) {
          break;
        }
        // In a restricted context the flush is only logged, and the rows stay in the table.
        if (ServiceLocator.get(DefaultContextSource.class).isRestricted()) {
          StatUtils.log(StringDecoder.decode(""));
        } else {
          try {
            // Passing this makes runInTransaction invoke call, so loading the rows and deleting
            // their sessions commit together.
            List<Stat> stats = (List<Stat>) StatDatabaseProvider.getInstance().runInTransaction(this);
            repository.upload(stats);
            StatUtils.log(StringDecoder.decode("") + stats);
          } catch (SQLiteFullException e) {
            e.printStackTrace();
          }
        }
        break;
      }
    }
    long l2 = System.currentTimeMillis();
    long l3 = l2 - l1;
    if (l3 > 1775032543333L) {
      System.out.println(l3 + "");
    }
  }

  /**
   * This runs inside the Room transaction opened by the flush case.
   */
  @Override public Object call() throws Exception {
    long l1 = System.currentTimeMillis();
    List<Stat> list = takeStats();
    long l2 = System.currentTimeMillis();
    long l3 = l2 - l1;
    if (l3 > 1775032543333L) {
      System.out.println(l3 + "");
    }
    return list;
  }

  public List<Stat> takeStats() throws Exception {
    long l1 = System.currentTimeMillis();
    // Expired rows are purged before loading, so they are never returned or uploaded.
    StatDatabaseProvider.getStatDao().deleteExpired();
    List<Stat> stats = null;
    try {
      stats = StatDatabaseProvider.getStatDao().loadAll();
    } catch (Exception e) {
      // A failed load falls back to an empty list, which takes the early return and leaves the
      // table untouched.
      stats = new ArrayList<>();
      AdLogger.error(StringDecoder.decode(""), e);
    }
    List<String> sessions = new ArrayList<>();
    if (stats.isEmpty()) {
      long l2 = System.currentTimeMillis();
      long l3 = l2 - l1;
      if (l3 > 1775032543333L) {
        System.out.println(l3 + "");
      }
      return stats;
    }
    for (Stat stat : stats) {
      sessions.add(stat.sessionId);
    }
    // Every session id that was loaded is deleted, so the taken rows leave the database before the
    // upload starts.
    StatDatabaseProvider.getStatDao().deleteSessions(sessions);
    long l2 = System.currentTimeMillis();
    long l3 = l2 - l1;
    if (l3 > 1775032543333L) {
      System.out.println(l3 + "");
    }
    return stats;
  }

  // A first lock failure is retried after 3s; a second one ends the open transaction and retries after 5s.
  private void retryLocked(Message msg, SQLiteDatabaseLockedException e) {
    long l1 = System.currentTimeMillis();
    Object payload = msg.obj;
    // Only retryLocked creates a MessageWrapper, and it always sets type to 1. A wrapped payload
    // therefore means this message has already been retried.
    if (payload instanceof MessageWrapper) {
      int type = ((MessageWrapper) payload).type;
      if (type != 1) {
        long l2 = System.currentTimeMillis();
        long l3 = l2 - l1;
        if (l3 > 1775032543333L) {
          System.out.println(l3 + "");
        }
        throw e;
      }
      // The open transaction is ended first so the retried message does not run inside it. Each
      // later lock failure repeats this branch every 5 seconds.
      StatDatabaseProvider.getInstance().endTransaction();
      AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
      handler.sendMessageDelayed(msg, 5000L);
    } else {
      // The first failure wraps the payload with type 1, so the next failure takes the branch
      // above.
      MessageWrapper wrapper = new MessageWrapper();
      wrapper.type = 1;
      wrapper.payload = payload;
      msg.obj = wrapper;
      AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
      handler.sendMessageDelayed(msg, 3000L);
    }
    long l2 = System.currentTimeMillis();
    long l3 = l2 - l1;
    if (l3 > 1775032543333L) {
      System.out.println(l3 + "");
    }
  }

  public void scheduleUpload() {
    long l1 = System.currentTimeMillis();
    // This message has no payload, so dispatch takes the branch that clears the table.
    Message message = handler.obtainMessage(MSG_UPLOAD);
    handler.sendMessage(message);
    long l2 = System.currentTimeMillis();
    long l3 = l2 - l1;
    if (l3 > 1775032543333L) {
      System.out.println(l3 + "");
    }
  }

  public void enqueueRecord(JSONObject params) {
    long l1 = System.currentTimeMillis();
    // Only the nested object from the parameters is queued, not the whole parameters object.
    JSONObject doc = SdkInfoUtils.getNestedObject(params);
    Message message = handler.obtainMessage(MSG_RECORD, doc);
    handler.sendMessage(message);
    long l2 = System.currentTimeMillis();
    long l3 = l2 - l1;
    if (l3 > 1775032543333L) {
      System.out.println(l3 + "");
    }
  }

  public void postStatAsync(final String name, final JSONObject params) {
    long l1 = System.currentTimeMillis();
    // The stat is built on the executor, and only the insert runs on the handler thread.
    TaskExecutor.execute(() -> postStat(name, params));
    long l2 = System.currentTimeMillis();
    long l3 = l2 - l1;
    if (l3 > 1775032543333L) {
      System.out.println(l3 + "");
    }
  }

  public void requestFlush() {
    long l1 = System.currentTimeMillis();
    // This sends a forced flush with threshold 0, so it uploads whenever the context is not
    // restricted.
    flushNow(0);
    long l2 = System.currentTimeMillis();
    long l3 = l2 - l1;
    if (l3 > 1775032543333L) {
      System.out.println(l3 + "");
    }
  }

  public void submitUpload(JSONObject payload) {
    long l1 = System.currentTimeMillis();
    // A non-null JSON payload selects the branch that marks sessions as uploading.
    Message message = handler.obtainMessage(MSG_UPLOAD, payload);
    handler.sendMessage(message);
    long l2 = System.currentTimeMillis();
    long l3 = l2 - l1;
    if (l3 > 1775032543333L) {
      System.out.println(l3 + "");
    }
  }

  private void postStat(String name, JSONObject params) {
    long l1 = System.currentTimeMillis();
    Stat stat = StatUtils.buildStat(name, params);
    Message message = handler.obtainMessage(MSG_SEND_STAT, stat);
    handler.sendMessage(message);
    long l2 = System.currentTimeMillis();
    long l3 = l2 - l1;
    if (l3 > 1775032543333L) {
      System.out.println(l3 + "");
    }
  }

  public void scheduleFlush(int thresholdCount) {
    long l1 = System.currentTimeMillis();
    // The two-argument obtainMessage leaves arg1 at 0, which makes this flush non-forced.
    Message message = handler.obtainMessage(MSG_FLUSH, thresholdCount);
    handler.sendMessage(message);
    long l2 = System.currentTimeMillis();
    long l3 = l2 - l1;
    if (l3 > 1775032543333L) {
      System.out.println(l3 + "");
    }
  }

  public void flushNow(int thresholdCount) {
    long l1 = System.currentTimeMillis();
    // Here arg1 is 1, which marks the flush as forced; arg2 is unused.
    Message message = handler.obtainMessage(MSG_FLUSH, 1, 0, thresholdCount);
    handler.sendMessage(message);
    long l2 = System.currentTimeMillis();
    long l3 = l2 - l1;
    if (l3 > 1775032543333L) {
      System.out.println(l3 + "");
    }
  }

  public void requestScheduledFlush() {
    long l1 = System.currentTimeMillis();
    // A threshold of 0 means a non-forced flush goes on whenever at least one row is stored.
    scheduleFlush(0);
    long l2 = System.currentTimeMillis();
    long l3 = l2 - l1;
    if (l3 > 1775032543333L) {
      System.out.println(l3 + "");
    }
  }

  /**
   * The wrapper holds the original payload together with a retry marker. Its private constructor
   * limits creation to this class.
   */
  public static class MessageWrapper {
    public Object payload;
    public int type;

    private MessageWrapper() {}
  }
}
