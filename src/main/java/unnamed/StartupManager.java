/*
 * Runs a two-step startup through AppInitializer.bootstrap: initialize registers this singleton on
 * the default EventBus and calls initSdk with a configured SdkConfig, and attachContext follows
 * later. That second step runs when an InitEvent arrives on the main thread or when a posted task
 * fires, whichever comes first. Atomic flags stop setup and start from repeating, and after
 * starting the instance unregisters from EventBus.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StartupManager {
  private Context context;
  /**
   * setupDone guards initSdk, started guards attachContext, and mainReady records that an
   * InitEvent arrived.
   */
  private AtomicBoolean setupDone = new AtomicBoolean(false);
  private AtomicBoolean started = new AtomicBoolean(false);
  private AtomicBoolean mainReady = new AtomicBoolean(false);
  /**
   * Set only at the end of setupSdk, so initEvent uses it to tell whether setup has finished.
   */
  private Runnable pendingTask;
  private static volatile StartupManager instance;

  private StartupManager() {
  }

  /**
   * Double-checked locking on the volatile field creates one lazily built instance, shared by
   * register and unregister.
   */
  public static StartupManager getInstance() {
    if (instance == null) {
      synchronized (StartupManager.class) {
        if (instance == null) {
          instance = new StartupManager();
        }
      }
    }
    return instance;
  }

  private void startNow(Context context) {
    if (context == null) {
      AdLogger.logWarning(StringDecoder.decode(""),
          StringDecoder.decode(""));
      return;
    }
    if (started.get()) {
      AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
      return;
    }
    AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
    AppInitializer.bootstrap.attachContext(context);
    started.set(true);
    // Once started, further InitEvents are not needed, so the instance leaves the bus.
    unregisterEvents();
  }

  public static void unregisterEvents() {
    EventBus.getDefault().unregister(StartupManager.getInstance());
  }

  private void setupSdk(Context context) {
    if (setupDone.get()) {
      return;
    }
    AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
    this.context = context;
    SdkConfig config = new SdkConfig();
    config.setLogEnabled(false);
    config.setDebug(AppSdk.isConfigDebug());
    config.setAutoReport(true);
    config.setAsync(true);
    // Both providers read the channel and device code from AppSdk on each get call, rather than
    // capturing them at setup.
    config.setChannelProvider(new ChannelProvider() {
      @NonNull
      @Override
      public String get() {
        AdLogger.logDebug(StringDecoder.decode(""),
            StringDecoder.decode("") + AppSdk.getParamHolder().getChannel());
        return AppSdk.getParamHolder().getChannel();
      }
    });
    config.setDeviceProvider(new DeviceProvider() {
      @NonNull
      @Override
      public String get() {
        AdLogger.logDebug(StringDecoder.decode(""),
            StringDecoder.decode("") + AppSdk.getDeviceCode(AppSdk.getApplication()));
        return AppSdk.getDeviceCode(AppSdk.getApplication());
      }
    });
    // The cast requires the context passed to initialize to be an Application.
    AppInitializer.bootstrap.initSdk((Application) context, config);
    setupDone.set(true);
    pendingTask = () -> startDeferred();
    // Start right away once the main event arrived, otherwise after a delay.
    ThreadUtils2.postDelayed(pendingTask, mainReady.get() ? 0 : 2000);
  }

  private void startDeferred() {
    // Skipped when an InitEvent already started things during the delay.
    if (!started.get()) {
      AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
      startNow(context);
    }
  }

  public static void registerEvents() {
    EventBus.getDefault().register(StartupManager.getInstance());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void initEvent(final InitEvent open) {
    AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
    mainReady.set(true);
    // An event that arrives before setup finishes starts nothing here; setupSdk then sees
    // mainReady and posts its task with no delay.
    if (pendingTask != null) {
      startNow(context);
    } else {
      AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
    }
  }

  public void initialize(Context context) {
    if (context == null) {
      AdLogger.logWarning(StringDecoder.decode(""), StringDecoder.decode(""));
      return;
    }
    if (setupDone.get()) {
      AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
      return;
    }
    // Registration comes before setup, so InitEvents sent from now on reach initEvent.
    registerEvents();
    setupSdk(context);
  }
}
