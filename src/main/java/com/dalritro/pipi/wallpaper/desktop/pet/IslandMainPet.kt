/*
 * Shows a five-column grid of pets inside the given view, keeps the selected index, and reports
 * each selection through listener, whose second argument is true for a user tap and false for a
 * selection made in code. The constructor sets up the grid and click handlers. selectByWidgetCode
 * loads a list and selects an entry, reset empties it, and currentPet reads the selection back.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

class IslandMainPet(
    val activity: Activity,
    val petView: View,
) {
    val adapter = IslandMainPetAdapter()
    var selectedIndex: Int = 0

    var listener: (Int, user: Boolean) -> Unit = { _, _ -> }

    init {
        setupRecycler()
        bindListeners()
    }

    private fun setupRecycler() {
        petView.findViewById<RecyclerView>(R.id.islandMainPetRecycler).apply {
            layoutManager = GridLayoutManager(petView.context, 5)
            adapter = this@IslandMainPet.adapter
        }
    }

    private fun bindListeners() {
        adapter.setOnItemClickListener { _, _, pos ->
            if (adapter.data[pos] != null) {
                selectedIndex = pos
                adapter.setSelectedPosition(pos)
                listener(pos, true)
            }
        }
        // Tapping see more hides the mask and itself, then lets the pet view fill the parent's
        // width and grow to its content's height.
        petView.findViewById<FrameLayout>(R.id.seeMore).setOnClickListener {
            petView.findViewById<ImageView>(R.id.masks).visibility = View.GONE
            petView.findViewById<FrameLayout>(R.id.seeMore).visibility = View.GONE
            petView.layoutParams = petView.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    fun reset() {
        selectedIndex = 0
        adapter.setList(ArrayList())
        adapter.setSelectedPosition(0)
    }

    fun selectByWidgetCode(list: ArrayList<IslandPetBean>, widgetCode: String) {
        // No match gives -1, which falls back to 0, so an unknown widgetCode selects the first
        // entry and still calls the listener.
        val index = list.indexOfFirst { it.pet.widgetCode == widgetCode }
            .takeIf { it >= 0 } ?: 0
        adapter.setList(list)
        selectedIndex = index
        adapter.setSelectedPosition(index)
        listener(index, false)
    }

    fun currentPet(): IslandPetBean? {
        // After reset the list is empty while selectedIndex is 0, so this returns null instead of
        // indexing out of range.
        if (selectedIndex >= adapter.data.size) {
            return null
        }
        return adapter.data[selectedIndex]
    }
}
