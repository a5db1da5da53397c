package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.CheckForNull;

/**
 * A rate limiter. Conceptually, a rate limiter distributes permits at a configurable rate. Each
 * {@link #acquire()} blocks if necessary until a permit is available, and then takes it. Once
 * acquired, permits need not be released.
 *
 * <p>Rate limiters are often used to restrict the rate at which some physical or logical resource
 * is accessed. This is in contrast to {@link java.util.concurrent.Semaphore} which restricts the
 * number of concurrent accesses instead of the rate.
 *
 * <p>A {@code RateLimiter} is defined primarily by the rate at which permits are issued. Absent
 * additional configuration, permits will be distributed at a fixed rate, defined in terms of
 * permits per second.
 *
 * <p>It is possible to configure a {@code RateLimiter} to have a warmup period during which time
 * the permits issued each second steadily increases until it hits the stable rate.
 *
 * <p>As an example, imagine that we have a list of tasks to execute, but we don't want to submit
 * more than 2 per second:
 *
 * <pre>{@code
 * final RateLimiter rateLimiter = RateLimiter.create(2.0); // rate is "2 permits per second"
 * void submitTasks(List<Runnable> tasks, Executor executor) {
 *   for (Runnable task : tasks) {
 *     rateLimiter.acquire(); // may wait
 *     executor.execute(task);
 *   }
 * }
 * }</pre>
 *
 * <p>The number of permits requested does not affect the throttling of the request itself, but it
 * affects the throttling of the <i>next</i> request.
 *
 * <p>Rate limiters are thread-safe, in that they can be manipulated concurrently by multiple
 * threads.
 */
@ElementTypesAreNonnullByDefault
@Beta
@GwtIncompatible
public abstract class RateLimiter {
  /**
   * Creates a {@code RateLimiter} with the specified stable throughput, given as "permits per
   * second" (commonly referred to as <i>QPS</i>, queries per second), and a <i>warmup period</i>,
   * during which the {@code RateLimiter} smoothly ramps up its rate, until it reaches its maximum
   * rate at the end of the period.
   *
   * @param permitsPerSecond the rate of the returned {@code RateLimiter}, measured in how many
   *     permits become available per second
   * @param warmupPeriod the duration of the period where the {@code RateLimiter} ramps up its rate,
   *     before reaching its stable (maximum) rate
   * @param unit the time unit of the warmupPeriod argument
   * @throws IllegalArgumentException if {@code permitsPerSecond} is negative or zero or {@code
   *     warmupPeriod} is negative
   */
  public static RateLimiter createWarmingUp(
      double permitsPerSecond, long warmupPeriod, TimeUnit unit) {
    Checks.checkArgument(
        warmupPeriod >= 0, "warmupPeriod must not be negative: %s", warmupPeriod);
    return createWarmingUpWithFactor(
        permitsPerSecond, warmupPeriod, unit, 3.0, SleepingStopwatch.createFromSystem());
  }

  /** The underlying timer; used both to measure elapsed time and sleep as necessary. */
  private final SleepingStopwatch stopwatch;

  @CheckForNull private volatile Object lock;

  /** Creates a {@code RateLimiter} backed by the given stopwatch. */
  public RateLimiter(SleepingStopwatch stopwatch) {
    this.stopwatch = Checks.checkNotNull(stopwatch);
  }

  private static void checkPermits(int permits) {
    Checks.checkArgument(permits > 0, "Requested permits (%s) must be positive", permits);
  }

  /** Creates a bursty {@code RateLimiter} with the given stable rate and stopwatch. */
  @VisibleForTesting
  public static RateLimiter createBursty(double permitsPerSecond, SleepingStopwatch stopwatch) {
    RateLimiter rateLimiter = new SmoothRateLimiter.SmoothBursty(stopwatch, 1.0);
    rateLimiter.setRate(permitsPerSecond);
    return rateLimiter;
  }

