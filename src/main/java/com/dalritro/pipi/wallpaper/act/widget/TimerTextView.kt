/*
 * Shows a countdown as hours, minutes and seconds, using one of two inflated layouts chosen by the
 * TimerText style attribute. Inflation is posted from init, and each setTime update is posted too.
 * Posted runnables run in posting order, so updates made after construction find the inflated
 * tvHour, tvMinute and tvSecond.
 */
package com.dalritro.pipi.wallpaper.act.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class TimerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    init {
        val timerText = context.obtainStyledAttributes(attrs, R.styleable.TimerText)
        // Index 0 is the first attribute of the TimerText styleable; getString returns null when
        // it is not set, and the decoded default style is used instead.
        val style = timerText.getString(0)
        post {
            inflateLayout(style ?: StringDecoder.decode(""))
        }
    }

    private fun inflateLayout(style: String) {
        // A style matching neither comparison inflates no layout.
        if (style == StringDecoder.decode("")) {
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count, this)
        } else if (style == StringDecoder.decode("")) {
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count_style_1, this)
        }
    }

    /**
     * Example: 3,725,000 ms gives hours 1, minutes 125,000 / 60,000 = 2 and seconds 5,000 / 1000 =
     * 5. Leftover milliseconds are truncated, and hours are not capped, so 100 hours shows "100".
     */
    private fun updateCountdown(countdownTime: Long) {
        var countdownTime = countdownTime
        // 负数按 0 处理
        if (countdownTime < 0) {
            countdownTime = 0L
        }
        // 小时部分
        val hours = countdownTime / (60 * 60 * 1000)
        // Values below 10 get the decoded prefix in front; values of 10 and above are shown as
        // they are.
        findViewById<TextView>(R.id.tvHour).text = if (hours >= 10) hours.toString() else StringDecoder.decode("") + hours

        // 分钟部分
        val minutes = countdownTime % (60 * 60 * 1000) / (60 * 1000)
        findViewById<TextView>(R.id.tvMinute).text = if (minutes >= 10) minutes.toString() else StringDecoder.decode("") + minutes

        // 秒部分
        val seconds = countdownTime % (60 * 1000) / 1000
        findViewById<TextView>(R.id.tvSecond).text = if (seconds >= 10) seconds.toString() else StringDecoder.decode("") + seconds
    }

    /**
     * Posting keeps the update on the UI thread and queued behind the layout inflation posted in
     * init.
     */
    fun setTime(time: Long) {
        post {
            updateCountdown(time)
        }
    }
}
