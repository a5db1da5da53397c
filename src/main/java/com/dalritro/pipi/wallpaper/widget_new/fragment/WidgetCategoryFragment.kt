/*
 * Shows one widget category as a six-column grid with pull-to-refresh, and sends view, click and
 * exposure events for its items. A fetch goes through WidgetController.fetchWidgetDto with
 * categoryCode, and the controller answers through onWidgetDtoLoaded. That method picks the
 * matching category, passes its widgets through showWidgets into the adapter and schedules an
 * exposure pass. Taps open one of four detail screens, chosen from the category and the item's
 * flags. The public vars are never assigned in this class and are read at load, click and event
 * time.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.fragment_widget_category.*
import unnamed.EventTracker
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.StringDecoder
import unnamed.WallpaperAppState
import unnamed.WidgetController
import unnamed.WidgetDtoCallback

/**
 * 组件分类页
 */
class WidgetCategoryFragment : BaseFragment(), WidgetDtoCallback {

    /**
     * Sent to fetchWidgetDto and matched against each DTO entry's categoryCode; it is also
     * compared with decoded constants in loadOnce and when routing clicks.
     */
    var categoryCode: String = ""
    /**
     * Read only when superEnabled is true, where it is passed to SuperWidgetDetailAct.start; it
     * defaults to -1.
     */
    var selectedPosition: Int = -1

    /**
     * Created on the first refreshWidgets call; binding this fragment as the callback is what
     * routes fetch results into onWidgetDtoLoaded.
     */
    private val presenter by lazy {
        WidgetController()
            .apply {
                bindWidgetDtoCallback(this@WidgetCategoryFragment)
            }
    }

    private val adapter: WidgetCategoryListAdapter by lazy {
        WidgetCategoryListAdapter()
    }

    /**
     * Sent as detailPageWidgetName when the page becomes visible, and as the source, title or from
     * value for every detail screen opened on click.
     */
    var widgetCode: String = ""
    /**
     * Together with superEnabled this gates the automatic first fetch; when routing super widgets,
     * superEnabled is checked before liteMode.
     */
    var liteMode: Boolean = false
    var superEnabled: Boolean = false

    /**
     * Logs a view event on every visibility change, but runs the exposure pass only when the
     * fragment's view and its RecyclerView both exist.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                homeTabName = StringDecoder.decode(""),
                homeTabFunctionName = StringDecoder.decode(""),
                detailPageWidgetFrom = StringDecoder.decode(""),
                detailPageWidgetName = widgetCode,
            )
        )
        if (view == null) return
        if (rvWidget == null) return
        itemExposureOnScrollListener.scheduleRefresh(rvWidget)
    }

    /**
     * Fetches only when a mode flag is on and categoryCode equals the decoded constant; otherwise
     * this class fetches only on pull-to-refresh, though the public showWidgets can still fill the
     * list.
     */
    override fun loadOnce() {
        super.loadOnce()
        if (liteMode || superEnabled) {
            if (categoryCode == StringDecoder.decode("")) {
                refreshWidgets()
            }
        }
    }

    /**
     * Stops the refresh animation first, so it ends even when nothing matches. Only the first
     * entry with this categoryCode is used, and a null list or no match shows an empty grid.
     */
    override fun onWidgetDtoLoaded(dto: WidgetListDto) {
        srlWidget.finishRefresh()
        dto.widgetInfoList?.firstOrNull { it.categoryCode == categoryCode }?.let {
            showWidgets(it.widgetList ?: listOf())
        } ?: kotlin.run {
            showWidgets(listOf())
        }
        itemExposureOnScrollListener.scheduleRefresh(rvWidget)
    }

