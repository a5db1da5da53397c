/*
 * Shows a bottom popup listing installed apps so the user can pick one for a shortcut slot. On
 * creation a background thread builds a bean for each installed app. Each bean records an
 * uppercase pinyin initial and whether its package is already in use. The batch is then handed to
 * the UI thread, which sorts allApps by initial, flags the first item of each initial group and
 * shows the list. Typing filters allApps by name into filteredApps, the fast index scrolls to the
 * first visible item with the touched letter, and picking an unused app dismisses the popup and
 * reports the constructor's layoutPosition to the AppSelectListener.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import java.util.Collections
import java.util.regex.Pattern
import unnamed.EventTracker
import unnamed.PinyinConverter
import unnamed.StringDecoder
import unnamed.matchPrefix

/**
 * 应用挑选弹窗.
 */
class CustomizeQuickAppChooseDlalog(
    val activity: Activity, //布局索引的位置
    val layoutPosition: Int, val beenSelectedApp: ArrayList<String>, val listener: AppSelectListener
) : BaseBottomPopupView(activity) {
    /**
     * One adapter is pointed at either allApps or filteredApps, so positions in it refer to
     * whichever list was set last.
     */
    private val adapter = CustomizeQuickAppChooseAdapter()
    /**
     * Reused search buffer that is cleared and refilled on every non-empty query.
     */
    private val filteredApps = ArrayList<CustomizeQuickBean>()
    /**
     * Empty until the loaded batch is added on the UI thread, then kept sorted by initial.
     */
    private val allApps = ArrayList<CustomizeQuickBean>()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionType = StringDecoder.decode("")
            )
        )
        // 启动应用加载
        startLoading()
        // The loading thread may still be running here; its result is posted with runOnUiThread,
        // so allApps and the adapter change only on the UI thread.
        setListeners()
        setupRecyclerView()
    }

    /** 设置事件监听器 */
    private fun setListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener(this::onCloseClick)
        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener(this::onSearchClick)
        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke re-runs the whole filter; there is no delay between keystrokes.
                scheduleFilter()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        adapter.setOnItemClickListener(this::onAppItemClick)
        // The index view reports a letter string, which scrollToLetter compares with each item's
        // pingYin.
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener(this::scrollToLetter)
    }

    /** 关闭按钮点击 */
    private fun onCloseClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        dismiss()
    }

    /** 搜索框点击 */
    private fun onSearchClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }

    /** 搜索输入变化 */
    private fun filterApps() {
        val editText = findViewById<EditText>(R.id.chooseAppEditText).text
        // Before loading finishes allApps is empty, so a query typed then does nothing and is not
        // re-applied when the apps arrive.
        if (allApps.size <= 0) {
            return
        }
        // An empty query restores the full sorted list rather than showing no results.
        if (TextUtils.isEmpty(editText)) {
            refreshList()
        } else {
            filteredApps.clear()
            for (shortcutsApp in allApps) {
                // Plain case-sensitive substring match on the name, e.g. the query "ma" matches
                // "Gmail" but not "Maps".
                if (shortcutsApp.appName!!.contains(editText)) {
                    filteredApps.add(shortcutsApp)
                }
            }
            // The tracked event differs by whether any app matched, and the query text is sent
            // either way.
            if (filteredApps.size > 0) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        editText.toString()
                    )
                )
            } else {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        editText.toString()
                    )
                )
            }
            // filteredApps keeps allApps' sorted order, but its firstPingYin flags were set for
            // the full list, not for this subset.
            adapter.setNewData(filteredApps)
            adapter.notifyDataSetChanged()
        }
    }

    /** 应用项点击 */
    private fun onAppItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes the adapter's current data, which may be the filtered list, so the item
        // is read from there and not from allApps.
        val item = adapter.data[position] as CustomizeQuickBean
        // Apps whose package was in beenSelectedApp cannot be picked again; a toast appears and
        // the popup stays open.
        if (item.beenSelected) {
            // 已经被使用了
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                item.appName.toString()
            )
        )
        // The popup is dismissed before the callback runs, and the callback gets layoutPosition
        // from the constructor, not the clicked row.
        dismiss()
        listener.onAppSelected(layoutPosition, item)
    }

    /** 启动加载线程 */
    private fun startLoading() {
        // A new plain thread is started each time the popup is created; it touches views only
        // through runOnUiThread.
        Thread { loadInstalledApps() }.start()
    }

    /**
     * 加载已安装的应用
     */
    private fun loadInstalledApps() {
        val appList = ShortcutsManager.loadInstalledApps(activity)
        // 在后台线程组装，再交给主线程放入列表，搜索过滤与此不会同时读写 allApps
        val loadedApps = ArrayList<CustomizeQuickBean>()
        for (beannnn in appList) {
            val bean = CustomizeQuickBean()
            bean.appIcon = beannnn.icon
            bean.appName = beannnn.label
            bean.appPackName = beannnn.packageName
            bean.themeAppName = beannnn.label
            // The match is by package name, so beenSelectedApp must hold package names.
            if (beenSelectedApp.contains(beannnn.packageName)) {
                bean.beenSelected = true
            }
            // Only the label's first character decides its index group; e.g. if the converter
            // returns "wei" for it, the first letter uppercased gives "W".
            val ch = beannnn.label.substring(0, 1)
            var pingyin = PinyinConverter.convert(ch, "", PinyinFormat.WITHOUT_TONE)
            pingyin = pingyin.substring(0, 1).uppercase()
            // Initials matching the fallback pattern are all replaced by one decoded value, so
            // those apps sort into a single group.
            if (isFallbackInitial(pingyin)) {
                bean.pingYin = StringDecoder.decode("")
            } else {
                bean.pingYin = pingyin
            }
            loadedApps.add(bean)
        }
        // Beans are built off the UI thread into a local list and added here, so filtering never
        // reads allApps while it is being filled.
        activity.runOnUiThread {
            allApps.addAll(loadedApps)
            markFirstPingYin()
            refreshAdapter()
        }
    }

    private fun isFallbackInitial(pingyin: String): Boolean {
        // The pattern is compiled again on every call, once per loaded app.
        val pattern = Pattern.compile(StringDecoder.decode(""));
        return pattern.matcher(pingyin).matches()
    }

    private fun markFirstPingYin() {
        // 排序
        Collections.sort(allApps, object : Comparator<CustomizeQuickBean> {
            override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
                // Compares initials only, and Collections.sort is stable, so apps with the same
                // initial keep the order ShortcutsManager returned.
                return o1.pingYin.toString().compareTo(o2.pingYin.toString())
            }
        })
        // 排好序以后用来标记每个开头的区分点
        if (allApps.size > 1) {
            // Neighbouring pairs are compared. The first item, and every item whose initial
            // differs from the one before it, is flagged; e.g. A, A, B, C, C flags positions 0, 2
            // and 3.
            for (i in 0 until allApps.size - 1) {
                val next = i + 1
                if (i == 0) {
                    allApps[i].firstPingYin = true
                }
                if (allApps[i].pingYin != allApps[next].pingYin) {
                    allApps[next].firstPingYin = true
                }
            }
        } else if (allApps.size == 1) {
            // A single app heads its own group; with no apps nothing is flagged.
            allApps[0].firstPingYin = true
        }
    }

    /**
     * 滑动到索引字母对应的位置
     */
    private fun scrollToLetter(s: String) {
        var index = 0
        // index counts positions in the adapter's current data, so during a search it scrolls
        // within the filtered list.
        for (bean in adapter.data) {
            // 循环遍历获取和滑动字母相同的位置
            if (matchPrefix(bean.pingYin, s)) {
                //获取自定义的顶部悬浮LinearSmoothScroller 其本质为LinearSmoothScroller
                val mScroller = object : LinearSmoothScroller(context) {
                    override fun getVerticalSnapPreference(): Int {
                        // SNAP_TO_START brings the target to the top of the list instead of just
                        // into view.
                        return SNAP_TO_START
                    }
                }
                mScroller.targetPosition = index
                //获取布局管理器
                val layoutManager: RecyclerView.LayoutManager? = findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager
                // Only the first matching item is scrolled to; if no item matches, the loop ends
                // without scrolling.
                layoutManager!!.startSmoothScroll(mScroller)
                return
            }
            index++
        }
    }

    /**
     * 刷新列表
     */
    private fun refreshList() {
        // When called on the UI thread, as from filterApps, runOnUiThread runs the refresh at
        // once.
        activity.runOnUiThread { this.refreshAdapter() }
    }

    /**
     * 刷新适配器
     */
    private fun refreshAdapter() {
        // Points the adapter back at the full sorted list, replacing any filtered data.
        adapter.setNewData(allApps)
        adapter.notifyDataSetChanged()
    }

    /**
     * 初始化RecyclerView
     */
    private fun setupRecyclerView() {
        // scrollToLetter relies on this layout manager being set before any letter is touched.
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.chooseAppRecyclerView).adapter = adapter
    }
    private fun scheduleFilter() {
        // onTextChanged already runs on the UI thread, so the filter runs at once, before the text
        // change finishes.
        activity.runOnUiThread { this.filterApps() }
    }

    /**
     * 应用选择的Listener
     */
    interface AppSelectListener {
        /**
         * 选择应用之后回调
         */
        fun onAppSelected(position: Int, shortcutsBean: CustomizeQuickBean)
    }
}
