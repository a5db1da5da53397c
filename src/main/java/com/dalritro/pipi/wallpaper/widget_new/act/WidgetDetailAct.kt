/*
 * Shows a horizontally paged, snapping gallery of editable widget previews and lets the user save
 * the selected one to their own list or pin it to the home screen. Intent extras set the mode and
 * ids, then WidgetController loads either a list by code or a single widget by id and answers
 * through the WidgetCallback methods, which build edit providers and fill the list. When scrolling
 * stops, the selected index drives the config panel, title, tips, button icons, exposure events
 * and the shared companion state read by other screens. A pin request arms a five-second fallback,
 * which a WidgetRefreshEvent or onDestroy cancels.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetDetailListAdapter
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetDetailConfigLayout
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartBarEditProvider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.QuickStartGridProvider

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BaseWidgetEditProvider
import unnamed.Callback
import unnamed.DialogHelper
import unnamed.DesktopAudioOverlay
import unnamed.EffectId
import unnamed.EventTracker
import unnamed.GuideDialogHelper
import unnamed.WallpaperAppState
import unnamed.WidgetCallback
import unnamed.WidgetChangeEvent
import unnamed.WidgetController
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetRefreshEvent
import unnamed.WidgetSource
import unnamed.WidgetViewFactory
import unnamed.StringDecoder

class WidgetDetailAct : BaseActivity() , WidgetCallback{
    /**
     * Compared only against MODE_ADD_WIDGET and MODE_SET_WIDGET. Any other value makes
     * handleIntentMode load nothing and buildStatusText return an empty result.
     */
    private var mode:String = ""
    /**
     * In set mode, this is the code that gets loaded and the template id the list scrolls to
     * first. buildStatusText also compares the selected entry against it.
     */
    private var widgetCode:String = ""
    /**
     * -1 means the extra was absent. Add mode loads only when this is set, and updateWidgetOnHost
     * needs both this and hostWidgetId.
     */
    private var appWidgetId = -1
    private var hostWidgetId = -1
    /**
     * Index into widgetProviders of the page the user has settled on. It stays -1 until the first
     * idle scroll, so every reader bounds-checks it or uses getOrNull.
     */
    private var currentIndex = -1
    /**
     * Kept so smoothScrollToWidget can run the idle handling itself when no scroll will happen.
     */
    private var pageScrollListener: RecyclerView.OnScrollListener? = null
    private var extraText:String = ""
    private var extraCode:String = ""
    /**
     * Recreated on every list load with the new item count.
     */
    private var indexAdapter:IndexAdapter? = null
    private var hasPendingAdd = false

    companion object {
        @JvmField
        val MODE_SET_WIDGET: String = StringDecoder.decode("")

        @JvmField
        val MODE_ADD_WIDGET: String = StringDecoder.decode("")

        @JvmField
        val EXTRA_MODE: String = StringDecoder.decode("")

        /**
         * Static snapshot of the selected entry, so it outlives any single activity instance.
         * updateCurrentWidget replaces it on each selection and onDestroy sets it to null.
         */
        var currentState: WidgetState? = null

        /** The name other screens reach the editor's current state and starts under. */
        val launcher: Launcher get() = Launcher

        /**
         * Falls back to an empty code when the bean has none; handleIntentMode then skips loading
         * in set mode.
         */
        fun startForBean(context: Context, mode: String, bean: WidgetInfoBean) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), bean.widgetCode ?: "")
            intent.putExtra(StringDecoder.decode(""), mode)
            context.startActivity(intent)
        }

        fun startForWidget(context: Context, appWidget: WidgetInfo) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), appWidget.widgetCode)
            context.startActivity(intent)
        }

        fun startWithCodes(context: Context, appWidgetCode: String, widgetCode: String) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), appWidgetCode)
            intent.putExtra(StringDecoder.decode(""), widgetCode)
            context.startActivity(intent)
        }

        fun startWithFlag(context: Context, can: String) {
            val intent = Intent(context, WidgetDetailAct::class.java)
            intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            intent.putExtra(StringDecoder.decode(""), can)
            intent.putExtra(StringDecoder.decode(""), true)
            context.startActivity(intent)
        }

        /**
         * Adds FLAG_ACTIVITY_NEW_TASK so the intent can be started from a non-activity context;
         * hostId travels as an int extra.
         */
        fun createIntent(context: Context, hostId: Int, info: WidgetInfo): Intent {
            return Intent(context, WidgetDetailAct::class.java).apply {
                putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                putExtra(StringDecoder.decode(""), info.widgetCode)
                putExtra(StringDecoder.decode(""), hostId)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    /**
     * Holds the activity only weakly, so the static currentState does not keep a destroyed screen
     * reachable.
     */
    data class WidgetState(
        var currentWidgetCode: String = "",
        var unlockWay: String = "",
        var weakAct: WeakReference<WidgetDetailAct>? = null
    ) {
        /**
         * The four getters below are read-only aliases of the constructor fields.
         */
        val widgetCode: String get() = currentWidgetCode
        val unlockWayOf: String get() = unlockWay
        val activityRef: WeakReference<WidgetDetailAct>? get() = weakAct
        val activityRefOf: WeakReference<WidgetDetailAct>? get() = weakAct
    }

    /**
     * Every property re-reads the companion state on each access, so callers always see the latest
     * selection or null; nothing is cached here.
     */
    object Launcher {
        val state: WidgetState? get() = currentState
        /**
         * Qualified with the class name because the bare name inside this object would resolve to
         * this property itself.
         */
        val currentState: WidgetState? get() = WidgetDetailAct.currentState
        val widgetCode: String? get() = state?.widgetCode
        val unlockWayOf: String? get() = state?.unlockWayOf
        val activityRef: WeakReference<WidgetDetailAct>? get() = state?.activityRef
        val activityRefOf: WeakReference<WidgetDetailAct>? get() = state?.activityRefOf

        fun startWithCodes(context: Context, appWidgetCode: String, widgetCode: String) =
            WidgetDetailAct.startWithCodes(context, appWidgetCode, widgetCode)

        /**
         * requestCode is passed through as the host id of createIntent.
         */
        fun buildIntent(context: Context, requestCode: Int, info: WidgetInfo): Intent =
            createIntent(context, requestCode, info)
    }

    /** Status text of the current entry, for event reports. */
    fun getStatusTextOrDefault(): String = buildStatusText()

    /**
     * This same list is handed to listAdapter.setList, so currentIndex addresses both it and the
     * adapter's positions.
     */
    var widgetProviders = ArrayList<BaseWidgetEditProvider>()

    /**
     * Created on first use and wired to this activity as its callback at that moment, so results
     * reach the WidgetCallback overrides below.
     */
    private val presenter by lazy {
        WidgetController().also {
            it.bindWidgetCallback(this)
        }
    }

    private val listAdapter by lazy {
        WidgetDetailListAdapter()
    }

    // Fallback when the pin request gives no feedback within the delay
    private val pinOverTimeRunnable by lazy {
        // Restores the button, optionally reports through finishWithAdd depending on mode, and
        // then always closes the screen.
        Runnable {
            findViewById<AddWidgetButton>(R.id.abAddToDesktop).showButton()
            if(mode == StringDecoder.decode("")){
                finishWithAdd()
            }
            finish()
        }
    }

    /**
     * Handler() binds to the looper of the thread that first touches it. The lazy instance
     * guarantees that postDelayed and both removeCallbacks calls use the same handler.
     */
    private val mainHandler by lazy {
        Handler()
    }

    /**
     * Missing strings become empty, missing ints -1 and the boolean false. currentIndex is reset
     * so the next idle scroll counts as a new selection, even at the same position.
     */
    private fun readIntentExtras(intent: Intent) {
        mode = intent.getStringExtra(EXTRA_MODE) ?: ""
        widgetCode = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        appWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        hostWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
        extraText = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        extraCode = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        hasPendingAdd = intent.getBooleanExtra(StringDecoder.decode(""), false)

        currentIndex = -1

        // Pinning is offered only outside add mode and when the launcher supports it. For example,
        // set mode on a launcher without pin support hides the desktop button and gives the save
        // button the common background.
        val isOldVersion = mode == MODE_ADD_WIDGET || !WidgetHelper.isPinWidgetSupported()
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).visibility =
            if (isOldVersion) View.GONE else View.VISIBLE
        findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setBackgroundResource(
            if (isOldVersion) R.drawable.bg_common_button_c24 else R.drawable.bg_black_c24
        )

        if (mode == MODE_ADD_WIDGET) {
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setText(StringDecoder.decode(""))
        } else {
            findViewById<AddWidgetButton>(R.id.abSaveToMyWidget).setText(StringDecoder.decode(""))
        }
    }

    private fun clearCurrentState() {
        currentState = null
    }

    /**
     * Registers before any loading starts, so refresh and effect events sent during loading are
     * delivered. onDestroy unregisters.
     */
    override fun initBeforeView() {
        super.initBeforeView()
        EventBus.getDefault().register(this)

        intent?.let { intent ->
            readIntentExtras(intent)

            EventTracker.onEventDt(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(if (WidgetHelper.isPinWidgetSupported()) "" else "")
                )
            )
        }
    }

    override fun initView() {
        super.initView()
        // PagerSnapHelper settles on one whole page per fling, which is what lets the idle handler
        // read findFirstCompletelyVisibleItemPosition as the selected item.
        findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GalleryLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(findViewById(R.id.rcvList))
        findViewById<RecyclerView>(R.id.rcvList).adapter = listAdapter
    }

    override fun initAfterView() {
        super.initAfterView()
        intent?.let { handleIntentMode(it) }
    }

    override fun setBackListener() {
        super.setBackListener()
        findViewById<ImageView>(R.id.close).setOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            GuideDialogHelper.showCompatibilityGuideDialog(this)
        }

        // Clicks within 800 ms of each other are dropped, and nothing happens while no page is
        // selected. triggerType 0 marks a save, while the desktop button below sends 1.
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abSaveToMyWidget), 800) {
            val qr = widgetProviders.getOrNull(currentIndex) ?: return@applySingleDebouncing
            val unlockWay = currentState?.unlockWay ?: ""
            EventTracker.onEventDt(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockWay = unlockWay,
                    google_pay_task_id = buildStatusText(),
                    tempId = qr.getWidgetInfo().widgetTemplateId
                )
            )
            presenter.onWidgetClick(this, qr.getWidgetInfo(), triggerType = 0)
        }
        ClickUtils.applySingleDebouncing(findViewById<AddWidgetButton>(R.id.abAddToDesktop), 800) {
            val qr = widgetProviders.getOrNull(currentIndex) ?: return@applySingleDebouncing
            val unlockWay = currentState?.unlockWay ?: ""
            EventTracker.onEventDt(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockWay = unlockWay,
                    google_pay_task_id = buildStatusText(),
                    tempId = qr.getWidgetInfo().widgetTemplateId
                )
            )
            presenter.onWidgetClick(this, qr.getWidgetInfo(), triggerType = 1)
        }

        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = findViewById<RecyclerView>(R.id.rcvList).layoutManager
                    // The cast assumes the layout manager set in initView is a
                    // LinearLayoutManager.
                    val firstVisibleItemPosition = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                    // No position is reported when no item is fully visible, for example on an
                    // empty list; the selection is then left as it was.
                    if (firstVisibleItemPosition == RecyclerView.NO_POSITION) return
                    // Acts only when the page really changed, so repeated idle events on the same
                    // page do no work.
                    if (currentIndex != firstVisibleItemPosition) {
                        indexAdapter?.updateSelectedIndex(firstVisibleItemPosition)

                        val qr = listAdapter.data[firstVisibleItemPosition]
                        showConfig(qr)
                        findViewById<TextView>(R.id.tvTitle).text = qr.getWidgetInfo().widgetName
                        val tips = qr.getWidgetTips()
                        if (tips.isEmpty()) {
                            findViewById<TextView>(R.id.tvTips).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.tvTips).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tvTips).text = tips
                        }
                        // Must be set before updateCurrentWidget and reportExposure, because both,
                        // and the buildStatusText calls inside them, read currentIndex.
                        currentIndex = firstVisibleItemPosition
                        updateCurrentWidget()
                        reportExposure()
                        updateButtonIcons(qr.getWidgetInfo())
                    }
                }
            }
        }.also { pageScrollListener = it })
    }

    /**
     * Uses only the fields filled by readIntentExtras, so it must run after it. A mode that is
     * neither of the two constants does nothing.
     */
    private fun handleIntentMode(intent: Intent) {
        if (mode == MODE_ADD_WIDGET) {
            if (appWidgetId != -1) {
                addWidgetToHost(appWidgetId)
            }
        } else if (mode == MODE_SET_WIDGET) {
            if (widgetCode.isNotEmpty()) {
                loadWidgetByCode(widgetCode)
            }
        }
    }

    /**
     * The overlay shown here is hidden by onWidgetAdded or onLoadError.
     */
    private fun addWidgetToHost(hostId: Int) {
        WallpaperAppState.showProgressOverlay(activity = this)
        presenter.loadWidgetById(hostId)
    }

    private fun loadWidgetByCode(code: String) {
        // The overlay is hidden again by onAppWidgetsLoaded or onLoadError.
        WallpaperAppState.showProgressOverlay(activity = this)
        presenter.fetchWidgetDetail(code)
    }

    /**
     * Beans for which the factory returns no provider are skipped, so three beans with one
     * unsupported type give a two-item list and a two-dot index. The scroll is posted so it runs
     * after the list lays out.
     */
    override fun onAppWidgetsLoaded(appWidgetList: List<WidgetInfoBean>) {
        WallpaperAppState.hideProgressOverlay(this)
        widgetProviders.clear()
        appWidgetList.forEach { bean ->
            val widgetInfo = bean.toMyAppWidgetPo()
            val provider = WidgetViewFactory.createEditProvider(widgetInfo) ?: return@forEach
            provider.setScene(WidgetProviderScene.WIDGET_DETAIL)
            widgetProviders.add(provider)
        }

        listAdapter.setList(widgetProviders)
        indexAdapter = IndexAdapter.create(this, findViewById(R.id.rcvIndexList), widgetProviders.size)
        findViewById<RecyclerView>(R.id.rcvList).post { scrollToCurrentWidget() }
    }

    private fun scrollToCurrentWidget() {
        // Matches the launch code against each template id. With no match, index is -1 and the
        // list goes to the first item.
        val index = widgetProviders.indexOfFirst {
            val appWidget = it.getWidgetInfo()
            appWidget.widgetTemplateId == widgetCode
        }
        smoothScrollToWidget(if (index >= 0) index else 0)
    }

    /** 已在目标位置时列表不滚动，也就没有停下的事件：此时直接按停下处理 */
    private fun smoothScrollToWidget(position: Int) {
        val list = findViewById<RecyclerView>(R.id.rcvList)
        if ((list.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == position) {
            pageScrollListener?.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE)
        } else {
            list.smoothScrollToPosition(position)
        }
    }

    /**
     * Only add mode uses this. It replaces the list with the single loaded widget, which is empty
     * if the factory returns no provider, and then refreshes the widget on the host.
     */
    override fun onWidgetAdded(appWidget: WidgetInfo) {
        WallpaperAppState.hideProgressOverlay(this)
        if (mode == MODE_ADD_WIDGET) {
            widgetProviders.clear()
            val provider = WidgetViewFactory.createEditProvider(appWidget)
            provider?.let {
                it.setScene(WidgetProviderScene.WIDGET_DETAIL)
                widgetProviders.add(it)
            }
            listAdapter.setList(widgetProviders)
            indexAdapter = IndexAdapter.create(this, findViewById(R.id.rcvIndexList), widgetProviders.size)
            findViewById<RecyclerView>(R.id.rcvList)?.post { scrollToFirst() }
            updateWidgetOnHost(appWidget.widgetTemplateId)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_widget_detail_new

    private fun updateWidgetOnHost(widgetCode: String) {
        // Needs both ids; if either is -1, the host widget is left untouched.
        if (mode == MODE_ADD_WIDGET && hostWidgetId != -1 && appWidgetId != -1) {
            NewAppWidgetManager.refreshWidget(this, widgetCode, hostWidgetId, appWidgetId)
        }
    }

    /**
     * Empties the list first so the old entries are not shown while the new intent loads.
     * readIntentExtras also resets currentIndex.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent ?: return
        listAdapter.setList(ArrayList())
        readIntentExtras(intent)
        handleIntentMode(intent)
    }

    /**
     * A width of 0 takes the save-and-close path. Any other value starts a pin request and keeps
     * the screen open until the result or the fallback arrives.
     */
    override fun onWidgetResult(appWidget: WidgetInfo, width: Int) {
        if (width == 0) {
            val unlockWay = currentState?.unlockWay ?: ""
            EventTracker.onEventDt(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockWay,
                    google_pay_task_id = buildStatusText(),
                    tempId = appWidget.widgetTemplateId
                )
            )
            ToastUtils.showShort(StringDecoder.decode(""))
            // Reports through finishWithAdd only in set mode when the launcher cannot pin.
            if (!WidgetHelper.isPinWidgetSupported() && mode==MODE_SET_WIDGET) {
                finishWithAdd()
            }
            // Add mode always announces the category change, while set mode does so only when it
            // was opened with an extra code.
            if (mode == MODE_ADD_WIDGET) {
                EventBus.getDefault().post(WidgetChangeEvent(appWidget.category))
            } else if (mode == MODE_SET_WIDGET && extraCode.isNotEmpty()) {
                EventBus.getDefault().post(WidgetChangeEvent(appWidget.category))
            }
            finish()
        } else {
            val unlockWay = currentState?.unlockWay ?: ""
            EventTracker.onEventDt(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    unlockWay,
                    google_pay_task_id = buildStatusText(),
                    tempId = appWidget.widgetTemplateId
                )
            )
            ToastUtils.showShort(StringDecoder.decode(""))
            // Cleared so that going back after this no longer asks to confirm discarding changes.
            findViewById<WidgetDetailConfigLayout>(R.id.configContainer).change = false

            NewAppWidgetManager.requestPinWidget(this, appWidget)
            // If no WidgetRefreshEvent arrives within 5000 ms, pinOverTimeRunnable restores the
            // button and closes the screen.
            mainHandler.postDelayed(pinOverTimeRunnable, 5000L)
            if (mode == MODE_SET_WIDGET && extraCode.isNotEmpty()) {
                EventBus.getDefault().post(WidgetChangeEvent(appWidget.category))
            }
        }
    }


    /**
     * 加载失败
     */
    override fun onLoadError(flag: Int) {
        WallpaperAppState.hideProgressOverlay(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WidgetRefreshEvent) {
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        findViewById<AddWidgetButton>(R.id.abAddToDesktop).showButton()
        EventTracker.onEventDt(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                google_pay_task_id = buildStatusText(),
                tempId = currentState?.currentWidgetCode ?: ""
            )
        )
        if (mode == MODE_SET_WIDGET) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared state and cancels the fallback, so the runnable cannot call finish or
        // findViewById after destruction.
        clearCurrentState()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only posts the status text and current code; the callers close the screen themselves.
     */
    private fun finishWithAdd() {
        val status = buildStatusText()
        val dn = currentState?.currentWidgetCode ?: ""
        EventBus.getDefault().post(WidgetSource(status, dn))
    }

    /**
     * Returns an empty result when nothing is selected. defaultCode lets reportExposure describe a
     * neighbouring entry instead of the selected one.
     */
    fun buildStatusText(defaultCode: String = ""): String {
        val currentProvider = widgetProviders.getOrNull(currentIndex) ?: return ""
        val code = defaultCode.ifEmpty { currentProvider.getWidgetInfo().widgetTemplateId }
        return if (mode == MODE_SET_WIDGET) {
            when {
                // In set mode the checks run in order. For example, launched with code A while the
                // user now sits on B, the first branch applies even if extraCode is set.
                code != widgetCode -> StringDecoder.decode("") + widgetCode
                extraCode.isNotEmpty() -> StringDecoder.decode("") + extraCode
                hasPendingAdd -> StringDecoder.decode("")
                else -> StringDecoder.decode("") + extraText
            }
        } else if (mode == MODE_ADD_WIDGET) {
            // In add mode the result depends only on whether a host widget id was passed.
            if (hostWidgetId != -1) StringDecoder.decode("") else StringDecoder.decode("")
        } else {
            ""
        }
    }

    override fun onBackPressed() {
        // Unsaved config changes open a confirm dialog instead of leaving. In its callback, 0 only
        // reports and 1 reports and closes; other values do nothing.
        if(findViewById<WidgetDetailConfigLayout>(R.id.configContainer).change){
            EventTracker.onEventDt(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    google_pay_task_id = buildStatusText(),
                    tempId = currentState?.currentWidgetCode ?: ""
                )
            )
            DialogHelper.Builder(this).asCustom(
                CustomDialog(
                    this,
                    StringDecoder.decode(""),
                    "",
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    object : Callback<Int>{
                        override fun call(param: Int) {
                            when (param) {
                                0->{
                                    EventTracker.onEventDt(
                                        StringDecoder.decode(""),
                                        EventTracker.buildParams(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            google_pay_task_id = buildStatusText(),
                                            tempId = currentState?.currentWidgetCode ?: ""
                                        )
                                    )
                                }
                                1->{
                                    EventTracker.onEventDt(
                                        StringDecoder.decode(""),
                                        EventTracker.buildParams(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            StringDecoder.decode(""),
                                            google_pay_task_id = buildStatusText(),
                                            tempId = currentState?.currentWidgetCode ?: ""
                                        )
                                    )
                                    finish()
                                }
                            }
                        }

                    }
                )
            ).show()
            return
        }else{
            super.onBackPressed()
        }

    }

    /**
     * Builds a fresh snapshot for the selected entry and replaces the shared state. Out-of-range
     * indexes leave the previous state in place.
     */
    private fun updateCurrentWidget() {
        if (currentIndex >= 0 && currentIndex < widgetProviders.size) {
            val provider = widgetProviders[currentIndex]
            val state = WidgetState()
            state.weakAct = WeakReference(this)

            val status = provider.getWidgetInfo().vipStatusValue
            // The first matching case wins, so any VIP right or status 2 overrides everything
            // else. For example, status 1 for a user with a VIP right takes the first branch, and
            // statuses other than 0, 1 and 2 give an empty value.
            state.unlockWay = when {
                WallpaperAppState.hasAnyVipRight() || status == 2 -> StringDecoder.decode("")
                status == 0 -> if (!NewAppWidgetManager.isFeatureEnabled()) StringDecoder.decode("") else StringDecoder.decode("")
                status == 1 -> StringDecoder.decode("")
                else -> ""
            }
            state.currentWidgetCode = provider.getWidgetInfo().widgetTemplateId

            currentState = state
        }
    }

    private fun reportExposure() {
        // Nothing is reported before updateCurrentWidget has produced a state.
        val state = currentState ?: return

        // 当前
        EventTracker.onEventDt(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                unlockWay = state.unlockWay,
                google_pay_task_id = buildStatusText(),
                tempId = state.currentWidgetCode
            )
        )

        // 上一个
        if (currentIndex > 0) {
            val prev = widgetProviders[currentIndex - 1]
            EventTracker.onEventDt(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    state.unlockWay,
                    google_pay_task_id = buildStatusText(prev.getWidgetInfo().widgetTemplateId),
                    tempId = prev.getWidgetInfo().widgetTemplateId
                )
            )
        }

        // 下一个
        if (currentIndex < widgetProviders.size - 1) {
            val next = widgetProviders[currentIndex + 1]
            EventTracker.onEventDt(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    state.unlockWay,
                    google_pay_task_id = buildStatusText(next.getWidgetInfo().widgetTemplateId),
                    tempId = next.getWidgetInfo().widgetTemplateId
                )
            )
        }
    }

    /**
     * Runs only while a valid page is selected, and actions other than 0 and 1 are ignored. Edited
     * icons are saved before each request, and the change flag is cleared so back will not prompt.
     */
    override fun onProviderAction(action: Int) {
        if (currentIndex >= 0 && currentIndex < widgetProviders.size) {
            val provider = widgetProviders[currentIndex]
            when (action) {
                0 -> {
                    // Action 0 in add mode sends the edited info as the default widget, while set
                    // mode sends it as item type 0.
                    if (mode == MODE_ADD_WIDGET) {
                        if(provider is QuickStartBarEditProvider) {
                            provider.saveIconOnSaveMyWidget()
                        }
                        if(provider is QuickStartGridProvider) {
                            provider.saveWidgetIcons()
                        }
                        val info = provider.createWidgetInfo()
                        presenter.loadWidgetDefault(info)
                        findViewById<WidgetDetailConfigLayout>(R.id.configContainer).change = false
                    } else if (mode == MODE_SET_WIDGET) {
                        if(provider is QuickStartBarEditProvider) {
                            provider.saveIconOnSaveMyWidget()
                        }
                        if(provider is QuickStartGridProvider) {
                            provider.saveWidgetIcons()
                        }
                        val info = provider.createWidgetInfo()
                        presenter.loadWidgetItem(info, 0)
                        findViewById<WidgetDetailConfigLayout>(R.id.configContainer).change = false
                    }
                }
                1 -> {
                    // Action 1 exists only in set mode and puts the desktop button into its
                    // loading state until the pin result or the fallback restores it.
                    if (mode == MODE_SET_WIDGET) {
                        val info = provider.createWidgetInfo()
                        if(provider is QuickStartBarEditProvider) {
                            provider.saveIconOnSaveMyWidget()
                        }
                        if(provider is QuickStartGridProvider) {
                            provider.saveWidgetIcons()
                        }
                        presenter.loadWidgetItem(info, 1)
                        findViewById<AddWidgetButton>(R.id.abAddToDesktop).showLoading()
                        findViewById<WidgetDetailConfigLayout>(R.id.configContainer).change = false
                    }
                }
            }
        }
    }

    private fun showConfig(qr:BaseWidgetEditProvider){
        findViewById<WidgetDetailConfigLayout>(R.id.configContainer).bindProvider(qr)
    }

    private fun updateButtonIcons(info: WidgetInfo) {
        // A null resId hides the icon but leaves whatever icon the button had before.
        fun setupButton(btn: AddWidgetButton, resId: Int?, visible: Int) {
            btn.setIconVisible(visible)
            resId?.let { btn.setIcon(it) }
        }

        when {
            // The first matching case wins. For example, status 0 with the feature on and no VIP
            // right shows the play icon, while status 1 on an account that is not ready shows the
            // VIP icon; anything else hides both icons.
            NewAppWidgetManager.isFeatureEnabled() && info.vipStatusValue == 0 && !WallpaperAppState.hasAnyVipRight() -> {
                setupButton(findViewById(R.id.abAddToDesktop), R.mipmap.icon_play_widget_detail, View.VISIBLE)
                setupButton(findViewById(R.id.abSaveToMyWidget), R.mipmap.icon_play_widget_detail, View.VISIBLE)
            }

            info.vipStatusValue == 1 && !WallpaperAppState.isAccountReady() -> {
                setupButton(findViewById(R.id.abAddToDesktop), R.mipmap.icon_vip_widget_detail, View.VISIBLE)
                setupButton(findViewById(R.id.abSaveToMyWidget), R.mipmap.icon_vip_widget_detail, View.VISIBLE)
            }

            else -> {
                setupButton(findViewById(R.id.abAddToDesktop), null, View.GONE)
                setupButton(findViewById(R.id.abSaveToMyWidget), null, View.GONE)
            }
        }
    }

    /**
     * Used after add mode's one-item load, where the only entry is at position 0.
     */
    private fun scrollToFirst() {
        smoothScrollToWidget(0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEffectPreview(effectId: EffectId) {
        DesktopAudioOverlay.showPreview(this,findViewById<View>(R.id.effectsPreview), effectId.effectName)
    }
}
