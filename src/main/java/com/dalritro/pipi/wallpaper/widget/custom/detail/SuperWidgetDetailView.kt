/*
 * Base for detail-page widget previews: a full-size FrameLayout whose constructor runs the
 * subclass's setupContent to stack layouts. Its loadWeather forwards only successful fetches,
 * covering getForecastDays days, to onWeatherLoaded.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import unnamed.WeatherHelper

abstract class SuperWidgetDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : android.widget.FrameLayout(context, attrs, defStyleAttr) {

    val helper = WeatherHelper()

    init {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )

        initViews()
    }

    private fun initViews() {
        // This runs inside the constructor, so subclass properties are not yet initialized when
        // setupContent executes.
        setupContent()
    }

    /** 抽象方法：由子类实现具体布局内容 */
    abstract fun setupContent()

    /**
     * 通过 LayoutInflater 创建子布局并添加到 FrameLayout 中。
     */
    fun inflateLayout(layoutId: Int) {
        // Passing this as root with attachToRoot false turns the XML root's layout attributes into
        // FrameLayout params. addView then appends the child above earlier children.
        val child = LayoutInflater.from(context).inflate(layoutId, this, false)
        addView(child)
    }

    /**
     * 实时拉取天气数据并更新 UI。
     */
    fun loadWeather(data: LocationBean) {

        // 使用 WeatherFetcher 实时拉取天气
        val weatherFetcher = WeatherFetcher(context)
        weatherFetcher.fetchWeather(data, getForecastDays()) { result ->
            onWeatherResult(result)
        }
    }
    /** 子类可覆盖：返回天气预报天数，默认 4 天。 */
    open fun getForecastDays(): Int = 4

    /**
     * 拉取成功时把天气数据交给 [onWeatherLoaded]。
     */
    private fun onWeatherResult(result: Result<WeatherFetcher.LocationWeather>) {
        // A failed Result gives null, so onWeatherLoaded is skipped and the failure is dropped.
        result.getOrNull()?.let { data -> onWeatherLoaded(data) }
    }

    /**
     * 子类可覆写此方法来消费天气数据。
     * 默认实现为空。
     */
    open fun onWeatherLoaded(locationWeather: WeatherFetcher.LocationWeather) {
    }

}
