/*
 * Draws a weather super-widget as a bitmap of an off-screen view, with shortcut icons. bindWidget
 * stores the context and draws once using any stored weather result. It then starts a weather
 * query whose listener redraws when the result is for this widget's id. refreshWidget inflates a
 * new view on every call and fills in weather only when a result exists. It then captures the view
 * and pushes RemoteViews carrying per-icon click intents. Status events trigger a redraw only when
 * all three watched keys changed together.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WeatherSuperWidget(
    appWidgetId: Int,
    info: WidgetInfo,
) : BaseWidget(appWidgetId, info) {

    /**
     * Set by bindWidget; refreshWidget returns early while it is still null.
     */
    private var context: Context? = null
    private val weatherListener = object : WeatherQueryManager.WeatherCallback {
        override fun onResult(id: Int, locationWeather: WeatherFetcher.LocationWeather) {
            // Results carrying any other id are ignored.
            if (widgetId == id) {
                refreshWidget()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(mo: StatusChangeEvent) {
        // containsAll needs all three keys in the change list; an event with only one or two of
        // them does not redraw.
        if (mo.changes.containsAll(
                arrayListOf(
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
        updateParams: WidgetUpdateParams,
        info: WidgetInfo,
    ) {
        this.context = context
        refreshWidget()
        // Runs after the first draw, so until the listener fires the widget shows only what
        // getResult already held.
        WeatherQueryManager.instance.queryWeather(widgetId, null, 4, weatherListener)
    }

    private val weatherLogic = SimpleMoonNightBinder()

    private fun refreshWidget() {
        val ctx = context ?: return
        // A new view is inflated for each refresh, so no state carries over between draws beyond
        // what bindView and bindWeather set.
        val view = LayoutInflater.from(ctx).inflate(R.layout.view_super_widget_simple_moonnight_46_1, null)
        weatherLogic.bindView(view)

        val weatherResult = WeatherQueryManager.instance.getResult(widgetId)
        // Without a result, weather binding is skipped and only bindView's state gets captured.
        if (weatherResult != null) {
            weatherLogic.bindWeather(view, weatherResult)
        }

        val rv = this.createRemoteViews(ctx, R.layout.layout_super_widget_simple_moonnight_46_1)
        val bitmap = WidgetHelper.captureViewSized(view, config)
        rv.setImageViewBitmap(R.id.ivBg, bitmap)
        WidgetHelper.apply {
            rv.bindClickIntent(ctx, R.id.ivTel, widgetId, getUriAppIntent())
            rv.bindClickIntent(ctx, R.id.ivSms, widgetId, getBrowserIntent())
            rv.bindClickIntent(ctx, R.id.ivWechat, widgetId, createComponentIntent())
            rv.bindClickIntent(ctx, R.id.ivAlipay, widgetId, createActionUriIntent())
            rv.bindClickIntent(ctx, R.id.ivWangyiyun, widgetId, createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
            rv.bindClickIntent(ctx, R.id.ivKuaishou, widgetId, createShortcutIntent(AppEnum.KUAI_SHOU.appPackage))
            rv.bindClickIntent(ctx, R.id.ivDouyin, widgetId, createShortcutIntent(AppEnum.DOU_YIN.appPackage))
            // The root click passes widgetId + 1000 instead of widgetId, so widget 7 passes 1007,
            // a value different from the one used for the icons.
            rv.bindClickIntent(ctx, R.id.rootView, widgetId + 1000, createWidgetIntent())
        }
        AppWidgetManager.getInstance(ctx).updateAppWidget(widgetId, rv)
    }

}
