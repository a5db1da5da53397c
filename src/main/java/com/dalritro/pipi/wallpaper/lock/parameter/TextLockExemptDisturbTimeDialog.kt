/*
 * Bottom popup with one inflated row per ExemptDisturbTimeEnum entry, in declaration order;
 * tapping a row hands that entry to onSelected, then dismisses.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/**
 * 免扰时间选择弹窗：文字锁弹出后，多久内不再弹出。点选一项后回调并关闭
 */
class TextLockExemptDisturbTimeDialog(
    context: Context,
    private val onSelected: (ExemptDisturbTimeEnum) -> Unit
) : BaseBottomPopupView(context) {

    /**
     * time is in milliseconds, so FiveMinutes is 5 × 60,000 = 300,000; enumName is the row's text.
     */
    enum class ExemptDisturbTimeEnum(val time: Long, val enumName: String) {
        OneSecond(1_000L, "1 second"),
        OneMinute(60_000L, "1 minute"),
        FiveMinutes(5 * 60_000L, "5 minutes"),
        ThirtyMinutes(30 * 60_000L, "30 minutes"),
        OneHour(60 * 60_000L, "1 hour"),
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_exempt_disturb_time

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<LinearLayout>(R.id.llExemptTimeList)
        ExemptDisturbTimeEnum.values().forEach { item ->
            val row = LayoutInflater.from(context)
                .inflate(R.layout.item_text_lock_exempt_disturb_time, list, false) as TextView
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
