/*
 * Shows a bottom popup with one tab and a ViewPager2 page holding an
 * AssortedThemeSetIconItemFragment for the given theme. onCreate fills the tab titles and
 * fragments first, then binds the adapter and TabLayoutMediator, then adds listeners. The pager
 * setup reads the lists that populateTabs has filled, so this order must hold. Each tab gets a
 * custom view. Its text color and underline view show which tab is selected, and
 * onPositionSelected is told of each selection.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.DialogLifecycle
import unnamed.StringDecoder

/**
 * 主题设置图标或者小组件弹框
 *
 * @property context Context 上下文环境
 * @property themeBean ThemeBean 主题数据
 * @property selPos Int 初始选中的下标
 *
 */
class AssortedThemeSetIconAndWidgetDialog(
    context: AppCompatActivity
, var themeBean: ThemeBean
, var selPos: Int = 0): BaseBottomPopupView(context), DialogLifecycle {

    /** 对应tab布局和vp2联动类 */
    lateinit var mediator: TabLayoutMediator

    /** 页面集合 */
    private val fragments = mutableListOf<Fragment>()

    /** viewpager 适配器 */
    val adapter by lazy {
        // Lazy, so the adapter is created the first time it is used, which is in populateTabs, and
        // is built with the hosting activity.
        ViewPagerFragmentAdapter(context)
    }

    /** 集合标题 */
    private val tabTitles = mutableListOf<String>()

    override fun getImplLayoutId(): Int = R.layout.dialog_theme_set_icon_widget

    /**
     * 创建时候调用的
     * **/
    override fun onCreate() {
        // The mediator, listeners and data hook all depend on the titles and fragments that
        // populateTabs creates first.
        super.onCreate()
        // 初始化标签
        populateTabs()
        // 设置tablayout和vp2
        setupViewPager()
        // 设置点击监听
        setupListeners()
        // 初始化数据处理
        onDataChanged()
    }

    /**
     * 数据改变时调用
     * **/
    override fun onDataChanged() {

    }

    /**
     * 初始化标签
     * **/
    override fun populateTabs() {
        // The title is the size of themeBean.apps, or a decoded fallback when apps is null,
        // followed by a decoded suffix.
        tabTitles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        val assortedThemeSetIconItemFragment = AssortedThemeSetIconItemFragment()
        assortedThemeSetIconItemFragment.theme = themeBean
        fragments.add(assortedThemeSetIconItemFragment)
        // Only one title and one fragment are added, so the pager has a single page.
        adapter.setFragments(fragments)
    }

    /**
     * 设置tablayout和vp2
     * **/
    override fun setupViewPager() {
        // 设置ViewPager的适配器
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).adapter = adapter
        // 预加载相邻一页
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).apply {
            offscreenPageLimit = 1
        }
        // This assigns the lateinit mediator; reading it before setupViewPager runs throws
        // UninitializedPropertyAccessException.
        mediator = TabLayoutMediator(findViewById(R.id.tbThemeSetIconAndWidgetDialog),
            findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog)
        ) { tab: TabLayout.Tab, i: Int ->
            if (i < tabTitles.size) {
                // The bound check above keeps tabTitles[i] in range if the adapter reports more
                // pages than there are titles; such tabs get no custom view.
                val tabSelView = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
                tabSelView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[i]
                tabSelView.tag = i
                tab.customView = tabSelView
                // The initial tab is styled here because the selection listener is only added
                // later, in setupListeners, after attach has already selected a tab.
                if (i == selPos) {
                    tabSelView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tabSelView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
        // 链接 TabLayout 和 ViewPager2
        mediator.attach()
        // 设置页面
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).setCurrentItem(selPos, false)
    }

    /**
     * 设置监听
     * **/
    override fun setupListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                onPositionSelected(tab.position)

                // onPositionSelected is still called for tabs without a custom view; only their
                // styling is skipped.
                if (tab.customView == null) return

                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return

                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                // GONE hides the underline on the tab that loses selection; the matching VISIBLE
                // is set in onTabSelected.
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    private fun onPositionSelected(pos: Int) {

    }

    override fun onShow() {
        super.onShow()
        // This reports the initial selection, which the tab listener never sees because it is
        // added after the first tab is chosen.
        onPositionSelected(selPos)
    }
}
