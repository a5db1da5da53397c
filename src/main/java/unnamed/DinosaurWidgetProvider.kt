/*
 * Renders a dinosaur-styled panel widget: a local view is inflated, styled through
 * XPanelDinosaurLogic, drawn to a bitmap and pushed into RemoteViews for the home screen.
 * bindWidget stores the context and renders once. Each StatusChangeEvent delivered on the main
 * thread renders again with that stored context. Until bindWidget has run, the context is null and
 * updateWidget does nothing.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews

import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelDinosaurLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DinosaurWidgetProvider(widgetId: Int, info: WidgetInfo) : BaseWidget(widgetId, info) {

    /**
     * Stays null until bindWidget runs, so updates triggered by events before that are skipped.
     */
    private var context: Context? = null
    private val logic = XPanelDinosaurLogic()

    private fun updateWidget() {
        // Inside run, this is the Context. Any code other than the 42 and 44 types falls through
        // to the 22-cell layouts in both layout choices.
        context?.run {
            //判断类型
            val layoutId = when (config.code) {
                //42宫
                WidgetType.XPanel_Dinosaur_42.code -> R.layout.view_widget_xpanel_dinosaur_42_1
                //44宫
                WidgetType.XPanel_Dinosaur_44.code -> R.layout.view_widget_xpanel_dinosaur_44_1
                //22宫
                else -> R.layout.view_widget_xpanel_dinosaur_22_1
            }
            //提供widget图
            val view = LayoutInflater.from(this).inflate(layoutId, null)
            //渲染配置
            var xPanelConfig = config.fromConfig(XPanelConfig::class.java)
            // fromConfig returns null when the stored JSON cannot be parsed, so the widget then
            // falls back to a default config built from its type code.
            if (xPanelConfig == null) xPanelConfig = XPanelConfig.create(config.code)
            // All styling has to finish on the inflated view before viewToBitmap draws it below,
            // because later changes to the view would not reach the widget.
            logic.collectTextViews(view)
            logic.updateAll(view, config)
            logic.updateTextColor(xPanelConfig.textColor, config)
            logic.updateBackground(view, xPanelConfig.backgroundColor, config)
            logic.applyBackground(view, xPanelConfig.alpha)

            //选择远程界面
            val remoteId = when (config.code) {
                //42宫
                WidgetType.XPanel_Dinosaur_42.code -> R.layout.layout_widget_xpanel_dinosaur_42_1
                //44宫
                WidgetType.XPanel_Dinosaur_44.code -> R.layout.layout_widget_xpanel_dinosaur_44_1
                //22宫
                else -> R.layout.layout_widget_custom_remote_temple_22
            }

            //初始远程界面
            val views: RemoteViews = createRemoteViews(this, remoteId)

            //渲染图
            val remoteBitmap = WidgetHelper.viewToBitmap(view, config)

            //添加远程层
            views.setImageViewBitmap(R.id.bg, remoteBitmap)

            //非22宫可点击设置位置
            if (config.code != WidgetType.XPanel_Dinosaur_22.code) {
                //点击蜂窝
                WidgetHelper.bindClickIntent(
                    views, this, R.id.ivCellular, widgetId,
                    WidgetHelper.createFlaggedIntent()
                )
                //点击wifi
                WidgetHelper.bindClickIntent(
                    views, this, R.id.ivWifi, widgetId,
                    WidgetHelper.newTaskIntent()
                )
            }
            //widget其余部位的点击逻辑
            views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(this, widgetId))

            //应用远程
            AppWidgetManager.getInstance(this).updateAppWidget(widgetId, views)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        // Redraws the whole widget, with a freshly inflated view and new RemoteViews, on every
        // status change.
        updateWidget()
    }

    override fun bindWidget(
        context: Context,
        mgr: AppWidgetManager,
        widgetParams: WidgetUpdateParams,
        widget: WidgetInfo
    ) {
        // Kept so that later event-driven redraws have a Context to inflate views and reach
        // AppWidgetManager.
        this.context = context
        updateWidget()
    }
}
