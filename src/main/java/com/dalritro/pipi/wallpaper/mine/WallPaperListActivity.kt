/*
 * Shows a titled screen with two swipeable wallpaper pages for the category passed in the
 * launching intent. initBeforeView reads that category and builds two fragments that share it as
 * keyword but use category ids 0 and 1, then wraps them in the pager adapter. initView relies on
 * that adapter and category, so it must run afterwards. TabLayoutMediator inflates a custom view
 * for each tab, and the listener added in setBackListener restyles those views as the selection
 * changes.
 */
package com.dalritro.pipi.wallpaper.mine

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.activity_wall_paper_list_mine.*
import kotlinx.android.synthetic.main.layout_mine_tab_item.view.*

import unnamed.StringDecoder.解密

class WallPaperListActivity : BaseActivity() {


    override fun getLayoutId() = R.layout.activity_wall_paper_list_mine


    /**
     * 分类
     */
    var category = ""

    /**
     * Assigned in initBeforeView, so reading it before that call throws an uninitialized-property
     * error.
     */
    lateinit var adapter: ViewPagerFragmentAdapter
    lateinit var mediator: TabLayoutMediator
    /**
     * List order fixes tab order: the fragment at index i is shown under tabTitles[i].
     */
    private val fragments = mutableListOf<Fragment>()

    override fun initView() {
        super.initView()
        tvTitle.text = normalizeCategory(category)
        vpMine.adapter = adapter
        // With only two pages, a limit of 2 keeps both fragments alive while swiping.
        vpMine.offscreenPageLimit = 2
        mediator = TabLayoutMediator(
            tbMine, vpMine
        ) {
                tab: TabLayout.Tab, position: Int ->
            val tabView = LayoutInflater.from(this@WallPaperListActivity).inflate(R.layout.layout_mine_tab_item, null)
            tabView.tvTabItem.text = tabTitles[position]
            tabView.tag = position
            // Position 0 starts styled as selected to match the pager's first page, since no
            // selection event restyles it on creation.
            if (position == 0) {
                tabView.tvSelectView.visibility = View.VISIBLE
                val color = Color.parseColor(解密(""))
                tabView.tvTabItem.setTextColor(color)
                tabView.tvTabItem?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                val color = Color.parseColor(解密(""))
                tabView.tvTabItem.setTextColor(color)
            }
            tab.customView = tabView

        }
        // Builds the tabs from the adapter, so the adapter must already be set on vpMine.
        mediator.attach()

    }

    override fun initBeforeView() {
        super.initBeforeView()
        category = intent.getStringExtra(解密("")) ?: ""
        fragments.add(
            WallpaperList4MineFragment()
                .withKeyword(category)
                .withCategoryId(0)
        )
        fragments.add(
            WallpaperList4MineFragment()
                .withKeyword(category)
                .withCategoryId(1)
        )

        adapter = ViewPagerFragmentAdapter(this)
            .setFragments(fragments)
    }

    override fun setBackListener() {
        super.setBackListener()
        imgBack.setOnClickListener {
            onBackPressed()
        }
        // Applies the same selected and unselected styling that the mediator callback used when it
        // first created each tab.
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without an inflated custom view are left untouched.
                if (tab.customView == null) return
                tab.customView?.apply {
                    tvSelectView.visibility = View.VISIBLE
                    val colorSelect = Color.parseColor(解密(""))
                    this.tvTabItem?.setTextColor(colorSelect)
                    this.tvTabItem?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }
            }

            override fun onTabUnselected(tab:TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.apply {
                    tvSelectView.visibility = View.INVISIBLE
                    val colorDefault = Color.parseColor(解密(""))
                    this.tvTabItem?.setTextColor(colorDefault)
                    this.tvTabItem?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }

            // Tapping the current tab again changes nothing.
            override fun onTabReselected(tabLayout:TabLayout.Tab){

            }

        })
    }

    /**
     * Property initializers run at construction, so the titles exist before the mediator callback
     * indexes them by position 0 or 1.
     */
    private val tabTitles = arrayOf(
        解密(""),
        解密("")
    )

    /**
     * Maps the category passed in to the page title.
     */
    private fun normalizeCategory(category: String): String {
        // Returns the result of the first branch that equals the category and uses the else value
        // when none match.
        return when (category) {
            解密("") -> {
                解密("")
            }

            解密("") -> {
                解密("")
            }

            解密("") -> {
                解密("");

            }

            解密("") -> {
                解密("");
            }

            解密("") -> {
                解密("");
            }

            else -> {
                解密("")
            }

        }
    }

}
