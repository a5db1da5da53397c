/*
 * Shows a centered confirm dialog whose title, content, alignment and listener are set through
 * chained setters. onCreate reads these once, so they must be set before the dialog is created.
 * Either button reports to the listener and then closes the dialog.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 通用确认弹窗：标题、内容、左（取消）右（确定）两个按钮
 */
class GeneralDialog(context: Context) : BaseCenterPopupView(context) {

    /** 内容的对齐方式 */
    enum class Mode { CENTER, LEFT }

    interface ClickListener {
        fun rightClick()

        fun onLeftClick()
    }

    private var title: String? = null
    private var content: String? = null
    /**
     * Kept as a name string; setMode accepts any string, and any value other than "LEFT" centers
     * the content.
     */
    private var mode = Mode.CENTER.name
    private var listener: ClickListener? = null

    fun setTitle(title: String?): GeneralDialog = apply { this.title = title }

    fun setContent(content: String?): GeneralDialog = apply { this.content = content }

    fun setMode(mode: String): GeneralDialog = apply { this.mode = mode }

    fun setListener(listener: ClickListener?): GeneralDialog = apply { this.listener = listener }

    override fun getImplLayoutId(): Int = R.layout.dialog_general

    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.tvGeneralTitle)
        // An empty or null title keeps the text from the layout.
        if (!TextUtils.isEmpty(title)) tvTitle.text = title
        val tvContent = findViewById<TextView>(R.id.tvGeneralContent)
        if (!TextUtils.isEmpty(content)) tvContent.text = content
        // For example, setMode(Mode.LEFT.name) aligns the content to the start, and
        // setMode("left") centers it because the comparison is case-sensitive.
        tvContent.gravity = if (mode == Mode.LEFT.name) Gravity.START else Gravity.CENTER
        findViewById<TextView>(R.id.tvGeneralLeft).setOnClickListener {
            // The dialog is dismissed even with no listener; when a listener is set, it is called
            // before dismiss.
            listener?.onLeftClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tvGeneralRight).setOnClickListener {
            listener?.rightClick()
            dismiss()
        }
    }
}
