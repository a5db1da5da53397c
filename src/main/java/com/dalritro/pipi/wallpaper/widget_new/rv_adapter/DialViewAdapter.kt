/*
 * Renders several dial clock widget styles by inflating an ordinary view, letting DialViewLogic
 * fill it, capturing it as a bitmap and pushing that bitmap inside RemoteViews to
 * AppWidgetManager. bindWidget stores the Context and then picks a builder by config.code. Every
 * builder returns early until that Context is set. For the vintage and broken-screen styles,
 * bindWidget also starts a weather query; its callback, filtered by widget id, rebuilds the
 * widget, and onDestroy cancels the query. Status-change events delivered on the main thread
 * rebuild the macaron, taikongren, vintage and broken-screen styles, while the simple dial is
 * built only from bindWidget.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DialViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundColorHelper
import unnamed.BaseWidget
import unnamed.StatusChangeEvent
import unnamed.StringDecoder
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetUpdateParams

class DialViewAdapter(widgetId: Int, config: WidgetInfo) : BaseWidget(widgetId, config) {
    /**
     * One instance serves every builder, and each call gets a freshly inflated root view, so no
     * inflated view is reused between rebuilds.
     */
    private val dialLogic = DialViewLogic()

    /**
     * Null until bindWidget runs. Every builder returns without updating while it is null, so
     * events or weather results that arrive earlier are dropped.
     */
    private var context: Context? = null

    private val weatherCallback: WeatherQueryManager.WeatherCallback =
        object : WeatherQueryManager.WeatherCallback {
            override fun onResult(mAppWidgetId: Int, locationWeather: WeatherFetcher.LocationWeather) {
                // The id check keeps a result delivered for another widget id from rebuilding this
                // widget.
                if (this@DialViewAdapter.widgetId != mAppWidgetId) {
                    return
                }
                // Only the two weather styles react. Their builders read the result back through
                // getResult rather than using locationWeather directly.
                when (config.code) {
                    WidgetType.XPanel_Dial_Vintage.code -> {
                        buildVintage()
                    }

                    WidgetType.XPanel_Dial_Broken_Screen.code -> {
                        dialBrokenScreen()
                    }
                }
            }
        }

    private fun buildSimpleDial() {
        val context = context ?: return
        val root =
            LayoutInflater.from(context).inflate(R.layout.view_widget_dial_simple_22_1, null)
        // Falls back to the per-code defaults when no stored ClockCustomConfig can be read.
        val customConfig = config.fromConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.fromCode(config.code)

        // refreshDial runs first, and the colour, background and alpha steps then act on the same
        // root before it is captured.
        dialLogic.refreshDial(root, context, config)
        dialLogic.updateTextColor(root, context, config, customConfig)
        dialLogic.updateBackground(root, context, config, customConfig)
        dialLogic.updateAlpha(root, context, config, customConfig)

        // The captured root becomes a single bitmap, and tapping rootView fires the pending intent
        // made for this widget id.
        val remoteViews =
            context.createRemoteViews(R.layout.layout_widget_dial_simple_22_1).apply {
                setImageViewBitmap(
                    com.belveto.mmbz.R.id.ivBg,
                    WidgetHelper.captureRoundedView(root, config)
                )
                setOnClickPendingIntent(
                    com.belveto.mmbz.R.id.rootView,
                    context.createPendingIntent(widgetId)
                )
            }
        // Unlike the other styles, the simple dial is pushed directly, without the animation
        // container wrapper.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    private fun dialBrokenScreen() {
        val context = context ?: return
        val root = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_xpanel_broken_screen_clock_22_1, null)
        // A default ClockWeatherConfig is used when none is stored, so the colour, alpha and area
        // steps below still run.
        val clockWeatherConfig = config.fromConfig(ClockWeatherConfig::class.java)
            ?: ClockWeatherConfig()

        dialLogic.refreshDial(root, context, config)

        // May be null before the first query finishes. updateTemperature receives that null, and
        // the callback triggers a rebuild once a result arrives.
        val weather: WeatherFetcher.LocationWeather? =
            WeatherQueryManager.instance.getResult(widgetId)
        dialLogic.updateTemperature(root, context, config, clockWeatherConfig, weather)

        var remoteViews =
            context.createRemoteViews(R.layout.layout_widget_xpanel_broken_screen_clock_22_1)
                .apply {
                    setImageViewBitmap(
                        com.belveto.mmbz.R.id.bg,
                        WidgetHelper.captureViewSized(root, config)
                    )
                }

        // 叠加背景层
        val bgRoot = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_custom_remote_temple_22, null)
        // The background is drawn on a separately inflated view and captured on its own, so its
        // colour and transparency are applied apart from the dial bitmap.
        val rootBg = bgRoot.findViewById<ImageView>(com.belveto.mmbz.R.id.bg)
        BackgroundColorHelper.applyBackgroundColor(
            context,
            rootBg,
            clockWeatherConfig.backgroundColor
        ) {
        }
        // 注意alpha在这里
        val remoteViews1 = remoteViews.apply {
            // The config's transparency is applied only to this background capture on ivBg, not to
            // the dial bitmap already set on bg. Both are image views of the same layout.
            setImageViewBitmap(
                com.belveto.mmbz.R.id.ivBg, WidgetHelper.captureRoundedView(
                    rootBg, config, transparency = clockWeatherConfig.alpha
                )
            )
            setOnClickPendingIntent(
                com.belveto.mmbz.R.id.rootView,
                context.createPendingIntent(widgetId)
            )
        }
        // todo 封装
        remoteViews = context.createRemoteViews(R.layout.layout_widget_anim_container_22)
        // apply returns its receiver, so remoteViews1 is the object built above carrying both
        // bitmaps. The variable now holds a fresh container, and that earlier object is nested
        // into flAnimationContainer.
        remoteViews.removeAllViews(R.id.flAnimationContainer)
        // Clearing first leaves the container with exactly this one child.
        remoteViews.addView(R.id.flAnimationContainer, remoteViews1)

        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    private fun buildTaikongren() {
        val context = context ?: return
        val root =
            LayoutInflater.from(context).inflate(R.layout.view_widget_dial_taikongren_22_1, null)

        // This style captures the dial as filled by refreshDial alone, with no custom colour,
        // background or weather steps.
        dialLogic.refreshDial(root, context, config)

        var remoteViews =
            context.createRemoteViews(R.layout.layout_widget_dial_taikongren_22_1)
                .apply {
                    setImageViewBitmap(
                        com.belveto.mmbz.R.id.ivBg,
                        WidgetHelper.captureViewSized(root, config)
                    )
                    setOnClickPendingIntent(
                        com.belveto.mmbz.R.id.rootView,
                        context.createPendingIntent(widgetId)
                    )
                }

        // todo 封装
        remoteViews = context.createRemoteViews(R.layout.layout_widget_anim_container_22)
            .apply {
                removeAllViews(R.id.flAnimationContainer)
                // Inside apply, remoteViews still refers to the dial RemoteViews, because the
                // assignment happens only after apply returns. The container then becomes the
                // value pushed below.
                addView(R.id.flAnimationContainer, remoteViews)
            }
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    private fun buildVintage() {
        val context = context ?: return
        val root =
            LayoutInflater.from(context).inflate(R.layout.view_widget_xpanel_vintage_clock_44_1, null)
        val clockWeatherConfig = config.fromConfig(ClockWeatherConfig::class.java)
            ?: ClockWeatherConfig()

        dialLogic.refreshDial(root, context, config)
        // Vintage applies background and alpha to the dial root itself, whereas broken-screen
        // draws them on a separate layer.
        dialLogic.updateBackground(root, context, config, clockWeatherConfig)
        dialLogic.updateAlpha(root, context, config, clockWeatherConfig)

        val weather: WeatherFetcher.LocationWeather? =
            WeatherQueryManager.instance.getResult(widgetId)
        dialLogic.updateTemperature(root, context, config, clockWeatherConfig, weather)

        val remoteViews =
            context.createRemoteViews(R.layout.layout_widget_xpanel_vintage_clock_44_1).apply {
                setImageViewBitmap(
                    com.belveto.mmbz.R.id.bg,
                    WidgetHelper.captureRoundedView(root, config)
                )
                setOnClickPendingIntent(
                    com.belveto.mmbz.R.id.rootView,
                    context.createPendingIntent(widgetId)
                )
            }

        // todo 封装
        val remoteViews1 = context.createRemoteViews(R.layout.layout_widget_anim_container_44)
            .apply {
                // Uses the 44 container to match the 44 dial layout, while the other wrapped
                // styles use the 22 container.
                removeAllViews(R.id.flAnimationContainer)
                addView(R.id.flAnimationContainer, remoteViews)
            }

        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews1)
    }

    private fun buildMacaron() {
        val context = context ?: return
        val root =
            LayoutInflater.from(context).inflate(R.layout.view_widget_dial_macaron_22_1, null)

        // Same flow as taikongren: only refreshDial fills the root before it is captured and
        // wrapped in the 22 container.
        dialLogic.refreshDial(root, context, config)

        var remoteViews =
            context.createRemoteViews(R.layout.layout_widget_dial_macaron_22_1)
                .apply {
                    setImageViewBitmap(
                        com.belveto.mmbz.R.id.ivBg,
                        WidgetHelper.captureViewSized(root, config)
                    )
                    setOnClickPendingIntent(
                        com.belveto.mmbz.R.id.rootView,
                        context.createPendingIntent(widgetId)
                    )
                }
        // todo 封装
        remoteViews = context.createRemoteViews(R.layout.layout_widget_anim_container_22)
            .apply {
                removeAllViews(R.id.flAnimationContainer)
                addView(R.id.flAnimationContainer, remoteViews)
            }
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * EventBus delivers this on the main thread, so the inflation and RemoteViews work done by the
     * builders stays on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: StatusChangeEvent) {
        // The simple dial has no branch, so status events never refresh it.
        when (config.code) {
            WidgetType.XPanel_Dial_Macaron.code -> {
                // Rebuilds only when the changed keys include the decoded key. Other status
                // changes leave this style alone.
                if (msg.changes.contains(StringDecoder.decode(""))) {
                    buildMacaron()
                }
            }

            WidgetType.XPanel_Dial_Taikongren.code -> {
                if (msg.changes.contains(StringDecoder.decode(""))) {
                    buildTaikongren()
                }
            }

            WidgetType.XPanel_Dial_Vintage.code -> {
                // containsAll requires all three decoded keys in one event. An event carrying only
                // some of them skips the rebuild.
                if (msg.changes.containsAll(
                        listOf(
                            StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
                        )
                    )
                ) {
                    buildVintage()
                }
            }

            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // Rebuilt on every status event, whatever the changes list holds.
                dialBrokenScreen()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        when (config.code) {
            // Matches the two styles that start a query in bindWidget, so no other style cancels
            // anything.
            WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                WeatherQueryManager.instance.cancelQuery(widgetId)
            }
        }
    }

    override fun bindWidget(
        context: Context, appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams, config: WidgetInfo
    ) {
        // Stored before any builder runs, because each builder returns early while context is
        // null.
        this.context = context
        // Dispatches on the constructor's config. The config parameter of this method is not read
        // in this body.
        when (this.config.code) {
            WidgetType.XPanel_Dial_Macaron.code -> {
                buildMacaron()
            }

            WidgetType.XPanel_Dial_Taikongren.code -> {
                buildTaikongren()
            }

            WidgetType.Clock_Dial_Simple.code -> {
                buildSimpleDial()
            }

            WidgetType.XPanel_Dial_Vintage.code -> {
                buildVintage()
            }

            WidgetType.XPanel_Dial_Broken_Screen.code -> {
                dialBrokenScreen()
            }
        }

        // Runs after the first build, which used whatever result the manager already held for this
        // id. The callback redraws the widget when the query finishes.
        when (this.config.code) {
            WidgetType.XPanel_Dial_Vintage.code, WidgetType.XPanel_Dial_Broken_Screen.code -> {
                // todo 天气地址变化，添加监听器，刷新
                val clockWeatherConfig = (this.config.fromConfig(ClockWeatherConfig::class.java)
                    ?: ClockWeatherConfig())
                // The area and day count come from customArea of the stored or default
                // ClockWeatherConfig.
                WeatherQueryManager.instance.queryWeather(
                    widgetId, clockWeatherConfig.customArea.locationBean,
                    clockWeatherConfig.customArea.dailyNum, weatherCallback
                )
            }
        }
    }
}
