/*
 * Picks a background image and weekday text for a student calendar widget, varying by widget code
 * and, for images, by the config's isBoy flag. setBackgroundImage and setTexts each read today's
 * weekday from Calendar and map Monday through Saturday to six slots, with Sunday sharing
 * Saturday's slot. Text colouring works separately: collectTextViews fills a shared list of
 * TextViews that updateTextColor later walks, so collection must run first.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.WidgetHelper
import unnamed.StringTable
import unnamed.TextColorUtil
import unnamed.WidgetConfig2
import java.util.Calendar

class CalendarStudentViewLogic {

    /**
     * Written only by collectTextViews and read only by updateTextColor; until a collection pass
     * runs it stays empty and colouring does nothing.
     */
    private val textViews = mutableListOf<TextView>()

    // One title per weekday entry, Monday..Saturday; Sunday shares the last entry
    private val titles = listOf(
        StringTable.decode(""),
        StringTable.decode(""),
        StringTable.decode(""),
        StringTable.decode(""),
        StringTable.decode(""),
        StringTable.decode("")
    )

    // Four characters per weekday entry, shown in tvText1..tvText4
    private val textRows = listOf(
        listOf(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode("")),
        listOf(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode("")),
        listOf(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode("")),
        listOf(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode("")),
        listOf(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode("")),
        listOf(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode("")),
    )
    
    // Pinyin matching textRows, shown in tvPinyin1..tvPinyin4
    private val pinyinRows = listOf(
        listOf(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode("")),
        listOf(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode("")),
        listOf(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode("")),
        listOf(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode("")),
        listOf(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode("")),
        listOf(StringTable.decode(""), StringTable.decode(""), StringTable.decode(""), StringTable.decode("")),
    )


    fun collectTextViews(view: View) {
        // Clearing first stops repeated calls on a rebuilt view from piling up stale or duplicate
        // TextViews.
        textViews.clear()
        WidgetHelper.collectTextViews(view, textViews)
    }

    fun updateTextColor(view: View, textColor: ColorBean, defaultColor: ColorBean) {
        // The lambda given to applyColorBean applies defaultColor; whether it runs is decided
        // inside applyColorBean.
        textViews.forEach { textView ->
            TextColorUtil.applyColorBean(textView, textColor) {
                textView.setTextColor(defaultColor.color)
            }
        }
    }

    fun setBackgroundImage(context: Context, view: View, config: StudentCalendarConfig, widget: WidgetConfig2) {
        // Calendar.getInstance uses the device's default time zone, so the weekday is the local
        // one.
        val dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // Background images are numbered 1..6; Sunday reuses Saturday's image
        val dayIndex = when (dayOfWeek) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            Calendar.SATURDAY -> 6
            Calendar.SUNDAY -> 6
            else -> 6
        }
        // The resource name is a prefix chosen by isBoy and widget code plus the 1-based day, so
        // Wednesday gives prefix + "3". The else branch covers non-boy configs on any code other
        // than 42, and boy configs on a code that is neither 42 nor 22. getIdentifier returns 0
        // when no resource with that name and type exists in the package.
        val bgRes = context.resources.getIdentifier(
            if (config.isBoy() && widget.code == WidgetType.Calender_Student_42.code) {
                StringTable.decode("") + dayIndex
            } else if (config.isBoy() && widget.code == WidgetType.Calender_Student_22.code) {
                StringTable.decode("") + dayIndex
            } else if (widget.code == WidgetType.Calender_Student_42.code) {
                StringTable.decode("") + dayIndex
            } else {
                StringTable.decode("") + dayIndex
            },
            StringTable.decode(""),
            context.packageName
        )
        // If the view has no ivViewBg, the safe call skips the image silently.
        view.findViewById<ImageView>(R.id.ivViewBg)?.setImageResource(bgRes)
    }

    fun setTexts(view: View, widget: WidgetConfig2) {
        val dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // Zero-based here, unlike the 1-based numbering in setBackgroundImage, because the value
        // indexes the six-entry lists directly; 5 is the highest valid index, so Sunday and else
        // must not go past it.
        val dayIndex = when (dayOfWeek) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            Calendar.SATURDAY -> 5
            Calendar.SUNDAY -> 5
            else -> 5
        }
        
        // Any code other than these two leaves every text unchanged, and views missing from the
        // layout are skipped by the safe calls.
        if (widget.code == WidgetType.Calender_Student_22.code) {
            view.findViewById<TextView>(com.belveto.mmbz.R.id.tvTitle)?.text = titles[dayIndex]
        } else if (widget.code == WidgetType.Calender_Student_42.code) {
            // Thursday, for example, gives index 3, so tvText1 to tvText4 get textRows[3][0] to
            // textRows[3][3], and the pinyin views get the matching pinyinRows[3] entries.
            view.findViewById<TextView>(R.id.tvText1)?.text = textRows[dayIndex][0]
            view.findViewById<TextView>(R.id.tvText2)?.text = textRows[dayIndex][1]
            view.findViewById<TextView>(R.id.tvText3)?.text = textRows[dayIndex][2]
            view.findViewById<TextView>(R.id.tvText4)?.text = textRows[dayIndex][3]

            view.findViewById<TextView>(R.id.tvPinyin1)?.text = pinyinRows[dayIndex][0]
            view.findViewById<TextView>(R.id.tvPinyin2)?.text = pinyinRows[dayIndex][1]
            view.findViewById<TextView>(R.id.tvPinyin3)?.text = pinyinRows[dayIndex][2]
            view.findViewById<TextView>(R.id.tvPinyin4)?.text = pinyinRows[dayIndex][3]
        }
    }
}
