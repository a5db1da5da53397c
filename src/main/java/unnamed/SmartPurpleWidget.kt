/*
 * Renders a home-screen widget as a bitmap of an inflated weather layout, overlaid with tappable
 * shortcut targets. bindWidget stores the Context, draws once and starts a weather query keyed by
 * the widget id. The query callback and the EventBus status handler both redraw through
 * refreshWidget. Each redraw inflates a fresh view, fills it with any cached weather, captures it
 * and pushes a complete RemoteViews.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SmartPurpleWidget(widgetId: Int, widgetInfo: WidgetInfo) : BaseWidget(widgetId, widgetInfo) {

    /**
     * Null until bindWidget runs, and refreshWidget returns without drawing while it is null, so
     * redraws from events or callbacks that arrive before binding are dropped.
     */
    private var context: Context? = null
    /**
     * One renderer serves every redraw; it is re-attached to each newly inflated view before
     * rendering.
     */
    private val widgetRenderer = SmartPurpleBinder()

    private fun refreshWidget() {
        val context = context ?: return
        //1、绘制图片
        val render = LayoutInflater.from(context)
            .inflate(R.layout.view_super_widget_smart_purple_46_1, null)
        widgetRenderer.attachView(render)
        //获取天气
        val weather = WeatherQueryManager.instance.getResult(widgetId)
        // With no cached result yet, as on the first draw from bindWidget, the layout is captured
        // unfilled and the weather callback redraws it later.
        weather?.let {
            widgetRenderer.render(render, it)
        }
        //2、绑定交互
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_smart_purple_46_1)
        // The inflated view never reaches the launcher; only this bitmap, sized from config, is
        // shipped inside the RemoteViews as the ivBg image.
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            WidgetHelper.captureViewSized(render, this.config)
        )

        // 点击跳转
        WidgetHelper.bindClickIntent(
            remoteViews,
            context,
            R.id.ivTaobao,
            widgetId,
            WidgetHelper.createShortcutIntent(AppEnum.TAO_BAO.appPackage)
        )
        WidgetHelper.bindClickIntent(
            remoteViews,
            context,
            R.id.ivWangyiyun,
            widgetId,
            WidgetHelper.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
        )
        WidgetHelper.bindClickIntent(
            remoteViews,
            context,
            R.id.ivTel,
            widgetId,
            WidgetHelper.getUriAppIntent()
        )
        WidgetHelper.bindClickIntent(
            remoteViews,
            context,
            R.id.ivWeibo,
            widgetId,
            WidgetHelper.createShortcutIntent(AppEnum.WEI_BO.appPackage)
        )
        WidgetHelper.bindClickIntent(
            remoteViews,
            context,
            R.id.ivXiaohongshu,
            widgetId,
            WidgetHelper.createShortcutIntent(AppEnum.XIAO_HONG_SHU.appPackage)
        )
        WidgetHelper.bindClickIntent(
            remoteViews,
            context,
            R.id.ivSms,
            widgetId,
            WidgetHelper.getBrowserIntent()
        )
        WidgetHelper.bindClickIntent(
            remoteViews,
            context,
            R.id.ivWechat,
            widgetId,
            WidgetHelper.createComponentIntent()
        )
        WidgetHelper.bindClickIntent(
            remoteViews,
            context,
            R.id.ivAlipay,
            widgetId,
            WidgetHelper.createActionUriIntent()
        )
        WidgetHelper.bindClickIntent(
            remoteViews,
            context,
            R.id.ivAlbum,
            widgetId,
            WidgetHelper.createGalleryIntent()
        )
        WidgetHelper.bindClickIntent(
            remoteViews,
            context,
            R.id.ivDouyin,
            widgetId,
            WidgetHelper.createShortcutIntent(AppEnum.DOU_YIN.appPackage)
        )
        // The whole root is bound last, with widgetId + 1000 instead of widgetId, so widget 7
        // passes 1007 and its value differs from the one used by the icon bindings.
        WidgetHelper.bindClickIntent(
            remoteViews,
            context,
            R.id.rootView, widgetId + 1000, WidgetHelper.createWidgetIntent()
        )

        // This replaces the widget's whole remote layout, so every click binding above must be set
        // again on each redraw, not just the changed ones.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        // Redraws only when the reported changes contain every one of the seven decoded keys; an
        // event missing any of them is ignored.
        if (event.changes.containsAll(
                listOf(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        ) {
            refreshWidget()
        }
    }


    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        widgetInfo: WidgetInfo,
    ) {
        this.context = context
        //绘制内容
        refreshWidget()
        //请求天气
        WeatherQueryManager.instance.queryWeather(widgetId, null, 3, weatherListener)
    }

    /**
     * The query is keyed by widgetId, so results carrying any other requestId are ignored and only
     * this widget's own query triggers a redraw.
     */
    private val weatherListener = object : WeatherQueryManager.WeatherCallback {
        override fun onResult(requestId: Int, locationWeather: WeatherFetcher.LocationWeather) {
            //判断是否是本小部件的请求结果
            if (widgetId != requestId) {
                return
            }
            //更新界面
            refreshWidget()
        }
    }

}
