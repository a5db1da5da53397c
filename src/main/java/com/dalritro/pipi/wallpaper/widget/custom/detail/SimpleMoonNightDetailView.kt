/*
 * Builds the moon-and-night preview in two stages. During construction, setupContent stacks two
 * layouts and hands the view to a binder; later, onWeatherLoaded binds the weather from a
 * successful loadWeather fetch.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SimpleMoonNightBinder

/**
 * 详情页预览视图 — Simple moon & night 小部件。
 *
 * 通过 [SimpleMoonNightBinder] 初始化控件，
 * 天气数据通过 [SimpleMoonNightBinder.bindWeatherData] 绑定。
 */
class SimpleMoonNightDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        inflateLayout(R.layout.view_super_widget_simple_moonnight_46_1)
        inflateLayout(R.layout.layout_super_widget_simple_moonnight_46_1)
        // 绑定基础数据
        val binder = SimpleMoonNightBinder()
        binder.initializeWidget(this)
    }

    override fun onWeatherLoaded(locationWeather: WeatherFetcher.LocationWeather) {
        super.onWeatherLoaded(locationWeather)
        // A fresh binder is made here, so no binder state from setupContent carries over. The data
        // covers the default 4 forecast days, since getForecastDays is not overridden.
        val binder = SimpleMoonNightBinder()
        binder.bindWeatherData(this, locationWeather)
    }
}
