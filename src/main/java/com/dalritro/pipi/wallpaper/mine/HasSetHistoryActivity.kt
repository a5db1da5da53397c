/*
 * Shows a history screen that splits previously set wallpapers across three tabbed pages: two
 * HasSetWallpaperFragment instances that differ only in wallpaperKind, and one
 * HasSetGravityWallpaperFragment. initBeforeView reads the page to open from the intent into
 * currentPosition. initView builds the pages and attaches the adapter. It then links the TabLayout
 * to the pager through TabLayoutMediator, which asks configureTab to build each tab's custom view.
 * A posted task later jumps the pager to currentPosition. The listener added in setBackListener
 * restyles the custom tab views whenever the selection changes.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_has_set_history.*
import unnamed.StringTable

/**
 * desc   : 设置历史
 */
class HasSetHistoryActivity : BaseActivity() {

    /**
     * Pages in tab order; each index matches a tab position and the same index in tabTitles.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()
    var pagerAdapter: ViewPagerFragmentAdapter? = null
    /**
     * Start page index; it is 0 when the intent carries no such extra.
     */
    var currentPosition: Int = 0

    /**
     * One title per page; configureTab gives no custom view to any position past the end of this
     * list.
     */
    var tabTitles: List<String> = listOf(
        StringTable.decode(""),
        StringTable.decode(""),
        StringTable.decode("")
    )

    override fun getLayoutId() = R.layout.activity_has_set_history

    override fun initBeforeView() {
        super.initBeforeView()
        currentPosition =
            intent.getIntExtra(StringTable.decode(""), 0)
    }

    override fun initView() {
        super.initView()
        tvTitle.text = StringTable.decode("")

        // Both entries are the same fragment class, told apart only by wallpaperKind 0 and 1.
        fragments.add(HasSetWallpaperFragment().apply { wallpaperKind = 0 })
        fragments.add(HasSetWallpaperFragment().apply { wallpaperKind = 1 })
        fragments.add(HasSetGravityWallpaperFragment())    // 重力壁纸
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
        vpHasSet.adapter = pagerAdapter
        // With three pages, a limit of 3 keeps every page created while the user switches between
        // them.
        vpHasSet.offscreenPageLimit = 3
        TabLayoutMediator(
            tbHasSet, vpHasSet
        ) { tab, position ->
            configureTab(this@HasSetHistoryActivity, tab, position)
        }.attach()

        // Runs through the view's message queue, so the jump happens after the current setup code
        // has finished.
        vpHasSet.post {
            restoreCurrentItem(this@HasSetHistoryActivity)
        }
    }

    override fun setBackListener() {
        super.setBackListener()
        // Tabs without a custom view are ignored; for the others, only the label colour and the
        // vLine underline change.
        tbHasSet.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                if (tab.customView != null) {
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringTable.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                if (tab.customView != null) {
                    tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringTable.decode("")))
                    tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun initAfterView() {
        super.initAfterView()
    }

    /**
     * The mediator calls this once per position. It inflates tab_has_set without a parent, sets
     * the label and tags the view with its position.
     */
    private fun configureTab(context: Context, tab: TabLayout.Tab, position: Int) {
        if (position >= tabTitles.size) {
            return
        }

        val view = LayoutInflater.from(context)
            .inflate(R.layout.tab_has_set, null)

        view.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
        view.tag = position

        // the first tab starts out highlighted
        if (position == 0) {
            // Sets the selected look by hand, because a registered listener only reacts to later
            // changes. Example: with currentPosition 2, tab 0 starts highlighted; the posted jump
            // then selects tab 2, and the listener resets tab 0.
            view.findViewById<TextView>(R.id.tvTabItem)
                ?.setTextColor(Color.parseColor(StringTable.decode("")))
            view.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
        }

        tab.customView = view
    }

    private fun restoreCurrentItem(activity: HasSetHistoryActivity) {
        // false switches pages without the smooth-scroll animation.
        activity.vpHasSet.setCurrentItem(activity.currentPosition, false)
    }

}