    override fun initView() {
        super.initView()
        srlWidget.setRefreshHeader(com.scwang.smartrefresh.layout.header.ClassicsHeader(requireContext()))
        // With six spans, an item's span decides how many fit in a row. For example, span 2 fits
        // three per row, span 3 fits two, and a 4-span item leaves room for one 2-span item.
        rvWidget.layoutManager =
            androidx.recyclerview.widget.GridLayoutManager(requireContext(), 6).also {
                it.spanSizeLookup = object : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Positions that are not a WidgetInfoBean in adapter.data get span 0.
                        if (position >= adapter.data.size) return 0
                        val widgetInfoBean = adapter.data[position] as? WidgetInfoBean ?: return 0
                        // Island and AirPods items always take half a row, whatever their declared
                        // size, because this check runs before the shape checks.
                        val isFull = widgetInfoBean.isDesktopIsland || widgetInfoBean.isAirpods

                        if (isFull) {
                            return 3
                        }

                        // Shapes 2x2, 1x2 and 2x1 each take a third of a row, 4x2 takes two
                        // thirds, and 4x4 and 3x6 take half.
                        if (widgetInfoBean.wide == 2 && widgetInfoBean.height == 2) {
                            return 2
                        }
                        if (widgetInfoBean.wide == 1 && widgetInfoBean.height == 2) {
                            return 2
                        }
                        if (widgetInfoBean.wide == 2 && widgetInfoBean.height == 1) {
                            return 2
                        }
                        if (widgetInfoBean.wide == 4 && widgetInfoBean.height == 2) {
                            return 4
                        }
                        if (widgetInfoBean.wide == 4 && widgetInfoBean.height == 4) {
                            return 3
                        }
                        if (widgetInfoBean.wide == 3 && widgetInfoBean.height == 6) {
                            return 3
                        }
                        // Any other wide and height pair, including unset sizes, fills the whole
                        // row.
                        return 6
                    }
                }
            }
        rvWidget.adapter = adapter
    }

    /**
     * When the user has any VIP right, items whose widgetCode equals a decoded constant are
     * dropped before display.
     */
    fun showWidgets(list: List<WidgetInfoBean>) {
        var finalList = list

        if (WallpaperAppState.hasAnyVipRight()) {
            //有VIP权益时过滤掉指定组件
            finalList = finalList.filter { it.widgetCode != StringDecoder.decode("") }
        }

        // This shadows the parameter, so the adapter receives a new ArrayList rather than the
        // caller's list.
        val list = ArrayList<WidgetInfoBean>()
        list.addAll(finalList)
        adapter.setList(list)
    }

    /**
     * Resets the exposure listener's record before fetching, so items in the reloaded list can be
     * reported again.
     */
    private fun refreshWidgets() {
        itemExposureOnScrollListener.clearExposedItems()
        presenter.fetchWidgetDto(categoryCode)
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        refreshWidgets()
    }

    /**
     * Ignores positions outside the data, non-WidgetInfoBean items and items whose widgetCode
     * equals a decoded constant.
     */
    private fun onItemClick(adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>, view: android.view.View, position: Int) {
        if (position >= adapter.data.size) return
        val data = adapter.data[position] as? WidgetInfoBean ?: return
        if (data.widgetCode == StringDecoder.decode("")) {
            return
        }

        // Holds zero to two tags: one if vipStatus is 1 or 2, and one if label matches either
        // decoded constant. The tags are joined into widgetBuildTag.
        val list = ArrayList<String>()
        when (data.vipStatus) {
            1 -> {
                list.add(StringDecoder.decode(""))
            }
            2 -> {
                list.add(StringDecoder.decode(""))
            }
        }
        when (data.label) {
            StringDecoder.decode("") -> {
                list.add(StringDecoder.decode(""))
            }
            StringDecoder.decode("") -> {
                list.add(StringDecoder.decode(""))
            }
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                homeTabName = StringDecoder.decode(""),
                homeTabFunctionName = StringDecoder.decode(""),
                widgetBuild = StringDecoder.decode(""),
                detailPageWidgetFrom = StringDecoder.decode(""),
                widgetBuildTag = list.joinToString(StringDecoder.decode("")),
                detailPageWidgetCode = data.widgetCode ?: "",
            )
        )
        // The first matching branch wins. An item flagged both super and island therefore opens
        // the super screen, and items matching no branch open WidgetDetailAct with the whole bean.
        if (categoryCode == StringDecoder.decode("") || data.isSuperWidget) {
            //点击超级组件
            if (superEnabled) {
                SuperWidgetDetailAct.start(requireContext(), selectedPosition, data.widgetCode ?: "")
            } else if (liteMode) {
                SuperWidgetDetailAct.startFromHome(requireContext(), data.widgetCode ?: "")
            } else {
                SuperWidgetDetailAct.startWithExtra(requireContext(), widgetType = data.widgetCode ?: "", source = this.widgetCode)
            }
        } else if (categoryCode == StringDecoder.decode("") || data.isDesktopIsland) {
            //点击动态岛
            DesktopIslandMainActivity.start(requireContext(), widgetCode = data.widgetCode ?: "", title = this.widgetCode)
        } else if (categoryCode == StringDecoder.decode("") || data.isAirpods) {
            //点击airpods
            AirpodsMainAct.startWithFrom(requireContext(), code = data.widgetCode ?: "", from = this.widgetCode)
        } else {
            WidgetDetailAct.startForBean(requireContext(), this.widgetCode, data)
        }
    }

    /**
     * Reports each widget once it counts as exposed. The threshold is the current item count, and
     * out-of-range positions are never valid.
     */
    private val itemExposureOnScrollListener = object : ItemExposureOnScrollListener<String>() {
        override fun getExposureThreshold(): Int {
            return adapter.data.size
        }

        override fun evaluateExposure(position: Int): Pair<Boolean, String?> {
            if (position < 0 || position >= adapter.data.size) return Pair(false, null)
            val bean = adapter.data[position] as WidgetInfoBean
            // A null widgetCode becomes "", and validity is decided by comparing the id with a
            // decoded constant.
            val exposureId = bean.widgetCode ?: ""
            val isValid = exposureId != StringDecoder.decode("")
            return Pair(isValid, exposureId)
        }

        // Builds the same vipStatus and label tags as onItemClick, so exposure and click events
        // carry matching widgetBuildTag values.
        override fun onItemExposed(position: Int, exposureId: String) {
            if (position < 0 || position >= adapter.data.size) return
            val bean = adapter.data[position] as WidgetInfoBean
            val list = ArrayList<String>()
            when (bean.vipStatus) {
                1 -> {
                    list.add(StringDecoder.decode(""))
                }
                2 -> {
                    list.add(StringDecoder.decode(""))
                }
            }
            when (bean.label) {
                StringDecoder.decode("") -> {
                    list.add(StringDecoder.decode(""))
                }
                StringDecoder.decode("") -> {
                    list.add(StringDecoder.decode(""))
                }
            }
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    homeTabName = StringDecoder.decode(""),
                    homeTabFunctionName = StringDecoder.decode(""),
                    widgetBuild = StringDecoder.decode(""),
                    detailPageWidgetFrom = StringDecoder.decode(""),
                    widgetBuildTag = list.joinToString(StringDecoder.decode("")),
                    detailPageWidgetCode = bean.widgetCode ?: "",
                )
            )
        }
    }

    /**
     * Connects pull-to-refresh to refreshWidgets, item taps to onItemClick and scrolling to the
     * exposure listener; this listener is the same object whose scheduleRefresh and
     * clearExposedItems are called elsewhere in the class.
     */
    override fun initEvent() {
        super.initEvent()

        srlWidget.setOnRefreshListener { refreshLayout -> onRefresh(refreshLayout) }

        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }

        rvWidget.addOnScrollListener(itemExposureOnScrollListener)
    }

    /**
     * This layout supplies srlWidget and rvWidget through synthetic view access.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_category
    }

    /**
     * Category page selection triggers no action in this fragment.
     */
    override fun onCategoryPageSelected(index: Int) {
    }

    /**
     * Adds nothing beyond the base class teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
