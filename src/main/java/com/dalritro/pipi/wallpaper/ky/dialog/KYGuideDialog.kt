/*
 * Shows a full-screen beginner guide that closes on any tap of its content, while the video image
 * first opens the guide video page and then closes. It also carries a flag, true by default, that
 * callers can set and read.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.web.WebViewActivity

/**
 * 酷音新手引导弹框
 */
class KYGuideDialog(var mContext: Context) : BaseFullScreenPopupView(mContext) {

    @JvmField
    var viewCache85: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Only written and returned by the accessor pair below; nothing else in this class reads it.
     */
    private var showAd4GuideDismiss = true

    override fun getImplLayoutId() = R.layout.guide_ku_yin

    override fun onCreate() {
        super.onCreate()
        contentView.setOnClickListener {
            dismiss()
        }
        (findCachedView<View>(R.id.imgVideo) as ImageView).setOnClickListener {
            // The page is launched before dismissing, so the guide closes as the video opens.
            WebViewActivity.startGuideVideo(mContext)
            dismiss()
        }
    }

    fun setShowAd4GuideDismiss(show: Boolean) {
        showAd4GuideDismiss = show
    }

    fun getShowAd4GuideDismiss(): Boolean {
        return showAd4GuideDismiss
    }

    override fun clearViewCache() {
        viewCache85.clear()
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findCachedView(id: Int): T? {
        // A cache hit skips findViewById, and a miss stores the view only when it exists.
        val view = viewCache85[id]
        if (view == null) {
            findViewById<View>(id)?.let { findView ->
                viewCache85[id] = findView
                return findView as T?
            }
            return null
        }
        return view as T?
    }

    interface OnCloseListener {
        fun close()
    }

}
