/*
 * Binds weather data and styling to two XPanel simple-weather widget layouts: a 22 variant that
 * shows current conditions, and a 42 variant that adds four daily forecast slots. A host should
 * call collectTextViews on the inflated root before updateTextColor, because the colour pass only
 * walks the cached list. updateWeather picks a layout branch from the widget code. For the 42
 * variant it passes each forecast slot to bindDailyItem along with that slot's day index. The two
 * background methods look up the optional ivBg image and leave layouts without it untouched.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDailyWeather
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import java.util.ArrayList
import java.util.Calendar
import unnamed.BackgroundColorHelper
import unnamed.IconResolver
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.WidgetHelper
import unnamed.WidgetInfo

class XPanelSimpleWeatherLogic {

    /**
     * Cache of the TextViews found under the last root passed to collectTextViews; it is empty
     * until that call and is reused by each updateTextColor pass.
     */
    private val textViews: MutableList<TextView> = mutableListOf()

    fun collectTextViews(root: View) {
        // Cleared first, so collecting a new or re-inflated root replaces the views of an earlier
        // root instead of appending to them.
        textViews.clear()
        val list = ArrayList<TextView>()
        // WidgetHelper fills a fresh local list, whose contents are then copied into the cache, so
        // the cache keeps its own list instance.
        WidgetHelper.collectTextViews(root, list)
        textViews.addAll(list)
    }

    /**
     * Recolours only the cached views, so calling it before collectTextViews changes nothing; each
     * view gets the colour bean applied, with a lambda that sets plain white passed as the
     * alternative path.
     */
    fun updateTextColor(colorBean: ColorBean, widgetInfo: WidgetInfo) {
        for (tv in textViews) {
            TextColorUtil.applyColorBean(tv, colorBean) {
                tv.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * A null weather result returns before any view is touched, so the widget keeps what it showed
     * last; codes other than the two handled ones also change nothing.
     */
    fun updateWeather(itemView: View, widgetInfo: WidgetInfo, weather: WeatherFetcher.LocationWeather?) {
        weather ?: return
        // Both branches look up their views by id on every call and cache nothing between updates,
        // so the same method serves repeated refreshes.
        when (widgetInfo.code) {
            WidgetType.XPanel_Simple_Weather_22.code -> {
                val xpanel_simple_weather_22_tvLocation = itemView.findViewById<TextView>(R.id.tvLocation)
                val xpanel_simple_weather_22_ivTemperature = itemView.findViewById<ImageView>(R.id.ivTemperature)
                val xpanel_simple_weather_22_tvTemperature = itemView.findViewById<TextView>(com.belveto.mmbz.R.id.tvTemperature)
                val xpanel_simple_weather_22_tvMaxMinTemperature = itemView.findViewById<TextView>(R.id.tvMaxMinTemperature)
                val xpanel_simple_weather_22_tvApparentTemperature = itemView.findViewById<TextView>(R.id.tvApparentTemperature)
                val xpanel_simple_weather_22_tvApparent = itemView.findViewById<TextView>(R.id.tvApparent)

                val location = weather.location
                val weatherQuery = weather.weatherQuery
                // Shows the city when it equals the district, otherwise the district; for example,
                // city "X" with district "Y" shows "Y".
                xpanel_simple_weather_22_tvLocation.text = if (location.city == location.district) location.city else location.district

                // Missing current weather falls back to empty condition strings and zero
                // temperatures instead of failing.
                val skycon = weatherQuery.curWeather?.skycon ?: ""
                val skyconDes = weatherQuery.curWeather?.skyconDes ?: ""
                //天气图片
                xpanel_simple_weather_22_ivTemperature.setImageResource(IconResolver.resolveDayIconId(skycon))
                // mapLabel takes both the condition code and its description, and its result
                // becomes the label text; the icon above uses only the code.
                xpanel_simple_weather_22_tvTemperature.text = IconResolver.mapLabel(skycon, skyconDes)

                //最高/低气温
                val temperatureMin = weatherQuery.curWeather?.temperatureMin ?: 0
                val temperatureMax = weatherQuery.curWeather?.temperatureMax ?: 0
                // The minimum comes first, so min 12 and max 20 render as "12/20".
                xpanel_simple_weather_22_tvMaxMinTemperature.text = "$temperatureMin/$temperatureMax"

                //体感气温
                val apparentTemperature = weatherQuery.curWeather?.apparentTemperature ?: 0
                // The unicode escape appends a degree sign, so 18 renders as "18°".
                xpanel_simple_weather_22_tvApparentTemperature.text = "$apparentTemperature\u00b0"
                xpanel_simple_weather_22_tvApparent.text = weatherQuery.curWeather?.comfortDes ?: ""
            }
            WidgetType.XPanel_Simple_Weather_42.code -> {
                val xpanel_simple_weather_42_tvLocation = itemView.findViewById<TextView>(R.id.tvLocation)
                val xpanel_simple_weather_42_tvApparentTemperature = itemView.findViewById<TextView>(R.id.tvApparentTemperature)
                val xpanel_simple_weather_42_ivApparent = itemView.findViewById<ImageView>(R.id.ivApparent)

                val location = weather.location
                val weatherQuery = weather.weatherQuery
                xpanel_simple_weather_42_tvLocation.text = if (location.city == location.district) location.city else location.district
                // Unlike the 22 variant, this branch shows only the apparent temperature, with
                // zero when current weather is absent.
                xpanel_simple_weather_42_tvApparentTemperature.text = "${weatherQuery.curWeather?.apparentTemperature ?: 0}\u00b0"
                // The comfort level string chooses the icon drawn beside the apparent temperature.
                val levelName = weatherQuery.curWeather?.comfortLevel ?: StringDecoder.decode("")
                xpanel_simple_weather_42_ivApparent.setImageResource(IconResolver.resolveIconId(levelName))
                val dailyWeather = weatherQuery.dailyWeather ?: emptyList()
                // The four slots read indices 0 to 3, so fewer than four daily entries returns
                // here. By then the location, apparent temperature and comfort icon are already
                // set, but no slot has been written, so the slots keep their previous content.
                if (dailyWeather.size < 4) return
                val xpanel_simple_weather_42_ivTemperature = itemView.findViewById<ImageView>(R.id.ivTemperature)
                val xpanel_simple_weather_42_tvTemperature = itemView.findViewById<TextView>(com.belveto.mmbz.R.id.tvTemperature)
                val xpanel_simple_weather_42_tvDay = itemView.findViewById<TextView>(R.id.tvDay)
                val xpanel_simple_weather_42_tvMaxMinTemperature = itemView.findViewById<TextView>(R.id.tvMaxMinTemperature)
                // Slot index 0 is the first daily entry; in bindDailyItem the index also decides
                // whether the day label gets rewritten.
                bindDailyItem(
                    dailyWeather,
                    xpanel_simple_weather_42_ivTemperature,
                    xpanel_simple_weather_42_tvTemperature,
                    xpanel_simple_weather_42_tvMaxMinTemperature,
                    xpanel_simple_weather_42_tvDay,
                    0
                )

                val xpanel_simple_weather_42_ivTemperature2 = itemView.findViewById<ImageView>(R.id.ivTemperature2)
                val xpanel_simple_weather_42_tvTemperature2 = itemView.findViewById<TextView>(com.belveto.mmbz.R.id.tvTemperature2)
                val xpanel_simple_weather_42_tvDay2 = itemView.findViewById<TextView>(R.id.tvDay2)
                val xpanel_simple_weather_42_tvMaxMinTemperature2 = itemView.findViewById<TextView>(R.id.tvMaxMinTemperature2)
                bindDailyItem(
                    dailyWeather,
                    xpanel_simple_weather_42_ivTemperature2,
                    xpanel_simple_weather_42_tvTemperature2,
                    xpanel_simple_weather_42_tvMaxMinTemperature2,
                    xpanel_simple_weather_42_tvDay2,
                    1
                )

                val xpanel_simple_weather_42_ivTemperature3 = itemView.findViewById<ImageView>(R.id.ivTemperature3)
                val xpanel_simple_weather_42_tvTemperature3 = itemView.findViewById<TextView>(R.id.tvTemperature3)
                val xpanel_simple_weather_42_tvDay3 = itemView.findViewById<TextView>(R.id.tvDay3)
                val xpanel_simple_weather_42_tvMaxMinTemperature3 = itemView.findViewById<TextView>(R.id.tvMaxMinTemperature3)
                bindDailyItem(
                    dailyWeather,
                    xpanel_simple_weather_42_ivTemperature3,
                    xpanel_simple_weather_42_tvTemperature3,
                    xpanel_simple_weather_42_tvMaxMinTemperature3,
                    xpanel_simple_weather_42_tvDay3,
                    2
                )

                val xpanel_simple_weather_42_ivTemperature4 = itemView.findViewById<ImageView>(R.id.ivTemperature4)
                val xpanel_simple_weather_42_tvTemperature4 = itemView.findViewById<TextView>(R.id.tvTemperature4)
                val xpanel_simple_weather_42_tvDay4 = itemView.findViewById<TextView>(R.id.tvDay4)
                val xpanel_simple_weather_42_tvMaxMinTemperature4 = itemView.findViewById<TextView>(R.id.tvMaxMinTemperature4)
                bindDailyItem(
                    dailyWeather,
                    xpanel_simple_weather_42_ivTemperature4,
                    xpanel_simple_weather_42_tvTemperature4,
                    xpanel_simple_weather_42_tvMaxMinTemperature4,
                    xpanel_simple_weather_42_tvDay4,
                    3
                )
            }
        }
    }

    // 绑定每日数据
    private fun bindDailyItem(dailyWeather: List<WeatherQueryDailyWeather>, ivTemperature: ImageView, tvTemperature: TextView, tvMaxMinTemperature: TextView, tvDay: TextView, i: Int) {
        // i must be below the list size, which updateWeather guarantees with its size check; a
        // larger index would throw IndexOutOfBoundsException.
        val indexWeather = dailyWeather[i]
        val skycon = indexWeather.skycon ?: ""
        val skyconDes = indexWeather.skyconDes ?: ""
        //天气图片
        ivTemperature.setImageResource(IconResolver.resolveDayIconId(skycon))
        // Same icon and label mapping as the 22 variant's current-weather branch, applied here to
        // one forecast day.
        tvTemperature.text = IconResolver.mapLabel(skycon, skyconDes)

        //最高/低气温
        val temperatureMin = indexWeather.temperatureMin ?: 0
        val temperatureMax = indexWeather.temperatureMax ?: 0
        // Same min/max format as the current-weather line, e.g. 3 and 11 give "3/11".
        tvMaxMinTemperature.text = "$temperatureMin/$temperatureMax"

        // 从第三天起显示星期
        if (i >= 2) {
            //日历
            val calendar = Calendar.getInstance()
            // Adding to DAY_OF_WEEK moves the date by whole days, so i = 2 on a Friday lands on
            // Sunday. For slots 0 and 1 this block is skipped, and tvDay keeps whatever text the
            // layout supplies.
            calendar.add(Calendar.DAY_OF_WEEK, i)
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            //星期
            val week = when (dayOfWeek) {
                Calendar.SUNDAY -> StringDecoder.decode("")
                Calendar.MONDAY -> StringDecoder.decode("")
                Calendar.TUESDAY -> StringDecoder.decode("")
                Calendar.WEDNESDAY -> StringDecoder.decode("")
                Calendar.THURSDAY -> StringDecoder.decode("")
                Calendar.FRIDAY -> StringDecoder.decode("")
                Calendar.SATURDAY -> StringDecoder.decode("")
                else -> ""
            }
            // The label is empty only if the weekday value matched none of SUNDAY to SATURDAY.
            tvDay.text = week
        }
    }

    /**
     * alpha is passed straight to ImageAlphaHelper with no range check here.
     */
    fun updateBackgroundTint(itemView: View, alpha: Int) {
        // ivBg is looked up as nullable, so layouts without a background image skip the alpha
        // change without error.
        val xpanel_simple_weather_22_ivBg = itemView.findViewById<ImageView?>(com.belveto.mmbz.R.id.ivBg)
        xpanel_simple_weather_22_ivBg?.let { ImageAlphaHelper.applyAlpha(it, alpha) }
    }

    fun updateBackgroundColor(itemView: View, choose: BackgroundColorChoose, widgetInfo: WidgetInfo) {
        val context = itemView.context
        // Returns early when the layout lacks ivBg, so no colour is applied at all.
        val xpanel_simple_weather_22_ivBg = itemView.findViewById<ImageView?>(com.belveto.mmbz.R.id.ivBg) ?: return
        BackgroundColorHelper.applyBackgroundColor(context, xpanel_simple_weather_22_ivBg, choose) {
            // Color.parseColor throws IllegalArgumentException if the decoded string is not a
            // valid colour, so this lambda would then fail.
            xpanel_simple_weather_22_ivBg.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
        }
    }
}
