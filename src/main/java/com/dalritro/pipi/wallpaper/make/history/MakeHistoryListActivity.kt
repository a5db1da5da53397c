/*
 * Hosts a pager of make-history fragments linked to a TabLayout whose tabs use a custom item
 * layout. initBeforeView builds the fragment list and adapter. initView then trims the title list
 * under the same cached-profile check, sets the adapter on the pager and attaches the mediator,
 * which calls setupTabView for each position. The tab listener registered in setBackListener
 * restyles tabs as the selection moves. Views are looked up through findView, which keeps them in
 * viewMap until clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.StringDecoder
import unnamed.WallpaperAppState

class MakeHistoryListActivity : BaseActivity() {

    /**
     * Assigned in initBeforeView, which must run before initView reads it, or the lateinit access
     * throws.
     */
    lateinit var adapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator
    private val fragments = mutableListOf<Fragment>()
    /**
     * Indexed by tab position, so it needs at least as many entries as the adapter has pages.
     */
    private val titles = mutableListOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    private fun finishOnClick(
        activity: MakeHistoryListActivity,
        view: View
    ) {
        activity.finish()
    }

    private fun setupTabView(
        activity: MakeHistoryListActivity,
        tab: TabLayout.Tab,
        position: Int
    ) {
        //  设置tab的条目布局
        val tabView =
            LayoutInflater.from(activity).inflate(R.layout.layout_mine_tab_item, null)
        val tvItem = tabView.findViewById<TextView>(R.id.tvTabItem)
        // position comes from the mediator and ranges over the adapter's pages; a position with no
        // title would throw IndexOutOfBoundsException.
        tvItem.text = activity.titles[position]
        tabView.tag = position
        // Only the first tab gets the selected style here, because the first tab starts out
        // selected and the listener handles later changes.
        if (position == 0) {
            //  自定义Tab样式
            tabView.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
            val selectedTabColor = StringDecoder.decode("")
            tabView.findViewById<TextView>(R.id.tvTabItem)
                .setTextColor(Color.parseColor(selectedTabColor))
        }
        // The selection listener returns early on tabs without a custom view, so this assignment
        // is what lets it restyle the tab.
        tab.customView = tabView
    }

    override fun initView() {
        super.initView()
        // Uses the same check as initBeforeView, so titles and fragments stay in step: with a
        // cached profile, one of the three titles is removed to match the two pages.
        if (WallpaperAppState.hasCachedProfile()) {
            titles.remove(StringDecoder.decode(""))
        }
        (findView(R.id.vpMine) as ViewPager2).adapter = adapter
        (findView(R.id.vpMine) as ViewPager2).offscreenPageLimit = 2
        // The lambda runs for each adapter position once attach() is called, building that tab's
        // custom view.
        tabMediator = TabLayoutMediator(
            findView(R.id.tbMine) as TabLayout,
            findView(R.id.vpMine) as ViewPager2
        ) { tab: TabLayout.Tab, position: Int ->
            //  设置tab的条目布局
            setupTabView(this, tab, position)
        }
        //  关联tabLayout和viewpager
        tabMediator.attach()
    }

    override fun setBackListener() {
        super.setBackListener()
        (findView(R.id.imgBack) as ImageView).setOnClickListener {
            finishOnClick(this, it)
        }
        (findView(R.id.tbMine) as TabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom layout have nothing to restyle.
                if (tab.customView == null) {
                    return
                }
                val customView = tab.customView
                customView?.let {
                    //  自定义Tab样式
                    it.findViewById<TextView>(R.id.tvSelectView).visibility =
                        View.VISIBLE
                    val color = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(color)
                }
            }

            // Undoes the selected styling. INVISIBLE hides the marker but keeps its layout space,
            // so the tab text does not shift.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                val customView = tab.customView
                customView?.let {
                    it.findViewById<TextView>(R.id.tvSelectView).visibility =
                        View.INVISIBLE
                    val color = Color.parseColor(StringDecoder.decode(""))
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(color)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun initBeforeView() {
        super.initBeforeView()
        //  设置Fragment到ViewPager2
        val fragment1 = MakeHistoryVideoFragment()
        val fragment2 = MakeHistoryPictureFragment()
        fragments.add(fragment1)
        fragments.add(fragment2)
        if (!WallpaperAppState.hasCachedProfile()) {
            fragments.add(MakeHistoryLandingFragment())
        }
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list_mine
    }

    private val viewMap = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewMap.clear()
    }

    /**
     * Only non-null lookups are cached, so a missing id is searched again on each call.
     */
    fun findView(id: Int): View? {
        val cachedView = viewMap[id]
        return if (cachedView != null) {
            cachedView
        } else {
            val view = findViewById<View?>(id)
            return if (view == null) {
                view
            } else {
                viewMap[id] = view
                view
            }
        }
    }
}
