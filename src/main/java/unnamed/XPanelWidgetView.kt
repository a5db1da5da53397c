package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class XPanelWidgetView(
    widgetId: Int,
    config: WidgetInfo
) : BaseWidget(widgetId, config) {

    private var context: Context? = null

    private val styleLogic = XPanelIOSStyleLogic()

    private fun refreshWidget() {
        val ctx = context ?: return
        val inflater =
            LayoutInflater.from(ctx)
        // The watch-dial layout is chosen only when the code equals XPanel_Dial_AppleWatch and
        // differs from XPanel_Apple_Color_42. Every other code, including unknown ones, inflates
        // the color-42 layout.
        val layoutId = if (config.code != WidgetType.XPanel_Apple_Color_42.code
            && config.code == WidgetType.XPanel_Dial_AppleWatch.code
        ) {
            R.layout.view_widget_xpanel_applewatch_22_1
        } else {
            R.layout.view_widget_xpanel_color_42_1
        }
        val view = inflater.inflate(layoutId, null)

        // The Color_42 type reads an XPanelConfig from the stored config, or
        // XPanelConfig.createDefault for its code. Every other type reads an
        // XPanelAppleWatchConfig, or its default constructor. Both branches supply the
        // backgroundColor, alpha and textColor used below.
        val xPanelStyleConfig = if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            config.fromConfig(XPanelConfig::class.java) ?: XPanelConfig.createDefault(config.code)
        } else {
            config.fromConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
        }


        // All styling is applied to the offscreen view before it is captured as a bitmap: content
        // first, then background color, alpha and text color.
        styleLogic.collectTextViews(view)
        styleLogic.refreshWidget(
            view,
            config
        )
        styleLogic.updateBackgroundColor(
            view,
            xPanelStyleConfig.backgroundColor,
            config
        )
        styleLogic.setBackgroundAlpha(
            view,
            xPanelStyleConfig.alpha,
        )
        styleLogic.updateTextColor(
            view,
            xPanelStyleConfig.textColor,
            config
        )


        // Only these two codes push an update. Any other code builds and styles the view but never
        // calls updateAppWidget.
        if (config.code == WidgetType.XPanel_Apple_Color_42.code) {
            val remoteViews = createRemoteViews(
                ctx,
                R.layout.layout_widget_xpanel_color_42_1
            )

            // The styled view becomes the bg image. Separate click ids in the RemoteViews layout
            // carry the actions.
            remoteViews.setImageViewBitmap(
                R.id.bg,
                WidgetHelper.captureRoundedView(
                    view,
                    config
                )
            )


            val helper = WidgetHelper
            // Each of click1 to click4 gets its own intent, and click3 and click4 point to app
            // packages taken from AppEnum.
            helper.bindClickIntent(
                remoteViews,
                ctx,
                R.id.click1,
                widgetId,
                helper.createComponentIntent()
            )
            helper.bindClickIntent(
                remoteViews,
                ctx,
                R.id.click2,
                widgetId,
                helper.createActionUriIntent()
            )

            helper.bindClickIntent(
                remoteViews,
                ctx,
                R.id.click3,
                widgetId,
                helper.createShortcutIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
            )

            helper.bindClickIntent(
                remoteViews,
                ctx,
                R.id.click4,
                widgetId,
                helper.createShortcutIntent(AppEnum.DOU_YIN.appPackage)
            )

            // A tap anywhere else on the root uses the widget's own pending intent.
            remoteViews.setOnClickPendingIntent(
                R.id.rootView,
                createPendingIntent(ctx, widgetId)
            )

            AppWidgetManager.getInstance(ctx)
                .updateAppWidget(widgetId, remoteViews);
        } else if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // The avatar is applied only for the watch dial, and before capture, so it ends up in
            // the bitmap.
            styleLogic.updateAvatar(
                view,
                xPanelStyleConfig,
                config
            )

            val remoteViews = createRemoteViews(
                ctx,
                R.layout.layout_widget_xpanel_applewatch_22_1
            )

            remoteViews.setImageViewBitmap(
                R.id.bg,
                WidgetHelper.captureRoundedView(
                    view,
                    config,
                )
            )


            // The clock text views live in the RemoteViews layout rather than in the bitmap, so
            // their color is set here. A disabled text color falls back to white.
            val textColor = if (xPanelStyleConfig.textColor.disable) {
                Color.WHITE
            } else {
                xPanelStyleConfig.textColor.color
            }
            remoteViews.setTextColor(
                R.id.textClock1,
                textColor
            )
            remoteViews.setTextColor(
                R.id.textClock2,
                textColor
            )
            remoteViews.setTextColor(
                R.id.textClock3,
                textColor
            )

            remoteViews.setOnClickPendingIntent(
                R.id.rootView,
                createPendingIntent(ctx, widgetId)
            )

            AppWidgetManager.getInstance(ctx)
                .updateAppWidget(widgetId, remoteViews)
        }

    }


    /**
     * Color_42 widgets refresh on any of six change keys and watch-dial widgets on two. Every
     * matching key in one event triggers its own refresh, so two matching keys render the widget
     * twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        if (config.code == WidgetType.XPanel_Apple_Color_42.code
        ) {
            event.changes.forEach {
                when (it) {
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("") -> {
                        refreshWidget()
                    }
                }
            }
        } else if (config.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            event.changes.forEach {
                when (it) {
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    -> {
                        refreshWidget()
                    }
                }
            }
        }
    }


    /**
     * Only the context is taken from the arguments. The widget id and config come from the
     * constructor, and until this runs, context is null, so any refreshWidget call returns without
     * doing anything.
     */
    override fun bindWidget(
        ctx: Context,
        appWidgetManager: AppWidgetManager,
        params: WidgetUpdateParams,
        widgetInfo: WidgetInfo,
    ) {
        this.context = ctx;
        refreshWidget();
    }


}
