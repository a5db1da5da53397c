/*
 * Runs IslandMainPet on a hand-built layout that holds only the views it looks up by id: the pet
 * recycler, the mask and the see-more frame. One sequence checks selection by widget code, a user
 * tap, the fallback for an unknown code, the see-more collapse and reset. Each step is checked
 * against the (index, byUser) pairs sent to the listener and against currentPet().
 */
package com.dalritro.pipi.wallpaper.desktop

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.view.View
import android.view.View.MeasureSpec
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.desktop.pet.IslandMainPet
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Desktop island screen: the pet row shows the island's pets, picks the one of the widget, follows the user's tap. */
@RunWith(RobolectricTestRunner::class)
class IslandMainPetTest {

    /**
     * Builds a new list on every call: Cat, Dog and Rabbit at indices 0, 1 and 2.
     */
    private fun pets() = arrayListOf(IslandPetEnum.Cat, IslandPetEnum.Dog, IslandPetEnum.Rabbit)
        .mapTo(ArrayList()) { e -> IslandPetBean().apply { pet = e } }

    @Test
    fun showsPetsSelectsTheWidgetsPetAndFollowsTheUsersTap() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the pet section of activity_desktop_island_main (the rest of that screen cannot inflate: DragProgressBar parses its colours from hidden strings, Color.parseColor("") throws)
        val petView = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(RecyclerView(activity).apply { id = R.id.islandMainPetRecycler })
            addView(ImageView(activity).apply { id = R.id.masks })
            addView(FrameLayout(activity).apply { id = R.id.seeMore })
            layoutParams = ViewGroup.LayoutParams(100, 100)
        }
        activity.setContentView(petView)

        // Each listener call is stored as (index, fromUser): a selection by code reports false and
        // a tap reports true.
        val picks = mutableListOf<Pair<Int, Boolean>>()
        val row = IslandMainPet(activity, petView)
        row.listener = { index, user -> picks += index to user }
        // Nothing is selected before the first list is given.
        assertNull(row.currentPet())

        row.selectByWidgetCode(pets(), "island_pet_dog")
        // "island_pet_dog" matches index 1 of pets() and is reported as not chosen by the user.
        assertEquals(listOf(1 to false), picks)
        assertEquals(IslandPetEnum.Dog, row.currentPet()!!.pet)

        val recycler = petView.findViewById<RecyclerView>(R.id.islandMainPetRecycler)
        // The recycler creates its children only after measure and layout; the 1000 px width must
        // hold all three, which the next check confirms.
        recycler.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST))
        recycler.layout(0, 0, 1000, 1000)
        assertEquals(3, recycler.childCount)
        // Child 2 is Rabbit, so the tap should report index 2 from the user.
        recycler.getChildAt(2).performClick()
        assertEquals(2 to true, picks.last())
        assertEquals(IslandPetEnum.Rabbit, row.currentPet()!!.pet)

        // an unknown widget code falls back to the first pet
        row.selectByWidgetCode(pets(), "no_such_pet")
        assertEquals(IslandPetEnum.Cat, row.currentPet()!!.pet)

        // One tap on see-more hides both the button and the mask.
        petView.findViewById<FrameLayout>(R.id.seeMore).performClick()
        assertEquals(View.GONE, petView.findViewById<FrameLayout>(R.id.seeMore).visibility)
        assertEquals(View.GONE, petView.findViewById<ImageView>(R.id.masks).visibility)

        // reset clears the selection.
        row.reset()
        assertNull(row.currentPet())
    }
}
