/*
 * Edit-page provider for the quick-start grid. It picks a layout by widget code, shows the
 * configured apps in a RecyclerView grid and writes every edit back into one QuickStartGridConfig,
 * which toJson serialises. refreshView does nothing until initView has created the adapter.
 * Tapping a cell selects it and tells the change listener, and a later onAppBeanChanged replaces
 * the app at that selected index and refreshes. saveWidgetIcons loads and stores the icon of every
 * app in the config.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.BackgroundColorHelper
import unnamed.BaseWidgetEditProvider
import unnamed.ChangeListener
import unnamed.ImageAlphaHelper
import unnamed.WidgetHelper
import unnamed.WidgetInfo

/**
 * 快捷启动宫格组件的编辑预览：背景、透明度、列数、圆角和每格的应用
 */
class QuickStartGridProvider(dn: WidgetInfo) : BaseWidgetEditProvider(dn) {

    /**
     * Loaded lazily on first use from the widget's saved config; if fromConfig returns null, a
     * default for the widget code is created instead. All edits mutate this one object.
     */
    private val gridConfig: QuickStartGridConfig by lazy {
        dn.fromConfig(QuickStartGridConfig::class.java) ?: QuickStartGridConfig.createForCode(dn.code)
    }
    /**
     * Null until initView finds the rcvList RecyclerView; while it is null, getEditConfigs falls
     * back to the config and onAppBeanChanged and refreshView return at once.
     */
    private var gridAdapter: QuickStartGridListAdapter? = null
    private var listener: ChangeListener? = null

    /**
     * Any code other than the 42 and 44 grid codes, unknown ones included, gets the 22 layout.
     */
    override fun getLayoutRes(code: String): Int = when (code) {
        WidgetType.Quick_Start_Grid_42.code -> R.layout.view_widget_quick_start_grid_42_layer1
        WidgetType.Quick_Start_Grid_44.code -> R.layout.view_widget_quick_start_grid_44_layer1
        else -> R.layout.view_widget_quick_start_grid_22_layer1
    }

    override fun toJson(): String = GsonUtils.toJson(gridConfig)

    /**
     * The selected app is the adapter's item at its selected position. With no adapter, or with
     * that index out of range, it falls back to the first configured app, and to null if the app
     * list is empty.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.AppSelect(gridAdapter?.let { it.data.getOrNull(it.getSelectedPosition()) }
            ?: gridConfig.appList.firstOrNull()?.toBean()),
        EditConfig.IconColumnNum(gridConfig.iconColumnNum),
        EditConfig.IconCorner(gridConfig.iconCorner.corner, gridConfig.iconCorner.min, gridConfig.iconCorner.max),
        EditConfig.BackgroundColor(gridConfig.backgroundColor),
        EditConfig.Alpha(gridConfig.alpha)
    )

    override fun getDefaultAppBeans(): ArrayList<QuickStartAppBean> = QuickStartWidgetHelper.getAllAppBeans()

    override fun setChangeListener(listener: ChangeListener) {
        this.listener = listener
    }

    override fun initView(context: Context) {
        val list = widgetView.findViewById<RecyclerView>(R.id.rcvList) ?: return
        val adapter = QuickStartGridListAdapter(context, appWidgetPo)
        adapter.setSelectionMode(scene == com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene.WIDGET_DETAIL)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            adapter.notifyDataSetChanged()
            listener?.onAppSelected(adapter.data[position])
        }
        list.adapter = adapter
        gridAdapter = adapter
    }

    override fun refreshView(context: Context) {
        val adapter = gridAdapter ?: return
        // Forced to at least 1 because GridLayoutManager rejects a span count below 1; a saved
        // curNum of 0 or -2 shows one column.
        val columns = gridConfig.iconColumnNum.curNum.coerceAtLeast(1)
        widgetView.findViewById<RecyclerView>(R.id.rcvList)?.layoutManager = GridLayoutManager(context, columns)
        adapter.setCellSize(columns)
        adapter.setCornerRadiusUnit(gridConfig.iconCorner.corner)
        adapter.setList(gridConfig.appList.map { it.toBean() })
        updateBackgroundColor(gridConfig.backgroundColor)
        updateAlpha(gridConfig.alpha)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        gridConfig.backgroundColor = choose
        // With no imgBg view in the layout, the colour is still stored in the config but nothing
        // is drawn.
        val imgBg = widgetView.findViewById<ImageView>(com.belveto.mmbz.R.id.imgBg) ?: return
        BackgroundColorHelper.applyBackgroundColor(widgetView.context, imgBg, choose) {
            imgBg.setBackgroundColor(Color.WHITE)
        }
    }

    override fun updateAlpha(alpha: Int) {
        gridConfig.alpha = alpha
        val imgBg = widgetView.findViewById<ImageView>(com.belveto.mmbz.R.id.imgBg) ?: return
        ImageAlphaHelper.applyAlpha(imgBg, alpha)
    }

    override fun onIconColumnChoose(numBean: IconColumnNumBean) {
        // Stored first, so gridConfig already holds the new count when the base implementation
        // runs.
        gridConfig.iconColumnNum = numBean
        super.onIconColumnChoose(numBean)
    }

    override fun onIconCornerChoose(corner: EditConfig.IconCorner) {
        gridConfig.iconCorner = corner
        super.onIconCornerChoose(corner)
    }

    /** 选中的格子换成所选应用 */
    override fun onAppBeanChanged(bean: QuickStartAppBean) {
        val position = gridAdapter?.getSelectedPosition() ?: return
        val apps = gridConfig.appList.toMutableList()
        // An index outside the list leaves the config unchanged and skips the refresh; for
        // example, a selected position of -1, or 5 with four apps.
        if (position !in apps.indices) return
        apps[position] = bean.toDbBean()
        gridConfig.appList = apps
        refresh()
    }

    /** 保存前把各格应用的图标存到本地，桌面组件按路径读取 */
    fun saveWidgetIcons() {
        // Uses the preview view's context, so the view must already exist when this is called.
        val context = widgetView.context
        gridConfig.appList.forEach { app ->
            val bean = app.toBean()
            bean.bitmap = WidgetHelper.loadAppIcon(context, bean)
            WidgetHelper.saveAppIcon(context, bean)
        }
    }
}
