/*
 * Product-list callback object whose invoke receives the loaded list and does nothing with it.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

object ProductListByGroupLoadedAction : (ArrayList<VipProductBean>) -> Unit {
    override fun invoke(it: ArrayList<VipProductBean>) {
    }
}
