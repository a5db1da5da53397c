/*
 * Builds a category tab bar over a ViewPager2. initView wires the pager, the tab mediator, the
 * more-options popup and the retry click, and then initAfterView starts loadCategories. When the
 * subclass passes the loaded list to setupCategories, the fragment list is rebuilt and the tabs
 * are re-attached. The categories and fragments lists are shared between the mediator's tab-text
 * lambda, the pager adapter and the popup.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.Callback3
import unnamed.OnCategorySelectListener

/**
 * A screen of category tabs over a pager, the activity form of [BaseTabFragment]: the subclass loads the
 * categories and hands them to [setupCategories]; a failed load ([showNoNet]) shows the no-network view.
 */
abstract class BaseTabActivity : BaseActivity(), Callback3 {
    var selectedPosition = 0
    private val categories = ArrayList<CategoryBean>()
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Created lazily on first use in initView; it holds the same fragments list that
     * setupCategories later refills.
     */
    private val pagerAdapter: ViewPagerFragmentAdapter by lazy { ViewPagerFragmentAdapter(this).setFragments(fragments) }
    private var mediator: TabLayoutMediator? = null

    abstract fun loadCategories()

    /** The page of the category shown first. */
    abstract fun createItemFragment(item: CategoryBean): BaseFragment

    /** The page of every other category. */
    abstract fun createListFragment(bean: CategoryBean): BaseFragment

    open fun onLoadFailed(code: Int) {}

    open fun setupTitle() {}

    fun getCategories(): ArrayList<CategoryBean> = categories

    /**
     * Callback3 failures only go to onLoadFailed, which does nothing by default; the no-network
     * view appears only through the no-argument showNoNet.
     */
    override fun showNoNet(type: Int) = onLoadFailed(type)

    fun showNoNet() {
        findCachedView<View>(R.id.baseTabNoNetRoot)?.visibility = View.VISIBLE
    }

    override fun initView() {
        super.initView()
        setupTitle()
        val pager = findCachedView<ViewPager2>(R.id.baseTabViewPager)!!
        pager.adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive.
        pager.offscreenPageLimit = 2
        val tabs = findCachedView<MinAbleTabLayout>(R.id.baseTabOptions)!!
        // The guard leaves a tab without text if the mediator asks for a position beyond the
        // current categories.
        mediator = TabLayoutMediator(tabs, pager) { tab, position ->
            if (position < categories.size) tab.text = categories[position].name
        }
        findCachedView<View>(R.id.baseTabMoreOptionsIcon)?.setOnClickListener {
            // Opens the popup at the tab that is selected now.
            findCachedView<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.withPosition(tabs.selectedTabPosition)
                ?.visibility = View.VISIBLE
        }
        findCachedView<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.onSelectListener = object : OnCategorySelectListener {
            override fun onCategorySelected(index: Int) {
                tabs.selectTab(tabs.getTabAt(index))
            }
        }
        findCachedView<View>(R.id.baseTabNoNetRoot)?.setOnClickListener { loadCategories() }
    }

    /**
     * Loading starts only after the views exist, so setupCategories can find them.
     */
    override fun initAfterView() {
        super.initAfterView()
        loadCategories()
    }

    /** Shows [list] as tabs, starting on the first category marked as shown by default. */
    fun setupCategories(list: ArrayList<CategoryBean>) {
        // indexOfFirst returns -1 when no category is marked; coerceAtLeast turns that into 0. For
        // example, [A, B(default), C] gives 1, while an empty list or one with no marked category
        // gives 0.
        selectedPosition = list.indexOfFirst { it.defaultShow }.coerceAtLeast(0)
        categories.clear()
        categories.addAll(list)
        findCachedView<CategoryPopLayout>(R.id.baseTabMoreOptionsLayout)?.setTabs(categories)
        // TabLayoutMediator.attach throws if the mediator is already attached, so it is detached
        // before the fragments change and attached again afterwards to rebuild the tabs.
        mediator?.detach()
        fragments.clear()
        // Only the selected category gets createItemFragment; every other category gets
        // createListFragment.
        categories.forEachIndexed { index, bean ->
            fragments.add(if (index == selectedPosition) createItemFragment(bean) else createListFragment(bean))
        }
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        mediator?.attach()
        // Jumps without a smooth scroll.
        findCachedView<ViewPager2>(R.id.baseTabViewPager)?.setCurrentItem(selectedPosition, false)
        // A successful load hides any no-network view left from an earlier failure.
        findCachedView<View>(R.id.baseTabNoNetRoot)?.visibility = View.GONE
    }
}
