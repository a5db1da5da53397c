/*
 * Edits a quick-start bar widget whose layout holds up to four QuickStartAppBar slots. setupBars
 * reads the stored config and rebuilds each slot's QuickStartAppBean from its saved icon file,
 * with resource ids matched by package name. It also wires clicks that change selectedBarId, whose
 * observer highlights the matching bar and reports its bean through editCallback. Later app,
 * photo, color and alpha edits act on the selected bar or on config. serializeConfig writes the
 * bars into config and returns its JSON, while saveIconOnSaveMyWidget writes bar bitmaps to disk
 * and sends a tracking event; appBars is filled only by setupBars, so it must run first.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import android.util.Size
import android.widget.ImageView
import android.widget.TextClock
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import java.io.File
import kotlin.properties.Delegates
import unnamed.BaseWidgetEditProvider
import unnamed.BackgroundColorHelper
import unnamed.ChangeListener
import unnamed.EventTracker
import unnamed.ImageAlphaHelper
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.IconStorage
import unnamed.WidgetInfo

/**
 * 快捷启动栏小部件编辑
 */
class QuickStartBarEditProvider(info: WidgetInfo) : BaseWidgetEditProvider(info) {

    /**
     * Set through setCallback; while null, selection changes are not reported anywhere.
     */
    var editCallback: ChangeListener? = null

    /**
     * Parsed from widgetInfo on first use, falling back to the default for widgetInfo.code when
     * parsing yields null; every edit below mutates this one instance.
     */
    private val config: QuickStartBarConfig by lazy {
        widgetInfo.fromConfig(QuickStartBarConfig::class.java)
            ?: QuickStartBarConfig.createDefault(widgetInfo.code)
    }

    // 默认配置，背景色回调中读取
    private val defaultConfig: QuickStartBarConfig = QuickStartBarConfig.createDefault(widgetInfo.code)

    /**
     * Filled by setupBars in slot order, only with bars found in the layout; each setupBars call
     * appends to it.
     */
    private val appBars = mutableListOf<QuickStartAppBar>()

    /**
     * The observer runs on every assignment, even of the same id, so clicking the already selected
     * bar reports its bean again.
     */
    private var selectedBarId: Int by Delegates.observable(R.id.appBar1) { _, _, newValue ->
        appBars.forEach { appBar ->
            appBar.isSelected = (appBar.id == newValue)
        }
        // An empty slot is highlighted but nothing is reported for it.
        val quickStartAppBean = findSelectedAppBean()
        if (quickStartAppBean != null) {
            editCallback?.onAppSelected(quickStartAppBean)
        }
    }

    /**
     * 保存小部件图标
     */
    fun saveIconOnSaveMyWidget() {
        // Bars without a bean are skipped here, and saveBitmap skips beans without a bitmap.
        appBars.forEach {
            val appBean = it.quickStartAppBean
            if (appBean != null) {
                // 存本地目录，
                saveBitmap(appBean)
            }
        }
        // Names of the default app list, joined with a decoded separator, describe the starting
        // layout in the event.
        val action_name = QuickStartWidgetHelper.getDefaultBarAppList().joinToString(StringDecoder.decode("")) { it.appName }
        // 当前应用
        val newList = appBars.map { it.quickStartAppBean?.appName }
        // 改变后
        val currentAppJoin = newList.joinToString(StringDecoder.decode(""))
        // 选择壁纸
        val wallPaperNames = appBars.filter {
            // Only beans with a non-empty fileUrl count as having a chosen picture; a null bean or
            // a null or empty url is left out.
            val fileUrl = it.quickStartAppBean?.fileUrl
            (fileUrl?.isNotEmpty() == true)
        }.map { it.quickStartAppBean?.appName }.joinToString(StringDecoder.decode(""))

        // An empty slot appears as the text "null" in currentAppJoin, because joinToString writes
        // null elements that way.
        EventTracker.track(
            StringDecoder.decode(""),
            normalTrackerBean = EventTracker.buildTrackerBean(
                eventName = StringDecoder.decode(""),
                eventAction = StringDecoder.decode(""),
                page = StringDecoder.decode(""),
                t_layout = action_name,
                t_showlayout = currentAppJoin,
                设置 = wallPaperNames,
                t_widget_code = widgetInfo.code
            )
        )
    }

