/*
 * Binds each PetBean to a grid cell showing its name and preview image. Two labels, one marking
 * the pet as in use and one for cancelling it, are shown only when the pet's id matches a pet that
 * PetManager.getPets returns. Tapping the cancel label records an event, removes the pet through
 * PetManager, and hides both labels on that row directly without rebinding the list.
 */
package com.dalritro.pipi.wallpaper.pet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.PetManager
import unnamed.StringDecoder

class MyPetAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_my_pet_list) {
    override fun convert(helper: BaseViewHolder, item: PetBean) {
        // A null name is shown as empty text.
        helper.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName ?: ""
        ImageLoader.with(context).load(item.previewImage)
            .into(helper.itemView.findViewById<ImageView>(R.id.imgPreView))
        // Visibility is set both ways on every bind because recycled rows keep the state of the
        // item they showed before.
        helper.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility =
            if (!isPetInUse(item)) {
                View.GONE
            } else {
                View.VISIBLE
            }
        helper.itemView.findViewById<TextView>(R.id.tvUseIng).visibility =
            if (!isPetInUse(item)) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // The listener is set again on each bind, so it always acts on the item currently bound to
        // this row.
        helper.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.event(
                    eventName = StringDecoder.decode(""),
                    eventArea = StringDecoder.decode(""),
                    eventPage = StringDecoder.decode(""),
                    eventFunction = StringDecoder.decode(""),
                    wallpaperName = item.wallpaperName.toString()
                )
            )
            PetManager.removePet(item)
            // Only this row is updated here, and other rows keep their labels until they are
            // rebound.
            helper.itemView.findViewById<TextView>(R.id.tvUseIng).visibility = View.GONE
            helper.itemView.findViewById<TextView>(R.id.tvCancelOpenPet).visibility = View.GONE
        }
    }

    /**
     * Scans the whole active list without stopping early, and is called twice for each bound row.
     */
    private fun isPetInUse(item: PetBean): Boolean {
        var isInUse = false
        for (data in PetManager.getPets()) {
            if (data.petBean.id.equals(item.id)) {
                isInUse = true;
            }
        }
        return isInUse;
    }

}
