package unnamed;

import com.google.common.eventbus.ElementTypesAreNonnullByDefault;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@ElementTypesAreNonnullByDefault
public abstract class Dispatcher {

  /**
   * Returns a dispatcher that queues events that are posted reentrantly on the same thread that the
   * event was posted from.
   */
  public static Dispatcher perThreadDispatcher() {
    return new PerThreadDispatcher();
  }

  /**
   * Returns a dispatcher that queues events in a single queue shared by all threads.
   */
  public static Dispatcher legacyAsyncDispatcher() {
    return new LegacyAsyncDispatcher();
  }

  /**
   * Returns a dispatcher that dispatches events to subscribers immediately as they're posted
   * without using an intermediate queue to change the dispatch order. This is effectively a
   * depth-first dispatch order, vs. {@link #perThreadDispatcher}'s breadth-first dispatch order.
   */
  public static Dispatcher immediateDispatcher() {
    return ImmediateDispatcher.getInstance();
  }

  /** Dispatches {@code event} to the given {@code subscribers}. */
  public abstract void dispatch(Object event, Iterator<Subscriber> subscribers);

  /**
   * Implementation of the {@link #perThreadDispatcher} configuration.
   */
  public static final class PerThreadDispatcher extends Dispatcher {
    /** per-thread queue of events to dispatch. */
    private final ThreadLocal<Queue<QueuedDispatch>> queue =
        new ThreadLocal<Queue<QueuedDispatch>>() {
          @Override
          public Queue<QueuedDispatch> initialValue() {
            return Queues.newArrayDeque();
          }
        };

    /** per-thread dispatch state, used to avoid reentrant event dispatching. */
    private final ThreadLocal<Boolean> dispatching =
        new ThreadLocal<Boolean>() {
          @Override
          public Boolean initialValue() {
            return false;
          }
        };

    private PerThreadDispatcher() {}

    @Override
    public void dispatch(Object event, Iterator<Subscriber> subscribers) {
      Preconditions.checkNotNull(event);
      Preconditions.checkNotNull(subscribers);
      Queue<QueuedDispatch> queueForThread = queue.get();
      queueForThread.offer(new QueuedDispatch(event, subscribers));

      if (!dispatching.get()) {
        dispatching.set(true);
        try {
          QueuedDispatch nextEvent;
          while ((nextEvent = queueForThread.poll()) != null) {
            while (nextEvent.subscribers.hasNext()) {
              nextEvent.subscribers.next().dispatchEvent(nextEvent.event);
            }
          }
        } finally {
          dispatching.remove();
          queue.remove();
        }
      }
    }

    public static final class QueuedDispatch {
        private final Object event;
      private final Iterator<Subscriber> subscribers;

      private QueuedDispatch(Object event, Iterator<Subscriber> subscribers) {
        this.event = event;
        this.subscribers = subscribers;
      }
    }
  }

  /**
   * Implementation of the {@link #legacyAsyncDispatcher} configuration where a single
   * {@link ConcurrentLinkedQueue} for the queue is used.
   */
  public static final class LegacyAsyncDispatcher extends Dispatcher {
      private final ConcurrentLinkedQueue<QueuedEvent> queue;

    private LegacyAsyncDispatcher() {
        this.queue = Queues.newConcurrentLinkedQueue();
    }

    @Override
    public void dispatch(Object event, Iterator<Subscriber> subscribers) {
      Preconditions.checkNotNull(event);
      while (subscribers.hasNext()) {
          queue.add(new QueuedEvent(event, subscribers.next()));
      }

      QueuedEvent e;
      while ((e = queue.poll()) != null) {
          e.subscriber.dispatchEvent(e.event);
      }
    }

    public static final class QueuedEvent {
        private final Object event;
      private final Subscriber subscriber;

      private QueuedEvent(Object event, Subscriber subscriber) {
        this.event = event;
        this.subscriber = subscriber;
      }
    }
  }

  public static final class ImmediateDispatcher extends Dispatcher {
      private static final ImmediateDispatcher INSTANCE = new ImmediateDispatcher();
      public static ImmediateDispatcher getInstance() {
          return INSTANCE;
      }
      @Override
    public void dispatch(Object event, Iterator<Subscriber> subscribers) {
      Preconditions.checkNotNull(event);
      while (subscribers.hasNext()) {
          subscribers.next().dispatchEvent(event);
      }
    }
    private ImmediateDispatcher() {}
  }

}
