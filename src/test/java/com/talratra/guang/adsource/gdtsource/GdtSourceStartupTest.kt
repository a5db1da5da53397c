package com.talratra.guang.adsource.gdtsource

import android.widget.FrameLayout
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adsource.kuaishousource.KuaishouSourceInitializer
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AdLoaderFactory3
import unnamed.AdSlotState
import unnamed.GdtSdkInitializer
import unnamed.TimedAdLoaderCreator

/** The GDT source is set up at start by androidx.startup, from the manifest's InitializationProvider, next to the Kuaishou one. */
@RunWith(RobolectricTestRunner::class)
class GdtSourceStartupTest {
    private fun item(type: Int) = PositionConfigBean.PositionConfigItem().apply { adId = "2001"; adPlatform = "GDT"; adType = type }

    @Test
    fun theManifestsStartupProviderRunsBothSourceInitializers() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.dalritro.pipi.wallpaper.androidx-startup")
        assertTrue(AppInitializer.getInstance(app).isEagerlyInitialized(GdtSourceInitializer::class.java))
        assertTrue(AppInitializer.getInstance(app).isEagerlyInitialized(KuaishouSourceInitializer::class.java))
    }

    // Each GDT adapter reads the stored ad config (MMKV) when built; MMKV's native library does not load here,
    // so only the creator's and the factory's refusals run: another source's request, a type without adapter.
    @Test
    fun anotherSourceOrAnUnknownTypeGetsNoLoader() {
        val context = RuntimeEnvironment.getApplication()
        val slot = AdSlotState().apply { container = FrameLayout(context) }
        val other = GdtSdkInitializer().apply { name = "KUAISHOU" }
        assertNull(TimedAdLoaderCreator().createAdLoader(context, other, item(8), null, slot, "2001"))
        assertNull(AdLoaderFactory3.createLoader(context, GdtSdkInitializer().apply { name = "anVm" }, item(99), null, slot, "2001"))
    }
}
