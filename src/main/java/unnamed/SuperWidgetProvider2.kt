/*
 * Draws a home-screen widget by inflating a status view, capturing it as the background bitmap and
 * wiring icon taps to intents, then pushing the result to the widget manager. bindWidget stores
 * the context that later redraws need, and status-change events delivered on the main thread
 * trigger redraws.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperWidgetProvider2(widgetId: Int, info: WidgetInfo): BaseWidget(widgetId,info) {
    /**
     * Null until bindWidget runs; updateWidget returns early while it is null, so events before
     * binding draw nothing.
     */
    private var appContext: Context? = null

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, newOptions: WidgetUpdateParams, appWidgetInfo: WidgetInfo) {
        appContext = context
        updateWidget()
    }

    private val snapshotHelper = WidgetStatusBinder()

    private fun updateWidget() {
        val context = appContext
        if (context == null) {
            return
        }

        //将状态视图渲染为背景位图，并为各图标绑定点击跳转
        val showView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_kulomi_46_1, null)
        // Status views are filled in before capture so the bitmap shows current values.
        snapshotHelper.bindStatusViews(showView)
        val remoteViews = createRemoteViews(context,R.layout.layout_super_widget_kulomi_46_1)

        val widgetId = WidgetHelper
        remoteViews.setImageViewBitmap(R.id.ivBg, widgetId.captureViewSized(showView, this.config))
        widgetId.bindClickIntent(remoteViews, context, R.id.ivAlipay, this.widgetId, widgetId.createActionUriIntent())
        widgetId.bindClickIntent(remoteViews, context, R.id.ivWechat, this.widgetId, widgetId.createComponentIntent())
        widgetId.bindClickIntent(remoteViews, context, R.id.ivQQ, this.widgetId, widgetId.createShortcutIntent(AppEnum.QQ.appPackage))
        widgetId.bindClickIntent(remoteViews, context, R.id.ivTel, this.widgetId, widgetId.createDialIntent())
        // The root passes 1000 plus the widget id where the icons pass the plain id; widget 7
        // gives 1007.
        widgetId.bindClickIntent(remoteViews, context, R.id.rootView, 1000 + this.widgetId, widgetId.createWidgetIntent())
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // The whole RemoteViews replaces the widget's previous layout on every call.
        appWidgetManager.updateAppWidget(this.widgetId, remoteViews)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent){
        //相关状态变化时刷新小部件
        event.changeList.forEach {
            when (it) {
                StringDecoder.decode("") -> {
                    updateWidget()
                }
                StringDecoder.decode("") -> {
                    updateWidget()
                }
                StringDecoder.decode("") -> {
                    updateWidget()
                }
            }
        }
    }
}
