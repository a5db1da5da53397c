/*
 * Exercises widget editing three ways: a clock style's edit provider from WidgetViewFactory, a
 * monthly memorial day's preview count, and DesktopAudioSettingView's play button with
 * Robolectric's fake media player. A provider is bound to an activity and a parent view before its
 * views are created or read. The user's choices go in through its on callbacks and come back out
 * as createWidgetInfo's config JSON, which is parsed into the style's config class.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioSettingView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration
import java.util.Calendar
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

    @get:Rule
    val api = ApiServer() // the desktop audio editor asks for its sound list

    @Test
    fun editingAClockChangesItsPreviewAndTheSavedSettings() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val record = WidgetInfo(code = WidgetType.Clock_Simple_42.code, name = "Simple clock", category = "42")
        // createEditProvider can return null, hence the !!; for this style code it must return a
        // ClockSimpleEditProvider.
        val provider = WidgetViewFactory.createEditProvider(record)!!
        assertTrue(provider is ClockSimpleEditProvider)

        provider.bindView(activity, FrameLayout(activity))
        assertNotNull(provider.createView())
        // the editor offers the settings this style has
        val kinds = provider.getConfigs().map { it::class.java.simpleName }
        // The list comparison checks order as well as kinds, so the editor's settings must keep
        // this order.
        assertEquals(listOf("TimeFormat", "BackgroundColor", "Alpha", "TextColor"), kinds)

        // Each call stands for one user choice: 24-hour time, alpha 40, a text colour as an ARGB
        // int and a background as a hex string. Together they must set the edited flag.
        provider.onTimeFormatChoose(true)
        provider.onBackgroundAlpha(40)
        provider.onTextColorChoose(ColorBean.fromColor(0xFF112233.toInt()))
        provider.onBackgroundChoose(BackgroundColorChoose.fromColor("#FF445566"))
        assertTrue(provider.edited)

        // Gson turns the config JSON back into ClockCustomConfig. The text colour comes back as
        // the same int and the background as the same string.
        val saved = GsonUtils.fromJson(provider.createWidgetInfo().config, ClockCustomConfig::class.java)
        assertTrue(saved.is24HourFormat)
        assertEquals(40, saved.alpha)
        assertEquals(0xFF112233.toInt(), saved.textColor.color)
        assertEquals("#FF445566", saved.backgroundColor.color)
        // the record keeps what it is
        assertEquals(WidgetType.Clock_Simple_42.code, provider.createWidgetInfo().code)
    }

    @Test
    fun aMonthlyMemorialDayThatHasPassedCountsToNextMonth() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        // A year back makes the date lie in the past. When today is the 15th of a 30-day month,
        // the day is the 14th and the next one is 30 − 1 = 29 days away. When today is the 1st,
        // the 28th of this month is 27 days away.
        val date = Calendar.getInstance().apply { add(Calendar.YEAR, -1); set(Calendar.DAY_OF_MONTH, if (today > 1) today - 1 else 28) }
        val saved = MemorialDayConfig(memorialSetting = EditConfig.MemorialDaySetting(2, date.timeInMillis))
        val record = WidgetInfo(code = WidgetType.Memorial_Love_22.code, config = GsonUtils.toJson(saved))
        val provider = WidgetViewFactory.createEditProvider(record)!!
        provider.bindView(activity, FrameLayout(activity))
        // The preview text must be a bare number, since toInt throws otherwise.
        val days = provider.getPreviewView().findViewById<TextView>(R.id.tvDayNumber).text.toString().toInt()
        // A range rather than one value, because the month's length decides the count: one day
        // short of a month is 27 to 30 days.
        assertTrue("$days days", days in 27..30)
    }

    @Test
    fun theDesktopAudioPlayButtonPlaysAgainAfterTheSoundEnded() {
        // The file only has to exist; the fake player takes the sound's length, 100 ms, from the
        // media info registered next, not from these bytes.
        val sound = File(RuntimeEnvironment.getApplication().cacheDir, "voice.mp3").apply { writeBytes(ByteArray(16)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.path), ShadowMediaPlayer.MediaInfo(100, 0))
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = DesktopAudioSettingView(activity)
        view.bindSetting(EditConfig.DesktopAudioSetting(DesktopAudioBean("v1", localVoicePath = sound.path), DesktopAudioAvatarBean(itemType = 1), "", ""))
        val play = view.findViewById<ImageView>(R.id.ivAudioPlay)
        play.performClick()
        // A second of looper time is far past the 100 ms sound, so it has ended and the button
        // shows the play image again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.mipmap.img_widget_desktop_audio_setting_play, shadowOf(play.drawable).createdFromResId)
        Thread.sleep(1100) // the button takes one tap a second
        // The second tap, after the sound ended, must start playback again, shown by the stop
        // image.
        play.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.mipmap.img_widget_desktop_audio_setting_stop, shadowOf(play.drawable).createdFromResId)
    }
}
