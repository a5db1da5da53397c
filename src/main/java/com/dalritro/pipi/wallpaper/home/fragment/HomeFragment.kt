/*
 * Shows wallpaper categories as a tab strip over a ViewPager2, with one WallpaperListFragment page
 * per category, and reports page views and popups to EventTracker. onFirstCreated builds the
 * presenter and the pager adapter, initView wires the pager to a TabLayoutMediator, and loadOnce
 * asks the presenter for categories by mode. onCategoriesLoaded then fills the shared categories
 * and fragments lists, attaches the mediator and jumps to the default tab. The tab listener keeps
 * selectedCategory, tabIndex and the tab styling in step, and a category popup selects tabs
 * through the same TabLayout. initView must run before onCategoriesLoaded, since that method calls
 * attach on the mediator.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.HomeView
import unnamed.MessageEvent
import unnamed.OnCategorySelectListener
import unnamed.StringDecoder

class HomeFragment : BaseFragment(), HomeView {
    /**
     * presenter and pagerAdapter are set in onFirstCreated and tabLayoutMediator in initView;
     * reading any of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: HomePresenter
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * Holds the last loaded list, so index i here matches page i in fragments and the position
     * stored in tab i's tag.
     */
    private val categories = ArrayList<CategoryBean>()
    /**
     * This same list instance is handed to the adapter, so pages added to it show up after
     * notifyDataSetChanged.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Either 0 or 1 in the branches below; it picks the MainFragment tab this instance belongs to
     * and is passed to the presenter and to every list page.
     */
    var mode = 0
    var selectedCategory: CategoryBean? = null
    /**
     * Position of the last selected tab, used to open the category popup at that entry.
     */
    var tabIndex: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home
    }

    override fun onFirstCreated() {
        super.onFirstCreated()
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        pagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }


    /**
     * Builder-style setter; mode must be set before loadOnce reads it.
     */
    fun withMode(mode: Int): HomeFragment {
        this.mode = mode
        return this
    }


    // Report the page view only when this fragment's tab is the one shown in MainFragment
    override fun onUserVisible() {
        super.onUserVisible()
        // For example, an instance with mode 1 tracks only while MainFragment's tab 1 is selected,
        // so the two home instances never both report.
        if (MainFragment.getSelectedTabIndex() == 0 && mode == 0) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    page = StringDecoder.decode(""),
                    module = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    content = selectedCategory?.name ?: "",
                    source = StringDecoder.decode("")
                )
            )
        } else if (MainFragment.getSelectedTabIndex() == 1 && mode == 1) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    page = StringDecoder.decode(""),
                    module = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    content = selectedCategory?.name ?: "",
                    source = StringDecoder.decode("")
                )
            )
        }
    }


    /**
     * The first category whose name matches jumps the pager there without animation and ends the
     * loop; with no match the page stays as it was.
     */
    fun scrollToCategory() {
        categories.forEachIndexed { index, categoryBean ->
            if (StringDecoder.decode("") == categoryBean.name) {
                view?.findViewById<ViewPager2>(R.id.vpHome)?.setCurrentItem(index, false)
                return
            }
        }
    }


    override fun onPageReady() {
        // Forwards to the page whose position matches the TabLayout's selected tab, if there is
        // one.
        currentFragment()?.logFragment()
    }

    override fun loadOnce() {
        super.loadOnce()
        presenter.loadCategories(mode)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = pagerAdapter
        // Keeps two pages on each side of the current one alive.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        // On attach, the mediator creates one tab per adapter item and calls bindTabView for each
        // position.
        tabLayoutMediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(R.id.tbHome),
            requireView().findViewById<ViewPager2>(R.id.vpHome)
        ) { tab, position ->
            bindTabView(this, tab, position)
        }
    }

    private fun bindTabView(fragment: HomeFragment, tab: TabLayout.Tab, position: Int) {
        // An out-of-range position or a detached fragment leaves the tab without a custom view,
        // and the tab listener then ignores that tab.
        if (position < fragment.categories.size && fragment.context != null) {
            val name = fragment.categories[position].name
            val customView =
                LayoutInflater.from(fragment.requireContext()).inflate(R.layout.tab_item_common, null)?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.text = name
                    // The tag is read back in onTabSelected to find the matching category.
                    tag = position
                    // Tab 0 is drawn in the selected style up front, with black text and the
                    // indicator image shown.
                    if (position == 0) {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.black
                            )
                        )
                        findViewById<ImageView>(R.id.imgTabItem).isVisible = true
                    }
                }
            tab.customView = customView
        }
    }

    override fun showNoNet(code: Int) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                page = StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                popup = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                source = when (mode) {
                    0 -> StringDecoder.decode("")
                    1 -> StringDecoder.decode("")
                    else -> ""
                }
            )
        )
        // Tapping this overlay calls loadOnce again, as set in onFirstViewReady.
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.isVisible = true
    }

    private fun scrollToPosition(fragment: HomeFragment, position: Int) {
        fragment.view?.findViewById<ViewPager2>(R.id.vpHome)
            ?.setCurrentItem(position, false)
    }

    /**
     * Also hides the no-network overlay, since a successful load replaces it.
     */
    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.isVisible = false
        var selectTabIndex = 0
        // The first category marked as default is shown initially
        for (index in 0 until categories.size) {
            // For example, defaultShow flags [false, true, true] give index 1; with no flag set
            // the index stays 0.
            if (categories[index].defaultShow) {
                selectTabIndex = index
                break
            }
        }
        this.categories.clear()
        this.categories.addAll(categories)
        if (categories.isNotEmpty()) {
            // Starts as the first entry; the tab listener replaces it whenever a tab is selected.
            selectedCategory = categories[0]
        }
        view?.findViewById<CategoryPopLayout>(R.id.categoryPopLayout)?.setTabs(categories)
        for (index in 0 until categories.size) {
            fragments.add(WallpaperListFragment().withCategory(categories[index]).withTabType(mode))
        }
        // Passes the same list again, then notifies so the pager rebuilds its pages.
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
        // Must come after the adapter update, since attach builds the tabs from the adapter's item
        // count.
        tabLayoutMediator.attach()
        // Posting defers the jump until the pager has handled the adapter change, so the target
        // page exists.
        view?.findViewById<ViewPager2>(R.id.vpHome)?.post {
            scrollToPosition(this, selectTabIndex)
        }
    }

    override fun initEvent() {
        super.initEvent()
        requireView().findViewById<ImageView>(R.id.imgHomeMore).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    page = StringDecoder.decode(""),
                    module = StringDecoder.decode(""),
                    popup = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    source = StringDecoder.decode(if (mode == 0) "" else "")
                )
            )
            // Opens the popup at the current tab position.
            requireView().findViewById<CategoryPopLayout>(R.id.categoryPopLayout)
                .withPosition(tabIndex)
                .isVisible = true
        }
    }


    private fun isModeDefault(): Boolean = mode == 0

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        view?.findViewById<CategoryPopLayout>(R.id.categoryPopLayout)
            ?.withOnSelectListener(object : OnCategorySelectListener {
                override fun onCategorySelected(position: Int) {
                    // Selecting the tab fires onTabSelected below, and the mediator moves the
                    // pager to match.
                    requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
                        .selectTab(requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).getTabAt(position))
                }
            })

        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    try {
                        // A tag that is not an Int lands in the empty catch and leaves
                        // selectedCategory as it was.
                        val tabIndex = tab.customView?.tag as Int
                        selectedCategory = if (tabIndex < categories.size) categories[tabIndex] else null
                    } catch (e: Exception) {
                    }
                    // Runs after selectedCategory is updated, so the tracked content names the
                    // newly chosen category.
                    onUserVisible()
                    tab.customView?.run {
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.black
                            )
                        )
                        findViewById<ImageView>(R.id.imgTabItem).isVisible = true
                    }
                    // Stored before onPageReady, which reads the position from the TabLayout
                    // rather than from this field.
                    tabIndex = tab.position
                    onPageReady()
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    if (tab.customView == null) {
                        return
                    }
                    tab.customView?.run {
                        // The unselected style uses a parsed colour and hides the indicator
                        // without removing its space.
                        findViewById<TextView>(R.id.tvTabItem)?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            // Retries the category load after a network failure.
            loadOnce()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {

    }

    private fun currentFragment(): BaseFragment? {
        return try {
            // Out-of-range positions give null, and the catch also returns null when requireView
            // throws because the view is gone.
            val curIndex = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).selectedTabPosition
            if (curIndex >= fragments.size) {
                null
            } else {
                fragments[curIndex] as? BaseFragment
            }
        } catch (e: Exception) {
            null
        }
    }

}
