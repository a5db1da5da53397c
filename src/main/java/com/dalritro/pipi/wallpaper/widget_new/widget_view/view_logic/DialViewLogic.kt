/*
 * Fills a dial-style widget's inflated view tree with live device, date and weather values, and
 * applies the user's styling to it. refreshDial picks one of three fixed layouts by
 * widgetInfo.code (simple clock, vintage panel, broken-screen panel) and falls through to a
 * sector-progress layout for any other code. It reads fresh figures from
 * NewAppWidgetManager.getDeviceStatus() and StepCountStore on every call. The other methods are
 * independent passes keyed on the same codes, and each finds views by id, so the view passed in
 * must come from the layout that matches the code.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleSectorProgressBar
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.Calendar
import java.util.TimeZone
import unnamed.IconResolver
import unnamed.ImageAlphaHelper
import unnamed.BackgroundColorHelper
import unnamed.LunarCalendar
import unnamed.StepCountStore
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetHelper
import unnamed.WidgetInfo

/**
 * Holds no state; every method works only from its arguments and the shared helpers, so any
 * instance behaves the same.
 */
class DialViewLogic {
    /**
     * Each styled branch returns early, so only the ids of that branch's layout are looked up; a
     * lookup of an id the layout lacks returns null and the later property access would fail.
     */
    fun refreshDial(remoteViews: View, context: Context, widgetInfo: WidgetInfo) {
        if (widgetInfo.code == WidgetType.Clock_Dial_Simple.code) {
            // 星期几
            val calendar1 = Calendar.getInstance()
            // DAY_OF_WEEK runs 1 to 7 starting at SUNDAY; the else branch leaves the text blank.
            val weekDay = when (calendar1.get(Calendar.DAY_OF_WEEK)) {
                Calendar.SUNDAY -> StringDecoder.decode("")
                Calendar.MONDAY -> StringDecoder.decode("")
                Calendar.TUESDAY -> StringDecoder.decode("")
                Calendar.WEDNESDAY -> StringDecoder.decode("")
                Calendar.THURSDAY -> StringDecoder.decode("")
                Calendar.FRIDAY -> StringDecoder.decode("")
                Calendar.SATURDAY -> StringDecoder.decode("")
                else -> ""
            }
            remoteViews.findViewById<TextView>(R.id.tvWeekDay).setText(weekDay)

            // 日几号
            val date = calendar1.get(Calendar.DATE)
            // DATE is the day of the month without padding, e.g. the 5th shows "5".
            remoteViews.findViewById<TextView>(R.id.tvDay).setText(date.toString())

            return
        }

        if (widgetInfo.code == WidgetType.XPanel_Dial_Vintage.code) {
            // Vintage 风格：农历日期、电量%、存储%、走路步数
            val tvLunar = remoteViews.findViewById<TextView>(R.id.tvLunar)
            val tvVTotalCount = remoteViews.findViewById<TextView>(com.belveto.mmbz.R.id.tvBattery)
            val tvVCurValue = remoteViews.findViewById<TextView>(R.id.tvStorage)
            val tvVStep = remoteViews.findViewById<TextView>(R.id.tvStep)
            val deviceStatus = NewAppWidgetManager.getDeviceStatus()
            // pageSize is shown as the battery value with a percent sign appended, e.g. 73 becomes
            // "73%".
            tvVTotalCount.text = "${deviceStatus.pageSize}%"   // 电量%
            tvVCurValue.text = "${deviceStatus.internalStorage.percent}%"  // 存储%

            // 农历日期
            val cal = Calendar.getInstance()
            // The zone is set before any field is read, so year, month and day are computed in
            // that zone rather than the device default.
            cal.timeZone = TimeZone.getTimeZone(StringDecoder.decode(""))
            val solarYear = cal.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so January (0) becomes 1 before the lunar conversion.
            val solarMonth = cal.get(Calendar.MONTH) + 1
            val solarDay = cal.get(Calendar.DATE)
            val lunarDate = LunarCalendar.solarToLunar(solarYear, solarMonth, solarDay)
            // Only index 2 of the converted date is used, as the lunar day number; it is named and
            // prefixed with a decoded constant.
            val lunarTxt = StringDecoder.decode("") + LunarCalendar.lunarDayName(lunarDate[2])
            tvLunar.text = lunarTxt

            // 走路步数
            tvVStep.text = StepCountStore.getTodaySteps().toString()

            return
        }

        if (widgetInfo.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            // Broken Screen 风格：电量、存储、走路步数、屏幕亮度、内存
            val tvCurValue = remoteViews.findViewById<TextView>(com.belveto.mmbz.R.id.tvBattery)
            val tvTotalCount = remoteViews.findViewById<TextView>(R.id.tvStorage)
            val tvBrStep = remoteViews.findViewById<TextView>(R.id.tvStep)
            val tvBrightness = remoteViews.findViewById<TextView>(R.id.tvBrightness)
            val pbMemory = remoteViews.findViewById<CircularProgressBar>(R.id.pbMemory)
            val tvMemory = remoteViews.findViewById<TextView>(R.id.tvMemory)
            val deviceStatus = NewAppWidgetManager.getDeviceStatus()
            tvCurValue.text = "${deviceStatus.pageSize}%" //电量%
            tvTotalCount.text = "${deviceStatus.internalStorage.percent}%" //存储%
            tvBrStep.text = "${StepCountStore.getTodaySteps()}"
            // Brightness reuses deviceStatus.pageCount with a percent sign, alongside the two
            // storage figures.
            tvBrightness.text = "${deviceStatus.pageCount}%" //屏幕亮度
            // The ring gets the float progress of externalStorage, while the label below it uses
            // its percent field.
            pbMemory.progress = deviceStatus.externalStorage.progress //内存进度
            tvMemory.text = "${deviceStatus.externalStorage.percent}%" //内存%

            return
        }

        // 电池电量
        val bgPbBattery = remoteViews.findViewById<SimpleSectorProgressBar>(com.belveto.mmbz.R.id.pbBattery)
        val tvProgressBattery = remoteViews.findViewById<TextView>(com.belveto.mmbz.R.id.tvBattery)

        val bgPbStorage = remoteViews.findViewById<SimpleSectorProgressBar>(R.id.pbStorage)
        val tvProgressStorage = remoteViews.findViewById<TextView>(R.id.tvStorage)

        val deviceStatus = NewAppWidgetManager.getDeviceStatus()
        // The same pageSize value drives both the sector and the label. For 73, the sector shows
        // 73 and the label reads "73" at 10sp followed by a decoded suffix at 8sp.
        bgPbBattery.progress = deviceStatus.pageSize.toFloat() // 进度值， 0%-100% //电池数值
        // 电量
        SpanUtils.with(tvProgressBattery)
            .append(deviceStatus.pageSize.toString())
            .setFontSize(10, true)
            .append(StringDecoder.decode(""))
            .setFontSize(8, true)
            .create()

        // 存储
        val storageProgress = deviceStatus.internalStorage.progress
        // The sector takes the float progress as is, but the label truncates it with toInt, so
        // 45.8 draws as 45.8 and reads "45".
        bgPbStorage.progress = storageProgress // 进度值， 0%-100% //存储数值
        // 文案
        SpanUtils.with(tvProgressStorage)
            .append(storageProgress.toInt().toString())
            .setFontSize(10, true)
            .append(StringDecoder.decode(""))
            .setFontSize(8, true)
            .create()
    }

