/*
 * Hosts a two-page ViewPager2 of HomeFragment instances (modes 0 and 1) and links it to the tbHome
 * tab layout through a TabLayoutMediator that gives each tab a custom title view. onFirstCreated
 * builds the page list and adapter. initView attaches them to the pager, and initEvent wires the
 * tab, add, search and retry listeners. Visibility callbacks go to whichever page matches the
 * selected tab, and the last selected tab index is kept in companion state shared by every
 * instance.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringDecoder

class MainFragment : BaseFragment() {

    companion object {
        /**
         * Companion state outlives any single fragment. It is written only in onTabSelected and is
         * never reset here, so a recreated MainFragment can still read the previous selection.
         */
        private var selectedTabIndex = 0

        fun getSelectedTabIndex(): Int {
            return selectedTabIndex
        }

        fun setSelectedTabIndex(index: Int) {
            selectedTabIndex = index
        }
    }

    /**
     * Holds one title per page. bindTabView only binds positions below this size, so titles and
     * fragments must stay the same length or extra tabs get no custom view.
     */
    private var tabTitles = arrayListOf(StringDecoder.decode(""), StringDecoder.decode(""))
    /**
     * The index here equals both the pager position and the tab position. getCurrentBaseFragment
     * and resetToFirstPage index into this list directly.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * This is lateinit and is read in initView, so onFirstCreated must set it first; otherwise
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var pagerAdapter: ViewPagerFragmentAdapter
    private lateinit var tabLayoutMediator: TabLayoutMediator
    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_main
    }

    fun getPagerAdapter(): ViewPagerFragmentAdapter {
        return pagerAdapter
    }

    fun setPagerAdapter(pagerAdapter: ViewPagerFragmentAdapter) {
        this.pagerAdapter = pagerAdapter
    }

    fun getTabLayoutMediator(): TabLayoutMediator {
        return tabLayoutMediator
    }

    fun setTabLayoutMediator(tabLayoutMediator: TabLayoutMediator) {
        this.tabLayoutMediator = tabLayoutMediator
    }

    override fun onFirstCreated() {
        super.onFirstCreated()
        // The mode 0 page must stay at index 0, because resetToFirstPage checks fragments[0] for
        // mode 0.
        fragments.add(HomeFragment().withMode(0))
        fragments.add(HomeFragment().withMode(1))
        setPagerAdapter(ViewPagerFragmentAdapter(this).setFragments(fragments))
    }

    fun resetToFirstPage() {
        // Passing false jumps to the page without the smooth-scroll animation.
        requireView().findViewById<ViewPager2>(R.id.vpHome).setCurrentItem(0, false)
        (fragments[0] as HomeFragment?)?.let {
            if (it.mode == 0) {
                it.scrollToCategory()
            }
        }
    }

    override fun onUserVisible() {
        // 切换到主Tab时，通知当前子Fragment
        if (MainActivity.getCurrentTabIndex() != 0) {
            return
        }
        // The safe call covers the null returned when there is no view or the selected position
        // has no fragment.
        getCurrentBaseFragment()?.onUserVisible()
    }

    override fun onPageReady() {
        getCurrentBaseFragment()?.onPageReady()
    }

    /**
     * The mediator calls this for each adapter position when attached. Tab 0 gets the selected
     * style (bold, 22sp, button colour) and the others the normal style (18sp). These match what
     * the tab listener applies, so the look stays the same whether a tab was styled here or by a
     * selection change.
     */
    private fun bindTabView(mainFragment: MainFragment, tab: TabLayout.Tab, position: Int) {
        if (position < mainFragment.tabTitles.size) {
            // Skips binding while detached, since inflation and the colour lookup need a context.
            if (mainFragment.context != null) {
                val tabView: View =
                        LayoutInflater.from(mainFragment.context).inflate(R.layout.tab_item_main, null)
                val tvTabItem = tabView.findViewById<TextView>(R.id.tvTabItem)
                tvTabItem.text = mainFragment.tabTitles[position]
                tabView.tag = position
                tab.customView = tabView
                if (position == 0) {
                    tvTabItem.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    tvTabItem.setTextColor(ContextCompat.getColor(mainFragment.requireContext(), R.color.bg_common_button))
                    tvTabItem.textSize = 22f
                } else {
                    tvTabItem.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    tvTabItem.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    tvTabItem.textSize = 18f
                }
            }
        }
    }

    /**
     * Opens MakeWallpaperDialog through the DialogHelper builder, using the host activity.
     */
    private fun onAddClick(mainFragment: MainFragment, view: View) {
        DialogHelper.Builder(mainFragment.requireContext())
                .asCustom(MakeWallpaperDialog(mainFragment.requireActivity())).show()
    }

    override fun initEvent() {
        super.initEvent()
        val mainFragment = this
        requireView().findViewById<ImageView>(R.id.imgAdd).setOnClickListener { view: View ->
            this@MainFragment.onAddClick(mainFragment, view)
        }
        // The selection listener restyles only tabs that already have a custom view. Unbound tabs
        // return early before the shared index is changed.
        requireView().findViewById<MinAbleTabLayout>(R.id.tbHome).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                setSelectedTabIndex(tab.position)
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem).typeface =
                            Typeface.defaultFromStyle(Typeface.BOLD)
                    it.findViewById<TextView>(R.id.tvTabItem).setTextColor(
                            ContextCompat.getColor(
                                    this@MainFragment.requireContext(),
                                    R.color.bg_common_button
                            )
                    )
                    it.findViewById<TextView>(R.id.tvTabItem).textSize = 22f
                }
                // The new page receives onPageReady first and then onUserVisible. The second call
                // is still gated on the activity tab being 0.
                this@MainFragment.onPageReady()
                this@MainFragment.onUserVisible()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.let {
                    it.findViewById<TextView>(R.id.tvTabItem).typeface =
                            Typeface.defaultFromStyle(Typeface.NORMAL)
                    it.findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringDecoder.decode("")))
                    it.findViewById<TextView>(R.id.tvTabItem).textSize = 18f
                }
            }
        })
        // Tapping the no-network area delegates to loadOnce from BaseFragment.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener { view: View ->
            onNoNetRootClick(
                    mainFragment,
                    view
            )
        }
        requireView().findViewById<FrameLayout>(R.id.flSearch).setOnClickListener { view: View ->
            onSearchClick(
                    mainFragment,
                    view
            )
        }
    }

    /**
     * Finds the page for the selected tab. With no tab selected, TabLayout reports -1, so
     * fragments[-1] throws and the catch returns null. A missing view from requireView is also
     * caught.
     */
    private fun getCurrentBaseFragment(): BaseFragment? {
        return try {
            val tbHome = requireView().findViewById<MinAbleTabLayout>(R.id.tbHome)

            val position = tbHome.selectedTabPosition
            if (position >= fragments.size) return null
            fragments[position] as? BaseFragment
        } catch (e: Exception) {
            null
        }
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<ViewPager2>(R.id.vpHome).adapter = getPagerAdapter()
        // With only two pages, a limit of 2 keeps both fragments created while the user swipes
        // between them.
        requireView().findViewById<ViewPager2>(R.id.vpHome).offscreenPageLimit = 2
        val mainFragment = this
        // attach builds tabs from the adapter's item count, so the adapter must be set on vpHome
        // before this line.
        setTabLayoutMediator(TabLayoutMediator(requireView().findViewById(R.id.tbHome), requireView().findViewById(R.id.vpHome)
        ) { tab: TabLayout.Tab, position: Int -> this@MainFragment.bindTabView(mainFragment, tab, position) })
        getTabLayoutMediator().attach()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onSearchClick(mainFragment: MainFragment, view: View) {
        // Logs an analytics event before navigating.
        EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                )
        )
        mainFragment.startActivity(Intent(mainFragment.requireContext(), SearchActivity::class.java))
        // Called right after startActivity, so the custom enter and exit animations apply to this
        // transition.
        mainFragment.requireActivity().overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit)
    }

    private fun onNoNetRootClick(mainFragment: MainFragment, view: View) {
        mainFragment.loadOnce()
    }
}
