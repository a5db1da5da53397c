/*
 * Presents a bottom sheet where the user picks a region, either from a three-column hot list or by
 * searching every region parsed from an assets JSON file. onCreate wires both lists, loads the
 * data and starts in hot mode. Each text change calls filterLocations, which switches between the
 * hot and search groups depending on whether the keyword is empty. A tap in either list converts
 * the item with a source code (2 for hot, 3 for search), hands it to the listener and dismisses.
 * Analytics events go out on show, on pressing the search box and on hot picks.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationSelectBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText

import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 自定义选择地区类型弹窗
 */
@SuppressLint("ViewConstructor")
class CustomAreaSelectDialog(context: Context, private val listener: OnLocationSelectListener) :
    BaseBottomPopupView(context) {

    // 当前位置信息
    private var selectedLocation: LocationBean? = null
    // 存储所有地区
    private val allLocations = mutableListOf<LocationSelectBean>()
    // 热门地区适配器
    private val hotAdapter = HotAreaAdapter()
    // 搜索结果适配器
    private val searchAdapter = SearchAreaAdapter()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_select
    }

    override fun onCreate() {
        super.onCreate()

        // 初始化热门地区RecyclerView
        findViewById<RecyclerView>(R.id.rvHot).apply {
            layoutManager = GridLayoutManager(this@CustomAreaSelectDialog.context, 3) // 设置为3列网格布局
            adapter = hotAdapter
        }

        // 初始化搜索结果RecyclerView
        findViewById<RecyclerView>(R.id.rvSearch).apply {
            layoutManager = LinearLayoutManager(this@CustomAreaSelectDialog.context) // 设置为线性布局
            adapter = searchAdapter
        }

        // 取消按钮点击事件
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

        // 搜索框文本变化监听
        findViewById<CustomEditText>(R.id.etSearch).setOnTextChangeListener(object :
            CustomEditText.OnTextChangeListener {
            override fun onTextChange(text: String) {
                filterLocations(text)
            }
        })

        // 搜索框触摸监听
        findViewById<CustomEditText>(R.id.etSearch).setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                trackSelection(StringDecoder.decode(""))
            }
            // Returning false leaves the touch to the edit text, so it still gets focus and its
            // cursor. The tracking event fires once per gesture, on the press.
            false
        }

        // 热门地区点击事件
        hotAdapter.setOnItemClickListener { adapter, view, position ->
            val item = hotAdapter.data.get(position)
            // The listener runs before dismiss, and the tracking call that records the district
            // name runs after it. No event is sent for search-result picks.
            selectLocation(item, 2)
            dismiss()
            trackSelection(
                StringDecoder.decode(""),
                areaIdRecord = item.districtCn
            )
        }

        // 搜索结果点击事件
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            val item = searchAdapter.data.get(position)
            // Source 3 tells the listener the pick came from search results, as opposed to 2 for
            // the hot list.
            selectLocation(item, 3)
            dismiss()
        }

        // Both lists load before the first visibility update. That update also shows the
        // current-location row if setCurrentLocation was called before creation.
        loadHotAreas()
        loadAllLocations()
        updateSearchVisibility(false)
    }

    override fun onDismiss() {
        super.onDismiss()
        // An empty keyword empties the search results and restores hot mode, so a reopened sheet
        // does not show the last search.
        filterLocations("")
        findViewById<CustomEditText>(R.id.etSearch).setText("")
    }

    override fun onShow() {
        super.onShow()
        trackSelection(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
    }

    /**
     * 设置当前位置，弹窗已创建时刷新显示
     */
    fun setCurrentLocation(bean: LocationBean) {
        selectedLocation = bean
        // Before onCreate the views are not available, so only the field is stored. onCreate's
        // updateSearchVisibility(false) displays it later.
        if (isCreated) {
            updateSearchVisibility(false)
        }
    }

    /**
     * 加载热门地区数据
     */
    private fun loadHotAreas() {
        // The asset is read and parsed synchronously on every creation. The parsed list is copied
        // into a new ArrayList so the adapter holds its own list.
        val selectedAreaListJson = ResourceUtils.readAssets2String(StringDecoder.decode(""))
        val hotAreaType = object : TypeToken<MutableList<LocationSelectBean>>() {}.type
        val hotAreaList = GsonUtils.fromJson<MutableList<LocationSelectBean>>(selectedAreaListJson, hotAreaType)
        val tempList = ArrayList<LocationSelectBean>()
        tempList.addAll(hotAreaList)
        hotAdapter.setList(tempList)
    }

    private fun loadAllLocations() {
        val allLocationsJson = ResourceUtils.readAssets2String(StringDecoder.decode(""))
        val allLocationsType = object : TypeToken<MutableList<LocationSelectBean>>() {}.type
        val allLocationsList = GsonUtils.fromJson<MutableList<LocationSelectBean>>(allLocationsJson, allLocationsType)
        // Clearing before addAll keeps repeated loads from duplicating entries.
        allLocations.clear()
        allLocations.addAll(allLocationsList)
    }

    /**
     * toLocationBean receives the source code, so the listener can tell where the choice came
     * from.
     */
    private fun selectLocation(item: LocationSelectBean, source: Int) {
        val locationBean = item.toLocationBean(source)
        listener.onLocationSelected(locationBean)
    }

    /**
     * Matching is a case-sensitive substring test on searchCn. For example, keyword "ab" keeps an
     * entry "xaby" but drops "AB". The original order of allLocations is kept.
     */
    private fun filterLocations(keyword: String) {
        if (keyword.isEmpty()) {
            updateSearchVisibility(false)
            searchAdapter.setList(ArrayList<LocationSelectBean>())
            return
        }
        updateSearchVisibility(true)
        val filteredList = mutableListOf<LocationSelectBean>()
        for (location in allLocations) {
            if (location.searchCn.contains(keyword)) {
                filteredList.add(location)
            }
        }

        val tempList = ArrayList<LocationSelectBean>()
        tempList.addAll(filteredList)
        searchAdapter.setList(tempList)
    }

    /**
     * The hot and search groups are always shown one at a time. In hot mode the cl1 row is visible
     * only when selectedLocation is set. tvCurrent is rewritten as a prefix plus cityAndDistrict()
     * only in that case; otherwise its old text stays hidden.
     */
    private fun updateSearchVisibility(isSearch: Boolean) {
        if (isSearch) {
            findViewById<Group>(R.id.gpHot).visibility = View.GONE
            findViewById<Group>(R.id.gpSearch).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.gpHot).visibility = View.VISIBLE
            findViewById<Group>(R.id.gpSearch).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl1).visibility = if (selectedLocation != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            selectedLocation?.let {
                findViewById<TextView>(R.id.tvCurrent).text =
                    StringDecoder.decode("") + it.cityAndDistrict()
            }
        }
    }

    /**
     * Parameters combine the arguments with the current WidgetDetailAct launcher state. Each
     * state-derived field falls back to an empty string when the state, the referenced object or
     * the value is null.
     */
    private fun trackSelection(
        keyword: String,
        districtCn: String = StringDecoder.decode(""),
        areaIdRecord: String = ""
    ) {
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                page = StringDecoder.decode(""),
                source = StringDecoder.decode(""),
                keyword = keyword,
                districtCn = districtCn,
                areaIdRecord = areaIdRecord,
                unlockWay = WidgetDetailAct.launcher.state?.unlockWayOf ?: "",
                status = WidgetDetailAct.launcher.state?.activityRefOf?.get()?.let {
                    it.getStatusTextOrDefault()
                }
                    ?: "",
                widgetCode = WidgetDetailAct.launcher.state?.widgetCode ?: ""
            )
        )
    }

    /**
     * 地区选择回调
     */
    interface OnLocationSelectListener {
        /**
         * 当用户选择了一个地理位置后调用此方法
         * @param locationBean 包含地理位置详细信息的 [LocationBean] 对象
         */
        fun onLocationSelected(locationBean: LocationBean)
    }

    /**
     * HotAreaAdapter 是一个用于管理热门地区列表的适配器类。
     * 该适配器继承自 BaseQuickAdapter，并使用 LocationSelectBean 作为数据类型，
     * 同时使用 BaseViewHolder 作为视图持有者。
     */
    class HotAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(
        R.layout.item_widget_area_select_hot
    ) {
        /**
         * Because of the as? cast, nothing is bound if the item layout's root is not a TextView.
         * Hot rows show districtCn.
         */
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            (holder.itemView as? TextView)?.text = item.districtCn
        }
    }

    class SearchAreaAdapter : BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(
        R.layout.item_widget_area_select_search
    ) {
        /**
         * Search rows show searchCn, the same field filterLocations matches against.
         */
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            (holder.itemView as? TextView)?.text = item.searchCn
        }
    }
}
