package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdController
import unnamed.AdSlotState
import unnamed.ImageLoader
import unnamed.LoadMoreModuleProvider

/**
 * The wallpaper grid of the home tabs and lists. Items of type 9 and 10 are banner slots
 * (the list's first and second ad tag) that take the whole row.
 */
class WallPaperListAdapter(
    val activity: Activity,
    list: MutableList<WallPaperBean>,
    // the callers' list flags; the grid itself does not depend on them
    val listFlag: Boolean = false,
    val pageType: Int = 0,
    val albumFlag: Boolean = false,
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_wallpaper_list, list),
    LoadMoreModuleProvider {

    enum class AdapterMode { COMMON, TEXT_LOCK, DECORATE }

    var mode: AdapterMode = AdapterMode.COMMON

    /** Ad shown in the type-9 slots. */
    var headerAdSlot: AdTag? = null

    /** Ad shown in the type-10 slots. */
    var footerAdSlot: AdTag? = null

    private var host: Any? = null

    /** The list's page, when it is shown inside one (a category page). */
    fun attachHost(host: Any) {
        this.host = host
    }

    /** 1 for the dynamic tab, 0 for the others. */
    fun getStyle(): Int = pageType

    override fun getDefItemViewType(position: Int): Int {
        val type = data[position].type
        return if (type == TYPE_AD_FIRST || type == TYPE_AD_SECOND) type else 0
    }

    override fun onCreateDefViewHolder(parent: android.view.ViewGroup, viewType: Int): BaseViewHolder {
        return if (viewType == TYPE_AD_FIRST || viewType == TYPE_AD_SECOND) {
            createBaseViewHolder(parent, R.layout.item_wallpaper_list_ad)
        } else {
            super.onCreateDefViewHolder(parent, viewType)
        }
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        when (holder.itemViewType) {
            TYPE_AD_FIRST -> bindAd(holder, headerAdSlot)
            TYPE_AD_SECOND -> bindAd(holder, footerAdSlot)
            else -> {
                ImageLoader.with(context).load(item.previewImage)
                    .into(holder.getView<ImageView>(R.id.imgWallpaperListCover))
                holder.getView<ImageView>(R.id.imgWallpaperListVip).visibility =
                    if (item.vipFeatures == 1) View.VISIBLE else View.GONE
            }
        }
    }

    private fun bindAd(holder: BaseViewHolder, tag: AdTag?) {
        val container = holder.getView<FrameLayout>(R.id.flWallpaperListAd)
        container.removeAllViews()
        if (tag == null) return
        val slot = AdSlotState()
        slot.setContainer(container)
        AdController.Builder(tag)
            .setTag(holder.layoutPosition - headerLayoutCount)
            .setContainer(slot)
            .setListener(WallPaperAdEventAdapter(holder, this))
            .build()
            .show(activity)
    }

    companion object {
        const val TYPE_AD_FIRST = 9
        const val TYPE_AD_SECOND = 10
    }
}
