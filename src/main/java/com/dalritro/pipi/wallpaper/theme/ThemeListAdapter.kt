/*
 * Shows a theme list that mixes ordinary theme cards with ad slots, picking the layout and the
 * binding from each ThemeBean's itemType. convert sends type 0 to bindThemeItem, which fills the
 * cover, avatar, texts and VIP badge, and types 1 and 2 to bindAdItem, which builds an
 * AdController for the item. The controller's tag is the bound ThemeBean itself, so when the ad
 * fails or is closed, the listener finds that bean in data and removes its row. Removal on failure
 * is posted to the RecyclerView so it runs after the current layout pass.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import de.hdodenhof.circleimageview.CircleImageView
import unnamed.AdContent
import unnamed.AdController
import unnamed.AdEventAdapter
import unnamed.AdItemProvider
import unnamed.AdProvider
import unnamed.AdSlotFactory
import unnamed.AdSlotState
import unnamed.ImageLoader
import unnamed.LoadMoreModuleProvider

class ThemeListAdapter() :
    BaseMultiItemQuickAdapter<ThemeBean, BaseViewHolder>(), LoadMoreModuleProvider {

    companion object {
        /**
         * Removes the row from data and notifies the single removal so the list animates it. A
         * negative or out-of-range index makes removeAt throw, and callers catch that.
         */
        private fun removeItemAt(adapter: ThemeListAdapter, index: Int) {
            adapter.data.removeAt(index)
            adapter.notifyItemRemoved(index)
        }

        private fun createItemHolder(
            type: Int,
            context: Context,
            container: ViewGroup,
            content: AdContent<*>
        ): AdProvider? =
            when (type) {
                // 仅样式 51 使用自定义的广告视图
                51 -> AdItemProvider(context, container)
                else -> null
            }
    }

    /**
     * Resolved once from the adapter's context. If that context is not an Activity, this is null
     * and ad rows are only cleared, never filled.
     */
    private val topActivity by lazy { context as? Activity }

    init {
        // Types 1 and 2 share one ad layout and differ only in the AdTag chosen in bindAdItem.
        addItemType(0, R.layout.item_theme_list)
        addItemType(1, R.layout.item_theme_list_for_ad)
        addItemType(2, R.layout.item_theme_list_for_ad)
    }

    private fun createAdProvider(container: ViewGroup): AdSlotState =
        AdSlotState().apply {
            // 样式51的自定义视图由 createItemHolder 生成，AdSlotState 的回调只收 AdListener
            setContainer(container)
        }

    /**
     * 绑定广告布局
     */
    private fun bindAdItem(adType: Int, holder: BaseViewHolder) {
        // Cleared before the early returns so a recycled holder never keeps the previous row's ad,
        // even when no ad is shown.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        topActivity ?: return
        val adTag: AdTag? = when (adType) {
            1 -> AdTag.AD_33029
            2 -> AdTag.AD_33022
            else -> null
        }
        adTag ?: return

        // Subtracting the header count turns the adapter position into a data index, e.g. one
        // header and layoutPosition 3 gives data item 2. The bean, not the index, is kept as the
        // tag, so later removal still finds the right row after other rows shift.
        val adController = AdController.Builder(adTag)
            .setTag(getItem(holder.layoutPosition - headerLayoutCount))
            .setContainer(AdSlotFactory.createSlot(holder.itemView.findViewById<FrameLayout>(R.id.flAd)))
            .forceShow()
            .setListener(object : AdEventAdapter() {
                override fun onAdFailed(adController: AdController) {
                    // 无广告可能在绑定（列表布局）中就回调，移除留到布局之后
                    recyclerViewOrNull?.post {
                        try {
                            // If the bean is already gone, indexOf returns -1, removeAt throws,
                            // and the catch only prints the trace.
                            removeItemAt(
                                this@ThemeListAdapter,
                                data.indexOf(adController.tag)
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onAdClosed(adController: AdController) {
                    try {
                        removeItemAt(
                            this@ThemeListAdapter,
                            data.indexOf(adController.tag)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            .build()

        // topActivity was checked non-null above and, being lazy, cannot change afterwards.
        adController.show(topActivity!!)
    }

    /**
     * 绑定主题列表数据布局
     */
    private fun bindThemeItem(holder: BaseViewHolder, themeBean: ThemeBean) {
        val rootView = holder.itemView
        ImageLoader.with(context)
            .load(themeBean.coverImg)
            .into(rootView.findViewById<ImageView>(R.id.imgCover))
        val theme = themeBean.author
        // The avatar is loaded only when both the author and its headUrl are present.
        theme?.headUrl?.let { url ->
            ImageLoader.with(context)
                .load(url)
                .placeholder(R.drawable.place_holder_c12)
                .into(rootView.findViewById<CircleImageView>(R.id.imgAuthor))
        }
        // Null texts become empty strings so a recycled view does not keep the previous theme's
        // text.
        rootView.findViewById<TextView>(R.id.tvName).text = themeBean.themeTitle ?: ""
        rootView.findViewById<TextView>(R.id.tvAuthor).text = themeBean.author?.name ?: ""
        rootView.findViewById<TextView>(R.id.tvUseInfo).text = themeBean.usedCountStr ?: ""
        // Visibility is set in both branches because holders are reused. Only the value 1 shows
        // the badge, and every other value hides it.
        if (themeBean.vipFeatures == 1) {
            // 主题为VIP专属
            rootView.findViewById<ImageView>(R.id.vipLogo).visibility = View.VISIBLE
        } else {
            rootView.findViewById<ImageView>(R.id.vipLogo).visibility = View.GONE
        }
    }

    override fun convert(holder: BaseViewHolder, item: ThemeBean) {
        // Item types other than 0, 1 and 2 are left unbound.
        when (item.itemType) {
            1 -> {
                bindAdItem(1, holder)
            }

            2 -> {
                bindAdItem(2, holder)
            }

            0 -> {
                bindThemeItem(holder, item)
            }
        }
    }
}
