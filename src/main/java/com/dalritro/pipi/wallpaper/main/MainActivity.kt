/*
 * Runs the app's main screen: a ViewPager2 of tab pages that changes page only through TabLayout
 * taps or code, with two tab styles picked by WallpaperAppState.isUserLoggedIn(). initBeforeView
 * creates the ad manager and tab controller, fills fragments from the tab list and registers for
 * EventBus; resumeCurrentFragment needs that list filled, because it hands it to the pager adapter
 * and then wires the tab mediator and selection listener. Tab selection keeps the companion's
 * currentTabIndex in step with the pager and tells pages when they become visible or hidden.
 * EventBus messages drive popups, page jumps and the desk banners, and the companion shares the
 * tab index and start flags with other screens.
 */
package com.dalritro.pipi.wallpaper.main

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AccountState
import unnamed.ActionRouter
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.ExperimentConfig
import unnamed.FeatureFlags2
import unnamed.InsertAdEvent
import unnamed.NewUserGiftFacade
import unnamed.PageChangedEvent
import unnamed.PageNavigator
import unnamed.PageSelectListener
import unnamed.PageSwitchEvent
import unnamed.StickyEvent
import unnamed.StringDecoder
import unnamed.TabFragmentFactory
import unnamed.TabItem
import unnamed.UserInfoEvent
import unnamed.WallpaperAppState

/**
 * 应用主页面
 */
class  MainActivity : BaseActivity(),PageSelectListener {
    /**
     * True from onStart until onStop; only written here.
     */
    var resumed2=false

    /**
     * Set once the user closes either desk banner; after that, UserInfoEvent no longer reveals
     * them for this activity instance.
     */
    var deskClosed=false

    /**
     * Label text of the last selected tab, written in onTabSelected.
     */
    private var currentTabName: String?=null
    /**
     * Holds the controller attached to this activity in initBeforeView.
     */
    private var tabController: MainTabController?=null

    /**
     * Built on first getPopHelper call, so the helper is created only when a popup path first
     * needs it.
     */
    private val popHelperLazy = lazy { MainPopHelper(this) }
    /**
     * The tab list is built once per activity and reused by every index lookup, so the mediator,
     * listener and scheduleSelectMainTab all read the same TabItem objects.
     */
    private val tabBeansLazy = lazy { TabFragmentFactory.buildTabs() }
    /**
     * Pages handed to the pager adapter, filled in tab order by collectFragments.
     */
    val fragments=mutableListOf<Fragment>()

    private var adManage: MainActivityAdManage?=null

