/*
 * Screen that splits one theme's downloadable content into two tabbed pages: the app icons and the
 * widgets. initBeforeView reads the ThemeBean from the intent and builds the two tab titles from
 * its counts. initView sets up the pager and creates the TabLayoutMediator. initAfterView creates
 * the two fragments, hands each the same theme and attaches the mediator. The tab listener in
 * setBackListener switches the text colour and underline between tabs. initView must run before
 * initAfterView, because tabMediator is lateinit and attach() would throw otherwise.
 */
package com.dalritro.pipi.wallpaper.theme

import android.annotation.SuppressLint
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
import kotlinx.android.synthetic.main.activity_theme_set.*
import unnamed.EventTracker
import unnamed.StringDecoder

class ThemeDownloadAct : BaseActivity() {
    /*========================================================== 变量定义 =====================================================*/
    lateinit var tabMediator: TabLayoutMediator
    /**
     * Stays null when the intent extra is missing or is not a ThemeBean, because the failed cast
     * is caught silently in initBeforeView.
     */
    var themeBean: ThemeBean? = null

    /**
     * Page order is fixed by initAfterView: icons at index 0 and widgets at index 1, matching the
     * positions in tabTitles.
     */
    private var fragments = mutableListOf<Fragment>()

    /** 标签标题 */
    private var tabTitles = mutableListOf(StringDecoder.decode(""), StringDecoder.decode(""))
    /**
     * Lazy, so it is first created in initView when it is assigned to the pager.
     */
    val pagerAdapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this) }
    /*========================================================== 重写函数 =====================================================*/

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the event is sent again each time the screen comes back into
        // view, not just once.
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                pageId = StringDecoder.decode(""),
                clickTarget = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
            )
        )
    }

    @SuppressLint("SetTextI18n")
    override fun initBeforeView() {
        super.initBeforeView()
        try {
            // If this cast throws, tabTitles keeps its two initial entries, so the mediator still
            // finds a title for both positions.
            themeBean = intent.getSerializableExtra(ThemeDetailAct.themeKey) as ThemeBean
            // 标签标题
            tabTitles.clear()
            // Each title is a count followed by a decoded suffix; for example, a theme with 12
            // apps gives "12" plus that suffix, and a null list puts the decoded fallback in place
            // of the count.
            tabTitles.add("${themeBean?.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${themeBean?.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        } catch (e: Exception) {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_set
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        tvTitle.text = themeBean?.themeTitle ?: StringDecoder.decode("")
        vpThemeSet.adapter = pagerAdapter
        // A limit of 3 is more than the two pages, so both fragments stay alive once they are
        // created.
        vpThemeSet.offscreenPageLimit = 3
        // The lambda runs for each tab when attach() is called in initAfterView, so the titles
        // must already be final by then; positions past tabTitles get no custom view.
        tabMediator = TabLayoutMediator(tbThemeSet, vpThemeSet) { tab, position ->
            if (position < tabTitles.size) {
                val view = LayoutInflater.from(this).inflate(R.layout.tab_theme_set, null)
                val tabTitle = tabTitles[position]
                view.findViewById<TextView>(R.id.tvTabItem).text = tabTitle
                view.tag = position
                tab.customView = view
                // 选中颜色
                if (position == 0) {
                    view.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    view.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun setBackListener() {
        super.setBackListener()
        imgClose.setOnClickListener {
            finish()
        }
        // tab切换
        tbThemeSet.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view, such as those skipped by the position check, are
                // left unstyled.
                if (tab.customView == null) {
                    return
                }
                // 选中颜色
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    Color.parseColor(
                        StringDecoder.decode("")
                    )
                )
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                    Color.parseColor(
                        StringDecoder.decode("")
                    )
                )
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun initAfterView() {
        super.initAfterView()
        // Each fragment gets the theme through a property before it is handed to the adapter.
        fragments.add(ThemeDownloadIconItemFragment().apply {
            this.currentTheme = themeBean
        })
        fragments.add(ThemeDownloadWidgetItemFragment().apply {
            this.theme = themeBean
        })
        pagerAdapter.setFragments(fragments)
        pagerAdapter.notifyDataSetChanged()
        // Attaching after the adapter is filled lets the mediator build one tab per page, using
        // the titles from initBeforeView.
        tabMediator.attach()
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}