    /**
     * 简单保存bitmap
     */
    private fun saveBitmap(bean: QuickStartAppBean) {
        // Without a bitmap nothing is written and any earlier icon file stays in place.
        val bitmap = bean.bitmap ?: return
        // The file key is the package name with one decoded substring replaced by another, so
        // setupBars must derive the same path through getPath.
        val path = IconStorage.getIconPath(
            view.context,
            bean.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
        )
        // Any earlier icon is removed and a new file created before the PNG is written.
        if (FileUtils.isFileExists(path)) {
            FileUtils.delete(path)
        }
        // When creation fails only a debug line is logged, and the slot later loads without a
        // bitmap.
        val b = FileUtils.createOrExistsFile(path)
        if (b) {
            File(path).outputStream().run {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, this)
            }
        } else {
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + path)
        }
    }

    override fun setCallback(callback: ChangeListener) {
        this.editCallback = callback
    }

    override fun getDefaultAppBeans(): ArrayList<QuickStartAppBean> {
        return QuickStartWidgetHelper.getDefaultBarAppList()
    }

    /**
     * Only package name, name and fileUrl are stored; bitmap and resource ids are rebuilt by
     * setupBars from the icon file and the default widget list.
     */
    override fun serializeConfig(): String {
        // 这里不存QuickStartAppBean，存数据库对象QuickStartApp4DbBean
        val fakeList = arrayListOf<QuickStartApp4DbBean>()
        // Empty slots are skipped, so later slots move forward on reload: with only bars 1 and 3
        // set, two entries are stored and come back in appBar1 and appBar2.
        appBars.forEach { bar ->
            val appBean = bar.quickStartAppBean
            if (appBean != null) {
                val db = QuickStartApp4DbBean(
                    appBean.appPackName,
                    appBean.appName,
                    appBean.fileUrl
                )
                fakeList.add(db)
            }
        }

        // The shared config itself is changed, not only the returned string.
        config.barItems = fakeList

        return GsonUtils.toJson(config)
    }

    /**
     * Returns null when no view has the selected id or that bar has no bean.
     */
    private fun findSelectedAppBean(): QuickStartAppBean? {
        val appBar = view.findViewById<QuickStartAppBar?>(selectedBarId)
        return appBar?.quickStartAppBean
    }

    override fun onAppBeanChanged(bean: QuickStartAppBean) {
        super.onAppBeanChanged(bean)

        // Only the selected bar is changed; without one the call ends after super.
        val selectedBar = view.findViewById<QuickStartAppBar?>(selectedBarId) ?: return
        // 更新对应资源
        val fake = QuickStartWidgetHelper.getDefaultBarWidgetList().find { it.appPackName == bean.appPackName }
        val appBean = selectedBar.quickStartAppBean

        // 资源设置
        if (fake != null) {
            bean.apply {
                resId = fake.resId
                horizontalResId = fake.horizontalResId
                verticalResId = fake.verticalResId
            }
        }

        // 壁纸设置
        bean.apply {
            // The incoming bean is mutated to keep the slot's earlier picture url, so changing the
            // app keeps the chosen picture; it is empty when the slot had none.
            this.fileUrl = appBean?.fileUrl ?: ""
        }
        selectedBar.bindBean(bean)
    }

    override fun setupBars(context: Context) {
        // Also writes the stored color back into config.
        updateBackgroundColor(config.backgroundColor)

        val appBar1 = view.findViewById<QuickStartAppBar>(R.id.appBar1)
        val appBar2 = view.findViewById<QuickStartAppBar>(R.id.appBar2)
        val appBar3 = view.findViewById<QuickStartAppBar>(R.id.appBar3)
        val appBar4 = view.findViewById<QuickStartAppBar>(R.id.appBar4)
        // The list index picks the slot; entries past index 3 match no branch and are dropped.
        val fakeList = QuickStartWidgetHelper.getDefaultBarWidgetList()
        config.barItems.forEachIndexed { index, bean ->
            // 首先根据app的包名查找对应资源
            val fakeBean = fakeList.find { it.appPackName == bean.appPackName }

            // 更新appBean对应的图片，如果存在
            val bitmap = if (com.blankj.utilcode.util.FileUtils.isFileExists(bean.getPath())) {
                // The bitmap stays null when no icon file was saved or the file cannot be decoded.
                BitmapFactory.decodeFile(bean.getPath())
            } else {
                null
            }

            val appBean = QuickStartAppBean(
                bean.appPackName,
                bean.appName,
                bitmap,
                bean.fileUrl,
                fakeBean?.resId ?: 0,
                fakeBean?.horizontalResId ?: 0,
                fakeBean?.verticalResId ?: 0
            )

            when (index) {
                0 -> appBar1?.bindBean(appBean)
                1 -> appBar2?.bindBean(appBean)
                2 -> appBar3?.bindBean(appBean)
                3 -> appBar4?.bindBean(appBean)
            }
        }

        appBar1?.also { appBars.add(it) }
        appBar2?.also { appBars.add(it) }
        appBar3?.also { appBars.add(it) }
        appBar4?.also { appBars.add(it) }

        // 设置所有appBars的点击事件
        appBar1?.setOnClickListener {
            selectedBarId = it.id
        }

        appBar2?.setOnClickListener {
            selectedBarId = it.id
        }

        appBar3?.setOnClickListener {
            selectedBarId = it.id
        }

        appBar4?.setOnClickListener {
            selectedBarId = it.id
        }

        // Only the widget detail scene selects the first bar at once, which also reports its bean;
        // elsewhere nothing is highlighted until a click, though selectedBarId still holds appBar1
        // for lookups.
        if (scene == WidgetProviderScene.WIDGET_DETAIL) {
            selectedBarId = R.id.appBar1
        }
    }

    override fun setSelectedFileUrl(fileUrl: String) {
        // Does nothing when the selected bar is missing or empty.
        val selectedBar = view.findViewById<QuickStartAppBar?>(selectedBarId) ?: return
        val appBean = selectedBar.quickStartAppBean ?: return
        appBean.fileUrl = fileUrl
        selectedBar.bindBean(appBean)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // Without the background view the choice is not stored in config either.
        val imgBgView = view.findViewById<ImageView>(com.belveto.mmbz.R.id.ivBg) ?: return
        config.backgroundColor = choose
        BackgroundColorHelper.applyBackground(view.context, imgBgView, choose) {
            // The fallback passed to the helper paints the default config's background color.
            imgBgView.setBackgroundColor(android.graphics.Color.parseColor(defaultConfig.backgroundColor.color))
        }
    }

    override fun updateTextColor(bean: ColorBean) {
        // Stored before the code check, so the three clockless sizes still serialize the new text
        // color while no view changes.
        config.textColor = bean

        if (widgetInfo.code == WidgetType.Quick_Start_Bar_42.code || widgetInfo.code == WidgetType.Quick_Start_Bar_12.code || widgetInfo.code == WidgetType.Quick_Start_Bar_21.code) {
            return
        }

        // Each clock is optional; the fallback lambda sets a fixed decoded color.
        view.findViewById<TextClock?>(R.id.textClock1)?.also {
            TextColorUtil.applyColorBean(it, bean) {
                it.setTextColor(android.graphics.Color.parseColor(StringDecoder.decode("")))
            }
        }

        view.findViewById<TextClock?>(R.id.textClock2)?.also {
            TextColorUtil.applyColorBean(it, bean) {
                it.setTextColor(android.graphics.Color.parseColor(StringDecoder.decode("")))
            }
        }

        view.findViewById<TextClock?>(R.id.textClock3)?.also {
            TextColorUtil.applyColorBean(it, bean) {
                it.setTextColor(android.graphics.Color.parseColor(StringDecoder.decode("")))
            }
        }

        view.findViewById<TextClock?>(R.id.textClock4)?.also {
            TextColorUtil.applyColorBean(it, bean) {
                it.setTextColor(android.graphics.Color.parseColor(StringDecoder.decode("")))
            }
        }

    }

    override fun onAlphaChanged(alpha: Int) {
        super.onAlphaChanged(alpha)
        // Stored in config and applied only to the background image.
        config.alpha = alpha
        view.findViewById<ImageView?>(com.belveto.mmbz.R.id.ivBg)?.also { iv->
            ImageAlphaHelper.applyAlpha(iv, alpha)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        val appBean = findSelectedAppBean()

        // Sizes 12 and 21 offer app and photo only, 42 adds background and alpha, and any other
        // code also offers text color, matching the codes for which updateTextColor recolors
        // clocks.
        if (widgetInfo.code == WidgetType.Quick_Start_Bar_12.code || widgetInfo.code == WidgetType.Quick_Start_Bar_21.code
        ) {
            return listOf(
                EditConfig.AppSelect(appBean),
                EditConfig.PhotoSelect(),
            )
        }

        if (widgetInfo.code == WidgetType.Quick_Start_Bar_42.code ) {
            return listOf(
                EditConfig.AppSelect(appBean),
                EditConfig.PhotoSelect(),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
            )
        }

        return listOf(
            EditConfig.AppSelect(appBean),
            EditConfig.PhotoSelect(),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor),
        )
    }

    override fun getPreviewSize(): Size {
        // Direction 0 of the selected bar gives a 3 by 4 preview; any other value gives 4 by 3.
        return if (view.findViewById<QuickStartAppBar>(selectedBarId).getDirection() == 0) {
            Size(3, 4)
        } else {
            Size(4, 3)
        }
    }

    override fun getPreviewLayoutRes(provideCode: String): Int {
        // Codes not listed fall back to the 22 preview layout.
        return when (provideCode) {
            WidgetType.Quick_Start_Bar_12.code -> R.layout.view_widget_quick_start_bar_12_1_preview
            WidgetType.Quick_Start_Bar_21.code -> R.layout.view_widget_quick_start_bar_21_1_preview
            WidgetType.Quick_Start_Bar_42.code -> R.layout.view_widget_quick_start_bar_42_1
            WidgetType.Quick_Start_Bar_44.code -> R.layout.layout_widget_quick_start_bar_44_1_preview
            else -> {
                R.layout.layout_widget_quick_start_bar_22_1_preview
            }
        }
    }

}
