/*
 * Ad listener for wallpaper list cells that shows a loaded ad only in the cell it was requested
 * for, and removes that data entry when loading fails.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import unnamed.AdController
import unnamed.AdEventAdapter

class WallPaperAdEventAdapter(val holder: BaseViewHolder, val adapter: WallPaperListAdapter) :
    AdEventAdapter() {
    override fun onAdLoaded(h: AdController) {
        super.onAdLoaded(h)
        // The tag is a data index, so header rows are subtracted first. With one header,
        // layoutPosition 5 matches tag 4.
        if (h.tag == holder.layoutPosition - adapter.headerLayoutCount) {
            h.removeViews()
            h.show(adapter.activity)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onAdFailed(h: AdController) {
        super.onAdFailed(h)
        try {
            // Uses the tag as a data index. An exception from the cast or the removal is only
            // printed.
            adapter.data.removeAt(h.tag as Int)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
