/*
 * Draws a comic style home screen widget. It inflates an ordinary view, captures it as a bitmap
 * background, attaches click intents to four icons and to the root, and pushes the result through
 * AppWidgetManager. bindWidget stores the context and runs the first draw. Matching status change
 * events, delivered on the main thread, redraw the widget with that stored context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 漫画风格
 */
class ComicStyleWidget(
    widgetId: Int,
    info: WidgetInfo
) : BaseWidget(widgetId, info) {

    /**
     * Stays null until bindWidget runs, so any status event that arrives earlier is ignored.
     */
    private var context: Context? = null
    private val previewRenderer = PreviewRenderer()

    /**
     * 核心更新逻辑
     */
    private fun updateWidgetViews() {
        val context = context ?: return
        
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.view_super_widget_comic_style_46_1, null)
        // The renderer gets the freshly inflated view on every update, so it never keeps a view
        // from an earlier draw.
        previewRenderer.setView(contentView)

        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_comic_style_46_1)
        val kq = WidgetHelper
        
        // 设置背景
        val bgBitmap = kq.captureViewSized(contentView, config)
        // The inflated layout is only captured as an image sized by config; the remote layout
        // shows that image rather than the view itself.
        remoteViews.setImageViewBitmap(R.id.ivBg, bgBitmap)

        // 绑定点击事件
        kq.bindClickIntent(remoteViews, context, R.id.ivAlipay, widgetId, kq.createActionUriIntent())
        kq.bindClickIntent(remoteViews, context, R.id.ivWechat, widgetId, kq.createComponentIntent())
        kq.bindClickIntent(remoteViews, context, R.id.ivQQ, widgetId, kq.createShortcutIntent(AppEnum.QQ.appPackage))
        kq.bindClickIntent(remoteViews, context, R.id.ivTel, widgetId, kq.getUriAppIntent())
        // The root click uses the widget id plus 1000 as its id argument, so it does not share the
        // value given to the four icon bindings.
        kq.bindClickIntent(remoteViews, context, R.id.rootView, widgetId + 1000, kq.createWidgetIntent())

        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * 状态变更监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        for (change in event.changes) {
            // A redraw happens for each entry that matches either of the two decoded keys, so one
            // event can redraw more than once.
            if (change == StringDecoder.decode("") || change == StringDecoder.decode("")) {
                updateWidgetViews()
            }
        }
    }

    override fun bindWidget(context: Context, mgr: AppWidgetManager, params: WidgetUpdateParams, info: WidgetInfo) {
        this.context = context
        // The context has to be stored first, because updateWidgetViews returns at once while it
        // is null.
        updateWidgetViews()
    }
}