  /** Creates a warming-up {@code RateLimiter} with the given factor and stopwatch. */
  @VisibleForTesting
  public static RateLimiter createWarmingUpWithFactor(
      double permitsPerSecond,
      long warmupPeriod,
      TimeUnit unit,
      double factor,
      SleepingStopwatch stopwatch) {
    RateLimiter rateLimiter =
        new SmoothRateLimiter.SmoothWarmingUp(stopwatch, warmupPeriod, unit, factor);
    rateLimiter.setRate(permitsPerSecond);
    return rateLimiter;
  }

  /**
   * Creates a {@code RateLimiter} with the specified stable throughput, given as "permits per
   * second", using the system stopwatch.
   */
  public static RateLimiter create(double permitsPerSecond) {
    return createBursty(permitsPerSecond, SleepingStopwatch.createFromSystem());
  }

  private Object getLock() {
    Object object = lock;
    // this must be a local to avoid double-checked locking problems!
    if (object == null) {
      synchronized (this) {
        object = lock;
        if (object == null) {
          lock = object = new Object();
        }
      }
    }
    return object;
  }

  /**
   * Acquires a single permit from this {@code RateLimiter}, blocking until one is available.
   *
   * <p>This method is equivalent to {@code reserveAndGetWait(1)}.
   *
   * @return time spent sleeping to enforce rate, in seconds; 0.0 if not rate-limited
   */
  @CanIgnoreReturnValue
  public double acquire() {
    return reserveAndGetWait(1);
  }

  /**
   * Acquires a permit from this {@code RateLimiter} if it can be acquired immediately without
   * delay.
   *
   * <p>This method is equivalent to {@code tryAcquireCount(1)}.
   *
   * @return {@code true} if the permit was acquired, {@code false} otherwise
   */
  public boolean tryAcquireNow() {
    return tryAcquire(1, 0, TimeUnit.MICROSECONDS);
  }

  /**
   * Acquires the given number of permits from this {@code RateLimiter}, blocking until the request
   * can be granted. Tells the amount of time slept, if any.
   *
   * @param permitCount the number of permits to acquire
   * @return time spent sleeping to enforce rate, in seconds; 0.0 if not rate-limited
   */
  @CanIgnoreReturnValue
  public double reserveAndGetWait(int permitCount) {
    long microsToWait = reserve(permitCount);
    stopwatch.sleepMicros(microsToWait);
    return 1.0 * microsToWait / TimeUnit.SECONDS.toMicros(1L);
  }

  /**
   * Sets the rate at which this {@code RateLimiter} issues permits, expressed as a double denoting
   * the number of permits that can be acquired per second.
   *
   * @param permitsPerSecond the new rate at which permits are to be distributed
   * @throws IllegalArgumentException if the rate is negative or zero
   */
  public final void setRate(double permitsPerSecond) {
    Checks.checkArgument(
        permitsPerSecond > 0.0 && !Double.isNaN(permitsPerSecond), "rate must be positive");
    synchronized (getLock()) {
      doSetRate(permitsPerSecond, stopwatch.readMicros());
    }
  }

  /**
   * Reserves the given number of permits from this {@code RateLimiter} for future use, returning
   * the number of microseconds until the reservation can be consumed.
   *
   * @return time in microseconds to wait until the resource can be acquired, never negative
   */
  public final long reserve(int permits) {
    checkPermits(permits);
    synchronized (getLock()) {
      return reserveAndGetWaitLength(permits, stopwatch.readMicros());
    }
  }

  /**
   * Reserves next ticket and returns the wait time that the caller must wait for.
   *
   * @return the required wait time, never negative
   */
  public final long reserveAndGetWaitLength(int permits, long nowMicros) {
    long momentAvailable = reserveEarliestAvailable(permits, nowMicros);
    return Math.max(momentAvailable - nowMicros, 0);
  }

