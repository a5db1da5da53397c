/*
 * Shows a full-screen guide popup and keeps a flag in SPUtils storage that records it was shown. A
 * tap on the background only dismisses it, while a tap on the image runs setWallpaperCallback and
 * then dismisses. After the popup appears, doAfterShow stores true for the flag and records a
 * tracking event. The companion's show builds a new popup through DialogHelper, and isGuideShown
 * reads the flag back.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringDecoder

class GuideSetMultiWallpaperDialog(mContext: Context, var setWallpaperCallback: () -> Unit) :
    BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int = R.layout.guide_set_multi_wallpaper

    override fun onShow() {
        super.onShow()

        contentView.setOnClickListener { dismiss() }
        contentView.findViewById<ImageView>(R.id.ivSetMultiWallpaper).setOnClickListener {
            setWallpaperCallback.invoke()
            dismiss()
        }

    }

    override fun doAfterShow() {
        super.doAfterShow()

        WallpaperGuideHelper.markGuideShown()
        
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(EventTarget = StringDecoder.decode(""), EventAction = StringDecoder.decode(
            ""),PageCode = StringDecoder.decode("")))
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    companion object WallpaperGuideHelper {
        private val SP_KEY = StringDecoder.decode("")

        /**
         * Returns false when nothing is stored under the key.
         */
        fun isGuideShown(): Boolean = SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)

        fun markGuideShown() {
            SPUtils.getInstance().put(StringDecoder.decode(""), true)
        }

        /**
         * Each call creates a new popup, and nothing here checks isGuideShown, so the caller
         * decides whether the guide appears again.
         */
        fun show(context: Context, function: () -> Unit) {
            DialogHelper.Builder(context).asCustom(GuideSetMultiWallpaperDialog(
                context,
                function
            )).show()
        }
    }


    var mContext: Context = mContext
}
