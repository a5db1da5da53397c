/*
 * Product-list callback object whose invoke receives the products and leaves them untouched.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

object ProductListLoadedAction : (ArrayList<VipProductBean>) -> Unit {
    override fun invoke(productBeans: ArrayList<VipProductBean>) {
    }
}
