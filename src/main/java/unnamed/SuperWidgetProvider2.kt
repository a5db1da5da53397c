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
        snapshotHelper.bindStatusViews(showView)
        val remoteViews = createRemoteViews(context,R.layout.layout_super_widget_kulomi_46_1)

        val widgetId = WidgetHelper
        remoteViews.setImageViewBitmap(R.id.ivBg, widgetId.captureViewSized(showView, this.getConfig()))
        widgetId.bindClickIntent(remoteViews, context, R.id.ivAlipay, this.getWidgetId(), widgetId.createActionUriIntent())
        widgetId.bindClickIntent(remoteViews, context, R.id.ivWechat, this.getWidgetId(), widgetId.createComponentIntent())
        widgetId.bindClickIntent(remoteViews, context, R.id.ivQQ, this.getWidgetId(), widgetId.createShortcutIntent(AppEnum.QQ.getAppPackage()))
        widgetId.bindClickIntent(remoteViews, context, R.id.ivTel, this.getWidgetId(), widgetId.createDialIntent())
        widgetId.bindClickIntent(remoteViews, context, R.id.rootView, 1000 + this.getWidgetId(), widgetId.createWidgetIntent())
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(this.getWidgetId(), remoteViews)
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
