package com.dalritro.pipi.wallpaper.make

import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.luck.picture.lib.entity.LocalMedia
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.MediaType2
import unnamed.NavigationRouter

/** Choosing what to make: "picture" asks for storage first; each picture the picker hands back opens the picture maker. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class MakeSelectorActivityTest {

    @Test
    fun pickedPicturesOpenThePictureMaker() {
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        val selector = Robolectric.buildActivity(MakeSelectorActivity::class.java).setup().get()
        // "picture" first asks for the storage permissions, whose names are hidden (""): no manifest declares
        // them, so they are never granted here and the picker does not open
        selector.findViewById<View>(R.id.makePicture).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(selector).nextStartedActivity)

        // what the picker hands back: each picked picture opens the picture maker
        val picked = (1..2).map { LocalMedia().apply { id = it.toLong(); path = "/sdcard/p$it.png"; mimeType = "image/png"; size = 100L * it } }
        selector.NavigationCallback().call(NavigationRouter.NavigationEvent("", MediaType2.imageType(), MakePictureActivity::class.java, ArrayList(picked)))
        val opened = listOf(shadowOf(selector).nextStartedActivity, shadowOf(selector).nextStartedActivity).reversed()
        assertEquals(listOf(MakePictureActivity::class.java.name, MakePictureActivity::class.java.name), opened.map { it.component!!.className })
        val parameters = opened.map { it.getSerializableExtra("") as MakeWallpaperParameters }
        assertEquals(listOf("/sdcard/p1.png", "/sdcard/p2.png"), parameters.map { it.path })
        assertTrue(parameters[1].name!!.startsWith("2_") && parameters[1].name!!.endsWith("png"))

        selector.findViewById<View>(R.id.makeClose).performClick()
        assertTrue(selector.isFinishing)
    }
}
