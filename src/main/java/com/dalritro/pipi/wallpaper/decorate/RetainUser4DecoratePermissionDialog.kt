/*
 * Centered popup with three choices. Each choice dismisses the dialog and then reports an
 * EventType to the callback. The close icon counts as CONTINUE, not BACK, so only the explicit
 * back control reports BACK.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback4

/**
 * 离开权限引导页前的挽留弹窗：看教程、继续开启、仍要离开
 */
class RetainUser4DecoratePermissionDialog(
    context: Context,
    private val callback: Callback4<EventType>
) : BaseCenterPopupView(context) {

    enum class EventType { COURSE, CONTINUE, BACK }

    override fun getImplLayoutId(): Int = R.layout.dialog_retain_user_4_decorate_permission

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvRetainCourse).setOnClickListener { choose(EventType.COURSE) }
        findViewById<TextView>(R.id.tvRetainContinue).setOnClickListener { choose(EventType.CONTINUE) }
        findViewById<TextView>(R.id.tvRetainBack).setOnClickListener { choose(EventType.BACK) }
        findViewById<ImageView>(R.id.imgRetainClose).setOnClickListener { choose(EventType.CONTINUE) }
    }

    private fun choose(type: EventType) {
        // Dismissal comes first, so the popup is already closing when the callback runs.
        dismiss()
        callback.call(type)
    }
}
