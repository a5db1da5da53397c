/*
 * Checks under Robolectric's paused main looper, whose clock the test moves by hand, that
 * CustomEditText reports typed text to its listener once after a pause, with the whole text, while
 * text set from code reports nothing.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CustomEditTextTest {

    @Test
    fun typingCallsBackOnceAfterThePauseAndSetTextStaysQuiet() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val edit = CustomEditText(activity)
        activity.setContentView(edit)
        val seen = mutableListOf<String>()
        edit.setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChange(text: String) {
                seen += text
            }
        })
        edit.setText("quiet")
        // A full second passes with nothing heard, so setText did not queue a delayed callback
        // either.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(emptyList<String>(), seen)

        edit.text?.append("B")
        edit.text?.append("e")
        // 100 ms after the second keystroke is still inside the wait, so nothing may have been
        // reported yet.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(emptyList<String>(), seen)
        // 300 ms more, 400 in all, is past the wait; the two keystrokes give one callback holding
        // the text set earlier plus both letters.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals(listOf("quietBe"), seen)
    }
}
