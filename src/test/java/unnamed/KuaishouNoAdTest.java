/*
 * Checks the ad loader creator for one ad platform. Each ad type tried here gets a loader whose
 * load ends in exactly one onAdFailed call, no onAdLoaded call, and isLoadFailed true. A type the
 * creator does not handle gets no loader. A loader built with an SDK initializer that was never
 * started reports its failure from within load. item builds the position entry, and startedSdk
 * starts the initializer with an app id for that platform.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A Kuaishou ad position is asked for; the SDK stand-in answers "no ad"; the caller's failure callback runs once.
 * (Type 6, the reward video, builds an AdPositionConfig whose defaults read MMKV, whose native library cannot load here.)
 */
@RunWith(RobolectricTestRunner.class)
public class KuaishouNoAdTest {

    /**
     * Every case uses the same ad id and platform; only the ad type changes.
     */
    private static PositionConfigBean.PositionConfigItem item(int adType) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId("1001");
        item.setAdPlatform("KUAISHOU");
        item.setAdType(adType);
        return item;
    }

    private static KuaishouSdkInitializer startedSdk(Context context) {
        KuaishouSdkInitializer sdk = new KuaishouSdkInitializer();
        sdk.startSdk(context, AdConfig2.newBuilder().setAppIds("KUAISHOU", "90001").build(), null);
        return sdk;
    }

    @Test
    public void everyKuaishouAdTypeEndsInTheFailureCallback() {
        Context context = RuntimeEnvironment.getApplication();
        AdSlotState slot = new AdSlotState();
        // The slot gets a container view before any loader uses it, and one slot is shared across
        // all the types.
        slot.setContainer(new FrameLayout(context));
        // The SDK is started once, and the same initializer serves every ad type in the loop.
        KuaishouSdkInitializer sdk = startedSdk(context);
        for (int type : new int[]{3, 7, 8, 9, 11}) {
            // Each type gets fresh lists, so each count covers only that type's load.
            List<String> failures = new ArrayList<>();
            List<String> loads = new ArrayList<>();
            AdListener2 listener = new AdListener2() {
                @Override
                public void onAdFailed(String msg) {
                    failures.add(msg);
                }

                @Override
                public void onAdLoaded() {
                    loads.add("loaded");
                }
            };
            AdLoader loader = new KuaishouAdLoaderCreator().createAdLoader(context, sdk, item(type), listener, slot, "1001");
            loader.load();
            // Idling the main looper lets any callback posted there run before the counts are
            // checked.
            ShadowLooper.idleMainLooper();
            assertEquals("type " + type, 1, failures.size());
            assertTrue("type " + type, loads.isEmpty());
            assertTrue("type " + type, loader.isLoadFailed());
        }
    }

    @Test
    public void anUnknownAdTypeGetsNoLoaderAndAnSdkNotStartedFailsAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        // Type 99 yields null, so this call needs no listener or slot.
        assertNull(new KuaishouAdLoaderCreator().createAdLoader(context, startedSdk(context), item(99), null, null, "1001"));

        List<String> failures = new ArrayList<>();
        AdLoader loader = new KuaishouAdLoaderCreator().createAdLoader(context, new KuaishouSdkInitializer(), item(8),
                new AdListener2() {
                    @Override
                    public void onAdFailed(String msg) {
                        failures.add(msg);
                    }
                }, new AdSlotState(), "1001");
        // The check comes with no looper idling, because the failure arrives inside load itself.
        loader.load();
        assertEquals(1, failures.size());
    }
}
