/*
 * Shows a tab strip bound to the vpHome pager, with one NatureHomeItemFragment page per category
 * that HomePresenter loads for currentTabIndex. onFirstCreated creates the presenter and an
 * adapter that shares the pageFragments list. initView builds the tab mediator without attaching
 * it. onCategoriesLoaded then fills categories and pages, reattaches the mediator so the tabs are
 * rebuilt, and jumps to the default page. Tab looks are set by bindTabView and then changed by the
 * selection listener.
 */
package com.dalritro.pipi.wallpaper.nature

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.layout_fragment_home_nature.*
import unnamed.HomeView

class NatureHomeFragment : BaseFragment(), unnamed.HomeView {

    /**
     * This is lateinit, so initView must run before onCategoriesLoaded, or detach throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabMediator: TabLayoutMediator
    /**
     * Copy of the latest loaded list, which bindTabView reads by tab position for the label.
     */
    private val categories: ArrayList<CategoryBean> = arrayListOf()
    /**
     * Sent to the presenter and to every page through withSelectedType, so it must be set before
     * loadOnce runs.
     */
    var currentTabIndex = 0

    lateinit var presenter: HomePresenter
    /**
     * The same list instance is handed to the adapter in onFirstCreated and again after categories
     * load.
     */
    private val pageFragments = mutableListOf<Fragment>()
    lateinit var adapter: ViewPagerFragmentAdapter

    /**
     * Returns this, so it can be chained right after the constructor.
     */
    fun withCurrentTabIndex(currentTabIndex: Int): NatureHomeFragment {
        this.currentTabIndex = currentTabIndex
        return this
    }

    private fun isFirstTab(): Boolean = currentTabIndex == 0

    override fun onFirstCreated() {
        super.onFirstCreated()
        presenter = HomePresenter(this)
        adapter = ViewPagerFragmentAdapter(this).setFragments(pageFragments)
    }

    override fun loadOnce() {
        super.loadOnce()
        presenter.loadCategories(currentTabIndex)
    }

    override fun initView() {
        super.initView()

        vpHome.adapter = adapter
        // Keeps two pages on each side of the visible one alive.
        vpHome.offscreenPageLimit = 2
        tabMediator =
            TabLayoutMediator(tbHome, vpHome) { tabLayout, i -> bindTabView(tabLayout, i) }


    }

    private fun bindTabView(tab: TabLayout.Tab, position: Int) {
        val context = this.context
        // With 3 categories, position 3 returns here, and so does a detached fragment with a null
        // context; that tab keeps its default view.
        if (position > (categories.size - 1) || context == null) {
            return
        }
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_homt_tab_item_nature, null)
        val tvTab = view.findViewById<TextView>(R.id.tvTab)
        tvTab.text = categories[position].name
        view.tag = position
        tab.customView = view
        // Only position 0 starts styled as selected; the selection listener restyles tabs after
        // that.
        applyTabStyle(tab, position == 0)
    }

    override fun onCategoriesLoaded(categoryBeans: ArrayList<CategoryBean>) {

        // Holds the index for the posted lambda. It stays 0 when no category has defaultShow, and
        // the first flagged one wins: for flags false, true, true it is 1.
        val currentPosition = Ref.IntRef()

        for (index in 0 until categoryBeans.size) {
            val child = categoryBeans[index]
            if (child.defaultShow) {
                currentPosition.element = index
                break
            }
        }

        this.categories.clear()
        this.categories.addAll(categoryBeans)


        // Detaching before the pages change makes attach rebuild every tab from the new
        // categories.
        tabMediator.detach()

        for (index in 0 until categoryBeans.size) {
            val child = categoryBeans[index]
            pageFragments.add(
                NatureHomeItemFragment().withCategory(
                    child
                ).withSelectedType(currentTabIndex)
            )
        }

        adapter.setFragments(pageFragments).notifyDataSetChanged()

        tabMediator.attach()
        // 自动定位到默认的item


        vpHome?.post {
            // Posting waits until the pager has taken the new pages; false jumps there without a
            // scroll animation.
            vpHome?.setCurrentItem(currentPosition.element, false)
        }
    }

    override fun initEvent() {
        super.initEvent()

    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()

        tbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs left without a custom view by bindTabView are skipped.
                tab.customView ?: return
                applyTabStyle(tab, isSelect = true)
                // 记录上一次物理位置
                selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView ?: return
                applyTabStyle(tab, isSelect = false)

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * Updated only by onTabSelected.
     */
    var selectedPosition = 0

    /**
     * A selected tab shows the vSelected bar with 16sp bold text; otherwise the bar is gone and
     * the text is 14sp normal.
     */
    private fun applyTabStyle(tab: TabLayout.Tab, isSelect: Boolean) {
        val customView = tab.customView ?: return
        val vSelected = customView.findViewById<BLView>(R.id.vSelected)
        val tvTab = customView.findViewById<TextView>(R.id.tvTab)
        vSelected.visibility = if (isSelect) View.VISIBLE else View.GONE
        tvTab.textSize = if (isSelect) 16f else 14f
        tvTab.typeface = Typeface.defaultFromStyle(if (isSelect) Typeface.BOLD else Typeface.NORMAL)
    }


    fun onPageIndexChanged(index: Int) {
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_nature
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
