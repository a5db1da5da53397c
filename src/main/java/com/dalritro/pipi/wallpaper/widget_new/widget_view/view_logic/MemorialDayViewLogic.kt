/*
 * Works out a memorial-day countdown and applies it, along with text colour, background alpha and
 * background colour, to an already inflated widget view. Each update method takes the root view
 * and a MemorialDayConfig, finds child views by id and passes the work to a helper. Only
 * updateContent runs the date calculation, and it stores the signed result in dayDiff for callers
 * to read afterwards. The other methods share no state, so the update calls can run in any order.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import kotlin.math.abs
import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetHelper

class MemorialDayViewLogic {

    /**
     * Signed day count from the most recent updateContent call. It is negative when the target has
     * passed and stays 0 until updateContent first runs.
     */
    var dayDiff: Int = 0

    /**
     * Returns the target date formatted by TimeUtils, paired with the number of whole days from
     * today's midnight to the target's midnight. cycleTime 3 moves to the stored date's weekday, 1
     * to its month and day, and 2 to its day of month. Any other value keeps the stored instant
     * unchanged, so the count can be negative.
     */
    private fun computeDaysUntil(setting: EditConfig.MemorialDaySetting): Pair<String, Int> {
        val today = Calendar.getInstance()

        val target: Calendar = if (setting.cycleTime == 3) {

            val dateCal = Calendar.getInstance().apply {
                timeInMillis = setting.time
            }

            // Example: the stored date is a Monday (2) and today is Wednesday (4). Since 4 > 2 the
            // calendar moves ahead one week, then jumps to Monday, giving 5 days. If today is
            // already the target weekday, the result is 0.
            val targetWeekDay = dateCal.get(Calendar.DAY_OF_WEEK)

            val todayDay = today.get(Calendar.DAY_OF_WEEK)

            Calendar.getInstance().apply {
                if (todayDay > targetWeekDay) {
                    // 今天周 > 目标周 → 下周
                    add(Calendar.WEEK_OF_YEAR, 1)
                }
                set(Calendar.DAY_OF_WEEK, targetWeekDay)
            }
        } else {
            Calendar.getInstance().apply {
                timeInMillis = setting.time

                // Example: stored 10 March 2015, today 20 May 2024. The year is set to 2024, which
                // gives 10 March 2024. That is earlier than today, so it becomes 10 March 2025.
                if (setting.cycleTime == 1) {
                    set(Calendar.YEAR, today.get(Calendar.YEAR))
                    if (timeInMillis < today.timeInMillis) {
                        add(Calendar.YEAR, 1)
                    }
                } else if (setting.cycleTime == 2) {
                    val targetDayOfMonth = get(Calendar.DAY_OF_MONTH)
                    val todayDayOfMonth = today.get(Calendar.DAY_OF_MONTH)

                    set(Calendar.YEAR, today.get(Calendar.YEAR))

                    // Example: the target day is 15 and today is the 10th. Since 10 <= 15, the
                    // 15th of the current month is used. Setting MONTH past December rolls into
                    // the next year because Calendar is lenient by default.
                    if (todayDayOfMonth <= targetDayOfMonth) {
                        set(Calendar.MONTH, today.get(Calendar.MONTH))
                    } else if (today.getActualMaximum(Calendar.DAY_OF_MONTH) > targetDayOfMonth) {
                        set(Calendar.MONTH, today.get(Calendar.MONTH) + 1)
                    } else {
                        var index = 1
                        while (getActualMaximum(Calendar.DAY_OF_MONTH) > targetDayOfMonth) {
                            set(Calendar.MONTH, today.get(Calendar.MONTH) + index)
                            index++
                        }

                    }
                }
            }
        }

        // Both calendars are truncated to midnight so that the division below counts calendar
        // days. Without this, a target at an earlier clock time would turn, for example, 2.5 days
        // into 2.
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        today[Calendar.MILLISECOND] = 0

        target[Calendar.HOUR_OF_DAY] = 0
        target[Calendar.MINUTE] = 0
        target[Calendar.SECOND] = 0
        target[Calendar.MILLISECOND] = 0

        // The millisecond difference is divided by 86,400,000 and truncated toward zero. For
        // example, 432,000,000 ms gives 5.
        val diff = target.timeInMillis - today.timeInMillis
        return Pair(
            TimeUtils.millis2String(target.timeInMillis, StringDecoder.decode("")),
            (diff / (1000 * 60 * 60 * 24)).toInt()
        )
    }


    fun updateTextColor(
        view: View,
        context: Context,
        config: MemorialDayConfig
    ) {
        val textViews = mutableListOf<TextView>()
        // Gathers every TextView found under the root view so that each one gets the configured
        // colour.
        WidgetHelper.collectTextViews(view, textViews)

        textViews.forEach {
            TextColorUtil.applyColorBean(
                it,
                config.textColor,
                { it.setTextColor(config.textColor.color) }
            )
        }
    }

    fun updateAlpha(
        view: View,
        context: Context,
        config: MemorialDayConfig
    ) {
        val bgView = view.findViewById<ImageView>(R.id.ivBg)

        ImageAlphaHelper.applyAlpha(bgView, config.alpha)
    }

    fun updateContent(
        view: View,
        context: Context,
        config: MemorialDayConfig
    ) {
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvDayNumber = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvDayNumber)
        val tvMemorialDay = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvMemorialDay)

        val data = computeDaysUntil(config.memorialSetting)

        // The sign of the day count chooses which decoded suffix is appended to the title. The
        // number itself is shown without its sign.
        val abc = StringDecoder.decode(
            if (data.second < 0) {
                ""
            } else {
                ""
            }
        )

        tvTitle.text = config.text.text + abc
        // Example: a day count of -3 is shown as 3. The sign is kept only in dayDiff.
        tvDayNumber.text = "${abs(data.second)}"
        tvMemorialDay.text = "${data.first}"

        this.dayDiff = data.second
    }

    fun updateBackground(
        view: View,
        context: Context,
        config: MemorialDayConfig,
        defaultConfig: MemorialDayConfig
    ) {
        val ivBg = view.findViewById<ImageView>(R.id.ivBg)

        // If the helper does not apply config's colour, the lambda shows the default config's
        // background resource instead.
        BackgroundColorHelper.applyBackgroundColor(
            context,
            ivBg,
            config.backgroundColor,
            { ivBg.setImageResource(defaultConfig.backgroundColor.resId) }
        )

    }

}
