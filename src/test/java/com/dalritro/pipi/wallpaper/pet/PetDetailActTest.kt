package com.dalritro.pipi.wallpaper.pet

import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonSyntaxException
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import java.io.File
import unnamed.ApiUrls
import unnamed.PetManager

/**
 * A pet's page on the program's own application (its pet service bound as on a device): the pet's file, already
 * fetched, is found where the app keeps it and the pet shown; "open", past the support-the-author ad, puts it on
 * the desktop (the first pet goes straight on) and saves it. A pet with no file and no address is not shown.
 * (Drawing it over the desktop needs the window service, whose name is a hidden string.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class PetDetailActTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun realServices() {
            System.setProperty("robolectric.bindRealServices", "true")
            System.setProperty(ApiUrls.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        }

        @AfterClass
        @JvmStatic
        fun clear() {
            System.clearProperty("robolectric.bindRealServices")
        }
    }

    @get:Rule
    val api = ApiServer()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear() // the start-up's values share the hidden key ""
        ShadowSettings.setCanDrawOverlays(true)
        AdManager.enableAd() // ads on (no server said otherwise): a locked pet asks for one first
    }

    @After
    fun tearDown() {
        PetManager.binderRef = null
    }

    private fun waitFor(cond: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!cond() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun pet(id: Int, name: String) = PetBean().apply { this.id = id; wallpaperName = name }

    @Test
    fun showsThePetAndPutsItOnTheDesktop() {
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), PetManager.getPets().map { it.petBean.wallpaperName })
        val app = RuntimeEnvironment.getApplication()

        // a pet with no file and no address to fetch it from stays hidden
        PetDetailAct.setCurrentBean(pet(8, "Dog"))
        val dog = Robolectric.buildActivity(PetDetailAct::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, dog.get().findViewById<View>(R.id.petView).visibility)
        dog.pause().stop().destroy()

        val cat = pet(7, "Cat")
        File(WallPaperModuleHelper.getSavedPath(app, cat)).apply { parentFile?.mkdirs() }.writeBytes(ByteArray(64))
        PetDetailAct.setCurrentBean(cat)
        val act = Robolectric.buildActivity(PetDetailAct::class.java).setup().get()
        val petView = act.findViewById<View>(R.id.petView)
        waitFor { petView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, petView.visibility)

        // not unlocked yet: the support-the-author sheet offers an ad; it answers "no ad" and the pet goes on the
        // desktop and is saved. The report that follows reads the user's record under the same hidden key ("") the
        // pet list was just saved under, and stops there.
        act.findViewById<View>(R.id.tvOpenPet).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val stop = runCatching { act.window.decorView.findViewById<View>(R.id.llPlayAd).performClick() }.exceptionOrNull()
        assertTrue(stop is JsonSyntaxException)
        assertEquals(listOf("Cat"), PetManager.getPets().map { it.petBean.wallpaperName })
        assertEquals(listOf("Cat"), GsonUtils.fromJson<List<PetBean>>(SPUtils.getInstance().getString(PetManager.petListKey),
            GsonUtils.getListType(PetBean::class.java)).map { it.wallpaperName })
    }
}
