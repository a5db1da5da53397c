/*
 * Filters VIP products for display and chooses which one starts selected. filterAndSelect drops
 * subscription products for logged-in users, finds the default index on that filtered list, loads
 * it into the adapter, then passes the selected product to the callback. The default prefers a
 * subscription product, then ALI, then WX, else 0; only WX is searched when the pay app is not
 * installed. Subclasses supply convert().
 */
package com.dalritro.pipi.wallpaper.vip

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.WallpaperAppState

/**
 * VIP 产品列表 Adapter 的公共逻辑。
 * 子类实现 convert()，
 * 数据筛选/默认选中等逻辑由基类提供。
 */
abstract class BaseVipProductAdapter(layoutId: Int) :
    BaseQuickAdapter<VipProductBean, BaseViewHolder>(layoutId) {

    var selectedIndex = 0

    /** The products shown, in list order. */
    val products: List<VipProductBean> get() = data

    fun filterAndSelect(
        list: ArrayList<VipProductBean>,
        defaultPayType: PayType,
        onSelectProduct: (VipProductBean) -> Unit,
    ) {
        val filtered = if (WallpaperAppState.isUserLoggedIn()) {
            list.filter { !PayManager.isSubscription(it) }.toCollection(ArrayList())
        } else {
            list
        }
        // Computed on the same list given to setList, so the index lines up with data.
        selectedIndex = findDefaultIndex(filtered)
        setList(filtered)

        // An empty list leaves selectedIndex at 0, outside data.indices, so the callback is
        // skipped.
        if (selectedIndex in data.indices) {
            onSelectProduct(data[selectedIndex])
        }
    }

    private fun findDefaultIndex(list: ArrayList<VipProductBean>): Int {
        if (PayManager.isPayAppInstalled()) {
            // Example: [A(WX), B(ALI)], no subscription: bought gives -1, ALI gives 1, so 1 is
            // selected.
            return findBoughtIndex(list).takeIf { it != -1 }
                ?: findAliIndex(list).takeIf { it != -1 }
                ?: findWxIndex(list).takeIf { it != -1 }
                ?: 0
        }
        return findWxIndex(list).takeIf { it != -1 } ?: 0
    }

    private fun findBoughtIndex(list: ArrayList<VipProductBean>): Int =
        list.indexOfFirst { PayManager.isSubscription(it) }

    private fun findAliIndex(list: ArrayList<VipProductBean>): Int =
        findIndexByPayType(list, PayType.ALI)

    private fun findWxIndex(list: ArrayList<VipProductBean>): Int =
        findIndexByPayType(list, PayType.WX)

    // Index of the first product offering the given pay channel, or -1
    private fun findIndexByPayType(list: ArrayList<VipProductBean>, payType: PayType): Int {
        var foundIndex = -1
        for ((i, product) in list.withIndex()) {
            product.payChannel?.forEach { channel ->
                if (channel.channelCode == payType.code) {
                    foundIndex = i
                }
            }
            // forEach cannot break, so the loop stops here once a product has matched.
            if (foundIndex != -1) break
        }
        return foundIndex
    }
}
