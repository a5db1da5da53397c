/*
 * Builds a two-page background picker for a theme: two ThemeBgItemFragment instances, with
 * background types 0 and 1, share the same ThemeBean and are shown in a ViewPager2 linked to a tab
 * layout through TabLayoutMediator. Each tab gets an inflated custom view, and its background and
 * text color are switched as tabs are selected and unselected. When a wallpaper is picked in
 * either page, that page's listener clears the other page's selection before forwarding the bean
 * to wallpaperCallback, so a selection shows on one page at a time. Construction runs execute()
 * from the init block.
 */
package com.dalritro.pipi.wallpaper.theme.v

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.ThemeBgItemFragment
import com.dalritro.pipi.wallpaper.theme.ThemeWallpaperBean
import unnamed.BaseBgView
import unnamed.Callback4
import unnamed.StringDecoder

class ThemeBgView(
    activity: AppCompatActivity,
    rootView: View,
    themeBean: ThemeBean,
    wallpaperCallback: Callback4<ThemeWallpaperBean>
) : BaseBgView() {
    var activity = activity
    var rootView = rootView
    var themeBean = themeBean
    var wallpaperCallback = wallpaperCallback

    /**
     * Both fragments are kept so that each page's select listener can clear the other page.
     */
    var firstFragment: ThemeBgItemFragment? = null
    var secondFragment: ThemeBgItemFragment? = null

    private val fragments: ArrayList<Fragment> by lazy { ArrayList() }

    /**
     * Tab titles by page position; the mediator only builds a custom view for positions inside
     * this list.
     */
    var tabTitles = listOf<String>(
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    /**
     * Creates the type-0 page once and reuses it afterward. Its listener clears the type-1 page's
     * selection, then passes the chosen bean on.
     */
    private fun getOrCreateFirstFragment(): Fragment {
        if (firstFragment == null) {
            firstFragment = ThemeBgItemFragment().apply {
                setBgType(0)
                setThemeBean(this@ThemeBgView.themeBean)
                setOnWallpaperSelectListener(object : Callback4<ThemeWallpaperBean> {
                    override fun call(bean: ThemeWallpaperBean) {
                        secondFragment?.clearSelection()
                        wallpaperCallback.call(bean)
                    }
                })
            }
        }
        return firstFragment!!
    }

    /**
     * Mirror of the first page with type 1; its listener clears the type-0 page instead.
     */
    private fun getOrCreateSecondFragment(): Fragment {
        if (secondFragment == null) {
            secondFragment = ThemeBgItemFragment().apply {
                setBgType(1)
                setThemeBean(this@ThemeBgView.themeBean)
                setOnWallpaperSelectListener(object : Callback4<ThemeWallpaperBean> {
                    override fun call(bean: ThemeWallpaperBean) {
                        firstFragment?.clearSelection()
                        wallpaperCallback.call(bean)
                    }
                })
            }
        }
        return secondFragment!!
    }

    override fun onRelease() {

    }

    override fun addTabListeners() {
        rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view have no tvTabItem to restyle.
                if (tab.customView == null) {
                    return
                }
                //选中样式
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setBackgroundResource(R.drawable.bg_201d16_c12)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                //恢复状态
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setBackgroundResource(R.drawable.bg_transparent)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * Appends both pages on every call, so a second call would add the same two instances again
     * before handing the list to the adapter.
     */
    override fun populateFragments() {
        fragments.add(getOrCreateFirstFragment())
        fragments.add(getOrCreateSecondFragment())
        pagerAdapter.setFragments(fragments)
    }

    override fun setupViewPager() {
        rootView.findViewById<ViewPager2>(R.id.viewPager).adapter = pagerAdapter
        // 禁用左右滑动切换
        rootView.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false

        // Builds each tab's view from tab_theme_bg, using the title at its position.
        TabLayoutMediator(rootView.findViewById<MinAbleTabLayout>(R.id.tabLayout), rootView.findViewById<ViewPager2>(R.id.viewPager)) { tab, position ->
            if (position < tabTitles.size && activity != null) {
                val customView = LayoutInflater.from(activity).inflate(
                    R.layout.tab_theme_bg,
                    null
                )
                val title = tabTitles[position]
                customView.findViewById<TextView>(R.id.tvTabItem).text = title

                customView.tag = position

                // Position 0 starts with the selected style, matching what onTabSelected applies.
                // The other tabs keep the layout's default look until they are selected.
                when (position) {
                    0 -> {
                        customView.findViewById<TextView>(R.id.tvTabItem)
                            ?.setBackgroundResource(R.drawable.bg_201d16_c12)
                        customView.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    }

                }

                tab.customView = customView
            }
        }.attach()
    }

    /**
     * Kotlin runs property initializers and init blocks in order of declaration, so this adapter
     * is already set when execute() runs below.
     */
    var pagerAdapter: ViewPagerFragmentAdapter =
        ViewPagerFragmentAdapter(activity)

    init {
        execute()
    }
}