  /**
   * Acquires the given number of permits from this {@code RateLimiter} if it can be acquired
   * immediately without delay.
   *
   * <p>This method is equivalent to {@code tryAcquire(permits, 0, anyUnit)}.
   *
   * @param permits the number of permits to acquire
   * @return {@code true} if the permits were acquired, {@code false} otherwise
   */
  public boolean tryAcquireCount(int permits) {
    return tryAcquire(permits, 0, TimeUnit.MICROSECONDS);
  }

  /**
   * Acquires a permit from this {@code RateLimiter} if it can be obtained without exceeding the
   * specified {@code timeout}, or returns {@code false} immediately (without waiting) if the permit
   * would not have been granted before the timeout expired.
   *
   * <p>This method is equivalent to {@code tryAcquire(1, timeout, unit)}.
   *
   * @param timeout the maximum time to wait for the permit. Negative values are treated as zero.
   * @param unit the time unit of the timeout argument
   * @return {@code true} if the permit was acquired, {@code false} otherwise
   */
  public boolean tryAcquireWithin(long timeout, TimeUnit unit) {
    return tryAcquire(1, timeout, unit);
  }

  /**
   * Acquires a permit from this {@code RateLimiter} if it can be obtained without exceeding the
   * specified {@code timeout}, or returns {@code false} immediately (without waiting) if the permit
   * would not have been granted before the timeout expired.
   *
   * @param permitCount the number of permits to acquire
   * @param timeout the maximum time to wait for the permit. Negative values are treated as zero.
   * @param unit the time unit of the timeout argument
   * @return {@code true} if the permits were acquired, {@code false} otherwise
   * @throws IllegalArgumentException if the requested number of permits is zero or negative
   */
  public boolean tryAcquire(int permitCount, long timeout, TimeUnit unit) {
    long timeoutMicros = Math.max(unit.toMicros(timeout), 0);
    checkPermits(permitCount);
    long microsToWait;
    synchronized (getLock()) {
      long nowMicros = stopwatch.readMicros();
      if (!canAcquire(nowMicros, timeoutMicros)) {
        return false;
      } else {
        microsToWait = reserveAndGetWaitLength(permitCount, nowMicros);
      }
    }
    stopwatch.sleepMicros(microsToWait);
    return true;
  }

  private boolean canAcquire(long nowMicros, long timeoutMicros) {
    return computeEarliest(nowMicros) - timeoutMicros <= nowMicros;
  }

  /**
   * Returns the stable rate (as {@code permits per seconds}) with which this {@code RateLimiter} is
   * configured with. It is only updated after invocations to {@linkplain #setRate}.
   */
  public final double getRate() {
    synchronized (getLock()) {
      return getStableRate();
    }
  }

  @Override
  public String toString() {
    return String.format(Locale.ROOT, "RateLimiter[stableRate=%3.1fqps]", getRate());
  }

  /** Returns the earliest time, in microseconds, at which permits are available. */
  public abstract long computeEarliest(long nowMicros);

  /** Reserves the given permits and returns the time at which they become available. */
  public abstract long reserveEarliestAvailable(int permits, long nowMicros);

  /** Applies a new stable rate. Only called in a synchronized block. */
  public abstract void doSetRate(double permitsPerSecond, long nowMicros);

  /** Returns the stable rate. Only called in a synchronized block. */
  public abstract double getStableRate();

  /** Source of time and sleeping used by a {@code RateLimiter}. */
  public abstract static class SleepingStopwatch {

    public static SleepingStopwatch createFromSystem() {
      return new SleepingStopwatch() {
        public final ElapsedTimer stopwatch = ElapsedTimer.startNew();

        @Override
        public void sleepMicros(long micros) {
          if (micros > 0) {
            Sleeper.sleep(micros, TimeUnit.MICROSECONDS);
          }
        }

        @Override
        public long readMicros() {
          return stopwatch.elapsed(TimeUnit.MICROSECONDS);
        }
      };
    }

    /** Sleeps for the given duration in microseconds; non-positive values do not sleep. */
    public abstract void sleepMicros(long micros);

    /** Returns the current time, as measured by the stopwatch, in microseconds. */
    public abstract long readMicros();
  }
}