    /**
     * Shows the exit dialog instead of calling super, so the back key by itself never finishes the
     * activity.
     */
    override fun onBackPressed() {
        DialogHelper.Builder(this).asCustom(ExitDialog(this)).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Tag.log(StringDecoder.decode(""))
        // the launcher hands on whether this start skips the ad
        skipAd = intent.getBooleanExtra(StringDecoder.decode(""), false)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initBeforeView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky, so an event posted before registration still arrives once this activity registers;
     * removing it at once stops it being delivered again later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun onMessageEvent(event: StickyEvent) {
        Tag.log(StringDecoder.decode("") + event)
        EventBus.getDefault().removeStickyEvent(event)
        when(event.action) {
            StringDecoder.decode("") -> {
                when(event.type) {
                    // Only types 0 and 1 under the matching action turn popups on and re-check
                    // them; any other type or action is ignored.
                    0,1->{
                        Tag.log(StringDecoder.decode("") + event.type)
                        getPopHelper().enablePopupAndCheck()
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        resumed2=true
        // Each start re-notifies the shown tab's page and sends the pay-state report again.
        refreshCurrentFragment()
        //实时上报
        reportPayState()
        //窗口可见,通知widget
        (findViewById<TabLayout>(R.id.tabLayout).getTabAt(findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)?.customView?.tag as? TabItem)?.fragment?.let {
            if (it is WidgetFragment) {
                it.onHiddenChanged(false)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        resumed2=false
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Only focus gain is passed on; losing focus does nothing here.
        if (hasFocus) {
            AccountState.onFocusGained(this)
        }
    }

    override fun resumeCurrentFragment() {
        //控制反馈入口
        findViewById<RelativeLayout>(R.id.rlFeedback).visibility= if (WallpaperAppState.isUserLoggedIn()) View.VISIBLE else View.GONE
        findViewById<ViewPager2>(R.id.viewPager).adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        //禁止滚动
        findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false
        //关联缓存
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 10
        //color
       findViewById<TabLayout>(R.id.tabLayout).setBackgroundColor(if (WallpaperAppState.isUserLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_layout_background) else Color.WHITE )
        // For each position the tab view is inflated from the TabItem at the same index and kept
        // in the view's tag, which the listener and onStart read back; position 0 starts in the
        // selected colour, the rest in the unselected one, and bold or normal type is set only in
        // the logged-out style.
        val mediator = TabLayoutMediator(findViewById<TabLayout>(R.id.tabLayout), findViewById<ViewPager2>(R.id.viewPager)) { tab, position ->
             val auto = getTabBeans()[position]
            val view = LayoutInflater.from(this@MainActivity).inflate(if (WallpaperAppState.isUserLoggedIn()) R.layout.nature_main_tab_item else R.layout.main_tab_item, null)
            val imgIcon = view.findViewById<ImageView>(R.id.main_iv_item_icon)
            val txtName = view.findViewById<TextView>(R.id.main_tv_item_name)
            imgIcon.setImageResource(auto.unselectedIcon)
            txtName.text = auto.title
            view.tag = auto
            tab.customView = view
            //默认
            if (position==0){
                //高亮色
                txtName.setTextColor(if (WallpaperAppState.isUserLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_selected) else Color.parseColor(StringDecoder.decode("")))
                //加粗
                if (!WallpaperAppState.isUserLoggedIn()){
                    txtName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                }
            }else {
                txtName.setTextColor(if (WallpaperAppState.isUserLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_unselect) else Color.parseColor(StringDecoder.decode("")))
                if (!WallpaperAppState.isUserLoggedIn()){
                    txtName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                }
            }
        }
        //切换点击
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab with no custom view has no TabItem to read, so the whole handler is
                // skipped.
                tab.customView?:let {
                    return
                }
                findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(tab.position,false)
                // Written to the shared companion field, which other screens read through
                // getCurrentTabIndex and getPageType.
                currentTabIndex=tab.position

               val tabBean= tab.customView?.tag as TabItem
                //更新fragment
                tabBean?.apply {
                    this.fragment?.apply {
                        if (this is BaseFragment){
                            this.onPageReady()
                        }
                    }?.let { fragment ->
                        this@MainActivity.showFragment(fragment)
                    }
                }
                // The label is read back from the tab view, so it matches the title set by the
                // mediator.
                currentTabName=tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.text.toString()
                //变化
                val color=  if (WallpaperAppState.isUserLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_selected) else Color.parseColor(StringDecoder.decode(""))
                tab.customView?.findViewById<ImageView>(R.id.main_iv_item_icon)?.setImageResource(tabBean.selectedIcon)
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTextColor(color)
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                //隐藏hint
                tabBean.fragment?.apply {
                    if (this is ThemeFragment){
                        findViewById<ImageView>(R.id.themeHint).visibility=View.GONE
                        //恢复默认状态
                       FeatureFlags2.dismissThemeHint()
                    }
                    else if (this is WidgetFragment){
                        //可见
                        this.onHiddenChanged(false)
                    }
                }.also {
                  if (it is MineFragment||it is NatureMineFragment){
                      NewUserGiftFacade.hideGifts()
                  }else {
                      NewUserGiftFacade.showGiftCount()
                  }
                }
            }

            // Reverses the selected look and tells a WidgetFragment it is hidden, matching the
            // visible call made when it was selected.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabBean= tab.customView?.tag as TabItem
                val color= if (WallpaperAppState.isUserLoggedIn()) ColorUtils.getColor(R.color.nature_main_tab_text_color_unselect) else Color.parseColor(StringDecoder.decode(""))
                tab.customView?.findViewById<ImageView>(R.id.main_iv_item_icon)?.setImageResource(tabBean.unselectedIcon)
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTextColor(color)
                tab.customView?.findViewById<TextView>(R.id.main_tv_item_name)?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))

                tab.customView?.apply {
                    //隐藏
                    this.tag?.let {
                        (it as TabItem).fragment?.also {
                            if (it is WidgetFragment){
                                //隐藏
                                it.onHiddenChanged(true)
                            }
                        }
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })



        mediator.attach()
        // Tab 0 is selected first; the posted block below may move the selection to another tab.
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)?.select()
        //tab已经加载完成
        findViewById<ViewPager2>(R.id.viewPager).post {
            getPopHelper().showStartupPopups()
            selectCurrentTab()
        }


        // The gift view is attached only when ads are not allowed.
        if (!WallpaperAppState.isAdAllowed()){
            NewUserGiftFacade.attachView(findViewById<View>(R.id.free_and_promotional))
        }

        // 自然模式：自然铃声入口
        setupNatureRingtone()
    }

    /**
     * Runs on the tab bar's next frame: finds the first tab whose page is a MainFragment, selects
     * it and resets that page to its first page; with tabs [Theme, Main, Main], flag becomes 1 and
     * the later Main tab is ignored, and with no MainFragment nothing changes.
     */
    fun scheduleSelectMainTab() {
        this.findViewById<TabLayout>(R.id.tabLayout).apply {
            this.post {
                var flag=-1
                this@MainActivity.getTabBeans().forEachIndexed { index, tabBean ->
                    tabBean.fragment?.apply {
                        // flag<0 keeps only the first match.
                        if (this is MainFragment && flag<0){
                            flag=index
                        }
                    }
                }
                if (flag>=0){
                    this.getTabAt(flag)?.select()
                    //重置到首页
                    this@MainActivity.getTabBeans().get(flag).fragment?.apply {
                        if (this is MainFragment){
                            //重置
                            this.resetToFirstPage()
                        }
                    }
                }
            }
        }
    }

    override fun setBackListener() {
        super.setBackListener()
       findViewById<ImageView>(R.id.imgDesk4NoVip).setOnClickListener { view->
           ActionRouter.openEventHelper(this,EventHelper())
       }
        //vip桌面icon
        findViewById<ImageView>(R.id.imgDesk4Vip).setOnClickListener { view ->
            DeskAct.start(this)
        }
        //关闭事件
        findViewById<ImageView>(R.id.imgDeskClose).setOnClickListener { view ->
            this.deskClosed=true
            findViewById<ConstraintLayout>(R.id.clDesk).visibility=View.GONE
        }
        //关闭事件
        findViewById<ImageView>(R.id.imgDeskVipClose).setOnClickListener { view ->
            this.deskClosed=true
            findViewById<ConstraintLayout>(R.id.clDeskVip).visibility=View.GONE
        }
        //反馈
       findViewById<RelativeLayout>(R.id.rlFeedback).setOnClickListener {
           PageNavigator.openFeedback(this)
       }


    }


    override fun initBeforeView() {
        initialized=true
        adManage= MainActivityAdManage(this)
        (MainTabController()).apply {
            this@MainActivity.tabController=this
            this.attach(this@MainActivity)
        }
        collectFragments()
        EventBus.getDefault().register(this)
    }



    /**
     * Moves the pager without animation, ignoring any failure, then finishes the activities
     * stacked above this one while keeping this one open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event:PageSwitchEvent){
        try {
            var jumpPosition=event.position
            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(jumpPosition,false)
        }catch (e:Exception){

        }

       ActivityUtils.finishToActivity(this,false)
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event:PageChangedEvent){
        getPopHelper().onPageChanged(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event:InsertAdEvent){
        getPopHelper().tryShowInsertAd()
    }

    /**
     * A banner is shown only when it was not closed, the logged-out style is active, ad config
     * exists with customerSwitch 1, and user info is present; vip 0 shows the plain banner, and
     * any other value, such as 2, shows the VIP one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event:UserInfoEvent){
        if (!deskClosed){
            //非自然模式才显示
            if (!WallpaperAppState.isUserLoggedIn()){
                AdManager.adConfig?.apply {
                    if (this.customerSwitch==1){
                        event.userInfo?.also {
                            if (it.vip==0){
                                findViewById<ConstraintLayout>(R.id.clDesk).visibility=View.VISIBLE
                                findViewById<ConstraintLayout>(R.id.clDeskVip).visibility=View.GONE
                            }else {
                                findViewById<ConstraintLayout>(R.id.clDesk).visibility=View.GONE
                                findViewById<ConstraintLayout>(R.id.clDeskVip).visibility=View.VISIBLE
                            }
                           }
                    }
                }
            }
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_main



    /**
     * Required by PageSelectListener; tab changes are handled by the TabLayout listener instead.
     */
    override fun onPageSelected(position: Int) {
    }

    // ==================== 辅助方法 ====================
    
    /**
     * 通知 Fragment 已对用户可见
     */
    private fun showFragment(fragment: Fragment) {
        if (fragment is BaseFragment) {
            fragment.onUserVisible()
        }
    }

    /**
     * 通知当前选中 tab 的 Fragment 已可见
     */
    private fun refreshCurrentFragment() {
        // Guards a stored tab index that falls outside the tab list, for example one left from an
        // earlier instance through the shared companion field.
        try {
            getTabBeans()[currentTabIndex].fragment?.let { showFragment(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    private fun getTabBeans(): ArrayList<TabItem> = tabBeansLazy.value

    /** Push asked for fresh data: the shown tab's page is told it is visible again. */
    fun refresh() = refreshCurrentFragment()

    private fun collectFragments() {
        // Tabs without a fragment are skipped, so this list can be shorter than the tab list.
        getTabBeans().forEach { fragments.add(it.fragment ?: return@forEach) }
    }
    
    private fun getPopHelper(): MainPopHelper = popHelperLazy.value
    
    private fun selectCurrentTab() {
        // getTabAt returns null for an index the tab bar lacks, so no tab is selected in that
        // case.
        val curTabIndex = TabFragmentFactory.findTabIndex(getTabBeans())
        Tag.log(StringDecoder.decode("") + curTabIndex)
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(curTabIndex)?.select()
    }
    
    private fun reportPayState() {
        // One event is sent per call, with its last value picked by whether the pay app is
        // installed.
        val isAliPayInstalled = PayManager.isPayAppInstalled()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""), 
                StringDecoder.decode(""),
                StringDecoder.decode(""), 
                StringDecoder.decode(""),
                StringDecoder.decode(if (isAliPayInstalled) "" else "")
            )
        )
    }

    // ==================== 自然模式：自然铃声入口 ====================

    private fun setupNatureRingtone() {
        // The entry is shown only for two channels and only when natureEnable is not 0; otherwise
        // the button keeps its layout state.
        val channel = ExperimentConfig.channel
        if (channel != StringDecoder.decode("") && channel != StringDecoder.decode("")) return

        if (WallpaperAppState.videoRingtoneConfig.natureEnable == 0) return

        val btn = findViewById<ImageView>(R.id.iv_btn_nature_video_ringtone)
        btn.visibility = View.VISIBLE
        btn.setOnClickListener {
            WebViewActivity.open(it.context)
        }
    }


    /**
     * Companion fields live for the whole process, so they outlast this activity and are shared by
     * every instance of it.
     */
    companion object {
        // ==================== 伴生对象状态 ====================
        
        var initialized = false
        
        /**
         * Written by tab selection and the setter, and read by refreshCurrentFragment to find the
         * page to notify.
         */
        private var currentTabIndex = 0

        private var skipAd = false

        fun getCurrentTabIndex(): Int = currentTabIndex

        // The tab on show (the interact page asks whether it is the one visible)
        fun getPageType(): Int = currentTabIndex

        fun isSkipAd(): Boolean = skipAd

        // The main page has been set up (read by push to refresh it in place)
        fun isMainTabActive(): Boolean = initialized

        /**
         * Stores the value without a range check; refreshCurrentFragment's try block handles an
         * index outside the tab list.
         */
        fun setCurrentTabIndex(index: Int) {
            currentTabIndex = index
        }
    }
}
