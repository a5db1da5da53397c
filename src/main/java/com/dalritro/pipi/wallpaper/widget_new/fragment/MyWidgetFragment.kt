/*
 * Shows a list of widgets in one of two modes held in currentMode: a "my" mode, where an item
 * click pins the chosen widget into slot selectedIndex and leaves the app, and a recommend mode,
 * where clicks open a detail screen, request a pin, or confirm a removal through a dialog. The
 * host must set sourceTag and the mode before initEvent and loadOnce run, because both branch on
 * them and the adapter reads the tag when it is first used. loadOnce asks the WidgetController for
 * data, and the controller answers through showWidgets, which fills the adapter. EventBus events
 * reload the list or cancel a five-second pin timeout, and most user actions report an analytics
 * event through EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.MyWidgetAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.Callback4
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.GuideDialogHelper
import unnamed.WidgetChangeEvent
import unnamed.WidgetController
import unnamed.WidgetHelper
import unnamed.WidgetInfo
import unnamed.WidgetListCallback
import unnamed.WidgetRefreshEvent
import unnamed.WidgetSizes
import unnamed.StringDecoder

class MyWidgetFragment : BaseFragment(), WidgetListCallback {

    /**
     * Slot index passed to bindPinnedWidget; while it stays 0, item clicks in my mode do nothing.
     */
    var selectedIndex = 0
    private var sourceTag: String = StringDecoder.decode("")
    private var currentMode: String = StringDecoder.decode("")

    /**
     * Created on first use and bound to this fragment as its WidgetListCallback, so query results
     * come back through showWidgets.
     */
    private val presenter by lazy {
        WidgetController().also { it.bindWidgetListCallback(this) }
    }

    /**
     * Reads sourceTag only once, when first accessed in initView, initEvent or switchToMyMode, so
     * a later setSourceTag does not reach the adapter.
     */
    private val adapter: MyWidgetAdapter by lazy {
        MyWidgetAdapter(getSourceTag())
    }

    /**
     * Main-looper handler that runs and cancels pinOverTimeRunnable on the UI thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Posted 5000 ms after a pin request. It is removed by a WidgetRefreshEvent or by
     * onDestroyView, so it runs only when neither comes first, and it shows the guide dialog only
     * if currentMode matches at that moment.
     */
    private val pinOverTimeRunnable by lazy {
        Runnable {
            if (currentMode == StringDecoder.decode("")) {
                GuideDialogHelper.showGuideDialog(requireContext())
            }
        }
    }

    /**
     * Mode values that every handler compares currentMode against to choose its branch.
     */
    companion object {
        @JvmField
        val TYPE_RECOMMEND: String = StringDecoder.decode("")
        @JvmField
        val TYPE_MY: String = StringDecoder.decode("")
    }

    override fun onPageSelected(position: Int) {

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_my_widget
    }

    /**
     * Registering these child ids routes taps on those views to the child-click listener instead
     * of the item-click listener.
     */
    override fun initEvent() {
        adapter.addChildClickViewIds(
            R.id.tvInstallation,
            R.id.ivDelete,
            R.id.tvWatchMore
        )

        adapter.setOnItemClickListener { adapter, view, position ->
            handleItemClick(adapter, view, position)
        }

        adapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            handleItemChildClick(baseQuickAdapter, view, i)
        }

        // Uses view!!, so this must run after the fragment view exists.
        view!!.findViewById<TextView>(R.id.tvGoToAdd).setOnClickListener {
            handleGoToAdd(it)
        }

        // The mode is checked only once, at setup, so a later switchToMyMode does not attach the
        // exposure listener.
        if (currentMode == TYPE_MY) {
            view!!.findViewById<RecyclerView>(R.id.rvWidget).addOnScrollListener(object : ItemExposureOnScrollListener<Int>() {
                // The threshold is read on each call, so it tracks the current item count, for
                // example 4 after three widgets plus the appended item.
                override fun getExposureThreshold(): Int {
                    return adapter.data.size
                }

                // The bounds check covers a list that shrank between the scroll event and this
                // callback.
                override fun onItemExposed(position: Int, itemData: Int) {
                    if (position >= 0 && position < adapter.data.size) {
                        val widget = adapter.data[position] as WidgetInfo
                        EventTracker.reportEvent(
                            StringDecoder.decode(""),
                            EventTracker.buildEvent(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                cnt2 = WidgetSizes.getTypeName(sourceTag),
                                Chid4 = widget.code
                            )
                        )
                    }
                }

                // Returns whether the row counts as exposed, together with its id. Out-of-range
                // rows and rows whose code equals the decoded value give (false, null) and are not
                // reported.
                override fun evaluateExposure(position: Int): Pair<Boolean, Int?> {
                    if (position < 0 || position >= adapter.data.size) return Pair(false, null)

                    val widget = adapter.data[position] as WidgetInfo
                    if (widget.code == StringDecoder.decode("")) return Pair(false, null)
                    return Pair(true, widget.idValue)
                }
            })
        }
    }

    /**
     * Also called again from onMessageEvent to reload. My mode searches by the tag, and any other
     * mode queries by code.
     */
    override fun loadOnce() {
        if (currentMode == TYPE_MY) {
            presenter.searchWidgets(sourceTag)
        } else {
            presenter.queryWidgetListByCode(sourceTag)
        }
    }

    override fun onFirstCreated() {
        EventBus.getDefault().register(this)
    }

    /**
     * Setting the adapter here is usually the first access to the lazy adapter, so sourceTag must
     * already be set.
     */
    override fun initView() {
        super.initView()
        view!!.findViewById<RecyclerView>(R.id.rvWidget).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.rvWidget).adapter = adapter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(na: WidgetChangeEvent) {
        // Only change events that match this fragment's tag trigger a reload; other tabs ignore
        // them.
        if (WidgetSizes.matchesPackage(na, sourceTag)) {
            loadOnce()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(w: WidgetRefreshEvent) {
        // A refresh after a pin request cancels the pending guide-dialog timeout.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    /**
     * In my mode one extra item is appended to the caller's own list. Three widgets become four
     * rows, and the list is never empty there, so the empty view can only show in other modes.
     */
    override fun showWidgets(widgets: ArrayList<WidgetInfo>) {
        if (currentMode == TYPE_MY) {
            widgets.add(
                WidgetInfo(
                    code = StringDecoder.decode(""),
                    name = StringDecoder.decode("")
                )
            )
        }
        if (widgets.isEmpty()) {
            view!!.findViewById<LinearLayout>(R.id.llEmpty).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.rvWidget).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.llEmpty).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.rvWidget).visibility = View.VISIBLE
        }
        // setList replaces the adapter's data with this list, whose size the exposure listener
        // then reads.
        adapter.setList(widgets)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The timeout is cancelled here because the runnable calls requireContext and must not run
     * once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    /**
     * Also turns on the adapter's edit mode, which creates the lazy adapter if it does not exist
     * yet; call setSourceTag first.
     */
    fun switchToMyMode() {
        currentMode = TYPE_MY
        adapter.setEditMode(true)
    }

    fun setSourceTag(tag: String) {
        sourceTag = tag
    }

    fun getSourceTag(): String = sourceTag

    /**
     * Starts an activity from the decoded action and category in a new task, then finishes the
     * host activity so the user does not come back to it.
     */
    private fun returnToHome() {
        val intent = Intent(StringDecoder.decode("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addCategory(StringDecoder.decode(""))
        }
        startActivity(intent)
        requireActivity().finish()
    }

    private fun handleItemClick(
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        val dataSource = baseQuickAdapter.data
        // Pinning happens only in my mode with a slot chosen; in recommend mode a click opens the
        // detail screen instead.
        if (currentMode == TYPE_MY && selectedIndex != 0) {
            // Ignores a position past the end of the current data.
            if (position >= dataSource.size) {
                return
            }
            // Items that are not WidgetInfo are ignored.
            val widget = dataSource[position] as? WidgetInfo ?: return
            // 上报数据
            EventTracker.reportEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    cnt2 = WidgetSizes.getTypeName(sourceTag),
                    Chid4 = widget.code
                )
            )
            // Binds the widget to the chosen slot before the app leaves through returnToHome.
            NewAppWidgetManager.bindPinnedWidget(requireContext(), widget, selectedIndex)
            returnToHome()
        } else if (currentMode == TYPE_RECOMMEND) {
            if (position >= dataSource.size) {
                return
            }

            val widget = dataSource[position] as? WidgetInfo ?: return

            // 上报数据
            EventTracker.reportEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    Chid4 = widget.code
                )
            )
            // Opens the detail screen; the fragment stays in place.
            WidgetDetailAct.startForWidget(requireContext(), widget)
        }
    }

    private fun handleItemChildClick(
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // Only WidgetInfo items are handled.
        val widget = baseQuickAdapter.data[position] as? WidgetInfo ?: return
        when (view.id) {
            R.id.tvInstallation -> {
                if (currentMode == TYPE_RECOMMEND) {
                    // 上报数据
                    EventTracker.reportEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            cnt1 = widget.nameValue,
                            Chid4 = widget.code
                        )
                    )
                    // If pinning is supported, the pin request is made and the timeout is posted
                    // right after it returns; otherwise the guide dialog is shown at once.
                    if (WidgetHelper.isPinWidgetSupported()) {
                        NewAppWidgetManager.requestPinWidget(requireContext(), widget).also {
                            mainHandler.postDelayed(pinOverTimeRunnable, 5000L)
                        }
                    } else {
                        GuideDialogHelper.showGuideDialog(requireContext())
                    }
                }
            }

            R.id.ivDelete -> {
                if (currentMode == TYPE_RECOMMEND) {
                    // 上报数据
                    EventTracker.reportEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            cnt1 = widget.nameValue,
                            Chid4 = widget.code
                        )
                    )
                    // 弹出对话框
                    DialogHelper.DialogBuilder(requireContext()
                    ).asCustom(
                            CustomDialog(
                                requireActivity(),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                object : Callback4<Int> {
                                    // A result of 0 reports an event and asks the controller to
                                    // handle the widget with this tag. Any other result only
                                    // reports an event.
                                    override fun call(result: Int) {
                                        if (result == 0) {
                                            // 上传数据
                                            EventTracker.reportEvent(
                                                StringDecoder.decode(""),
                                                EventTracker.buildEvent(
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    cnt1 = widget.nameValue,
                                                    Chid4 = widget.code
                                                )
                                            )
                                            presenter.loadWidgetsByGroup(widget, getSourceTag())
                                        } else {
                                            // 上传数据
                                            EventTracker.reportEvent(
                                                StringDecoder.decode(""),
                                                EventTracker.buildEvent(
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    StringDecoder.decode(""),
                                                    cnt1 = widget.nameValue,
                                                    Chid4 = widget.code
                                                )
                                            )
                                        }
                                    }
                                })
                        )
                        .show()
                }
            }

            R.id.tvWatchMore -> {
                if (currentMode == TYPE_MY) {
                    // 点击上报
                    EventTracker.reportEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    // If MainActivity is already initialized, the existing instance is brought
                    // forward with CLEAR_TOP; otherwise MyLauncherActivity is started with
                    // CLEAR_TASK.
                    if (MainActivity.initialized) {
                        val intent = Intent(requireContext(), MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                    } else {
                        val intent = Intent(requireContext(), MyLauncherActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Reports an event only in recommend mode, but always goes back through the activity's back
     * handling.
     */
    private fun handleGoToAdd(view: View) {
        if (currentMode == TYPE_RECOMMEND) {
            // 上报数据
            EventTracker.reportEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    cnt2 = WidgetSizes.getTypeName(getSourceTag())
                )
            )
        }
        requireActivity().onBackPressed()
    }
}
