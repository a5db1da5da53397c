package com.talratra.guang.adsource.kuaishousource

import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.AdCacheManager2
import unnamed.AdSourceConfig
import unnamed.AdSourceManager
import unnamed.AdapterCache
import unnamed.KuaishouAdLoaderCreator
import unnamed.KuaishouSdkInitializer

/** The Kuaishou ad source is registered at start by androidx.startup, from the manifest's InitializationProvider. */
@RunWith(RobolectricTestRunner::class)
class KuaishouSourceStartupTest {
    @Test
    fun theManifestsStartupProviderRunsTheInitializer() {
        val app = RuntimeEnvironment.getApplication()
        // the system creates the manifest's providers before the application; Robolectric does it when asked
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.dalritro.pipi.wallpaper.androidx-startup")
        assertTrue(AppInitializer.getInstance(app).isEagerlyInitialized(KuaishouSourceInitializer::class.java))
        // its source name is a hidden string (""): a config without a name is not registered
        assertNull(AdSourceManager.findConfig(""))
    }

    @Test
    fun aRegisteredSourceGivesOneSdkInitializerWithItsVersion() {
        AdSourceManager.registerConfig(AdSourceConfig().apply {
            sourceName = "KUAISHOU"; adLoaderCreatorClass = KuaishouAdLoaderCreator::class.java
            sdkInitializerClass = KuaishouSdkInitializer::class.java; sourceId = 30930; sourceVersion = "3.3.9"
        })
        val sdk = AdapterCache.get("KUAISHOU")
        assertTrue(sdk is KuaishouSdkInitializer)
        assertEquals("KUAISHOU", sdk.name)
        assertSame(sdk, AdapterCache.get("KUAISHOU"))
        assertNull(AdapterCache.get("UNKNOWN"))
        assertEquals("3.3.9", AdCacheManager2.get("KUAISHOU").versionName)
        assertEquals(30930, AdCacheManager2.getLatest("KUAISHOU").version)
    }
}
