/*
 * Narrows the four scheduling methods of ScheduledExecutorService so each returns a
 * ScheduledFutureTask, and adds ListenableExecutor, so callers get that task type without casting.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
public interface ScheduledFutureExecutorService
        extends ScheduledExecutorService, ListenableExecutor {

  /**
   * Runnable forms give ScheduledFutureTask<?> because they have no result, while the Callable
   * form keeps V.
   */
  @Override
  ScheduledFutureTask<?> schedule(Runnable command, long delay, TimeUnit unit);

  @Override
  <V> ScheduledFutureTask<V> schedule(
      Callable<V> callable, long delay, TimeUnit unit);

  @Override
  ScheduledFutureTask<?> scheduleAtFixedRate(
      Runnable command, long initialDelay, long period, TimeUnit unit);

  @Override
  ScheduledFutureTask<?> scheduleWithFixedDelay(
      Runnable command, long initialDelay, long delay, TimeUnit unit);
}
