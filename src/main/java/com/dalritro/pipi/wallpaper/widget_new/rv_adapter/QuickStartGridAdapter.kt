/*
 * Renders a quick-start app grid widget in two layers. The first is an inflated off-screen View
 * holding the background image and a RecyclerView grid of apps; it is handed to
 * WidgetHelper.createBackground, and the bitmap that comes back is shown in the second layer. The
 * second is a RemoteViews layout whose numbered cells launch the configured apps. bindWidget
 * stores the context, re-reads the grid config, chooses and fills the first layer, then calls
 * pushWidgetUpdate. pushWidgetUpdate chooses the second-layer layout by widget code and column
 * count, wires the clicks and sends the result to AppWidgetManager.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppWidgetEntity
import unnamed.WidgetHelper
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetProvider
import unnamed.DeviceStatusEvent
import unnamed.StringTable
import unnamed.WidgetConfig2

class QuickStartGridAdapter : BaseWidgetProvider {
    private var widgetView: View? = null
    var config2: QuickStartGridConfig? = null
    /**
     * Set only in bindWidget, so every private method below must run after it, or reading this
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    constructor(widgetId: Int, config: WidgetConfig2) : super(widgetId, config) {
        // Parsed once at construction; bindWidget parses it again from this.config on every bind.
        config2 = config.fromConfig(QuickStartGridConfig::class.java)
    }

    override fun bindWidget(
        context: Context, appWidgetManager: AppWidgetManager, appWidget: AppWidgetEntity, config: WidgetConfig2
    ) {
        this.context = context
        config2 = this.config.fromConfig(QuickStartGridConfig::class.java)

        // Any code other than the 22 and 42 codes falls through to the 44 first-layer layout.
        val view = if (config.code == WidgetType.Quick_Start_Grid_22.code ) {
            View.inflate(context, R.layout.view_widget_quick_start_grid_22_layer1, null)
        } else if (config.code == WidgetType.Quick_Start_Grid_42.code) {
            View.inflate(context, R.layout.view_widget_quick_start_grid_42_layer1, null)
        } else {
            View.inflate(context, R.layout.view_widget_quick_start_grid_44_layer1, null)
        }

        // With a null backgroundColor the layout's own imgBg background is kept; the trailing
        // lambda that paints white is handed to BackgroundColorHelper, which decides when to call
        // it.
        config2?.backgroundColor?.let {
            val imgBg = view.findViewById<ImageView>(com.belveto.mmbz.R.id.imgBg)
            BackgroundColorHelper.applyBackgroundColor(context, imgBg, it) {
                imgBg.setBackgroundColor(Color.WHITE)
            }
        }

        // pushWidgetUpdate returns without pushing while this is null, and setupAppGrid looks up
        // the grid inside it, so this assignment must come before both calls.
        widgetView = view

        setupAppGrid()

        pushWidgetUpdate()
    }

    private val panelConfig: XPanelConfig = XPanelConfig.fromCode(config.code)
    /**
     * Cell position i maps to tvIndex(i+1); with 25 entries, an appList longer than 25 makes
     * tvIdIds lookup in setupClickListeners throw IndexOutOfBoundsException.
     */
    private val tvIndexIds = listOf(
        R.id.tvIndex1, R.id.tvIndex2, R.id.tvIndex3, R.id.tvIndex4, R.id.tvIndex5,
        R.id.tvIndex6, R.id.tvIndex7, R.id.tvIndex8, R.id.tvIndex9, R.id.tvIndex10,
        R.id.tvIndex11, R.id.tvIndex12, R.id.tvIndex13, R.id.tvIndex14, R.id.tvIndex15,
        R.id.tvIndex16, R.id.tvIndex17, R.id.tvIndex18, R.id.tvIndex19, R.id.tvIndex20,
        R.id.tvIndex21, R.id.tvIndex22, R.id.tvIndex23, R.id.tvIndex24, R.id.tvIndex25
        )

    private fun pushWidgetUpdate() {
        val view = widgetView ?: return

        val remoteViews = buildRemoteViews()

        // Generate and set background
        val widgetSize = WidgetHelper.getWidgetSizeFor(context, config)
        // The first two entries of the size array are passed as width and height for rendering the
        // inflated view.
        val bitmap = WidgetHelper.createBackground(view, widgetSize[0], widgetSize[1])
        remoteViews.setImageViewBitmap(com.belveto.mmbz.R.id.bg, bitmap)

        // Set Click Listeners
        setupClickListeners(remoteViews, config2?.appList)

        // Root Click
        remoteViews.setOnClickPendingIntent(com.belveto.mmbz.R.id.rootView, createPendingIntent(context, widgetId))

        // Push to AppWidgetManager
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * A null list leaves every cell without a click handler.
     */
    private fun setupClickListeners(remoteViews: RemoteViews, appList: List<QuickStartApp4DbBean>?) {
        appList ?: return
        appList.forEachIndexed { index, app ->
            val shortcutIntent = WidgetHelper.createShortcutIntent(app.appPackName)
            // Apps whose package yields no shortcut intent get no handler, but the index still
            // advances, so later apps stay on their own cells.
            if (shortcutIntent != null) {
                val pendingIntent = PendingIntent.getActivity(
                    context, widgetId, shortcutIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
                remoteViews.setOnClickPendingIntent(tvIndexIds[index], pendingIntent)
            }
        }
    }

    /**
     * Picks the second layer from the widget code and column count. For example, a 42 widget with
     * curNum 5 gets column5, while a null config2 or an unlisted count gets column6. A 44 widget
     * gets the column5 layout in both branches.
     */
    private fun buildRemoteViews(): RemoteViews {
        return when (config.code) {
            WidgetType.Quick_Start_Grid_44.code -> {
                when (config2?.iconColumnNum?.curNum) {
                    5 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_44_layer2_column5)
                    else -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_44_layer2_column5)
                }
            }
            WidgetType.Quick_Start_Grid_42.code -> {
                when (config2?.iconColumnNum?.curNum) {
                    6 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column6)
                    5 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column5)
                    4 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column4)
                    else -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_42_layer2_column6)
                }
            }
            else -> { // 22
                when (config2?.iconColumnNum?.curNum) {
                    4 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column4)
                    3 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column3)
                    2 -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column2)
                    else -> createRemoteViews(context, R.layout.view_widget_quick_start_grid_22_layer2_column4)
                }
            }
        }
    }

    private fun setupAppGrid() {
        val config = config2 ?: return

        // Converts the stored beans into the list adapter's bean type, keeping their order.
        val data = ArrayList(config.appList.map { it.toBean() })

        val rcl = widgetView?.findViewById<RecyclerView>(com.belveto.mmbz.R.id.rcvList) ?: return
        Tag.logTag(StringTable.decode("") + config)
        val num = config.iconColumnNum.curNum
        val radius = config.iconCorner.corner
        // curNum becomes the span count; GridLayoutManager throws IllegalArgumentException for a
        // value below 1.
        rcl.layoutManager = GridLayoutManager(context, num)
        // The local val config shadows the property here, so this.config is the WidgetConfig2 from
        // the base class, not the grid config.
        val adapter = QuickStartGridListAdapter(context, this.config)
        rcl.adapter = adapter
        // The same column count is passed to the adapter as its cell size, so cells match the span
        // count set above.
        adapter.setCellSize(num)
        adapter.setCornerRadiusUnit(radius)
        adapter.setList(data)

    }

    /**
     * Runs on the main thread for each DeviceStatusEvent once this object is registered with
     * EventBus; the body does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
    }
}
