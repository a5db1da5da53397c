/*
 * Shows the detail page for one home-screen widget and lets the user add it to the launcher.
 * initAfterView shows a loading view and asks WidgetPresenter to load the widget by type.
 * onWidgetLoaded stores the result, draws the background and a preview view, and requests location
 * for two weather-capable widget codes. An apply tap goes through WidgetController, and
 * onAddWidget then either binds a widget id taken from the intent, or requests a pin and arms a
 * 5-second fallback that a WidgetRefreshEvent cancels. widgetInfo is the shared state most
 * handlers read, and it stays null until loading succeeds.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.custom.detail.SuperWidgetDetailView
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.dialog.SuperWidgetGuideDialog
import java.io.File
import kotlinx.android.synthetic.main.activity_super_widget_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfigManager2
import unnamed.DialogHelper
import unnamed.DownloadCallback
import unnamed.EventTracker
import unnamed.FileStorage
import unnamed.ImageLoader
import unnamed.ItemCallback
import unnamed.StringDecoder
import unnamed.WallpaperAppState
import unnamed.WidgetAddedEvent
import unnamed.WidgetController
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetPresenter
import unnamed.WidgetRefreshEvent
import unnamed.WidgetViewFactory

class SuperWidgetDetailAct : BaseWidgetActivity(), ItemCallback {

    /**
     * Null until onWidgetLoaded runs, so every reader uses ?. or an early return, and taps before
     * loading do nothing.
     */
    private var widgetInfo: WidgetInfoBean? = null
    /**
     * Set once the factory builds a preview; the location callback uses it to push weather data
     * into the preview.
     */
    private var detailView: SuperWidgetDetailView? = null

    // 使用WidgetPresenter加载数据
    private val widgetPresenter by lazy {
        WidgetPresenter().attach(this)
    }

    // 使用MyWidgetPresenter处理业务逻辑
    private val myWidgetPresenter by lazy {
        // Registers this activity as the controller's ItemCallback, so controller results come
        // back to the overrides in this class.
        WidgetController().apply {
            setItemCallback(this@SuperWidgetDetailAct)
        }
    }

    /**
     * Bound to the main looper so the delayed fallback runnable can touch views safely from the UI
     * thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Lazy so the same Runnable instance is both posted and removed, because removeCallbacks
     * matches by instance. If no WidgetRefreshEvent arrives within the delay, it restores the
     * apply button from its loading state and shows the guide dialog instead.
     */
    private val pinOverTimeRunnable by lazy {
        Runnable {
            findViewById<AddWidgetButton>(R.id.abApply).apply { showButton() }
            showGuideDialog()
        }
    }

    companion object {
        fun start(context: Context, id: Int, source: String) {
            val starter = Intent(context, SuperWidgetDetailAct::class.java)
            starter.putExtra(StringDecoder.decode(""), source)
            // Put with the Int overload, so any reader must use getIntExtra for this value.
            starter.putExtra(StringDecoder.decode(""), id)
            starter.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))  // 添加类型参数
            context.startActivity(starter)
        }

        fun startWithExtra(context: Context, widgetType: String, source: String) {
            val starter = Intent(context, SuperWidgetDetailAct::class.java)
            starter.putExtra(StringDecoder.decode(""), source)
            starter.putExtra(StringDecoder.decode(""), widgetType)
            starter.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))  // 添加类型参数
            context.startActivity(starter)
        }

        fun startFromSource(context: Context, source: String) {
            val starter = Intent(context, SuperWidgetDetailAct::class.java)
            starter.putExtra(StringDecoder.decode(""), source)
            starter.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(starter)
        }

        fun startFromHome(context: Context, widgetType: String) {
            val starter = Intent(context, SuperWidgetDetailAct::class.java)
            starter.putExtra(StringDecoder.decode(""), widgetType)
            starter.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            context.startActivity(starter)
        }
    }

    /**
     * Builds the VIP label sent with analytics events, and returns "" when nothing is loaded yet.
     * Any VIP right, or vipStatus 2, wins before the status switch. Status 0 then splits on the
     * feature flag and status 1 has its own label. For example, vipStatus 3 without VIP rights
     * returns "".
     */
    private fun getVipTip(): String {
        val widconInfo = widgetInfo ?: return ""
        val vipStatus = widconInfo.vipStatus
        if (WallpaperAppState.hasAnyVipRight() || vipStatus == 2) {
            return StringDecoder.decode("")
        }
        return when (vipStatus) {
            0 -> {
                if (!NewAppWidgetManager.isFeatureEnabled()) {
                    StringDecoder.decode("")
                } else {
                    StringDecoder.decode("")
                }
            }

            1 -> {
                StringDecoder.decode("")
            }

            else -> ""
        }
    }

    /**
     * Logs an exposure event, then shows the manual-add guide dialog. It is reached from the pin
     * timeout and from devices that cannot pin widgets.
     */
    private fun showGuideDialog() {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            eventAction = StringDecoder.decode(""),
            engineKey = StringDecoder.decode(""),
            pageKey = StringDecoder.decode(""), sourceKey = StringDecoder.decode(""),
            taskKey = getSourceTag(),
            extAttrs1 = widgetInfo?.widgetCode ?: ""))
        DialogHelper.Builder(this).asCustom(
            SuperWidgetGuideDialog(
                this,
                getSourceTag(),
                widgetInfo?.widgetCode ?: ""
            )
        ).show()
}

    override fun onWidgetLoaded(info: WidgetInfoBean) {
        loadingView.visibility = View.GONE
        // Stored before the preview is built because requestLocationIfNeeded reads widgetCode from
        // this field.
        widgetInfo = info
        
        // 使用 ImageLoader 加载预览大图
        ImageLoader.with(this)
            .load(info.widgetBackgroundUrl ?: "")
            .into(bg)
        
        // 使用 WidgetViewFactory 创建真实的 Widget 预览组件
        detailView = WidgetViewFactory.createDetailView(this, info)
        
        // Only a non-null preview is added to the container and triggers the location request.
        detailView?.let {
            widgetContainer.addView(it)
            
            // 加载要求定位的小部件的位置信息
            requestLocationIfNeeded()
        }
        
        updateVipIcon(info, abApply)
    }

    /**
     * 定位相关成员变量
     */
    private val widgetDetailLocationHelper by lazy { WidgetDetailLocationHelper(this) }

    /**
     * 根据需要请求定位权限并加载定位信息
     */
    private fun requestLocationIfNeeded() {
        val widgetType = widgetInfo?.widgetCode
        // Location is wanted only for these two widget codes. The request is skipped whenever
        // AdConfigManager2 reports its config as loaded, and the failure callback does nothing.
        if (widgetType == WidgetType.Super_Smart_Purple_46.code ||
            widgetType == WidgetType.Super_Simple_MoonNight_46.code
        ) {
            if (AdConfigManager2.isConfigLoaded()) {
                return
            }
            widgetDetailLocationHelper.requestLocation(
                { location -> detailView?.loadWeather(location) },
                { }
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_super_widget_detail
    }

    override fun initAfterView() {
        super.initAfterView()
        // 使用 WidgetPresenter 加载 Widget 详情
        loadingView.visibility = View.VISIBLE
        // type comes from the base activity; the result arrives in onWidgetLoaded or onLoadFailed.
        widgetPresenter.loadWidget(type)
    }

    /**
     * errorCode is not used: every failure hides the loader and shows the same toast.
     */
    override fun onLoadFailed(errorCode: Int) {
        loadingView.visibility = View.GONE
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    /**
     * Two paths depend on fromPage. The first binds an existing widget id from the intent: with id
     * 0 nothing is bound and the page stays open. The other path asks the launcher to pin the
     * widget. finish() does not return from this method, so the tracking event and optional
     * download below still run on both paths.
     */
    override fun onAddWidget(bean: WidgetInfo) {
        if (fromPage == StringDecoder.decode("")) {
            val widgetId = intent.getIntExtra(StringDecoder.decode(""), 0)
            if (widgetId != 0) {
                NewAppWidgetManager.bindPinnedWidget(this, bean, widgetId)
                ToastUtils.showShort(StringDecoder.decode(""))
                EventBus.getDefault().post(WidgetAddedEvent(widgetId))
                finish()
            }

        } else {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                eventAction = StringDecoder.decode(""),
                engineKey = StringDecoder.decode(""),
                sourceKey = StringDecoder.decode(""),
                adStrategyKey = StringDecoder.decode(""),
                vipTypeKey = getVipTip(),
                taskKey = getSourceTag(),
                extAttrs1 = widgetInfo?.widgetCode ?: ""
            ))
            // With pin support, the button shows loading and a 5000 ms fallback is armed. Success
            // is signalled later through WidgetRefreshEvent, not by this call's return.
            if (WidgetHelper.isPinWidgetSupported()) {
                abApply.showLoading()
                NewAppWidgetManager.requestPinWidget(this, bean)
                // Repeated taps can post the runnable more than once; removeCallbacks clears every
                // pending post of this instance together.
                mainHandler.postDelayed(pinOverTimeRunnable, 5000)
            } else {
                showGuideDialog()
            }
        }

        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            eventAction = StringDecoder.decode(""),
            engineKey = StringDecoder.decode(""),
            pageKey = StringDecoder.decode(""),
            sourceKey = StringDecoder.decode(""),
            adStrategyKey = if (cbWallpaper.isChecked) StringDecoder.decode("") else "",
            taskKey = getSourceTag(),
            extAttrs1 = widgetInfo?.widgetCode ?: ""
        ))

        // The checkbox is read at the time of the add, so toggling it afterwards has no effect on
        // this request.
        if (cbWallpaper.isChecked) {
            downloadWallpaper()
        }
    }

    /**
     * Saves the widget's background image as the wallpaper. The file is named after widgetCode, or
     * "" if that is null, and nothing happens before info is loaded.
     */
    private fun downloadWallpaper() {
        val info = widgetInfo ?: return
        val name = info.widgetCode ?: ""
        val targetPath = FileStorage.resolvePath(this, name)
        DownloadHelper.download(info.widgetBackgroundUrl , targetPath, object :
            DownloadCallback<String> {
            override fun onSuccess(result: String) {
                WallpaperAppState.hideProgressOverlay(this@SuperWidgetDetailAct)
                // The download's reported path is checked on disk before saving, giving three
                // outcomes, each with its own toast: saved, save failed, or file missing.
                if (File(result).exists()) {
                    val bean = WallPaperBean().apply {
                        localPathBean = LocalPathBean(result)
                    }
                    // The bean only wraps the path and reads it back; a null path becomes "".
                    if (WallPaperModuleHelper.saveWallpaper(this@SuperWidgetDetailAct, bean.localPathBean?.path ?: "")) {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    } else {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                } else {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            }

            override fun onFailure() {
                WallpaperAppState.hideProgressOverlay(this@SuperWidgetDetailAct)
                ToastUtils.showShort(StringDecoder.decode(""))
            }

            // Progress is ignored; only completion and failure update the UI.
            override fun onProgress(progress: Int, total: Int) {
            }
        })
    }

    override fun initBeforeView() {
        super.initBeforeView()
        // Registered before the view is built, so pin results can arrive during loading; balanced
        // by unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending fallback so it cannot touch views or show a dialog on a destroyed
        // activity.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any WidgetRefreshEvent is treated as pin success, whatever it contains, since w is never
     * read. It runs on the main thread because it updates the button and finishes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(w: WidgetRefreshEvent) {
        // 埋点：Widget添加成功
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            eventAction = StringDecoder.decode(""),
            engineKey = StringDecoder.decode(""),
            pageKey = StringDecoder.decode(""),
            sourceKey = StringDecoder.decode(""),
            taskKey = getSourceTag(),
            extAttrs1 = widgetInfo?.widgetCode ?: ""
        ))
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        abApply.apply { showButton() }
        ToastUtils.showShort(StringDecoder.decode(""))
        finish()
    }

    /**
     * 获取当前来源标识，用于事件追踪
     */
    fun getSourceTag(): String {
        // Maps fromPage to an analytics source tag, and returns "" for unmatched pages. One case
        // appends the raw source value to its prefix.
        return when (fromPage) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> {
                val sourceId = source
                StringDecoder.decode("") + sourceId
            }
            else -> ""
        }
    }

    /**
     * 实现 ItemCallback 接口，处理添加小部件请求
     */
    override fun onItemAction(position: Int) {
        // position is ignored; the loaded widget is converted and handed to the controller, and
        // nothing happens before loading.
        widgetInfo?.let { widget ->
            val myWidget = widget.toMyAppWidgetPo()
            // 使用 MyWidgetPresenter 处理业务逻辑
            myWidgetPresenter.queryItemInfo(myWidget)
        }
    }
    
    /**
     * Used as the setup hook: it logs two page-view events and wires the close and apply buttons.
     */
    override fun setBackListener() {
        super.setBackListener()

        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            eventAction = StringDecoder.decode(""),
            engineKey = StringDecoder.decode(""),
            pageKey = StringDecoder.decode(""),
            sourceKey = StringDecoder.decode(""),
            adStrategyKey = getVipTip(),
            taskKey = getSourceTag(),
            extAttrs1 = type
        ))
        // 统一埋点：添加到桌面入口展示（进入页面时）
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                eventAction = StringDecoder.decode(""),
                engineKey = StringDecoder.decode(""),
                pageKey = "",
                sourceKey = StringDecoder.decode(""),
                adStrategyKey = StringDecoder.decode(if (WidgetHelper.isPinWidgetSupported()) "" else ""),
            )
        )

        ivClose.setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                eventAction = StringDecoder.decode(""),
                engineKey = StringDecoder.decode(""),
                pageKey = StringDecoder.decode(""), sourceKey = StringDecoder.decode(""),
                vipTypeKey = widgetInfo?.widgetCode ?: "",
                placementKey = StringDecoder.decode("")))
            finish()
        }

        // The 800 ms debounce stops a double tap from firing two pin requests, and taps are
        // ignored until widgetInfo is set.
        ClickUtils.applySingleDebouncing(abApply, 800L) {
            widgetInfo?.let { info ->
                // 埋点：添加到桌面点击
                EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
                    eventAction = StringDecoder.decode(""),
                    engineKey = StringDecoder.decode(""),
                    pageKey = StringDecoder.decode(""),
                    sourceKey = StringDecoder.decode(""),
                    adStrategyKey = getVipTip(),
                    taskKey = getSourceTag(),
                    placementKey = StringDecoder.decode(""),
                    extAttrs1 = info.widgetCode ?: ""
                ))
                myWidgetPresenter.onWidgetClick(this, itemBeanNew = info, triggerType = 2)
            }
        }
    }

}
