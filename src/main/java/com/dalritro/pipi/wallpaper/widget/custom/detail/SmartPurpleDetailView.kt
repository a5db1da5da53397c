/*
 * Builds the Smart Purple preview. During construction two layouts are stacked and bound once;
 * after that, each successful weather fetch started by loadWeather passes its LocationWeather to a
 * new binder.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.SmartPurpleBinder

/**
 * 详情页预览视图 — Smart Purple 小部件。
 *
 * 通过 [SmartPurpleBinder] 初始化控件，
 * 天气数据通过 [SmartPurpleBinder.bindWeatherData] 绑定。
 */
class SmartPurpleDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        inflateLayout(R.layout.view_super_widget_smart_purple_46_1)
        inflateLayout(R.layout.layout_super_widget_smart_purple_46_1)
        val binder = SmartPurpleBinder()
        binder.initializeWidget(this)
    }

    override fun onWeatherLoaded(locationWeather: WeatherFetcher.LocationWeather) {
        // This runs once per successful fetch, so every loadWeather call that succeeds binds its
        // data again through a new binder.
        super.onWeatherLoaded(locationWeather)
        val binder = SmartPurpleBinder()
        binder.bindWeatherData(this, locationWeather)
    }
}
