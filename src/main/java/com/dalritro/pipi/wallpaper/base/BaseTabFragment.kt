/*
 * Builds a tabbed screen whose pages come from a category list. setupTabs copies the categories,
 * makes one fragment per category, pushes them into a lazily made pager adapter, and re-attaches a
 * TabLayoutMediator that asks subclasses to draw each tab. Subclasses supply the page fragments
 * and the tab styling through the abstract hooks. Listeners set up in onFirstViewReady keep
 * selectedPosition in step with the tab strip and let a category popup jump to a tab. Views are
 * found through a per-fragment cache that is emptied when the view is destroyed, and a no-network
 * panel is shown or hidden around loading.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.OnCategorySelectListener

abstract class BaseTabFragment : BaseFragment() {
    /**
     * Index of the last selected tab that has a custom view; it is passed to the category popup
     * when the popup opens.
     */
    var selectedPosition:Int = 0
    val mediator: TabLayoutMediator
        get() = mediatorLazy
    /**
     * Built on first access from the cached tab strip and pager, so it must not be touched before
     * the view exists, or the cast of a missing view fails. Each tab it creates is handed to
     * configureTab.
     */
    private val mediatorLazy: TabLayoutMediator by lazy {
        TabLayoutMediator(findCachedView<View>(R.id.baseTabOptions) as MinAbleTabLayout, findCachedView<View>(R.id.baseTabViewPager) as ViewPager2) { tab, position ->
            configureTab(tab, position)
        }
    }
    val pagerAdapter: ViewPagerFragmentAdapter
    get() = adapterLazy
    /**
     * Made on first use with the current fragments list; whatever setFragments returns becomes the
     * adapter.
     */
    private val adapterLazy: ViewPagerFragmentAdapter by lazy {
        ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    /**
     * Caches views by id for findCachedView; it is cleared in onDestroyView so views from an old
     * layout are not returned.
     */
    val viewCache22: MutableMap<Int, View> = mutableMapOf()
    var fragments:MutableList<Fragment> = mutableListOf()
    var categories:ArrayList<CategoryBean> = arrayListOf()

    override fun initView() {
        super.initView()
        (findCachedView<View>(R.id.baseTabViewPager) as ViewPager2).apply {
            adapter = pagerAdapter
            // Keeps two pages on each side of the current one alive.
            offscreenPageLimit = 2
        }
    }

    abstract fun createSelectedFragment(bean: CategoryBean):BaseFragment
    abstract fun createUnselectedFragment(bean: CategoryBean):BaseFragment
    abstract fun configureTab(tab:TabLayout.Tab, position:Int)
    abstract fun onCustomTabSelected(tab: TabLayout.Tab)
    abstract fun onCustomTabUnselected(tab: TabLayout.Tab)


    /**
     * If no category is marked, the first tab stays selected. For example, with marks at indices 2
     * and 4, position 2 wins because the loop stops at the first hit.
     */
    fun setupTabs(list:ArrayList<CategoryBean>){
        // The first category marked as shown by default starts selected
        var selectedPosition = 0
        for (index in list.indices) {
            if (list[index].defaultShow){
                selectedPosition = index
                break
            }
        }
        categories.clear()
        categories.addAll(list)
        (findCachedView<View>(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.setTabs(categories)
        // The mediator is detached before the fragments change and attached afterwards, so the tab
        // strip is rebuilt through configureTab for the new page count.
        mediator.detach()
        fragments.clear()
        // Only the page at the chosen position comes from createSelectedFragment; every other one
        // comes from createUnselectedFragment.
        categories.forEachIndexed { index, categoryBean ->
            if (index == selectedPosition){
                fragments.add(createSelectedFragment(categoryBean))
            } else {
                fragments.add(createUnselectedFragment(categoryBean))
            }
        }

        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        // After re-attaching, the start page is chosen in a posted call without animation, so the
        // pager has taken in the new data first; it uses the local position found above.
        mediator.attach()

        (findCachedView<View>(R.id.baseTabViewPager) as ViewPager2?)?.post {
            (findCachedView<View>(R.id.baseTabViewPager) as ViewPager2?)?.setCurrentItem(selectedPosition, false)
        }

        // A successful setup hides the no-network panel that showNoNetwork shows.
        findCachedView<View>(R.id.baseTabNoNetRoot)!!.visibility = View.GONE
    }

    fun showNoNetwork() {
        findCachedView<View>(R.id.baseTabNoNetRoot)!!.visibility = View.VISIBLE
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        (findCachedView<View>(R.id.baseTabMoreOptionsIcon) as ImageView).setOnClickListener {
            (findCachedView<View>(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout).withPosition(selectedPosition).visibility = View.VISIBLE
        }
        (findCachedView<View>(R.id.baseTabMoreOptionsLayout) as CategoryPopLayout?)?.onSelectListener = object : OnCategorySelectListener{
            // Picking a category in the popup selects the matching tab, which moves the pager
            // through the mediator.
            override fun onCategorySelected(index: Int) {
                val tabLayout = findCachedView<View>(R.id.baseTabOptions) as MinAbleTabLayout
                tabLayout.selectTab(tabLayout.getTabAt(index))
            }

        }
        (findCachedView<View>(R.id.baseTabOptions) as MinAbleTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs without a custom view are ignored, so selectedPosition only follows tabs
                // that were given a custom view.
                if(tab.customView == null){
                    return
                }
                // The hook runs before the field is updated, so inside it selectedPosition still
                // holds the previous tab.
                onCustomTabSelected(tab)
                selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if(tab.customView == null){
                    return
                }
                onCustomTabUnselected(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Tapping the no-network panel retries through loadOnce.
        findCachedView<View>(R.id.baseTabNoNetRoot)!!.setOnClickListener {
            loadOnce()
        }
    }

    override fun clearViewCache(){
        viewCache22.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    // Looks the view up in the fragment's root and caches it by id
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findCachedView(id:Int): T? {
        // A missing view, or a fragment with no view yet, returns null without storing anything,
        // so a later call looks again. Views that are found stay cached until clearViewCache.
        return viewCache22.getOrPut(id){
            val view = view ?: return null
            view.findViewById<View>(id) ?: return null
        } as T?
    }

}
