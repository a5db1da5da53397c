/*
 * Shows two pages in a ViewPager2 that is bound to a TabLayout, with the pages listed in order in
 * `fragments` and the titles in `tabTitles`. `onFirstCreated` builds the page list and the
 * adapter. `initView` then installs the adapter and attaches the mediator, so it relies on
 * `onFirstCreated` having run first, because `adapter` is lateinit. Each tab gets a custom view,
 * and the selection listener in `initEvent` switches that view between a selected look (indicator
 * visible, 24sp, selected colour) and an unselected look.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperFragment
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity
import kotlinx.android.synthetic.main.layout_fragment_effects.*
import unnamed.StringTable

class EffectsFragment : BaseFragment() {

    /** 主页适配器 */
    lateinit var adapter: ViewPagerFragmentAdapter
    /**
     * Titles are matched to tabs by index. A tab whose position is past the end of this list gets
     * no custom view.
     */
    private val tabTitles = arrayListOf(StringTable.decode(""), StringTable.decode(""))

    /** 已选中的tab下标 */
    var selectedTabPosition: Int = 0

    /** viewpager2和tablayout的绑定 */
    lateinit var tabLayoutMediator: TabLayoutMediator

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_effects
    }

    /**
     * Index 0 is `MagicFragment` and index 1 is `LandingWallpaperFragment`, which matches tab
     * positions 0 and 1.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()

    override fun onFirstCreated() {
        super.onFirstCreated()
        fragments.add(MagicFragment())
        fragments.add(LandingWallpaperFragment())

        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)

    }

    override fun initView() {
        super.initView()
        vpHome.adapter = adapter
        // With a limit of 2 and only two pages, both fragments stay alive while the user swipes
        // between them.
        vpHome.offscreenPageLimit = 2
        //绑定viewpager2
        tabLayoutMediator = TabLayoutMediator(tbHome, vpHome) { tab, position ->
            if (position < tabTitles.size) {
                // If the fragment has no context, the tab keeps no custom view, and the selection
                // listeners then return early for it.
                context?.let {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.layout_main_tab_item, null)
                    val title: String = tabTitles[position]
                    view.findViewById<TextView>(R.id.tvTabItem).text = title
                    // Tags the view with its tab index.
                    view.tag = position
                    tab.customView = view

                    // Position 0 gets the same selected styling as `onTabSelected`, so the first
                    // tab already looks selected when it is created.
                    if (position == 0) {
                        view.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tvTabItem)?.textSize = 24f
                        view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(requireContext(), R.color.text_color_sel_home_tab))
                    }
                }
            }
        }
        // Attaching makes the mediator create one tab per adapter page and run the callback above
        // for each.
        tabLayoutMediator.attach()
    }

    override fun initEvent() {
        super.initEvent()
        imgAdd.setOnClickListener {
            //跳转至制作壁纸页面
            startActivity(Intent(requireContext(), MakeSelectorActivity::class.java))

        }
        tbHome.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view (see the context check above) are left untouched and
                // do not update `selectedTabPosition`.
                if (tab.customView == null) return
                tab.customView?.apply {
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.textSize = 24f
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.text_color_sel_home_tab))
                }
                selectedTabPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.apply {
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    // Restores the unselected size of 18sp, compared with 24sp when selected. The
                    // indicator becomes INVISIBLE rather than GONE, so the tab keeps its layout
                    // space.
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.textSize = 18f
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.text_color_no_sel_home_tab))
                }
            }

            // Reselecting the current tab does nothing.
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
        // 无网络页面点击事件
        clNoNetRoot.setOnClickListener{
            // Tapping the no-network view runs `loadOnce` again.
            loadOnce()
        }
    }
}
