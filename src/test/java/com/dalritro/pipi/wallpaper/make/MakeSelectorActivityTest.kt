package com.dalritro.pipi.wallpaper.make

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Choosing what to make: "picture" opens the media picker, each picked picture opens the picture-making page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class MakeSelectorActivityTest {

    @Test
    fun pickedPicturesOpenThePictureMaker() {
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        // the storage permissions are asked for under their hidden names, which are "" here
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("")
        val selector = Robolectric.buildActivity(MakeSelectorActivity::class.java).setup().get()
        selector.findViewById<View>(R.id.makePicture).performClick()
        assertTrue(shadowOf(selector).nextStartedActivity.component!!.className.startsWith("com.luck.picture.lib"))

        val picked = (1..2).map { LocalMedia().apply { id = it.toLong(); path = "/sdcard/p$it.png"; mimeType = "image/png"; size = 100L * it } }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(ArrayList(picked))
        val opened = listOf(shadowOf(selector).nextStartedActivity, shadowOf(selector).nextStartedActivity)
        assertEquals(listOf(MakePictureActivity::class.java.name, MakePictureActivity::class.java.name), opened.map { it.component!!.className })
        val parameters = opened.map { it.getSerializableExtra("") as MakeWallpaperParameters }
        assertEquals(listOf("/sdcard/p1.png", "/sdcard/p2.png"), parameters.map { it.path })
        assertTrue(parameters[1].name!!.startsWith("2_") && parameters[1].name!!.endsWith("png"))

        selector.findViewById<View>(R.id.makeClose).performClick()
        assertTrue(selector.isFinishing)
    }
}
