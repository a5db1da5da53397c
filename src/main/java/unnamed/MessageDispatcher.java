/*
 * Routes download message snapshots to one registered callback through a lazily created singleton.
 * Setting a callback builds a fresh SnapshotDispatcher around it. Control snapshots go straight to
 * the callback, while all other snapshots pass through that dispatcher.
 */
package unnamed;

import com.liulishuo.filedownloader.message.MessageSnapshot;

public class MessageDispatcher {

  /**
   * The JVM builds INSTANCE once, when this holder class is first initialized, which makes
   * creation lazy without locking.
   */
  public static final class InstanceHolder {
    private static final MessageDispatcher INSTANCE = new MessageDispatcher();

    public static MessageDispatcher getInstance() {
      return INSTANCE;
    }
  }

  public static MessageDispatcher getInstance() {
    return InstanceHolder.getInstance();
  }

  private volatile MessageCallback callback;
  private volatile SnapshotDispatcher taskHandler;

  public interface MessageCallback {
    void onMessage(MessageSnapshot snapshot);
  }

  /**
   * A null argument clears both fields, so later dispatch calls drop every snapshot without any
   * error.
   */
  public void setCallback(MessageCallback callback) {
    this.callback = callback;
    if (callback == null) {
      this.taskHandler = null;
    } else {
      taskHandler = new SnapshotDispatcher(5, callback);
    }
  }

  public void dispatch(final MessageSnapshot snapshot) {
    // Control snapshots skip the dispatcher and go straight to the callback.
    if (snapshot instanceof ControlSnapshot) {
      if (callback != null) {
        callback.onMessage(snapshot);
      }
    } else {
      if(taskHandler != null) {
        taskHandler.dispatch(snapshot);
      }
    }
  }

}
