/*
 * Shows a centered popup that explains theme setup, built from dialog_theme_setup_tutorial; the
 * close icon only dismisses it, while the confirm button dismisses it and then opens the guide
 * through GuideDialogHelper.
 */
package com.dalritro.pipi.wallpaper.theme.tutoria

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.GuideDialogHelper

class ThemeSetupTutorialDialog(mContext: Context) : BaseCenterPopupView(mContext) {

    var mContext = mContext

    override fun onCreate35() {
        super.onCreate35()
        (findCachedView<View>(R.id.imgClose) as ImageView).setOnClickListener {
            dismiss()
        }
        (findCachedView<View>(R.id.tvConfirm) as TextView).setOnClickListener {
            // Dismisses first, so the guide opens after this popup is gone, using the context
            // passed to the constructor.
            dismiss()
            GuideDialogHelper.showGuide(mContext)
        }
    }

    override fun getImplLayoutId(): Int {
        return  R.layout.dialog_theme_setup_tutorial
    }

    private val viewCacheLocal = mutableMapOf<Int, View>()
    override fun clearViewCache() {
        viewCacheLocal.clear()
    }

    /**
     * Memoizes views by id; when findViewById returns null, the non-local return skips getOrPut's
     * insert, so misses are not cached and are looked up again on the next call.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findCachedView(id: Int): T? {
        return viewCacheLocal.getOrPut(id) {
            findViewById<View>(id) ?: return null
        } as T?
    }

}
