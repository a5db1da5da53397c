/*
 * Hosts five widget pages in a ViewPager2 with a TabLayout whose tabs use a custom view. The base
 * activity hooks split the setup: initBeforeView builds the adapter and a TabLayoutMediator,
 * initView gives the adapter to the pager, initAfterView fills the shared fragments list and
 * reattaches the mediator, and setBackListener wires the close and guide buttons and the tab
 * listener. Tab styling is kept by hand: black text and a visible indicator for the selected tab,
 * a decoded color and an invisible indicator for the others. Clicks and tab selections send
 * tracking events.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import kotlinx.android.synthetic.main.activity_my_app_widget_new.*
import unnamed.AccountState
import unnamed.EventTracker
import unnamed.GuideDialogHelper
import unnamed.StringDecoder
import unnamed.WallpaperAppState

/**
 * 我的挂件页面
 *
 * 包含五个标签页，支持引导按钮、Tab 切换埋点以及刷新后回到第一页。
 */
class MyAppWidgetAct : BaseActivity() {

    /**
     * Starts empty and is filled only in initAfterView, which then hands it to the adapter again.
     */
    private var fragments: MutableList<Fragment> = ArrayList()

    /** 当前选中的标签位置 */
    private var mCurrentTab = 0

    /**
     * One title per page, indexed by tab position; its size of five limits which positions get a
     * custom tab view and must match the five fragments added in initAfterView.
     */
    private var mTabTitle: Array<String> = arrayOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    /**
     * Both are lateinit and set in initBeforeView; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mFragmentAdapter: ViewPagerFragmentAdapter
    private lateinit var mTabLayoutMediator: TabLayoutMediator

    /**
     * 初始化布局组件显示
     * 满足条件时隐藏引导按钮，并设置 ViewPager 适配器。
     */
    override fun initView() {
        // The guide button is hidden only when the account id equals a decoded constant and the
        // user is logged in; otherwise it keeps its layout visibility.
        if (StringDecoder.decode("") == AccountState.getAccountId() && WallpaperAppState.isUserLoggedIn()) {
            tvGuide.visibility = View.GONE
        }
        // Needs initBeforeView to have run first, since mFragmentAdapter is lateinit.
        myWidgetPager.adapter = mFragmentAdapter

        // With five pages, every other page is at most four positions away, so a limit of 5 keeps
        // all pages alive while off screen.
        myWidgetPager.offscreenPageLimit = 5
    }

    /**
     * 设置布局获取方式
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_my_app_widget_new
    }

    /**
     * 创建适配器和 TabLayoutMediator
     */
    override fun initBeforeView() {
        //     实例化ViewPager2适配器
        mFragmentAdapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
        //     配置选项卡和处理栏切换
        mTabLayoutMediator = TabLayoutMediator(
            myWidgetTab,
            myWidgetPager
        ) { tab: TabLayout.Tab, position: Int ->
            if (position < mTabTitle.size) {
                // A fresh tab view is inflated for each position below the title count; positions
                // past the titles keep the default tab.
                val tabView = LayoutInflater.from(this)
                    .inflate(R.layout.tab_item_common, null)

                tabView?.findViewById<TextView>(R.id.tvTabItem)?.text = mTabTitle[position]
                tabView?.tag = position
                // 第一个标签使用选中样式
                if (position == 0) {
                    // Position 0 gets the selected style when built, matching page 0, which
                    // initAfterView selects.
                    tabView?.apply {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(this@MyAppWidgetAct, R.color.black))
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                }

                tab.customView = tabView
            }

        }
    }

    /**
     * 添加页面并刷新适配器
     */
    override fun initAfterView() {
        // Detached before the pages are added and attached again after the adapter is notified, so
        // the tabs are rebuilt once, from the final count of five.
        mTabLayoutMediator.detach()
        // 添加 Fragment，直接传递标签代号或页面模块
        fragments.add(MyWidgetFragment().apply {
            setSourceTag(StringDecoder.decode(""))

        })
        fragments.add(MyWidgetFragment().apply {
            setSourceTag(StringDecoder.decode(""))
        })
        fragments.add(MyWidgetFragment().apply {
            setSourceTag(StringDecoder.decode(""))
        })
        fragments.add(MyWidgetFragment().apply {
            setSourceTag(StringDecoder.decode(""))
        })
        fragments.add(WidgetCategoryFragment().apply {
            categoryCode = StringDecoder.decode("")
            liteMode = true
        })
        // With five fragments this reports positions 0 to 4 to the pager.
        mFragmentAdapter.setFragments(fragments)
            .notifyItemRangeChanged(0, fragments.size) // 通知刷新
        mTabLayoutMediator.attach()
        // Posted so the jump to page 0 runs after the current layout pass; smooth scrolling is
        // off, so no swipe animation shows.
        myWidgetPager?.post { myWidgetPager?.setCurrentItem(0, false) }
    }

    /**
     * The close and guide handlers each send a tracking event before they act.
     */
    override fun setBackListener() {
        // 关闭按钮点击
        close?.setOnClickListener { v ->
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

            finish()
        }
        // 引导按钮点击显示引导弹出
        tvGuide.setOnClickListener { v ->
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

            GuideDialogHelper.showGuide(this@MyAppWidgetAct)
        }
        // 标签切换监听
        myWidgetTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(this@MyAppWidgetAct, R.color.black))
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
                // mCurrentTab is updated before the event is built, so the event's target is the
                // newly selected tab's title.
                mCurrentTab = tab.position
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        target = mTabTitle[mCurrentTab]
                    )
                )
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // Returns early for a tab without a custom view, such as one at a position beyond
                // the title count.
                if (tab.customView == null) {
                    return
                }
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(
                            StringDecoder.decode("")
                        )
                    )
                    // INVISIBLE rather than GONE keeps the indicator's space, so the tab does not
                    // change size when the selection moves.
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    companion object {
        /**
         * 启动页面
         */
        fun start(context: Context) {
            // No flags are added, so the context must be able to start an activity without
            // FLAG_ACTIVITY_NEW_TASK, such as an Activity.
            context.startActivity(Intent(context, MyAppWidgetAct::class.java))
        }
    }
}
