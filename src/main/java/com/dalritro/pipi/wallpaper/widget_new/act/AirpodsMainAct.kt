/*
 * Runs the AirPods widget setup screen. initAfterView shows a progress overlay and asks the
 * WidgetController to fetch AirPods styles, which come back through onWidgetsLoaded or
 * onRequestFailed. Loaded items fill a horizontal style list. Picking one updates the small
 * preview, the pop-up preview, the VIP icon and the tracking fields that reportEvent attaches to
 * each event. The add button hands the selected item to the controller, and when
 * showPermissionDialog later reports result 0, the model and name are saved through
 * AirpodsManager. refreshFromConfig copies the saved config back into the name field, the list
 * selection and the close button's visibility.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.AirpodsStyleAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsView
import com.dalritro.pipi.wallpaper.widget_new.dialog.AirpodsPermissionDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.AirpodsCallback
import unnamed.AirpodsItem
import unnamed.Callback4
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.GuideDialogHelper
import unnamed.StringDecoder
import unnamed.WallpaperAppState
import unnamed.WidgetController

/**
 * AirPods 小组件主界面
 */
class AirpodsMainAct : BaseWidgetActivity(), AirpodsCallback {

    /**
     * Created on first use, normally by the fetch in initAfterView. Registering this activity as
     * the AirpodsCallback is what routes onWidgetsLoaded and onRequestFailed back here.
     */
    private val presenter: WidgetController by lazy {
        WidgetController().also {
            it.setAirpodsCallback(this)
        }
    }
    private val styleAdapter = AirpodsStyleAdapter()

    // 埋点上下文
    private var eventStatus: String = ""
    /**
     * currentWidgetCode and vipHint keep their initial values until updateTrackingState runs after
     * the first selection, so events sent before the list loads carry those initial values.
     */
    private var currentWidgetCode: String = ""
    private var vipHint: String = ""

    override fun getLayoutId(): Int = R.layout.activity_airpods_main

