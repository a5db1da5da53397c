package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean

/**
 * 列表广告位: counts the items of a paged list and places the ad cells the ad config asks for:
 * the first at `bannerAdFixedPos`, then one every `bannerAdN21Pos` items. Without a config there are none.
 */
class ListDataHelper {

    enum class ListAdType { NULL, FIXED_AD, N21_AD, BANNER_FIXED_AD, BANNER_N21_AD }

    companion object {
        /** The ad layer's list positions; null: no ad cells. */
        @JvmStatic
        var config: InnerAdConfigBean? = null
    }

    /** Items placed since the last reset (positions go on across pages). */
    private var count = 0

    fun reset() {
        count = 0
    }

    fun resetCycle() = reset()

    fun 清楚数据() = reset()

    /** The ad kind of the cell at [index]: 1 fixed, 2 every n after it, 0 none. */
    private fun slotAt(index: Int): Int {
        val c = config ?: return 0
        val fixed = c.bannerAdFixedPos
        if (fixed < 0) return 0
        if (index == fixed) return 1
        val every = c.bannerAdN21Pos
        return if (every > 0 && index > fixed && (index - fixed) % every == 0) 2 else 0
    }

    /**
     * Walks [list]: where an ad cell falls, [create] makes an item for it (put before the content item);
     * without [create], the content item itself is marked to carry the ad ([bind]).
     */
    fun <T> changeData2AdList(
        list: List<T>,
        bind: ((T, ListAdType) -> Unit)?,
        create: ((ListAdType) -> T?)?
    ): ArrayList<T> {
        val out = ArrayList<T>(list.size)
        for (item in list) {
            val slot = slotAt(count)
            if (slot != 0 && create != null) {
                val type = if (slot == 1) ListAdType.BANNER_FIXED_AD else ListAdType.BANNER_N21_AD
                val ad = create(type)
                if (ad != null) {
                    bind?.invoke(ad, type)
                    out.add(ad)
                    count++
                }
                bind?.invoke(item, ListAdType.NULL)
            } else {
                val type = when (slot) {
                    1 -> ListAdType.FIXED_AD
                    2 -> ListAdType.N21_AD
                    else -> ListAdType.NULL
                }
                bind?.invoke(item, type)
            }
            out.add(item)
            count++
        }
        return out
    }

    fun <T> buildList(list: List<T>, bind: (T, ListAdType) -> Unit): ArrayList<T> = changeData2AdList(list, bind, null)

    fun <T> buildItems(list: List<T>, bind: (T, ListAdType) -> Unit): ArrayList<T> = buildList(list, bind)

    fun <T> buildListData(list: List<T>, bind: (T, ListAdType) -> Unit): ArrayList<T> = buildList(list, bind)

    fun <T> buildListWithAds(list: List<T>, bind: (T, ListAdType) -> Unit): ArrayList<T> = buildList(list, bind)

    fun <T> insertAds(list: List<T>, bind: (T, ListAdType) -> Unit): ArrayList<T> = buildList(list, bind)

    fun <T> applyAdTypes(list: List<T>, bind: (T, ListAdType) -> Unit): ArrayList<T> = buildList(list, bind)

    /** Puts the ad items [create] makes between the items of [list]. */
    fun <T> insertAdItems(list: List<T>, create: (ListAdType) -> T?): ArrayList<T> = changeData2AdList(list, null, create)

    /** Marks [bean] with the ad kind of its cell. */
    fun notifyItemChanged(bean: Any?, type: ListAdType) {
        if (bean is BaseBean) bean.coverAdType = type
    }

    fun bind(bean: Any?, type: ListAdType) = notifyItemChanged(bean, type)

    fun bindItem(bean: Any?, type: ListAdType) = notifyItemChanged(bean, type)

    fun bindAdType(bean: Any?, type: ListAdType) = notifyItemChanged(bean, type)

    fun onAdInserted(bean: Any?, type: ListAdType) = notifyItemChanged(bean, type)

    fun handleItem(bean: Any?, type: ListAdType) = notifyItemChanged(bean, type)

    fun handleAdItem(bean: Any?, type: ListAdType) = notifyItemChanged(bean, type)

    /** An ad cell of the theme list (item types 1 and 2). */
    fun createThemeAd(type: ListAdType): ThemeBean = ThemeBean().apply {
        this.type = if (type == ListAdType.BANNER_N21_AD || type == ListAdType.N21_AD) 2 else 1
    }
}
