/*
 * Shows one week of day numbers under seven weekday titles, paints today's number in its own
 * colour and moves an arrow image under a view picked for today's position. The constructor
 * inflates the layout first. Only when attributes are given does it read colours, sizes and the
 * arrow drawable and push them into the child views through the public setters. It then calls
 * highlightToday. Day-number views are found by fixed ids, partly through a small cache, while
 * weekday-title views are found through resource names built at run time from a 1-based position.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import java.util.Calendar
import unnamed.StringDecoder
import unnamed.WidgetHelper

/**
 * 描述: 一周日历视图，展示当前一周的日期（周一到周日），并高亮显示今天。
 */
class OneWeekCalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // 用于缓存View的Map
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Colour applied to all seven day-number views; highlightToday reapplies it first, so a day
     * highlighted earlier is reset before today is recoloured.
     */
    private var weekDayTextColor = Color.BLACK

    /**
     * 今天日期的文字颜色
     */
    private var todayTextColor = Color.BLACK

    /**
     * Inflation must come before the attribute block because every setter looks up children of the
     * inflated layout; when attrs is null the styled reads are skipped and both colours stay
     * black.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_widget_calendar_one_week, this)
        attrs?.let {
            // Values are read by raw position in the OneWeekCalendarView styleable array rather
            // than through named constants, so each index below must match the order of that
            // declaration.
            val ta = context.obtainStyledAttributes(it, R.styleable.OneWeekCalendarView)
            val weekDayTitleTextColor = ta.getColor(
                6,
                Color.BLACK
            )
            weekDayTextColor = ta.getColor(
                4, Color.BLACK
            )
            // Falls back to the day-number colour just read, so without this attribute today looks
            // the same as the other days.
            todayTextColor = ta.getColor(
                3, weekDayTextColor
            )
            val weDayTextSize = ta.getDimensionPixelSize(
                5,
                context.getDimenPixelSize(R.dimen.pipi_dp_11)
            )
            val weDayTitleTextSize = ta.getDimensionPixelSize(
                7,
                context.getDimenPixelSize(R.dimen.pipi_dp_12)
            )
            val arrowSrc = ta.getResourceId(
                0,
                R.mipmap.bg_super_widget_marquee_46_1_arrow
            )
            val arrowWidth = ta.getDimensionPixelSize(
                2,
                context.getDimenPixelSize(R.dimen.pipi_dp_30)
            )
            val arrowHeight = ta.getDimensionPixelSize(
                1,
                context.getDimenPixelSize(R.dimen.pipi_dp_22)
            )
            (findCachedView(R.id.ivArrow) as ImageView).apply {
                // Only width and height are replaced on the existing params, so the constraints
                // set in the layout file are kept.
                val params = (findCachedView(R.id.ivArrow) as ImageView).layoutParams
                params.width = arrowWidth
                params.height = arrowHeight
                layoutParams = params
            }
            // These setters cast the found views to non-null types, so the inflated layout must
            // contain every id they use or the cast throws.
            setWeekDayTextColor(weekDayTextColor)
            setWeekDayTitleTextColor(weekDayTitleTextColor)
            setWeekDayTextSize(weDayTextSize)
            setWeekDayTitleTextSize(weDayTitleTextSize)
            setArrow(arrowSrc)
            // Recycled only after all reads, and only on this branch, since the TypedArray exists
            // only when attrs is non-null.
            ta.recycle()
        }
        // Runs whether or not attributes were given, so dates and the highlight are always set
        // when the view is built.
        highlightToday()
    }

    fun setArrow(resId: Int) {
        (findCachedView(R.id.ivArrow) as ImageView).setImageResource(resId)
    }

    /**
     * Sets one colour on all seven day views, which also clears any today colour applied earlier.
     */
    fun setWeekDayTextColor(textColor: Int) {
        (findCachedView(R.id.tvMonday) as TextView).setTextColor(textColor)
        (findCachedView(R.id.tvTuesday) as TextView).setTextColor(textColor)
        (findCachedView(R.id.tvWednesday) as TextView).setTextColor(textColor)
        (findCachedView(R.id.tvThursday) as TextView).setTextColor(textColor)
        (findCachedView(R.id.tvFirday) as TextView).setTextColor(textColor)
        (findCachedView(R.id.tvSaturday) as TextView).setTextColor(textColor)
        (findCachedView(R.id.tvSunday) as TextView).setTextColor(textColor)
    }

    /**
     * The size is applied in raw pixels, so callers must pass a value already converted from dp or
     * sp.
     */
    fun setWeekDayTextSize(weekDayTextSizePx: Int) {
        (findCachedView(R.id.tvMonday) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, weekDayTextSizePx.toFloat())
        (findCachedView(R.id.tvTuesday) as TextView).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, weekDayTextSizePx.toFloat()
        )
        (findCachedView(R.id.tvWednesday) as TextView).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, weekDayTextSizePx.toFloat()
        )
        (findCachedView(R.id.tvThursday) as TextView).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, weekDayTextSizePx.toFloat()
        )
        (findCachedView(R.id.tvFirday) as TextView).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, weekDayTextSizePx.toFloat()
        )
        (findCachedView(R.id.tvSaturday) as TextView).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, weekDayTextSizePx.toFloat()
        )
        (findCachedView(R.id.tvSunday) as TextView).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, weekDayTextSizePx.toFloat()
        )
    }

    fun setWeekDayTitleTextColor(weekDayTitleTextColor: Int) {
        repeat(7) {
            // The view id is resolved by name: a decoded prefix followed by it + 1, giving
            // positions 1 to 7, of a decoded resource type in the app package; getIdentifier
            // returns 0 for an unknown name, and then findViewById finds no view.
            val i = context.resources.getIdentifier(
                StringDecoder.decode("") + (it + 1), StringDecoder.decode(""), context.packageName
            )
            findViewById<TextView>(i).setTextColor(weekDayTitleTextColor)
        }
    }

    /**
     * Uses the same name-based lookup as setWeekDayTitleTextColor, with the size given in pixels.
     */
    fun setWeekDayTitleTextSize(weekDayTitleTextSizePx: Int) {
        repeat(7) {
            val i = context.resources.getIdentifier(
                StringDecoder.decode("") + (it + 1), StringDecoder.decode(""), context.packageName
            )
            findViewById<TextView>(i).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, weekDayTitleTextSizePx.toFloat()
            )
        }
    }

    fun highlightToday() {
        // Only the day of the month is used, as a string, so today is found by matching this
        // number against the text of each day returned by WidgetHelper.getWeekDays.
        val todayDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        val weekDays = WidgetHelper.getWeekDays()
        setWeekDayTextColor(weekDayTextColor)
        // List position maps to a fixed view: 0 is tvSunday, 1 to 6 are Monday to Saturday, and
        // any other index falls back to tvSunday and overwrites it.
        weekDays.forEachIndexed { index, day ->
            val dayTextView = findViewById<TextView>(
                when (index) {
                    0 -> R.id.tvSunday
                    1 -> R.id.tvMonday
                    2 -> R.id.tvTuesday
                    3 -> R.id.tvWednesday
                    4 -> R.id.tvThursday
                    5 -> R.id.tvFirday
                    6 -> R.id.tvSaturday
                    else -> {
                        R.id.tvSunday
                    }
                }
            )
            dayTextView.text = "$day"

            // For example, if today is the 15th and the list holds 15 at index 3, tvWednesday
            // shows 15 in todayTextColor and the arrow is attached to the view whose name ends in
            // 4.
            if ("$day" == todayDay) {
                dayTextView.setTextColor(todayTextColor)

                // 将ImageView移到tvDay的底部并水平居中
                val todayArrowResourceId = context.resources.getIdentifier(
                    StringDecoder.decode("") + (index + 1), StringDecoder.decode(""), context.packageName
                )
                // Constraints are cloned from cl1 and applied back to it, so ivArrow must be a
                // direct child of cl1; only start, end and top are reconnected, and any other
                // constraint on the arrow stays as cloned.
                val constraintSet = ConstraintSet()
                val constraintLayout = findViewById<ConstraintLayout>(R.id.cl1)
                constraintSet.clone(constraintLayout)

                // 设置新的约束
                constraintSet.connect(
                    R.id.ivArrow, ConstraintSet.START, todayArrowResourceId, ConstraintSet.START
                )
                constraintSet.connect(
                    R.id.ivArrow, ConstraintSet.END, todayArrowResourceId, ConstraintSet.END
                )
                constraintSet.connect(
                    R.id.ivArrow, ConstraintSet.TOP, todayArrowResourceId, ConstraintSet.BOTTOM
                )

                // 应用更改
                constraintSet.applyTo(constraintLayout)
            }
        }
    }

    /**
     * 根据ID查找视图，如果缓存中存在则直接返回，否则查找并缓存
     * @param viewId 视图ID
     * @return 找到的视图或null
     */
    fun findCachedView(viewId: Int): View? {
        // Only non-null results are cached, so a missing id is searched again on every call; a
        // cached view is still returned after it leaves the hierarchy until clearViewCache runs.
        return viewCache[viewId] ?: findViewById<View>(viewId)?.also { 
            viewCache[viewId] = it 
        }
    }
    
    /**
     * 清空视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
