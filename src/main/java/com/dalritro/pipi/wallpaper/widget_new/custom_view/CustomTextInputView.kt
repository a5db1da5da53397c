/*
 * Inflates a layout into a ConstraintLayout for editing one EditConfig.CustomText. bindCustomText
 * stores the model, limits input length, and fills the title, text and counter. After that, each
 * edit writes the new text into that same model object, refreshes the "(length/maximum)" counter
 * and passes the model to listener. Before any model is bound, edits still update the counter, but
 * with a maximum of 0, and listener is not called.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class CustomTextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val titleView: TextView by lazy {
        findViewById<TextView>(com.belveto.mmbz.R.id.tvTitle)
    }

    private val countView: TextView by lazy {
        findViewById<TextView>(R.id.tvCount)
    }

    private val inputView: CustomEditText by lazy {
        findViewById<CustomEditText>(R.id.etInput)
    }

    private var customText: EditConfig.CustomText? = null

    var listener: TextChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_custom_text, this)

        inputView.setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChange(s: String) {
                // 文本未变化时不处理
                if (customText?.text == s) {
                    return
                }
                // This mutates the caller's model object in place. If setText in bindCustomText
                // reports back here, the check above ignores it, because the model already holds
                // that text.
                customText?.text = s
                countView.text = "(${s.length}/${customText?.maximum ?: 0})"
                customText?.run {
                    listener?.onTextChanged(this)
                }
            }
        })

    }

    fun bindCustomText(model: EditConfig.CustomText) {
        customText = model
        // Replaces any existing filters with a single LengthFilter, so typing is cut off at
        // model.maximum characters.
        inputView.filters = arrayOf(InputFilter.LengthFilter(model.maximum))
        titleView.text = model.title
        inputView.setText(model.text)
        countView.text = "(${model.text.length}/${customText?.maximum ?: 0})"
    }

    interface TextChangeListener {
        fun onTextChanged(customText: EditConfig.CustomText)
    }


    private var viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view if present; otherwise it calls findViewById and caches a non-null
     * result. Misses are not cached, so they are looked up again on every call.
     */
    fun findCachedViewById(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

}
