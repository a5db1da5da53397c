/*
 * Bottom popup with one text row per interval constant, added in declaration order to
 * llIntervalList. Tapping a row passes that constant to onSelected and then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/**
 * 图片轮播间隔选择弹窗：点选一项后回调并关闭
 */
class PicturePollingIntervalDialog(
    context: Context,
    private val onSelected: (PollingIntervalEnum) -> Unit
) : BaseBottomPopupView(context) {

    /**
     * time is in milliseconds, so OneMinute holds 60_000. enumName is the row's label.
     */
    enum class PollingIntervalEnum(val time: Long, val enumName: String) {
        ThreeSecond(3_000L, "3秒"),
        FiveSecond(5_000L, "5秒"),
        TenSecond(10_000L, "10秒"),
        ThirtySecond(30_000L, "30秒"),
        OneMinute(60_000L, "1分钟"),
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_picture_polling_interval

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<LinearLayout>(R.id.llIntervalList)
        // values() follows declaration order, so a new constant appears as a new row in that
        // position.
        PollingIntervalEnum.values().forEach { item ->
            val row = LayoutInflater.from(context)
                .inflate(R.layout.item_picture_polling_interval, list, false) as TextView
            row.text = item.enumName
            row.setOnClickListener {
                // The callback runs before the popup is dismissed.
                onSelected(item)
                dismiss()
            }
            list.addView(row)
        }
    }
}