    companion object {
        /**
         * 以新任务栈启动
         */
        fun start(context: Context, code: String) {
            // FLAG_ACTIVITY_NEW_TASK lets callers holding a non-Activity context, such as an
            // application context, start this screen.
            context.startActivity(Intent(context, AirpodsMainAct::class.java).apply {
                putExtra(StringDecoder.decode(""), code)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        /**
         * 普通启动
         */
        fun startFrom(context: Context, code: String) {
            // Same extras as start but without the new-task flag, so the caller must be able to
            // start an activity in its own task.
            context.startActivity(Intent(context, AirpodsMainAct::class.java).apply {
                putExtra(StringDecoder.decode(""), code)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }

        /**
         * 携带来源启动
         */
        fun startWithFrom(context: Context, code: String, from: String) {
            context.startActivity(Intent(context, AirpodsMainAct::class.java).apply {
                putExtra(StringDecoder.decode(""), from)
                putExtra(StringDecoder.decode(""), code)
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is recreated with saved state, every tracked activity is finished and
        // the launcher is started with a boolean extra, so this screen is never restored in place.
        if (savedInstanceState != null) {
            ActivityUtils.finishAllActivities()
            startActivity(Intent(this, MyLauncherActivity::class.java).apply {
                putExtra(StringDecoder.decode(""), true)
            })
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A re-delivered intent only reloads the saved config into the name field, selection and
        // close button; the style list is not fetched again.
        refreshFromConfig()
    }

    override fun showPermissionDialog(vipStatus: Int) {
        // The dialog gets the tracking fields as they stand now, which refreshPreview keeps
        // current. Only a result of 0 leads to saving; any other result does nothing.
        val content = AirpodsPermissionDialog(this, eventStatus, currentWidgetCode, vipHint, object : Callback4<Int> {
            override fun call(result: Int) {
                if (result == 0) {
                    saveAndApply()
                }
            }
        })
        DialogHelper.DialogBuilder(this@AirpodsMainAct)
            .asCustom(content)
            .show()
    }

    override fun initView() {
        super.initView()

        // 小预览容器尺寸
        val smallSize = getDimenPixelSize(R.dimen.pipi_dp_360)
        // Forces the preview container to a square whose sides both use the pipi_dp_360 dimension.
        findViewById<WidgetScaleLayout>(R.id.wsAirpodsContainer).setForceWidgetSize(intArrayOf(smallSize, smallSize))

        // 初始填充小预览数据
        refreshFromConfig()

        // refreshFromConfig above runs before this adapter is attached and before onWidgetsLoaded
        // fills it. The selection for the loaded list is set later in onWidgetsLoaded.
        findViewById<RecyclerView>(R.id.rvStyle).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvStyle).adapter = styleAdapter

        SpanUtils.with(findViewById<TextView>(R.id.tvPreview))
            .append(StringDecoder.decode(""))
            .setUnderline()
            .create()

        // 问题提示：API < 31 时隐藏
        if (Build.VERSION.SDK_INT < 31) {
            // Below API 31 both problem views are hidden. From 31 up, the description is built
            // from several coloured segments, one of them clickable.
            findViewById<TextView>(R.id.tvProblem).visibility = View.GONE
            findViewById<TextView>(R.id.tvProblemD).visibility = View.GONE
        } else {
            SpanUtils.with(findViewById<TextView>(R.id.tvProblemD))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .setFontSize(14, true)
                .setClickSpan(Color.parseColor(StringDecoder.decode("")), false) {
                    // The clickable segment is 14dp with no underline, and tapping it opens the
                    // guide dialog.
                    GuideDialogHelper.showGuide(this@AirpodsMainAct)
                }
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
        }
    }

    override fun setBackListener() {
        super.setBackListener()
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tvPreview).setOnClickListener {
            // 显示弹窗预览
            reportEvent(StringDecoder.decode(""))
            // Making the pop view visible must come before slideOut so the animation can be seen.
            // The dismiss listener below sets it back to GONE.
            findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = View.VISIBLE
            findViewById<AirpodsPopView>(R.id.airpodsPopView).slideOut()
        }

        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            // 清除已保存的配置并刷新界面
            AirpodsManager.getInstance().removeConfig()
            refreshFromConfig()
        }

        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            // Does nothing until an item is selected, for example while the list is still loading.
            val selected = styleAdapter.getSelectedItem() ?: return@setOnClickListener
            presenter.onWidgetClick(
                this,
                itemBeanNew = selected.widgetInfo,
                triggerType = 4
            )
        }

        findViewById<AirpodsPopView>(R.id.airpodsPopView).onDismissListener = (object :
            AirpodsPopView.OnDismissListener {
            override fun onDismiss() {
                findViewById<AirpodsPopView>(R.id.airpodsPopView).visibility = View.GONE
            }
        })

        // Items are compared by widgetCode, so tapping the selected item, or any item whose code
        // matches the selection's code, is ignored.
        styleAdapter.setOnItemClickListener { adapter, view, position ->
            // 点击相同项不处理
            if (!styleAdapter.data[position].widgetInfo.widgetCode.equals(
                    styleAdapter.getSelectedItem()?.widgetInfo?.widgetCode
                )
            ) {
                // refreshPreview, called next, sets the preview style again from widgetCode after
                // this resName call.
                findViewById<AirpodsView>(R.id.airpodsPreview).setAirpodsStyle(styleAdapter.data[position].styleEnum.resName)
                refreshPreview(position)
                // The tracked status is the tapped style's recordName.
                reportEvent(StringDecoder.decode(""), status = styleAdapter.data[position].styleEnum.recordName)
            }
        }

        // Every text change is pushed straight to both previews; nothing is saved until
        // saveAndApply.
        findViewById<CustomEditText>(R.id.etName).setOnTextChangeListener(object :
            CustomEditText.OnTextChangeListener {
            override fun onTextChange(text: String) {
                // 实时预览改名效果
                updateDeviceName(text)
            }
        })
    }

    /** 根据选中项刷新预览（VIP 图标 + AirpodsView 机型 + PopView 机型） */
    private fun refreshPreview(position: Int) {
        // The position is stored first so getSelectedItem reads it back. The method returns early
        // if the adapter still reports no selection.
        styleAdapter.setSelectedPosition(position)
        val selected = styleAdapter.getSelectedItem() ?: return

        // VIP 图标
        updateVipIcon(
            selected.widgetInfo,
            findViewById<AddWidgetButton>(R.id.abSetting)
        )
        // 机型资源
        findViewById<AirpodsView>(R.id.airpodsPreview)
            .setAirpodsStyle(selected.widgetInfo.widgetCode ?: "")
        // 电量重置为满电预览
        findViewById<AirpodsView>(R.id.airpodsPreview).updateBattery(100, true)

        // The pop-up preview gets the same style and a full battery, so both previews match after
        // a switch.
        findViewById<AirpodsPopView>(R.id.airpodsPopView).apply {
            setAirpodsStyle(selected.widgetInfo.widgetCode ?: "")
            updateBattery(100, true)
        }
        // 设备名称刷新
        updateDeviceName(findViewById<CustomEditText>(R.id.etName).text.toString())
        // 预览切换时重新计算追踪状态
        updateTrackingState()
    }

    /** 根据当前选中项，计算埋点用的 eventStatus、currentWidgetCode 和 vipHint */
    private fun updateTrackingState() {
        val selected = styleAdapter.getSelectedItem() ?: return
        val wc = selected.widgetInfo.widgetCode ?: ""
        // The branch is chosen by pageFrom. In the first branch, if the user picked a style other
        // than the one the page opened with (type), the status uses type; otherwise it uses
        // source.
        eventStatus = when {
            pageFrom == StringDecoder.decode("") ->
                if (wc != type) StringDecoder.decode("") + type
                else StringDecoder.decode("") + source
            pageFrom == StringDecoder.decode("") -> StringDecoder.decode("")
            pageFrom == StringDecoder.decode("") -> StringDecoder.decode("")
            else -> ""
        }
        currentWidgetCode = wc

        // A missing vipStatus counts as 2. Either 2 or any VIP right held by the user leads to the
        // else branch.
        val vipRightType = selected.widgetInfo.vipStatus ?: 2
        vipHint = if (!WallpaperAppState.hasAnyVipRight() && vipRightType != 2) {
            // Without a VIP right, a status of 0 picks a hint based on the feature flag, 1 picks
            // its own hint, and any other value such as 3 gives an empty hint.
            when (vipRightType) {
                0 -> {
                    if (!NewAppWidgetManager.isFeatureEnabled()) StringDecoder.decode("")
                    else StringDecoder.decode("")
                }
                1 -> StringDecoder.decode("")
                else -> ""
            }
        } else {
            StringDecoder.decode("")
        }
    }

    /** 埋点上报（附带当前页面的埋点上下文） */
    private fun reportEvent(
        item: String,
        action: String = StringDecoder.decode(""),
        status: String = "",
        content: String = "",
        page: String = StringDecoder.decode("")
    ) {
        // Wraps the caller's item, action, status and content together with this page's tracking
        // fields: vipHint, eventStatus and currentWidgetCode.
        val eventArgs = EventTracker.buildParams(
            StringDecoder.decode(""),
            page,
            item,
            action,
            status,
            vipHint,
            0,
            eventStatus,
            content,
            null,
            currentWidgetCode, 0L, null
        )
        EventTracker.track(StringDecoder.decode(""), eventArgs)
    }

    /** 刷新设备名称显示（小预览 + Popup 预览），名称为空时使用默认名 */
    private fun updateDeviceName(name: String) {
        // An empty name falls back to a default name, and both previews always show the same text.
        val displayName = name.ifEmpty { StringDecoder.decode("") }
        findViewById<AirpodsPopView>(R.id.airpodsPopView).setDeviceName(displayName)
        findViewById<AirpodsView>(R.id.airpodsPreview).setDeviceName(displayName)
    }

    /**
     * 保存并应用配置：保存当前选中机型和输入的名称
     */
    private fun saveAndApply() {
        val selected = styleAdapter.getSelectedItem() ?: return
        // A null widgetCode is saved as an empty model rather than stopping the save.
        val model = selected.widgetInfo.widgetCode ?: ""
        // Null text from the field becomes an empty name.
        val name = findViewById<CustomEditText>(R.id.etName).getText()?.toString() ?: ""

        val config = AirpodsConfig(model, name)
        AirpodsManager.getInstance().saveConfig(config)

        ToastUtils.showShort(StringDecoder.decode(""))

        // Refreshing after the save updates the close button and reapplies the saved name and
        // selection.
        refreshFromConfig()
        // The event content depends on whether a custom name was saved.
        reportEvent(
            "",
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(if (config.customName.isNotEmpty()) "" else "")
        )
    }

    /**
     * 从配置刷新所有 View
     * - 删除按钮显隐
     * - EditText 内容
     * - 机型选中状态
     */
    private fun refreshFromConfig() {
        // Only the selection moves here. refreshPreview is not called, so the previews and
        // tracking fields keep their last values.
        updateCloseVisibility()
        val config = AirpodsManager.getInstance().getConfig()
        findViewById<CustomEditText>(R.id.etName).setText(config.customName)
        styleAdapter.selectByWidgetCode(config.widgetCode)
    }

    /** 有配置则显示"关闭"，没则隐藏 */
    private fun updateCloseVisibility() {
        val hasConfig = AirpodsManager.getInstance().hasSavedConfig()
        findViewById<TextView>(R.id.tvClose).visibility = if (hasConfig) View.VISIBLE else View.GONE
    }

    override fun initAfterView() {
        super.initAfterView()
        // The overlay shown here is hidden in both onRequestFailed and onWidgetsLoaded, whichever
        // arrives.
        WallpaperAppState.showProgressOverlay(activity = this)
        presenter.fetchAirpodsItems()
    }

    override fun onRequestFailed(code: Int) {
        // The failure code is not used, and the list keeps whatever it held before.
        WallpaperAppState.hideProgressOverlay(this)
    }

    override fun onWidgetsLoaded(data: ArrayList<AirpodsItem>) {
        WallpaperAppState.hideProgressOverlay(this)
        // With no items, only the overlay is hidden: nothing is selected and no load event is
        // sent.
        if (data.isEmpty()) return
        styleAdapter.setList(data)
        // 默认选中传入的机型，若没有则选第一个
        val currentCode = type
        var defaultPos = 0
        // Picks the first item whose widgetCode equals type. For example, codes A, B, C with type
        // B give position 1; with no match the position stays 0.
        for (i in data.indices) {
            if (data[i].widgetInfo.widgetCode == currentCode) {
                defaultPos = i; break
            }
        }
        refreshPreview(defaultPos)
        // 列表加载完成埋点
        reportEvent(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }

}
