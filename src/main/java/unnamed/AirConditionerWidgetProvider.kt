/*
 * Draws an air conditioner control widget as one bitmap, with clickable button views overlaid on
 * it, from state held by AirConditionerWidgetManager. bindWidget stores the context and draws the
 * current state, and AirConditionerWidgetState events from EventBus redraw it with the state they
 * carry. Each button sends a broadcast to AppWidget22Provider with this widget's id and an action
 * key. onReceive matches those keys and calls the matching manager method. Nothing is drawn until
 * bindWidget has set the context.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.RemoteViews
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetTransitAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.utils.AirConditionerWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AirConditionerWidgetProvider(i: Int, widgetInfo: WidgetInfo) : BaseWidget(i, widgetInfo) {
    /**
     * Stays null until bindWidget runs, and updateViews does nothing while it is null.
     */
    private var context: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAirConditionerWidgetStateChange(state: AirConditionerWidgetState) {
        // Uses the state carried by the event rather than reloading it from the manager.
        updateViews(state)
    }

    override fun bindWidget(
        context: Context,
        manager: AppWidgetManager,
        updateParams: WidgetUpdateParams,
        widgetInfo: WidgetInfo
    ) {
        this.context = context
        updateViews(AirConditionerWidgetManager.getInstance().loadState())
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Only broadcasts carrying this instance's id are handled, so other instances ignore each
        // other's taps; an intent without the extra reads as -1 and is dropped.
        if (intent.getIntExtra(StringDecoder.decode(""), -1) != widgetId) {
            return
        }
        if (intent.action == Companion.clickAction) {
            // A missing action extra returns silently, and an unrecognised value matches no branch
            // and changes nothing.
            when (intent.getStringExtra(extraAction) ?: return) {
                toggleStateAction -> {
                    AirConditionerWidgetManager.getInstance().togglePower()
                    // Called after togglePower, so the state it loads already has the new power
                    // value.
                    playToggleSound(context)
                }

                modeAction -> {
                    AirConditionerWidgetManager.getInstance().toggleMode()
                }

                speedAction -> {
                    AirConditionerWidgetManager.getInstance().cycleWindSpeed()
                }

                addAction -> {
                    AirConditionerWidgetManager.getInstance().increaseTemperature()
                }

                reduceAction -> {
                    AirConditionerWidgetManager.getInstance().decreaseTemperature()
                }

                sweepAction -> {
                    AirConditionerWidgetManager.getInstance().cycleWindDirection()
                }
            }
        }
    }

    private fun playToggleSound(context: Context) {
        val loadState = AirConditionerWidgetManager.getInstance().loadState()
        // The effect only plays when the toggle has just turned the power on.
        if (!loadState.state) {
            return
        }
        val codesByCreative =
            AppWidgetDatabase.getInstance().configDao
                .queryByType(WidgetType.Creativity_AirConditioner_42.code)
        var widgetInfo: WidgetInfo? = null
        // return@forEach only skips to the next item, so iteration continues and the last matching
        // config is kept; only whether any config matched matters below.
        codesByCreative.forEach {
            // A config that does not parse as AirConditionerConfig counts as having no effect.
            if (it.fromConfig(AirConditionerConfig::class.java)?.effect ?: false) {
                widgetInfo = it
                return@forEach
            }
        }
        if (widgetInfo != null) {
            val overlayEffectName =
                if (loadState.mode == 1) SpecialEffects.Cold.effectName else SpecialEffects.Hot.effectName
            DesktopAudioOverlay.requestOverlayAndShowEffect(context, overlayEffectName)
        }
    }

    private fun updateViews(state: AirConditionerWidgetState) {
        context?.also { context ->
            val inflate = LayoutInflater.from(context)
                .inflate(R.layout.view_widget_creativity_air_conditioner_control_preview, null)
            // Falls back to defaults built from this widget's code when the stored config does not
            // parse.
            var creativityConfig = config.fromConfig(CreativityConfig::class.java)
            if (creativityConfig == null) {
                creativityConfig = CreativityConfig.createDefault(config.code)
            }
            inflate.findViewById<AirConditionerControlView>(R.id.controlView).apply {
                updateState(state)
                setBackground(creativityConfig.backgroundColor)
                setBackgroundAlpha(creativityConfig.alpha)
            }

            // The inflated view becomes the bg bitmap, and the input layout supplies the separate
            // views that receive clicks.
            val createRemoteViews =
                createRemoteViews(context, R.layout.view_widget_creativity_air_conditioner_control_input)
            createRemoteViews.setImageViewBitmap(
                R.id.bg,
                WidgetHelper.viewToBitmap(inflate, config)
            )

            listOf(
                R.id.ivState to toggleStateAction,
                R.id.ivMode to modeAction,
                R.id.ivAdd to addAction,
                R.id.ivReduce to reduceAction,
                R.id.ivSpeed to speedAction,
                R.id.ivSweep to sweepAction
            ).forEach { (viewId, action) ->
                bindActionButton(createRemoteViews, viewId, action)
            }

            // Request code widgetId + 1000 (widget 5 gives 1005) keeps this activity PendingIntent
            // apart from those of other widgets.
            createRemoteViews.setOnClickPendingIntent(
                R.id.rootView,
                PendingIntent.getActivity(
                    context,
                    widgetId + 1000,
                    WidgetTransitAct.createIntent(context, widgetId, config),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )

            AppWidgetManager.getInstance(context)
                .updateAppWidget(widgetId, createRemoteViews)
        }
    }

    /**
     * The view id is the request code, so each button in a widget gets its own PendingIntent, and
     * FLAG_UPDATE_CURRENT refreshes its extras on every redraw. Only called from updateViews,
     * where context is non-null.
     */
    private fun bindActionButton(views: RemoteViews, viewId: Int, action: String) {
        views.setOnClickPendingIntent(
            viewId,
            PendingIntent.getBroadcast(
                context,
                viewId,
                Intent(
                    context,
                    AppWidget22Provider::class.java,
                ).apply {
                    putExtra(StringDecoder.decode(""), widgetId)
                    putExtra(extraAction, action)
                    setAction(clickAction)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }

    companion object {
        @JvmField
        val clickAction = StringDecoder.decode("")
        @JvmField
        val extraAction = StringDecoder.decode("")

        @JvmField
        val toggleStateAction = StringDecoder.decode("")
        @JvmField
        val modeAction = StringDecoder.decode("")
        @JvmField
        val speedAction = StringDecoder.decode("")

        @JvmField
        val addAction = StringDecoder.decode("")
        @JvmField
        val reduceAction = StringDecoder.decode("")
        @JvmField
        val sweepAction = StringDecoder.decode("")
    }
}
