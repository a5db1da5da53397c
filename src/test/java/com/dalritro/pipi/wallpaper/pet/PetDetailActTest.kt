package com.dalritro.pipi.wallpaper.pet

import android.app.Activity
import android.app.Service
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.testing.RealServices
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings
import java.io.File
import unnamed.PetManager

/**
 * A pet's page on the program's own application (its pet service bound as on a device): the pet's file, already
 * fetched, is found where the app keeps it and the pet shown. (Opening it stops at a hidden key, see README; drawing
 * it over the desktop needs the window service, whose name is a hidden string.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class PetDetailActTest {

    companion object {
        @JvmField
        @ClassRule
        val services = RealServices(offline = true)
    }

    @get:Rule
    val api = ApiServer()

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear() // the start-up's values share the hidden key ""
        ShadowSettings.setCanDrawOverlays(true)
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
    fun showsAFetchedPet() {
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), PetManager.getPets().map { it.petBean.wallpaperName })
        val app = RuntimeEnvironment.getApplication()

        val cat = pet(7, "Cat")
        File(WallPaperModuleHelper.getSavedPath(app, cat)).apply { parentFile?.mkdirs() }.writeBytes(ByteArray(64))
        PetDetailAct.setCurrentBean(cat)
        val act = Robolectric.buildActivity(PetDetailAct::class.java).setup().get()
        val petView = act.findViewById<View>(R.id.petView)
        waitFor { petView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, petView.visibility)
    }

    /** With one pet out, adding another asks to add or replace it; replacing swaps the pet and closes the question. */
    @Test
    fun replacingTheOnePetSwapsItAndClosesTheQuestion() {
        shadowOf(Looper.getMainLooper()).idle()
        val app = RuntimeEnvironment.getApplication()
        val (cat, dog) = pet(7, "Cat") to pet(8, "Dog")
        listOf(cat, dog).forEach { File(WallPaperModuleHelper.getSavedPath(app, it)).apply { parentFile?.mkdirs() }.writeBytes(ByteArray(64)) }
        PetManager.showPet(cat)
        waitFor { PetManager.getPets().isNotEmpty() }

        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        PetManager.requestAddPet(act, dog)
        act.window.decorView.findViewById<View>(R.id.clReplacePet).performClick()
        waitFor { PetManager.getPets().map { it.petBean.wallpaperName } == listOf("Dog") }
        assertEquals(listOf("Dog"), PetManager.getPets().map { it.petBean.wallpaperName })
        assertNull(act.window.decorView.findViewById<View>(R.id.clReplacePet))
    }

    /** The system restarts the sticky pet service with no intent. */
    @Test
    fun petServiceTakesARestartWithoutIntent() {
        val service: Service = Robolectric.setupService(PetService::class.java)
        service.onStartCommand(null, 0, 1)
    }
}
