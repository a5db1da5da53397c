/*
 * An EditText that tells a listener its text 300 ms after the last edit, so a burst of typing
 * gives one callback with the final text. setText(String) raises suppressCallback around the super
 * call, so text set from code schedules no callback.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * 自定义文本输入框，支持延迟回调和防抖。
 */
class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    interface OnTextChangeListener {
        fun onTextChange(text: String)
    }

    private var listener: OnTextChangeListener? = null
    private var suppressCallback = false
    /**
     * Reads the text at the moment it runs, not at the moment of the edit.
     */
    private val changeRunnable = Runnable {
        text?.toString()?.let { listener?.onTextChange(it) }
    }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // 过滤 null 文本与抑制状态
                if (s == null) return
                if (suppressCallback) return
                // Cancelling the pending run before posting again restarts the delay: edits at 0
                // and 200 ms give one callback at 500 ms.
                removeCallbacks(changeRunnable)
                postDelayed(changeRunnable, 300)
            }
        })
    }

    fun setOnTextChangeListener(listener: OnTextChangeListener) {
        this.listener = listener
    }

    /**
     * 设置文本，不触发回调。
     */
    fun setText(text: String) {
        // The watcher runs during super.setText, so it sees the flag still raised.
        suppressCallback = true
        super.setText(text)
        suppressCallback = false
    }

}
