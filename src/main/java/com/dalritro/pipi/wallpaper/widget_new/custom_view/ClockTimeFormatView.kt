/*
 * Shows a 12/24-hour radio choice. It reports user changes through FormatListener and does not
 * report formats applied with setTimeFormat. selectedId holds the last known choice, and the
 * change listener compares against it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class ClockTimeFormatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var listener: FormatListener? = null

    private val radioGroup: RadioGroup by lazy {
        findViewById<RadioGroup>(R.id.radioGroup)
    }

    /**
     * Starts as 24-hour until setTimeFormat runs.
     */
    private var selectedId = R.id.rb24

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_time_format_select, this)
        radioGroup.setOnCheckedChangeListener { group, _ ->
            val checkedId = group.checkedRadioButtonId
            // clearCheck fires the listener with no button checked (-1), and that case is ignored.
            if (checkedId == -1) return@setOnCheckedChangeListener
            // setTimeFormat updates selectedId before calling check, so its own callback matches
            // and is silent. Example: selectedId is rb24 and the format is 12-hour. The -1
            // callback is ignored, selectedId becomes rb12, and check(rb12) then sees no
            // difference.
            if (checkedId != selectedId) {
                selectedId = checkedId
                listener?.onFormatChanged(checkedId == R.id.rb24)
            }
        }
    }

    fun setTimeFormat(format: EditConfig.TimeFormat) {
        radioGroup.clearCheck()
        selectedId = if (format.is24HourFormat) R.id.rb24 else R.id.rb12
        radioGroup.check(selectedId)
    }

    interface FormatListener {
        fun onFormatChanged(is24Hour: Boolean)
    }

}
