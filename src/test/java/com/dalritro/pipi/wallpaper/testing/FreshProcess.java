package com.dalritro.pipi.wallpaper.testing;

import com.blankj.utilcode.util.SPUtils;
import com.dalritro.pipi.wallpaper.charge.ChargeManager;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * The device's part between tests: each test is a new start of the app's process. Robolectric resets Android's own
 * state after a test (through its ShadowProviders, found by ServiceLoader); this one empties what the app keeps in
 * statics across that: SPUtils' preferences (every key is the hidden "", so a value left by one test is read as
 * another type by the next), MMKV's stores (testing/MmkvShadow) and ChargeManager's battery receiver, registered on
 * the last test's application.
 */
public class FreshProcess implements ShadowProvider {

    @Override
    public void reset(ClassTracker tracker) {
        if (tracker.isClassLoaded("com.blankj.utilcode.util.SPUtils")) {
            Map<String, SPUtils> stores = ReflectionHelpers.getStaticField(SPUtils.class, "SP_UTILS_MAP");
            for (SPUtils store : stores.values()) store.clear(true);
        }
        MmkvShadow.reset();
        if (tracker.isClassLoaded("com.dalritro.pipi.wallpaper.charge.ChargeManager")) ChargeManager.INSTANCE.setBatteryReceiver(null);
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
