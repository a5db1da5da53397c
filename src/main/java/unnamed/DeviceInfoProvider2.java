package unnamed;

import android.content.Context;

/** Reads the device's advertising id (OAID) off the main thread and hands it over on the main thread. */
public final class DeviceInfoProvider2 {
    private static final DeviceInfoProvider2 INSTANCE = new DeviceInfoProvider2();

    public interface Callback {
        void onLoaded(String id);
    }

    private DeviceInfoProvider2() {
    }

    public static DeviceInfoProvider2 getInstance() {
        return INSTANCE;
    }

    public void loadConfig(Context context, Callback callback) {
        final Context app = context.getApplicationContext();
        ThreadUtils2.runAsync(() -> {
            String id = DeviceInfo2.getCachedOaid();
            if (id == null || id.isEmpty()) {
                id = DeviceInfo2.getOaid(app);
            }
            final String loaded = id == null ? "" : id;
            ThreadUtils2.runOnMain(() -> callback.onLoaded(loaded));
        });
    }
}
