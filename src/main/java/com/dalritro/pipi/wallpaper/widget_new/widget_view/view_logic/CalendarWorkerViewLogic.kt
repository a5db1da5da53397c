/*
 * Drives a calendar/workday home-screen widget by reading the current day of the week from
 * `Calendar` and updating views found by ID or by resource name. `updateWorkdayView` switches
 * between the workday and weekend layouts and fills in the dates, the day image and the days left
 * until Friday. `updateWeekHeader` picks a background and repositions the title with a
 * `ConstraintSet`. `collectTextViews` must run before `updateTextColor`, because the colouring
 * only reaches the `TextView`s stored in the shared `textViews` list.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import java.util.ArrayList
import java.util.Calendar

class CalendarWorkerViewLogic {
    /**
     * Filled only by `collectTextViews` and read by `updateTextColor`, so colours apply to
     * whatever views the last collection found.
     */
    private val textViews = ArrayList<TextView>()
    /**
     * Six labels: entries 0 to 4 match Monday to Friday and entry 5 covers the weekend, indexed by
     * `index - 1` in `updateWeekHeader`.
     */
    private val weekLabels = listOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    /**
     * Gives a lighter, less saturated shade of a colour by shifting it in HSV space. For example,
     * saturation 0.8 and value 0.6 become 0.6 and 0.8.
     */
    private fun adjustHsvColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[1] -= 0.2f // 减少饱和度
        hsv[2] += 0.2f // 增加亮度
        return Color.HSVToColor(hsv)
    }

    /**
     * Lists the seven dates of the current week, Sunday first, so position 0 is Sunday and
     * positions 1 to 5 are Monday to Friday.
     */
    private fun getWeekDates(): List<String> {
        val calendar = Calendar.getInstance().apply {
            // `firstDayOfWeek` is set before `DAY_OF_WEEK` so that setting Sunday moves to the
            // Sunday that starts the current week rather than a neighbouring one.
            firstDayOfWeek = Calendar.SUNDAY
            set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        }
        return mutableListOf<String>().apply {
            repeat(7) {
                // Writes the 1-based month directly followed by the day with no separator, so
                // March 5 becomes "35".
                add("${calendar.get(Calendar.MONTH) + 1}${calendar.get(Calendar.DAY_OF_MONTH)}")
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
        }
    }

    fun updateWorkdayView(context: Context, view: View) {
        val currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        val clWorkDay = view.findViewById<ConstraintLayout>(R.id.clWorkDay)
        val clWeekends = view.findViewById<ConstraintLayout>(R.id.clWeekends)
        // Saturday and Sunday show only the weekend layout; every other day shows the workday
        // layout with dates and a countdown.
        when (currentDayOfWeek) {
            Calendar.SUNDAY, Calendar.SATURDAY -> {
                clWorkDay.visibility = View.GONE
                clWeekends.visibility = View.VISIBLE
            }

            else -> {
                clWorkDay.visibility = View.VISIBLE
                clWeekends.visibility = View.GONE
                val listDate = getWeekDates()
                // Indices 1 to 5 pair each date text view with Monday to Friday in `listDate`,
                // skipping the Sunday entry at position 0.
                for (index in 1..5) {
                    val tv: Int =
                        context.resources.getIdentifier(
                            "${StringDecoder.decode("")}$index",
                            StringDecoder.decode(""),
                            context.packageName
                        )
                    // `getIdentifier` returns 0 when no resource with that name exists, so a
                    // missing view is skipped instead of looked up.
                    if (tv != 0) {
                        view.findViewById<TextView?>(tv)?.text = listDate[index]
                    }
                }
                // Maps Monday to Friday to 1 to 5. This value chooses the image resource by name
                // and sets the countdown.
                val net = when (currentDayOfWeek) {
                    Calendar.MONDAY -> {
                        1
                    }

                    Calendar.TUESDAY -> {
                        2
                    }

                    Calendar.WEDNESDAY -> {
                        3
                    }

                    Calendar.THURSDAY -> {
                        4
                    }

                    Calendar.FRIDAY -> {
                        5
                    }

                    else -> {
                        1
                    }
                }

                val netPic: Int =
                    context.resources.getIdentifier(
                        "${StringDecoder.decode("")}$net",
                        StringDecoder.decode(""),
                        context.packageName
                    )
                view.findViewById<ImageView?>(R.id.ivImage)?.setImageResource(netPic)

                // Counts the workdays left after today: Wednesday (3) gives 2, and Friday (5)
                // gives 0, which selects the separate Friday text.
                val remainWorkDay = 5 - net
                val tvUntilFriday = view.findViewById<TextView?>(R.id.tvUntilFriday)
                when (remainWorkDay) {
                    0 -> {
                        tvUntilFriday?.text = StringDecoder.decode("")
                    }

                    else -> {
                        tvUntilFriday?.text = "${StringDecoder.decode("")}${remainWorkDay}"
                    }
                }
            }
        }
    }

    fun updateTextColor(
        view: View, widget: WidgetInfo, colorTextPrimary: ColorBean, colorTextSecondary: ColorBean
    ) {
        // The two widget codes are coloured differently, and any other code leaves the text
        // colours as they are.
        if (widget.code == WidgetType.Calendar_Worker_22.code) {
            // Passes the primary colour bean to `TextColorUtil.applyColorBean` along with a block
            // that sets the secondary colour.
            textViews.forEach { tv: TextView ->
                TextColorUtil.applyColorBean(tv, colorTextPrimary) {
                    tv.setTextColor(colorTextSecondary.color)
                }
            }
        } else if (widget.code == WidgetType.Calendar_Worker_42.code) {
            //修改日期文字颜色
            val context = view.context
            // Resolves the IDs of the five date views by resource name. A missing name adds 0 to
            // the list.
            val listGKey = ArrayList<Int>()
            for (index in 1..5) {
                listGKey.add(
                    context.resources.getIdentifier(
                        "${StringDecoder.decode("")}$index", StringDecoder.decode(""), context.packageName
                    )
                )
            }

            // All collected views except the date views get the primary colour, so the dates can
            // take the lighter shade below.
            textViews.filter { !listGKey.contains(it.id) }.forEach { tv: TextView ->
                TextColorUtil.applyColorBean(tv, colorTextPrimary) {
                    tv.setTextColor(colorTextSecondary.color)
                }
            }

            // Keeps the primary bean's `disable` flag but lightens its colour through
            // `adjustHsvColor`.
            val colorBeanLight = ColorBean(
                adjustHsvColor(colorTextPrimary.color),
                colorTextPrimary.disable
            )
            listGKey.forEach {
                val tv: TextView? = view.findViewById(it)
                // Skips IDs that have no view in this layout, including 0 from an unresolved name.
                if (tv == null) return@forEach
                TextColorUtil.applyColorBean(
                    tv, colorBeanLight
                ) { tv.setTextColor(Color.parseColor(StringDecoder.decode(""))) }
            }
        }

    }

    fun collectTextViews(view: View) {
        // Clearing first stops repeated calls from adding the same views twice.
        textViews.clear()
        WidgetHelper.collectTextViews(view, textViews);
    }

    fun updateWeekHeader(context: Context, rootView: View) {
        //week
        val currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Monday to Friday map to 1 to 5 and both weekend days to 6. The index picks the
        // background, the title margins and the label.
        val index = when (currentDayOfWeek) {
            Calendar.MONDAY -> {
                1
            }

            Calendar.TUESDAY -> {
                2
            }

            Calendar.WEDNESDAY -> {
                3
            }

            Calendar.THURSDAY -> {
                4
            }

            Calendar.FRIDAY -> {
                5
            }

            else -> {
                6
            }
        }

        //修改背景
        val idBg: Int =
            context.resources.getIdentifier(
                "${StringDecoder.decode("")}$index",
                StringDecoder.decode(""),
                context.packageName
            )
        rootView.findViewById<ImageView?>(R.id.ivViewBg)?.setImageResource(idBg)

        //修改week
        val clRootView = rootView.findViewById<ConstraintLayout>(R.id.clRootView) ?: return
        val tv: TextView = rootView.findViewById(com.belveto.mmbz.R.id.tvTitle) ?: return
        val cs = ConstraintSet()
        // Cloning copies the layout's existing constraints, so the margin changes below only alter
        // the title and keep its other constraints.
        cs.clone(clRootView)

        var marginLeft = 0
        var marginTop = 0
        var marginRight = 0
        var marginBottom = 0
        // Wednesday, Thursday and Friday share the same margins. Every index from 1 to 6 assigns
        // all four margins, so the zero defaults are always overwritten.
        when (index) {
            1 -> {
                marginLeft = context.getDimenPixelSize(R.dimen.pipi_dp_70)
                marginTop = context.getDimenPixelSize(R.dimen.pipi_dp_59)
                marginRight = context.getDimenPixelSize(R.dimen.pipi_dp_26)
                marginBottom = context.getDimenPixelSize(R.dimen.pipi_dp_70)
            }

            2 -> {
                marginLeft = context.getDimenPixelSize(R.dimen.pipi_dp_81)
                marginTop = context.getDimenPixelSize(R.dimen.pipi_dp_76)
                marginRight = context.getDimenPixelSize(R.dimen.pipi_dp_9)
                marginBottom = context.getDimenPixelSize(R.dimen.pipi_dp_44)
            }

            3 -> {
                marginLeft = context.getDimenPixelSize(R.dimen.pipi_dp_14)
                marginTop = context.getDimenPixelSize(R.dimen.pipi_dp_75)
                marginRight = context.getDimenPixelSize(R.dimen.pipi_dp_76)
                marginBottom = context.getDimenPixelSize(R.dimen.pipi_dp_45)
            }

            4 -> {
                marginLeft = context.getDimenPixelSize(R.dimen.pipi_dp_14)
                marginTop = context.getDimenPixelSize(R.dimen.pipi_dp_75)
                marginRight = context.getDimenPixelSize(R.dimen.pipi_dp_76)
                marginBottom = context.getDimenPixelSize(R.dimen.pipi_dp_45)
            }

            5 -> {
                marginLeft = context.getDimenPixelSize(R.dimen.pipi_dp_14)
                marginTop = context.getDimenPixelSize(R.dimen.pipi_dp_75)
                marginRight = context.getDimenPixelSize(R.dimen.pipi_dp_76)
                marginBottom = context.getDimenPixelSize(R.dimen.pipi_dp_45)
            }

            6 -> {
                marginLeft = context.getDimenPixelSize(R.dimen.pipi_dp_39)
                marginTop = context.getDimenPixelSize(R.dimen.pipi_dp_63)
                marginRight = context.getDimenPixelSize(R.dimen.pipi_dp_57)
                marginBottom = context.getDimenPixelSize(R.dimen.pipi_dp_66)
            }
        }

        cs.setMargin(com.belveto.mmbz.R.id.tvTitle, ConstraintSet.START, marginLeft)
        cs.setMargin(com.belveto.mmbz.R.id.tvTitle, ConstraintSet.TOP, marginTop)
        cs.setMargin(com.belveto.mmbz.R.id.tvTitle, ConstraintSet.END, marginRight)
        cs.setMargin(com.belveto.mmbz.R.id.tvTitle, ConstraintSet.BOTTOM, marginBottom)
        // `applyTo` writes the edited constraints back to the layout. Without it the margin
        // changes would stay only in the `ConstraintSet`.
        cs.applyTo(clRootView);
        // `index` is 1 to 6, so `index - 1` stays within the six `weekLabels`.
        tv.text = weekLabels[index - 1]
        tv.requestLayout();
    }
}
