/*
 * Shows a bottom popup that lists installed apps merged with the already-enabled quick-start apps,
 * so the user can pick one. onCreate starts a background thread that builds beans keyed by package
 * name, sorts them by pinyin initial, marks where each initial group starts and posts the list to
 * the adapter on the UI thread. Each edit of the search text filters that list by app name into a
 * second list. The letter index scrolls to the first matching initial, and tapping a row reports
 * the bean to the listener and closes the popup. curAppList is read on the loading thread, so it
 * should be set before the popup is created.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.regex.Pattern
import unnamed.StringDecoder
import unnamed.PinyinConverter

class AppSelect4QuickStartDialog(var activity: Activity) : BaseBottomPopupView(activity) {
    /**
     * 被启用的快捷应用
     */
    var curAppList: ArrayList<QuickStartAppBean>? = null
    /**
     * Shows either appList or filteredList, and both the letter scroll and item clicks index into
     * whichever list it currently holds.
     */
    private val adapter = CustomizeQuickAppChooseAdapter()
    /**
     * Reused for every non-empty search. It is cleared and refilled from appList, so it keeps
     * appList's sorted order and group-start flags.
     */
    private val filteredList = ArrayList<CustomizeQuickBean>()
    /**
     * Full merged and sorted list, filled once by the loading thread.
     */
    private val appList = ArrayList<CustomizeQuickBean>()

    /**
     * Receives the position within the adapter's current data, which is the filtered list while a
     * search is active, so it need not match an index in appList.
     */
    var listener: OnAppSelectListener? = null

    interface OnAppSelectListener {
        fun onAppSelected(position: Int, bean: CustomizeQuickBean)
    }

    override fun onCreate() {
        super.onCreate()
        loadAppsAsync()
        bindListeners()
        initRecyclerView()
    }

    /**
     * Keeps app loading and pinyin conversion off the UI thread. Only the adapter update is posted
     * back to the UI thread.
     */
    private fun loadAppsAsync() {
        Thread {
            loadAllApps()
        }.start()
    }

    private fun loadAllApps() {
        val mergedList = collectAppList()
        appList.addAll(mergedList)
        sortAndMarkFirstLetters()
        refreshAdapterOnUi()
    }

    /**
     * System apps go into the map first and enabled apps second, so an enabled app replaces the
     * system entry with the same package. HashMap values come out in no set order, which the later
     * sort fixes.
     */
    private fun collectAppList(): ArrayList<CustomizeQuickBean> {
        val map = collectSystemAppMap()
        addCurAppsTo(map)
        return ArrayList(map.values)
    }

    private fun collectSystemAppMap(): HashMap<String, CustomizeQuickBean> {
        val result = HashMap<String, CustomizeQuickBean>()

        val systemApps: List<AppInfoBean> = ShortcutsManager.loadInstalledApps(activity)
        for (app in systemApps) {
            val bean = CustomizeQuickBean()
            bean.appIcon = app.icon
            bean.appName = app.label
            bean.appPackName = app.packageName
            bean.themeAppName = app.label
            bean.pingYin = getPinyinInitial(app.label)

            // Apps with an empty package name are dropped. A repeated package keeps its last bean.
            if (!TextUtils.isEmpty(bean.appPackName)) {
                result[bean.appPackName!!] = bean
            }
        }
        return result
    }

    /**
     * Takes the label's first character, converts it to pinyin without tones, then keeps the first
     * character upper-cased in the default locale. For example, a converted text starting with "w"
     * gives "W". If that letter matches the pattern in isInvalidInitial, the decoded string is
     * returned instead.
     */
    private fun getPinyinInitial(pingYin: String): String {
        val text = pingYin.substring(0, 1)
        val py = PinyinConverter.convert(text, "", PinyinFormat.WITHOUT_TONE)
        var firstChar = py.substring(0, 1)
        firstChar = firstChar.uppercase(Locale.getDefault())

        return if (isInvalidInitial(firstChar)) {
            StringDecoder.decode("")
        } else firstChar
    }

    private fun addCurAppsTo(map: HashMap<String, CustomizeQuickBean>) {
        /** 给已经启用的APP默认添加一个数据 */
        curAppList?.let {
            it.forEach { item ->
                val bean = CustomizeQuickBean()
                // Icons for enabled apps come from the drawable resource stored in the item, not
                // from the installed package. themeAppName is left unset.
                bean.appIcon = ContextCompat.getDrawable(context, item.resId)
                bean.appName = item.appName
                bean.appPackName = item.appPackName
                bean.pingYin = getPinyinInitial(item.appName)

                if (!TextUtils.isEmpty(bean.appPackName)) {
                    map[bean.appPackName!!] = bean
                }
            }
        }
    }

    /**
     * After sorting, flags the first bean and every bean whose initial differs from the one before
     * it. For example, initials A, A, B flag indexes 0 and 2. A one-element list flags its only
     * bean, and an empty list flags nothing.
     */
    private fun sortAndMarkFirstLetters() {
        Collections.sort(appList, SortComparator())
        if (appList.size >= 2) {
            for (i in 0 until appList.size - 1) {
                if (i == 0) {
                    appList[i].firstPingYin = true
                }
                if (appList[i].pingYin != appList[i + 1].pingYin) {
                    appList[i + 1].firstPingYin = true
                }
            }
        } else if (appList.size == 1) {
            appList[0].firstPingYin = true
        }
    }

    /**
     * Always shows the full appList. The filter also calls this when the search text becomes
     * empty, to restore the list.
     */
    private fun refreshAdapterOnUi() {
        activity.runOnUiThread {
            adapter.setNewData(appList)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Views come from findCachedView, so this must run after the layout is inflated. The text
     * watcher refilters on every change.
     */
    private fun bindListeners() {
        (findCachedView<View>(R.id.chooseAppClose) as ImageView).setOnClickListener {
            onCloseClicked(this, it)
        }
        (findCachedView<View>(R.id.chooseAppEditText) as EditText).setOnClickListener { onEditClick(it) }
        (findCachedView<View>(R.id.chooseAppEditText) as EditText).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requestFilter(this@AppSelect4QuickStartDialog)
            }

            override fun afterTextChanged(s: Editable?) {}

        })
        adapter.setOnItemClickListener { adapter, view, pos ->
            onAppItemClick(this, adapter, view, pos)
        }
        (findCachedView<View>(R.id.chooseAppFastIndexView) as FastIndexView).setListener { scrollToLetter(this, it) }
    }

    /**
     * 依拼音排序
     */
    private class SortComparator : Comparator<CustomizeQuickBean> {
        /**
         * A null initial is compared as an empty string, so such beans sort first. Other initials
         * are ordered by String.compareTo.
         */
        override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
            return (o1.pingYin ?: "").compareTo(o2.pingYin ?: "")
        }
    }

    private fun initRecyclerView() {
        (findCachedView<View>(R.id.chooseAppRecyclerView) as RecyclerView).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        (findCachedView<View>(R.id.chooseAppRecyclerView) as RecyclerView).adapter = adapter
    }

    /**
     * The pattern is compiled again on each call, and matches() requires the whole value to match.
     */
    private fun isInvalidInitial(value: String): Boolean {
        val pattern = Pattern.compile(StringDecoder.decode(""))
        return pattern.matcher(value).matches()
    }

    /**
     * 弹窗布局
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    /**
     * Only successful lookups are cached, so an id with no view is searched again on each call.
     * clearViewCache drops every entry.
     */
    private var viewCacheLocal: MutableMap<Int, View?> = LinkedHashMap()
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findCachedView(nID: Int): T? {
        var view: View? = viewCacheLocal[nID]
        if (view == null) {
            view = findViewById<View?>(nID)
            if (view != null) {
                viewCacheLocal[nID] = view
            }
        }
        return view as T?
    }

    override fun clearViewCache() {
        viewCacheLocal.clear()
    }

    companion object {
        private fun onCloseClicked(popupview: AppSelect4QuickStartDialog, view: View) {
            popupview.dismiss()
        }

        fun requestFilter(popupview: AppSelect4QuickStartDialog) {
            popupview.filterOnUiThread()
        }

        /**
         * Does nothing until loading has added apps. A non-empty text matches any app whose name
         * contains it, case-sensitively, so "Ma" matches "Maps" but not "maps".
         */
        private fun filterAppsByText(popupview: AppSelect4QuickStartDialog) {
            val filterText =
                (popupview.findCachedView<View>(R.id.chooseAppEditText) as EditText).text
            if (popupview.appList.size <= 0) {
                return
            }
            if (TextUtils.isEmpty(filterText)) {
                popupview.refreshAdapterOnUi()
            } else {
                // 筛选过程中，将 filteredList 里面的数据全部删除
                popupview.filteredList.clear()
                for (bean in popupview.appList) {
                    bean.appName?.let {
                        if (it.contains(filterText)) {
                            popupview.filteredList.add(bean)
                        }
                    }
                }
                popupview.adapter.setNewData(popupview.filteredList)
                popupview.adapter.notifyDataSetChanged()
            }
        }

        private fun onEditClick(it: View) {
        }

        private fun scrollToLetter(
            popupview: AppSelect4QuickStartDialog,
            letter: String
        ) {
            // Searches the adapter's current data, so during a search only filtered rows can be
            // reached. The first row whose initial starts with the letter is scrolled to the top
            // by SNAP_TO_START. If no row matches, no scroll happens.
            for ((index, item) in popupview.adapter.data.withIndex()) {
                // 比较 pingyin 的首字母是否与指定字母相同
                if (item.pingYin?.startsWith(letter) == true) {
                    // 创建平滑滚动器
                    val smoothScroller = object : LinearSmoothScroller(popupview.context) {
                        override fun getVerticalSnapPreference(): Int {
                            return LinearSmoothScroller.SNAP_TO_START
                        }
                    }
                    smoothScroller.setTargetPosition(index)

                    // 获取 RecyclerView 的布局管理器
                    val layoutManager =
                        (popupview.findCachedView<View>(R.id.chooseAppRecyclerView) as RecyclerView).layoutManager

                    // 应用平滑滚动器
                    layoutManager?.startSmoothScroll(smoothScroller)
                    break // 找到后退出循环
                }
            }
        }

        /**
         * The bean is read from the adapter's current data at the clicked position. The listener
         * is called before the popup is dismissed.
         */
        private fun onAppItemClick(
            popupview: AppSelect4QuickStartDialog,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            val bean = adapter.data[position] as CustomizeQuickBean
            popupview.listener?.onAppSelected(position, bean)
            popupview.dismiss()
        }
    }

    /**
     * Activity.runOnUiThread runs the block at once when it is already on the UI thread, as it is
     * from the text watcher. Otherwise it posts the block to that thread.
     */
    private fun filterOnUiThread() {
        activity.runOnUiThread {
            filterAppsByText(this)
        }
    }
}
