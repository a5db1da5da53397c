/*
 * Shows a centered popup offering to add the dynamic wallpaper widget, built from the
 * dialog_add_dynamic_widget layout and capped in width to the screen minus a 32dp margin. onCreate
 * wires the close and add buttons, and each logs a tracking event before dismissing. The add
 * button then asks Widget4DynamicWallpaperManager to add the widget, using the context passed to
 * the constructor. onShow records in WallpaperAppState that the intro was shown and logs an
 * exposure event.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.EventTracker
import unnamed.StringTable
import unnamed.WallpaperAppState

class AddDynamicWidgetDialog(var mContext: Context) : BaseCenterPopupView(mContext) {

    /**
     * On a 1080px-wide screen at density 3, 32dp converts to 96px, so the popup is at most 984px
     * wide.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringTable.decode(""),
                EventTracker.buildParams(
                    StringTable.decode(""),
                    StringTable.decode(""),
                    StringTable.decode(""),
                    StringTable.decode("")
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvAdd).setOnClickListener {
            EventTracker.track(
                StringTable.decode(""),
                EventTracker.buildParams(
                    StringTable.decode(""),
                    StringTable.decode(""),
                    StringTable.decode(""),
                    StringTable.decode("")
                )
            )
            dismiss()
            // The add request is issued after dismiss, with the context given to the constructor.
            Widget4DynamicWallpaperManager.addWidgetByApp(mContext)
        }
    }

    override fun onShow() {
        super.onShow()
        WallpaperAppState.markIntroShown()
        EventTracker.track(
            StringTable.decode(""),
            EventTracker.buildParams(
                StringTable.decode(""),
                StringTable.decode(""),
                action = StringTable.decode("")
            )
        )
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_dynamic_widget
    }

}
