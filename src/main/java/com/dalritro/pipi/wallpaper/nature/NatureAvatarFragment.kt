/*
 * Hosts a tabbed pager of avatar categories. After initView binds the adapter, loadOnce asks the
 * presenter for categories. The HomeView callback showCategoryList then creates one
 * AvatarListFragment per category, all sharing one AvatarDownloadHelper, and links the TabLayout
 * to the ViewPager2. Each tab has a custom view whose selection marker the tab listener shows or
 * hides, and selecting a tab also asks the current page to refresh. The switch flips its own
 * selected state and pushes 1 or 0 into the shared helper, and an activity lifecycle observer
 * lives from onFirstCreated to onDestroy.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.noober.background.view.BLView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarListFragment
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter

import kotlinx.android.synthetic.main.nature_fragment_avatar_personalized.*

import unnamed.AvatarDownloadHelper
import com.dalritro.pipi.wallpaper.avatar.ActivityObserver
import unnamed.HomeView
import unnamed.StringDecoder

class NatureAvatarFragment : BaseFragment(), HomeView {
    /**Presenter for the network requests*/
    private val homePresenter: HomePresenter by lazy { HomePresenter(this) }

    /**Adapter for the category pages*/
    private val viewPagerAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    /**
     * Lazy, so the same instance is added in onFirstCreated and removed in onDestroy;
     * removeObserver only detaches the identical object.
     */
    private val activityObserver: LifecycleObserver by lazy { ActivityObserver(this) }

    /**
     * One instance handed to every AvatarListFragment built in showCategoryList; onSwitchClick
     * writes to it through setProgress.
     */
    private val tabSelectionState = AvatarDownloadHelper()

    override fun getLayoutId(): Int {
        return R.layout.nature_fragment_avatar_personalized
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    /**Executed on first creation*/
    override fun onFirstCreated() {
        super.onFirstCreated()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    /**Loads the API data once*/
    override fun loadOnce() {
        super.loadOnce()
        /**Request the categories*/
        homePresenter.loadCategories(7)
    }

    /**
     * Page setup
     */
    override fun initView() {
        super.initView()
        vpCategory.adapter = viewPagerAdapter
        // ViewPager2 keeps up to 3 pages on each side of the current one alive, so moving between
        // nearby categories does not recreate them.
        vpCategory.offscreenPageLimit = 3
    }

    /**
     * Binds the category tabs and pages
     */
    override fun showCategoryList(categories: ArrayList<CategoryBean>) {
        // Attached before the fragments are set; the mediator rebuilds the tabs when
        // notifyDataSetChanged below fires, calling bindTabView for each position (5 categories
        // give positions 0 to 4).
        TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
            bindTabView(categories, this@NatureAvatarFragment, tab, position)
        }.attach()
        val list = ArrayList<Fragment>()
        categories.forEach {
            val fragment = AvatarListFragment()
            fragment.category = it
            // Every page gets the same helper, so one switch change reaches all pages at once.
            fragment.presenter = tabSelectionState
            list.add(fragment)
        }
        // Replaces the whole page list; the change notice also makes the mediator regenerate the
        // tabs.
        viewPagerAdapter.setFragments(list).notifyDataSetChanged()

    }

    override fun showNoNet(status: Int) {
    }

    /**Page listeners*/
    override fun initEvent() {
        super.initEvent()
        llSwitch.setOnClickListener {
            onSwitchClick(this, it)
        }
        tbCategory.addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {}
                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        // Hides the marker on the tab that lost selection; a null tab is ignored.
                        tab?.let { setTabSelected(this@NatureAvatarFragment, it, false) }
                    }

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        if (tab == null) return
                        // Shows the marker first, then refreshes the page now in view.
                        setTabSelected(this@NatureAvatarFragment, tab, true)
                        //Force a refresh of the current page
                        refreshCurrentFragment(this@NatureAvatarFragment)
                    }
                }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun refreshCurrentFragment(avatarFragment: NatureAvatarFragment) {
        avatarFragment.notifyCurrentFragment()
    }

    private fun bindTabView(categories: ArrayList<CategoryBean>, avatarFragment: NatureAvatarFragment, tab: TabLayout.Tab, position: Int) {
        val category = categories[position]
        // Inflated with a null parent; the TabLayout supplies layout params once it becomes the
        // tab's custom view.
        val view = LayoutInflater.from(avatarFragment.context).inflate(R.layout.layout_homt_tab_item_nature, null)
        val tvTab: TextView? = view?.findViewById(R.id.tvTab)
        tvTab?.text = category.name ?: ""
        tab.customView = view
        // Only position 0 starts with its marker visible, matching the pager's first page; later
        // changes come from the tab listener.
        setTabSelectedState(tab, position == 0)
    }

    private fun setTabSelected(avatarFragment: NatureAvatarFragment, tab: TabLayout.Tab, selected: Boolean) {
        avatarFragment.setTabSelectedState(tab, selected)
    }

    private fun onSwitchClick(avatarFragment: NatureAvatarFragment, it: View?) {
        avatarFragment.tvSwitch.isSelected = !avatarFragment.tvSwitch.isSelected
        // The label is decoded from one of two strings, chosen by the new selected state.
        avatarFragment.tvSwitch.text = StringDecoder.decode(if (avatarFragment.tvSwitch.isSelected) "" else "")
        // Selected maps to 1, unselected to 0, in the helper that all pages share.
        avatarFragment.tabSelectionState.setProgress(if (avatarFragment.tvSwitch.isSelected) 1 else 0)
    }

    private fun setTabSelectedState(tab: TabLayout.Tab, selected: Boolean) {
        // Tabs without a custom view are skipped, e.g. before bindTabView has run for them.
        val view = tab.customView ?: return
        val vSelected: BLView = view.findViewById(R.id.vSelected)
        vSelected.visibility = if (selected) View.VISIBLE else View.GONE
    }

    private fun notifyCurrentFragment() {
        try {
            // Returns when the pager is not found (no view) or when its current index is not below
            // the page count, e.g. 0 pages before categories arrive.
            if (view?.findViewById<ViewPager2>(R.id.vpCategory) == null) return
            if (view?.findViewById<ViewPager2>(R.id.vpCategory)!!.currentItem >= viewPagerAdapter.itemCount) return
            val findFragmentByPosition1: Fragment? = viewPagerAdapter.createFragment(view?.findViewById<ViewPager2>(R.id.vpCategory)!!.currentItem)
            (findFragmentByPosition1 as? BaseFragment)?.onUserVisible()
        } catch (e: Exception) {
            // Any failure while reaching the page is printed and not rethrown, so a tab change
            // never crashes here.
            e.printStackTrace()
        }
    }

}
