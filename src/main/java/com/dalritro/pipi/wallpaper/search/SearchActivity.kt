/*
 * Runs the wallpaper search screen: a keyword box, a two-column grid of suggested hot words, a
 * wrapped list of past searches and a two-page pager of WallpaperList4SearchFragment results for
 * channels 0 and 1. initBeforeView registers on the EventBus, creates the SearchRepository with
 * this activity as its callback and builds both fragments; initView wires the lists, pager and
 * tabs; initAfterView then requests suggestions, loads history and shows an ad. search() checks
 * the keyword, shows a progress overlay, resets searchState, saves the keyword to history and
 * forwards it to every result fragment. ChannelStateEvent posts fill searchState, and once both
 * slots are set onMessageEvent picks the visible page and hides the overlay. History is a JSON
 * list in SPUtils, newest first and capped at ten entries.
 */
package com.dalritro.pipi.wallpaper.search

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SuperFrameLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryBean
import com.dalritro.pipi.wallpaper.search.adapter.SearchHistoryListAdapter
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdController
import unnamed.AdSlotState
import unnamed.ChannelStateEvent
import unnamed.EventTracker
import unnamed.IndexRange
import unnamed.SearchGuessCallback
import unnamed.SearchRepository
import unnamed.StringDecoder
import unnamed.WallpaperAppState

/**
 * @Description: 搜索页面
 */
