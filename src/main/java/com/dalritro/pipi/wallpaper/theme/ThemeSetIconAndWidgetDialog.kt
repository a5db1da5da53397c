/*
 * Shows a bottom popup with two pages, icons at index 0 and widgets at index 1, inside a
 * ViewPager2 linked to a TabLayout. initData fills the tab titles and the fragments before
 * initView builds the tabs, so onCreate must keep that order. selPos picks the starting page and
 * its highlight. Tab changes after startup restyle the tabs and log an event. The first page is
 * logged from onShow, because the listener is added only after that page is selected.
 */
package com.dalritro.pipi.wallpaper.theme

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
import unnamed.DialogLifecycle
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 图标和小部件设置对话框
 */
class ThemeSetIconAndWidgetDialog(context : AppCompatActivity, themeBean : ThemeBean, selPos : Int = 0)
    : BaseBottomPopupView(context), DialogLifecycle {

    var themeBean : ThemeBean = themeBean
    /**
     * The starting page index; it is read only during setup and in onShow and is not updated when
     * the user switches tabs.
     */
    var selPos : Int = selPos
    /**
     * The fragments and titles are parallel lists, and an entry's index is its page and tab
     * position.
     */
    private var fragments : MutableList<Fragment> = mutableListOf()
    private var titles : MutableList<String> = mutableListOf()

    /**
     * Created on first use in initData, where it receives the fragment list.
     */
    val adapter : ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(context)
    }

    /**
     * Assigned in initView; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var mediator: TabLayoutMediator

    override fun getImplLayoutId() = R.layout.dialog_theme_set_icon_widget

    override fun execute() {
        super<DialogLifecycle>.execute()
    }

    /**
     * 初始化视图配置
     */
    override fun initView() {
        // 配置ViewPager
        findViewById<ViewPager2>(R.id.vpThemeSetIconAndWidgetDialog).also { viewPager ->
            viewPager.adapter = adapter
            // With only two pages, this keeps the hidden page created while the user switches
            // between them.
            viewPager.offscreenPageLimit = 2

            // 配置TabLayout和ViewPager的联动
            mediator = TabLayoutMediator(
                findViewById(R.id.tbThemeSetIconAndWidgetDialog),
                viewPager
            ) { tab, position ->
                configureTab(tab, position)
            }
            // attach creates the tabs right away and calls configureTab for each position, so
            // titles must already be filled.
            mediator.attach()

            // 设置初始选中页
            viewPager.setCurrentItem(selPos, false)
        }
    }

    /**
     * 配置Tab项的视图
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions beyond the titles keep the default tab with no custom view, and the selection
        // listener then returns early for them.
        if (position < titles.size) {
            // 创建Tab自定义视图
            val customView = LayoutInflater.from(context)
                .inflate(R.layout.tab_theme_download, null)
            
            // 设置标题
            customView.findViewById<TextView>(R.id.tvTabItem).text = titles[position]
            customView.tag = position
            tab.customView = customView
            
            // 选中的Tab设置高亮样式
            if (position == selPos) {
                // The starting tab is highlighted here because the selection listener does not
                // exist yet when setCurrentItem runs.
                customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    Color.parseColor(StringDecoder.decode(""))
                )
                customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListeners()
        initExtra()
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // 设置Tab标题
        titles.run {
            // The title is the number of apps followed by a decoded suffix, for example 12 apps
            // gives "12" plus that suffix; a null list uses a decoded fallback instead of the
            // count.
            add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            add("${themeBean.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        }
        
        // 初始化Fragment列表
        fragments.run {
            // Both fragments receive the same theme before the list goes to the adapter.
            add(ThemeSetIconItemFragment().also { it.themeBean = themeBean })
            add(ThemeSetWidgetItemFragment().also { it.themeBean = themeBean })
        }
        
        // 设置适配器数据
        adapter.setFragments(fragments)
    }

    /**
     * 初始化监听器
     */
    override fun initListeners() {
        // 关闭按钮点击事件
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // This only dismisses the popup; no callback is reported from this dialog.
            dismiss()
        }

        // Tab切换监听
        findViewById<TabLayout>(R.id.tbThemeSetIconAndWidgetDialog).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The event is logged before the customView check, so selecting a tab without
                    // a custom view is still tracked.
                    selectTab(tab.position)
                    tab.customView ?: return
                    // 设置选中Tab高亮样式
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(StringDecoder.decode(""))
                    )
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    // Tabs without a custom view have nothing to restyle.
                    tab.customView ?: return
                    // 取消Tab高亮样式
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        Color.parseColor(StringDecoder.decode(""))
                    )
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }

                override fun onTabReselected(tab: TabLayout.Tab) { }
            }
        )
    }

    /**
     * 页面显示时回调
     */
    override fun onShow() {
        super.onShow()
        // Logs the starting page, since that first selection happened before the listener was
        // attached.
        selectTab(selPos)
    }

    /**
     * Tab选中事件处理
     */
    private fun selectTab(position: Int) {
        // Position 0 is logged as the icon page and 1 as the widget page; any other position uses
        // the literal in the else branch.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                when(position) {
                    // 主题图标页
                    0 -> StringDecoder.decode("")
                    // 小部件页
                    1 -> StringDecoder.decode("")
                    else -> ""
                },
                actionType = StringDecoder.decode(""),
                contentId = themeBean.id.toString()
            )
        )
    }

    override fun initExtra() { }
}
