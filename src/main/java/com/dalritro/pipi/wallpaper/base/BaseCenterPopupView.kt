/*
 * Base for centred popups with the same id-keyed view cache as the other popup bases. It reports
 * to PopupTracker after the library's own onShow, and on dismiss after super.dismiss() has been
 * called on the calling thread.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import unnamed.PopupTracker

open class BaseCenterPopupView(context: Context) : CenterPopupView(context) {

    // View 缓存
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * 带缓存的 findViewById，找不到时返回 null
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T : View> findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) {
            findViewById<T>(id) ?: return null
        } as T
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun dismiss() {
        super.dismiss()
        PopupTracker.trackDismiss(this)
    }

    override fun onShow() {
        super.onShow()
        PopupTracker.trackShow(this)
    }
}