class SearchActivity : BaseActivity(), SearchGuessCallback {
    /**
     * Created and attached in initView; it builds a custom tab view for each pager page.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator

    /**
     * 适配器
     */
    val pagerAdapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this) }

    /**
     * 猜你喜欢列表
     */
    private val guessAdapter: SearchGuessListAdapter by lazy { SearchGuessListAdapter() }

    /**
     * 历史记录列表
     */
    private val historyAdapter: SearchHistoryListAdapter by lazy { SearchHistoryListAdapter() }

    /**
     * 列表
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Assigned in initBeforeView; initAfterView calls loadSearchGuess on it, so it must exist by
     * then or the lateinit access throws.
     */
    private lateinit var presenter: SearchRepository

    /**
     * Indexed by pager position in the tab callback, so it needs one entry per fragment; there are
     * two of each.
     */
    private val tabTitles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))
    /**
     * startIndex records the type 0 event and endIndex the type 1 event; onMessageEvent treats -1
     * in either as not yet reported, and search() resets it before each new search.
     */
    var searchState: IndexRange = IndexRange()

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        setupRecyclerViews()

        findViewById<ViewPager2>(R.id.vpSearch).run {
            adapter = pagerAdapter
            // With only two pages, a limit of one keeps the page beside the current one alive as
            // well.
            offscreenPageLimit = 1
        }
        // The callback runs once per tab; page 0 gets the selected styling (indicator visible,
        // bold, selected colour) because it is the page shown first, matching what the tab
        // listener applies later.
        tabLayoutMediator = TabLayoutMediator(
            findViewById(R.id.tbSearch),
            findViewById(R.id.vpSearch)
        ) { tab: TabLayout.Tab, position: Int ->
            val view: View = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
            val tabTitle = tabTitles[position]
            view.findViewById<TextView>(R.id.tvTabItem).setText(tabTitle)
            view.setTag(position)
            if (position == 0) {
                view.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                val selectColor = Color.parseColor(StringDecoder.decode(""))
                view.findViewById<TextView>(R.id.tvTabItem).setTextColor(selectColor)
                view.findViewById<TextView>(R.id.tvTabItem)?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                val unSelectColor = Color.parseColor(StringDecoder.decode(""))
                view.findViewById<TextView>(R.id.tvTabItem).setTextColor(unSelectColor)
            }
            tab.customView = view
        }

        // attach() creates the tabs from the pager's adapter, so the adapter must already be set,
        // as it is above.
        tabLayoutMediator.attach()
    }

    override fun setBackListener() {
        super.setBackListener()
        // 搜索取消
        findViewById<TextView>(R.id.tvSearchCancel).setOnClickListener {
            onBackPressed()
        }
        //切换
        findViewById<TabLayout>(R.id.tbSearch).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.run {
                    findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
                    val selectColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(selectColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.run {
                    findViewById<TextView>(R.id.tvSelectView).visibility = View.INVISIBLE
                    val selectColor = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(selectColor)
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        //搜索输入框
        findViewById<EditText>(R.id.edtSearch).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimming turns whitespace-only input into an empty keyword, which search()
                // rejects with a toast.
                val keyword = findViewById<EditText>(R.id.edtSearch).text.trim().toString()
                val item = EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    keyword
                )
                EventTracker.track(StringDecoder.decode(""), item)
                search(keyword)
                return@setOnEditorActionListener true
            }
            false
        }
        //清空历史
        findViewById<ImageView>(R.id.imgSearchHistoryDelete).setOnClickListener {
            // Writes an empty string under the history key; loadHistory and saveHistory both treat
            // empty as no history, so the next saved keyword starts a fresh list.
            SPUtils.getInstance().put(StringDecoder.decode(""), "")
            findViewById<Group>(R.id.groupHistory).visibility = View.GONE
        }
        //猜你喜欢item点击
        guessAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as SearchGuessItem
            //未解锁广告
            if (item.type != 0 && !WallpaperAppState.isAdAllowed()) {
                if (item.type == 1) {
                    //透明壁纸
                    this.startActivity(Intent(this, TransparentActivity::class.java))
                } else if (item.type == 2) {
                    //触屏壁纸
                    TouchWallpaperListAct.launcher.start(this, PageTag.SEARCH)
                }
            } else {
                val keyword = item.guessName
                // TextUtils.isEmpty is true for null, so passing this check means keyword is
                // non-null when it is dereferenced below.
                if (!TextUtils.isEmpty(keyword)) {
                    findViewById<EditText>(R.id.edtSearch).setText(keyword)
                    // Puts the cursor after the inserted text.
                    findViewById<EditText>(R.id.edtSearch).setSelection(keyword!!.length)
                    val item = EventTracker.buildEvent(
                        eventName = StringDecoder.decode(""),
                        spinner = StringDecoder.decode(""),
                        spinnerState = StringDecoder.decode(""),
                        spinnerType = StringDecoder.decode(""),
                        keyword = keyword
                    )
                    EventTracker.track(StringDecoder.decode(""), item)
                    search(keyword)
                }

            }
        }
        //搜索历史点击
        historyAdapter.setOnItemClickListener { adapter, view, position ->

            val name = (adapter.data[position] as SearchHistoryBean).name
            // Empty names are ignored; unlike the typed and suggested paths, this path sends no
            // tracking event before searching.
            if (!TextUtils.isEmpty(name)) {
                findViewById<EditText>(R.id.edtSearch).setText(name)
                findViewById<EditText>(R.id.edtSearch).setSelection(name.length)
                search(name)

            }
        }
        findViewById<EditText>(R.id.edtSearch).setOnClickListener {
            // search() hides the cursor, so tapping the box shows it again.
            findViewById<EditText>(R.id.edtSearch).isCursorVisible = true

        }
        findViewById<ImageView>(R.id.imgSearchInputClear).setOnClickListener {
            findViewById<EditText>(R.id.edtSearch).isCursorVisible = true
            findViewById<EditText>(R.id.edtSearch).setText("")
            // Clearing the text also shows the cursor and reopens the keyboard so a new keyword
            // can be typed at once.
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.edtSearch))
        }

        //搜索框监听
        findViewById<EditText>(R.id.edtSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon is shown only while the box holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<ImageView>(R.id.imgSearchInputClear).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.imgSearchInputClear).visibility = View.VISIBLE
                }
            }
        })
        //透明壁纸
        findViewById<ImageView>(R.id.imgSetTransparentWallpaper).setOnClickListener {
            this.startActivity(Intent(this, TransparentActivity::class.java))
        }
    }

    override fun initBeforeView() {
        super.initBeforeView()
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildEvent(
                eventName = StringDecoder.decode(""),
                spinner = StringDecoder.decode(""),
                spinnerType = StringDecoder.decode("")
            )
        )
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        presenter = SearchRepository()
        presenter.setPageListener(this)
        // Page 0 holds channel 0 and page 1 holds channel 1; onMessageEvent chooses between these
        // two pager positions.
        fragments.add(WallpaperList4SearchFragment().withChannelId(0))
        fragments.add(WallpaperList4SearchFragment().withChannelId(1))
        // Fragments are handed to the adapter here, before initView attaches the pager and tab
        // mediator.
        pagerAdapter.setFragments(fragments)


    }

    //猜你喜欢
    override fun onSearchGuessResult(bean: SearchGuessParentBean?) {
        // A null result changes nothing; blank tips or placeholder fall back to default strings,
        // and a null or empty hot word list hides the suggestion group.
        bean?.run {
            findViewById<TextView>(R.id.tvGuessTitle).text =
                if (TextUtils.isEmpty(tips)) StringDecoder.decode("") else tips
            findViewById<EditText>(R.id.edtSearch).hint =
                if (TextUtils.isEmpty(inputPlaceholder)) StringDecoder.decode("") else inputPlaceholder
            val hotWords = configHotWords
            if (hotWords != null && hotWords.size > 0) {
                findViewById<Group>(R.id.groupGuessList).visibility = View.VISIBLE
                guessAdapter.setNewData(hotWords)
            } else findViewById<Group>(R.id.groupGuessList).visibility = View.GONE

        }
    }

    override fun initAfterView() {
        super.initAfterView()
        // Requests suggestions, whose result arrives through onSearchGuessResult; then history is
        // read and the ad slot filled.
        presenter.loadSearchGuess()
        loadHistory()
        placeholder()
        loadAd()
    }

    private fun placeholder() {
    }

    /**
     * @Description: RecyclerView初始化
     */
    private fun setupRecyclerViews() {
        // 猜你喜欢列表
        val layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvGuessList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rcvGuessList).adapter = guessAdapter
        val historyLayoutManager = FlexboxLayoutManager(this)
        historyLayoutManager.flexDirection = FlexDirection.ROW
        historyLayoutManager.flexWrap = FlexWrap.WRAP
        historyLayoutManager.justifyContent = JustifyContent.FLEX_START
        findViewById<RecyclerView>(R.id.rcvSearchHistoryList).layoutManager = historyLayoutManager
        findViewById<RecyclerView>(R.id.rcvSearchHistoryList).adapter = historyAdapter
    }

    /**
     * 搜索
     * @param keyword String
     */
    private fun search(keyword: String) {
        // An empty keyword only shows a toast; no state, view or history changes.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        // The overlay stays up until onMessageEvent has seen both event types for this search.
        WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), activity = this)
        // The transparent wallpaper banner appears only when the keyword contains the decoded
        // marker and ads are not allowed; otherwise it is hidden.
        if (keyword.contains(StringDecoder.decode("")) && !WallpaperAppState.isAdAllowed()) {
            findViewById<ConstraintLayout>(R.id.clTransparent).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.clTransparent).visibility = View.GONE
        }
        // Clearing the previous search's results keeps an old pair of events from ending this
        // search early.
        searchState.reset()


        // Hides the pre-search view and the keyboard so the results pager is what remains in view.
        findViewById<View>(R.id.includeSearchPreView).visibility = View.GONE
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edtSearch))
        findViewById<EditText>(R.id.edtSearch).isCursorVisible = false
        // The keyword is saved before the fragments start their searches.
        saveHistory(keyword)

        // Every result fragment receives the same keyword.
        for (fragment in fragments) {
            if (fragment is WallpaperList4SearchFragment) {
                fragment.search(keyword)
            }
        }
    }

    /**
     * Delivered on the main thread because the handler changes views and the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ChannelStateEvent) {

        // Type 0 sets startIndex and type 1 sets endIndex, 1 when enabled and 0 when not; other
        // types leave both unchanged.
        if (event.type == 0) {
            if (event.enabled) {
                searchState.startIndex = 1
                Tag.logTag(StringDecoder.decode(""))
            } else {
                searchState.startIndex = 0
                Tag.logTag(StringDecoder.decode(""))
            }
        }
        if (event.type == 1) {
            if (event.enabled) {
                searchState.endIndex = 1
                Tag.logTag(StringDecoder.decode(""))
            } else {
                searchState.endIndex = 0
                Tag.logTag(StringDecoder.decode(""))
            }
        }
        // Decides only when both slots are set. Page 1 is chosen only for start 0 and end 1; every
        // other pair shows page 0. For example, type 0 disabled then type 1 enabled gives page 1,
        // while both enabled gives page 0.
        if (searchState.startIndex != -1 && searchState.endIndex != -1) {
            if (searchState.startIndex == 0 && searchState.endIndex == 1) {
                findViewById<ViewPager2>(R.id.vpSearch).setCurrentItem(1, false)
                Tag.logTag(StringDecoder.decode(""))
            } else {
                findViewById<ViewPager2>(R.id.vpSearch).setCurrentItem(0, false)
                Tag.logTag(StringDecoder.decode(""))
            }
            // Reached only when both slots are set, which ends the overlay shown in search().
            WallpaperAppState.hideProgressOverlay(this)
        }
    }

    override fun onLoadFailed(channel: Int) {
    }

    /**
     * 加载广告
     */
    private fun loadAd() {

        // Builds an AD_55002 ad with forceShow and places it in the flAd container.
        AdController.Builder(AdTag.AD_55002).forceShow().container(
            AdSlotState().apply { container(findViewById<SuperFrameLayout>(R.id.flAd)) })
            .build().show(this)
    }

    /**
     * 加载历史搜索记录
     */
    @SuppressLint("NotifyDataSetChanged", "SetTextI18n", "CheckResult")
    private fun loadHistory() {
        // The stored value is a JSON array of SearchHistoryBean under one key; when it is empty
        // the history group keeps its layout visibility and the list stays empty.
        val history = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(history)) {
            findViewById<Group>(R.id.groupHistory).visibility = View.VISIBLE
            val list =
                GsonUtils.fromJson<List<SearchHistoryBean>>(
                    history,
                    GsonUtils.getListType(SearchHistoryBean::class.java)
                )
            // The parsed list is converted to a mutable list before it goes to the adapter.
            historyAdapter.setNewData(list.toMutableList())
        }

    }

    /**
     * 保存历史记录
     * @param key String
     */
    private fun saveHistory(key: String) {
        // Deduplicates by exact name, moves the keyword to the front and keeps ten entries.
        // Example: stored [a, b, c] with key b removes index 1, giving [a, c], then inserts b to
        // give [b, a, c].
        val item = SearchHistoryBean()
        item.name = key
        val history = SPUtils.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(history)) {
            val list: MutableList<SearchHistoryBean> =
                GsonUtils.fromJson<List<SearchHistoryBean>>(
                    history,
                    GsonUtils.getListType(SearchHistoryBean::class.java)
                ).toMutableList()
            val findIndex = list.indexOfFirst { key == it.name }
            if (findIndex != -1) {
                list.removeAt(findIndex)
            }
            list.add(0, item)
            var saveList = list
            // With ten entries and a new keyword the list reaches eleven; taking the first ten
            // drops the oldest one at the end.
            if (saveList.size > 10) {
                saveList = saveList.subList(0, 10)
            }
            // The sublist is serialized right away, so its backing list is not changed in between.
            val json = GsonUtils.toJson(saveList)
            SPUtils.getInstance().put(StringDecoder.decode(""), json)

        } else {
            // With no stored history the keyword becomes a one-item list.
            val list = ArrayList<SearchHistoryBean>()
            list.add(item)
            val json = GsonUtils.toJson(list)
            SPUtils.getInstance().put(StringDecoder.decode(""), json)
        }
    }

    override fun finish() {
        super.finish()
        // Plays the enter and exit animations when the activity closes.
        overridePendingTransition(
            R.anim.activity_enter,
            R.anim.activity_exit
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard whenever the screen stops being visible.
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edtSearch))
    }
}
