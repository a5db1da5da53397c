/*
 * Hosts a seek bar that sets a background's transparency. Every progress change is shown as a
 * percentage in the text view. Changes made by the user are passed to the registered
 * AlphaListener. Changes made through applyAlpha raise the outCall flag so they are not passed on.
 * Releasing the thumb records a tracking event.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.EventTracker
import unnamed.StringDecoder

class BackgroundAlphaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private var listener: AlphaListener? = null

    // Set while the progress is changed from code, so that change is not reported to the listener
    private var outCall = false

    /**
     * Converts the dimension resource to whole pixels for the caller's layout measurements.
     */
    val layoutHeight: Int
        get() = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_50)

    /**
     * The layout must be inflated first, because initSeekBar looks up the seek bar and text view
     * it creates.
     */
    init {
        inflateLayout()
        initSeekBar()
    }

    fun setListeners(listener: AlphaListener) {
        this.listener = listener
    }

    fun setOutCall(b: Boolean) {
        this.outCall = b
    }

    fun isOutCall(): Boolean = outCall

    /**
     * Sets the flag before assigning progress. When the change callback runs, it clears the flag
     * and returns before notifying. For example, alpha 40 shows "40%" and the listener is not
     * called.
     */
    fun applyAlpha(alpha: EditConfig.Alpha) {
        setOutCall(true)
        findViewById<SeekBar>(R.id.progress).progress = alpha.alpha
    }

    private fun initSeekBar() {
        findViewById<SeekBar>(R.id.progress).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Updated before the flag check, so code-driven changes refresh the label too.
                findViewById<TextView>(R.id.progressDisplay).text = "${progress}%"
                if (outCall) {
                    outCall = false
                    return
                }
                listener?.onAlphaChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Records the final progress on release (0 if the seek bar is null), with widget type
            // and code read from the WidgetDetailAct launcher state and empty when that state is
            // absent.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        progress = seekBar?.progress ?: 0, widgetType = WidgetDetailAct.launcher.state?.activityRefOf?.get()
                            ?.getStatusTextOrDefault().orEmpty(), widgetCode = WidgetDetailAct.launcher.state?.widgetCode.orEmpty()
                    )
                )
            }
        })
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_background_transparent, this)
    }

    interface AlphaListener {
        fun onAlphaChanged(alpha: Int)
    }

}