    /**
     * Applies only to the three styled dials. The lambda handed to the color helper sets the
     * simple dial bitmap for the simple clock and a transparent resource for both panels.
     */
    fun updateBackground(remoteViews: View, context: Context, widgetInfo: WidgetInfo, config: ClockCustomConfig) {
        if (widgetInfo.code == WidgetType.Clock_Dial_Simple.code || widgetInfo.code == WidgetType.XPanel_Dial_Vintage.code || widgetInfo.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            val customPanelIvBg = remoteViews.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg)
            BackgroundColorHelper.applyBackgroundColor(context, customPanelIvBg, config.backgroundColor) {
                if (widgetInfo.code == WidgetType.Clock_Dial_Simple.code) {
                    customPanelIvBg.setImageResource(R.mipmap.img_widget_dial_simple_22_1)
                } else {
                    customPanelIvBg.setImageResource(R.color.transparent)
                }
            }
        }
    }

    fun  updateTemperature(
        remoteViews: View,
        context: Context,
        widgetInfo: WidgetInfo,
        config: ClockCustomConfig,
        locationWeather: WeatherFetcher.LocationWeather?
    ) {
        if (widgetInfo.code == WidgetType.XPanel_Dial_Broken_Screen.code || widgetInfo.code == WidgetType.XPanel_Dial_Vintage.code) {
            val tvTemperature = remoteViews.findViewById<TextView>(com.belveto.mmbz.R.id.tvTemperature)
            // Null weather shows a decoded placeholder, while weather whose nested temperature is
            // missing shows "0°".
            val temperature = if (locationWeather == null) StringDecoder.decode("") else "${locationWeather.weatherQuery?.curWeather?.temperature ?: 0}°"
            tvTemperature.text = temperature

            val ivTemperature = remoteViews.findViewById<ImageView>(R.id.ivTemperature)
            // A missing skycon reaches the resolver as an empty string through orEmpty, so the
            // resolver always gets a non-null key.
            ivTemperature.setImageResource(IconResolver.resolveDayIconId(locationWeather?.weatherQuery?.curWeather?.skycon.orEmpty()))
        }
    }

    /**
     * Fades only the ivBg image by config.alpha; text views keep their own opacity.
     */
    fun updateAlpha(remoteViews: View, context: Context, widgetInfo: WidgetInfo, config: ClockCustomConfig) {
        if (widgetInfo.code == WidgetType.Clock_Dial_Simple.code || widgetInfo.code == WidgetType.XPanel_Dial_Vintage.code || widgetInfo.code == WidgetType.XPanel_Dial_Broken_Screen.code) {
            val customPanelIvBg = remoteViews.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg)
            ImageAlphaHelper.applyAlpha(customPanelIvBg, config.alpha)
        }
    }

    fun updateTextColor(remoteViews: View, context: Context, widgetInfo: WidgetInfo, config: ClockCustomConfig) {
        // Only the simple clock has per-view text colors; every other code returns before any
        // views are collected.
        if (widgetInfo.code != WidgetType.Clock_Dial_Simple.code) {
            return
        }
        val allTextViews = ArrayList<TextView>()
        // Gathers the TextViews found under the root into the list so each can be colored in turn.
        WidgetHelper.collectTextViews(remoteViews, allTextViews)
        if (widgetInfo.code == WidgetType.Clock_Dial_Simple.code) {
            allTextViews.forEach { tv ->
                TextColorUtil.applyColorBean(tv, config.textColor) {
                    // Inside the lambda, the four hour labels get one fixed parsed color and the
                    // day and weekday labels get another. Any other TextView the lambda reaches is
                    // left unchanged.
                    when (tv.id) {
                        R.id.tv12, com.belveto.mmbz.R.id.tv3, R.id.tv6, R.id.tv9 -> {
                            tv.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        }

                        R.id.tvDay, R.id.tvWeekDay -> {
                            tv.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        }
                    }
                }
            }

        }
    }

}
