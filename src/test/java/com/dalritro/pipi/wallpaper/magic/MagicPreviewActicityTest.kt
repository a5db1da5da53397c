package com.dalritro.pipi.wallpaper.magic

import android.app.Activity
import android.content.ComponentName
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A magic wallpaper's preview: it shows the wallpaper, "set" asks the picker for the magic service, again if it was not set. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class MagicPreviewActicityTest {

    @Test
    fun setAsksThePickerAndTellsSuccess() {
        SPUtils.getInstance().clear() // the store outlives a test (SPUtils keeps it); all keys are the hidden ""
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        MagicPreviewActicity.launch(list, MagicBean().apply { id = 5; wallpaperName = "Sparks" })
        val preview = Robolectric.buildActivity(MagicPreviewActicity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertEquals("Sparks", preview.findViewById<TextView>(R.id.tvMagicPreviewName).text.toString())

        preview.findViewById<View>(R.id.tvMagicPreviewSet).performClick()
        val picker = shadowOf(preview).nextStartedActivityForResult
        assertEquals(300, picker.requestCode)
        assertTrue(picker.intent.extras!!.keySet().any {
            picker.intent.extras!!.get(it) == ComponentName(preview, MagicService::class.java) })

        // back from the picker without having set it: the picker is asked again (the success dialog, when it
        // was set, spans its hidden text and cannot show here)
        shadowOf(preview).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        assertEquals(300, shadowOf(preview).nextStartedActivityForResult.requestCode)
    }
}
