/*
 * A bottom popup that shows one theme's downloadable content as two tabs over a pager of two
 * fragments. onInit builds the tab titles and fragments from the ThemeBean, attaches the pager to
 * the tab strip, then wires the close button and tab restyling. The titles list is shared between
 * buildTabData and configureTab, so it has to be filled before the mediator attaches. onShow logs
 * an event carrying the theme id and the current page tag.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.dialog_theme_download.view.*
import unnamed.EventTracker
import unnamed.Executable
import unnamed.PageTags
import unnamed.StringDecoder

class ThemeDownloadDialog(
    var context: AppCompatActivity,
    var themeBean: ThemeBean,
    var selPos: Int = 0
) : BaseBottomPopupView(context), Executable {

    /**
     * Pager pages in tab order, icons first and widgets second, passed to the adapter in
     * buildTabData.
     */
    private var fragments = mutableListOf<Fragment>()

    /**
     * Tab labels indexed by pager position; configureTab reads them by position, so they must line
     * up with fragments.
     */
    private var titles = mutableListOf<String>()

    val adapter: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(context)
    }

    /**
     * Assigned in setupViewPager; reading it before onInit has run throws.
     */
    lateinit var mediator: TabLayoutMediator

    override fun initViews() {
        imgClose.setOnClickListener { dismiss() }
        // Restyles the custom views that configureTab puts on each tab; a tab with no custom view
        // is left alone.
        tbThemeDownloadDialog.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onInit() {
        super.onInit()
        // Titles and fragments must exist before setupViewPager, because attaching the mediator
        // calls configureTab for every position.
        buildTabData()
        setupViewPager()
        initViews()
        onDismissed()
    }

    override fun onShow() {
        super.onShow()
        // The event parameters include the theme id as a string and the info of the activity's
        // page tag.
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""), StringDecoder.decode(""), null, StringDecoder.decode(""), null,
                themeBean.id.toString(), 0, PageTags.getPageTag(context).info
            )
        )
    }

    override fun onDismissed() {
    }

    override fun buildTabData() {
        // First label is the app count, or a decoded fallback when apps is null, followed by a
        // decoded suffix.
        titles.add("${themeBean.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        // Counts widgets plus wps, a null list counting as 0; for example 3 widgets and 2 wps give
        // 5.
        titles.add("${(themeBean.widgets?.size ?: 0) + (themeBean.wps?.size ?: 0)}${StringDecoder.decode("")}")
        fragments.add(ThemeDownloadIconItemFragment().apply {
            currentTheme = themeBean
        })
        fragments.add(ThemeDownloadWidgetItemFragment().apply {
            theme = themeBean
        })
        adapter.setFragments(fragments)
    }

    override fun setupViewPager() {
        vpThemeDownloadDialog.adapter = adapter
        // A limit of 3 is above the two pages, so both fragments stay created while the dialog is
        // open.
        vpThemeDownloadDialog.offscreenPageLimit = 3
        mediator = TabLayoutMediator(
            tbThemeDownloadDialog, vpThemeDownloadDialog
        ) { tab, position ->
            configureTab(tab, position)
        }
        mediator.attach()
        // Opens on selPos without a scroll animation.
        vpThemeDownloadDialog.setCurrentItem(selPos, false)
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Skips positions that have no title, leaving that tab without a custom view.
        if (position >= titles.size) {
            return
        }
        var customView = LayoutInflater.from(context).inflate(R.layout.tab_theme_download, null)
        val tvTabItem = customView.findViewById<TextView>(R.id.tvTabItem)
        tvTabItem.text = titles[position]
        // The position is stored as the view's tag.
        customView.tag = position
        tab.customView = customView
        // Highlight the initially selected tab, since no selection event fires for it
        if (position == selPos) {
            customView.findViewById<TextView>(R.id.tvTabItem)
                ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
            customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_download
    }

}
