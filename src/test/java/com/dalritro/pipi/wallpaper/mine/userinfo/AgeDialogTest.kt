/*
 * Shows an AgeDialog with three age ranges through DialogHelper, picks the second row, confirms,
 * and waits until the callback has run. When the server answers trackEvent40 with code 200, the
 * callback must receive "25-30" and the request body must carry it. When the server answers 500,
 * the callback must receive null.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AgeCallback
import unnamed.DialogHelper

@RunWith(RobolectricTestRunner::class)
class AgeDialogTest {
    @get:Rule
    val api = ApiServer()

    private class Answer : AgeCallback {
        var done = false
        // Starts as "unset" rather than null, so a null result proves the callback ran and passed
        // null.
        var age: String? = "unset"
        override fun onResult(age: String?) { done = true; this.age = age }
    }

    /** Opens the profile's age picker, picks the second range and confirms: returns what the server accepted. */
    private fun pickSecondAge(answer: Answer): AgeDialog {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = AgeDialog(activity, arrayListOf("18-24", "25-30", "31-40"), answer)
        DialogHelper.Builder(activity).asCustom(dialog).show()
        shadowOf(Looper.getMainLooper()).idle()
        val list = dialog.findViewById<RecyclerView>(R.id.ageRecyclerView)
        // An AT_MOST height lets the list wrap its three rows while still binding them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        // Index 1 is the second range in the list above, "25-30".
        list.getChildAt(1).performClick()
        dialog.findViewById<View>(R.id.confirm).performClick()
        // Confirming leads to a server call, so the test waits on the done flag set in onResult.
        api.waitFor { answer.done }
        return dialog
    }

    @Test
    fun confirmedAgeIsSavedAndHandedBackOnlyWhenTheServerAccepts() {
        api.answer("trackEvent40", """{"code":200}""")
        val saved = Answer()
        pickSecondAge(saved)
        assertEquals("25-30", saved.age)
        // The body sent to trackEvent40, parsed as JSON, must carry the picked range.
        assertEquals("25-30", JSONObject(api.bodyOf("trackEvent40")).getString(""))

        api.answer("trackEvent40", "", 500)
        val refused = Answer()
        pickSecondAge(refused)
        // Because age started as "unset", null here shows that the callback ran and reported the
        // refusal.
        assertNull(refused.age)
    }
}
