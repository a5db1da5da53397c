/*
 * Opens the pet catalogue against ApiServer with one queued queryPetList answer of two pets. It
 * waits until the grid's adapter holds both, lays the grid out so its rows exist as child views,
 * and checks the names and the no-pet hint. Only then does it click a row and the big button.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.testing.ApiServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The pet catalogue: the server's pets in a grid; with no pet on the desktop yet, both a pet and the big button open a pet's page. */
@RunWith(RobolectricTestRunner::class)
class PetActTest {

    @get:Rule
    val api = ApiServer()

    @Test
    fun showsTheCatalogueAndOpensAPet() {
        val pets = JSONArray().put(JSONObject().put("id", 7).put("wallpaperName", "Cat"))
            .put(JSONObject().put("id", 8).put("wallpaperName", "Dog"))
        // Queued under the whole path. The dispatcher looks up the whole path before the last
        // segment, so this answers only a request to exactly that path.
        api.answer("/innovate-wallpaper-service/api/app/queryPetList", JSONObject().put("data", pets).toString())

        val act = Robolectric.buildActivity(PetAct::class.java).setup().get()
        val grid = act.findViewById<RecyclerView>(R.id.petList)
        api.waitFor { grid.adapter!!.itemCount >= 2 }
        // A RecyclerView creates no child views until it is measured and laid out; without this,
        // getChildAt returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        assertEquals(listOf("Cat", "Dog"), (0 until 2).map { grid.getChildAt(it).findViewById<TextView>(R.id.tvName).text.toString() })
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.clNoPetHint).visibility)
        assert(api.called("queryPetList")) // answered at its whole path only

        // Child 1 is Dog. nextStartedActivity removes the intent it returns, so the later check
        // sees the button's start, not this one.
        grid.getChildAt(1).performClick()
        assertEquals(PetDetailAct::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertEquals("Dog", PetDetailAct.getCurrentBean()!!.wallpaperName)

        act.findViewById<View>(R.id.imgOpenPet).performClick()
        assertEquals(PetDetailAct::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertEquals("Cat", PetDetailAct.getCurrentBean()!!.wallpaperName)
    }
}
