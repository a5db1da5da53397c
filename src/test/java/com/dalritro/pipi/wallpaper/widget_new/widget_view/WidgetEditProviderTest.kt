package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.app.Activity
import android.widget.FrameLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.dalritro.pipi.wallpaper.testing.HiddenColorShadow
import unnamed.WidgetInfo
import unnamed.WidgetViewFactory

/**
 * The widget editor: the factory picks the style's provider, the preview is drawn from the saved settings,
 * and the changes the user makes end up in the record that is saved. (The style's default colours are hidden strings:
 * HiddenColorShadow answers grey for them.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HiddenColorShadow::class])
class WidgetEditProviderTest {

    @Test
    fun editingAClockChangesItsPreviewAndTheSavedSettings() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val record = WidgetInfo(code = WidgetType.Clock_Simple_42.code, name = "Simple clock", category = "42")
        val provider = WidgetViewFactory.createEditProvider(record)!!
        assertTrue(provider is ClockSimpleEditProvider)

        provider.bindView(activity, FrameLayout(activity))
        assertNotNull(provider.createView())
        // the editor offers the settings this style has
        val kinds = provider.getConfigs().map { it::class.java.simpleName }
        assertEquals(listOf("TimeFormat", "BackgroundColor", "Alpha", "TextColor"), kinds)

        provider.onTimeFormatChoose(true)
        provider.onBackgroundAlpha(40)
        provider.onTextColorChoose(ColorBean.fromColor(0xFF112233.toInt()))
        provider.onBackgroundChoose(BackgroundColorChoose.fromColor("#FF445566"))
        assertTrue(provider.edited)

        val saved = GsonUtils.fromJson(provider.createWidgetInfo().config, ClockCustomConfig::class.java)
        assertTrue(saved.is24HourFormat)
        assertEquals(40, saved.alpha)
        assertEquals(0xFF112233.toInt(), saved.textColor.color)
        assertEquals("#FF445566", saved.backgroundColor.color)
        // the record keeps what it is
        assertEquals(WidgetType.Clock_Simple_42.code, provider.createWidgetInfo().code)
    }
}
