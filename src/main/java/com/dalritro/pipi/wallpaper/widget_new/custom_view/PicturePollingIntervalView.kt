/*
 * Shows a picture-polling interval as a text label and lets the user pick a new one from a dialog.
 * setInterval stores the config object and looks up the matching PollingIntervalEnum entry to fill
 * tvInterval. A click opens PicturePollingIntervalDialog through DialogHelper; its callback writes
 * the chosen time into that same stored object, updates the label and then notifies listener. If
 * setInterval was never called, a pick changes only the label and the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.DialogHelper

/**
 * desc   : 相册轮播间隔时间
 */
class PicturePollingIntervalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /** 获取或设置实体 */
    private var interval: EditConfig.PicturePollingInterval? = null
    /** 变化监听回调 */
    var listener: IntervalChangeListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_picture_polling_interval, this)
        setOnClickListener {
            showIntervalDialog(context, this)
        }
    }
    /** 设置初始实体对象 */
    fun setInterval(interval: EditConfig.PicturePollingInterval) {
        this.interval = interval
        // The match is by exact time; when no entry has the stored interval, the label is left
        // blank rather than showing a raw number.
        val itemInterval = PicturePollingIntervalDialog.PollingIntervalEnum.values().firstOrNull {
            it.time == interval.interval
        }
        findViewById<TextView>(R.id.tvInterval)?.text = itemInterval?.enumName ?: ""
    }

    private fun showIntervalDialog(
        context: Context,
        view: PicturePollingIntervalView
    ) {
        // The dialog builder takes an Activity, so when the view's context is not one the click
        // does nothing.
        val activity = context as? Activity ?: return
        DialogHelper.Builder(activity)
            .hasShadowBg(false)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .dismissOnTouchOutside(false)
            .asCustom(PicturePollingIntervalDialog(context) {
                // This changes the shared config object in place, so the code that passed it to
                // setInterval sees the new value without a return value.
                view.interval?.interval = it.time
                view.findViewById<TextView>(R.id.tvInterval)?.text = it.enumName
                // The listener runs after both the object and the label are updated, so it can
                // read the new value.
                view.listener?.onIntervalChanged()
            }).show()
    }

    interface IntervalChangeListener {
        fun onIntervalChanged()
    }
}
