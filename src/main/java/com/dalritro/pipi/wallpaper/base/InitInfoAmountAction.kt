/*
 * Copies the showAmount of the first subscription product that has free days and a non-blank
 * showAmount into PayManager.displayAmount and PayManager.sceneId.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.StringTable

object InitInfoAmountAction : (ArrayList<VipProductBean>) -> Unit {
    override fun invoke(vipProductBeans: ArrayList<VipProductBean>) {
        for (item in vipProductBeans) {
            if (PayManager.isSubscription(item) && item.freeDay >  0 && !TextUtils.isEmpty(item.showAmount)) {
                PayManager.displayAmount = item.showAmount + StringTable.decode("")
                PayManager.sceneId = item.showAmount + StringTable.decode("")
                // Later matches are ignored, and with no match both fields keep their earlier
                // values.
                return
            }
        }
    }
}
