/*
 * Shows wallpaper categories as tabs, each tab with its own page in a pager. loadOnce asks
 * HomePresenter for categories, and the result arrives in onCategoriesLoaded. That method keeps
 * only the entries whose wallpaperType is 2, 3, 4, 6 or 10, pairs each one with a page fragment,
 * gives the fragments to the adapter, and attaches the mediator that builds a custom view for each
 * tab. pagerAdapter must be created in onFirstCreated, and the mediator in initView, before that
 * callback runs. Selecting a tab restyles the tab views and then calls onPageReady and
 * onUserVisible, which both read the selected tab position.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.graphics.Color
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
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperDialog
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.HomeView
import unnamed.StringDecoder

class InteractFragment : BaseFragment(), HomeView {

    /**
     * Set in onTabSelected; nothing in this class reads it back.
     */
    var tabPosition = 0 //记录当前选择的位置
    /**
     * Created in onFirstCreated and bound to the pager in initView, so onFirstCreated has to run
     * first or the lateinit read throws.
     */
    lateinit var pagerAdapter: ViewPagerFragmentAdapter
    /**
     * Built in initView but attached only in onCategoriesLoaded, so the tabs are generated from
     * the filtered category list.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator
    /**
     * Only the accepted categories; index i is both tab i and fragments[i].
     */
    private val categories = mutableListOf<CategoryBean>()
    /**
     * Page fragments, appended in the same order as categories so the two lists stay
     * index-aligned.
     */
    private val fragments = mutableListOf<Fragment>()
    /**
     * Receives this fragment as its HomeView and answers through onCategoriesLoaded.
     */
    private val presenter: HomePresenter =
        HomePresenter(this)

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onFirstCreated() {
        super.onFirstCreated()
        pagerAdapter = ViewPagerFragmentAdapter(this)
    }

    /**
     * Also runs after every tab selection; it sends an event only when the main page type is 1.
     */
    override fun onUserVisible() {
        val currentPageType: Int = MainActivity.getPageType()
        if (currentPageType != 1) {
            return
        }
        var currentTabPosition: Int = (findCachedView<View>(R.id.tbHome) as MinAbleTabLayout).selectedTabPosition
        // With 3 categories, a selected position of 3 returns here before the list is indexed.
        if (currentTabPosition >= categories.size) {
            return
        }
        if (categories.size != 0) {
            // The last field of the event is the selected category's name.
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    null,
                    StringDecoder.decode(""),
                    categories[currentTabPosition].name.toString()
                )
            )
        }
    }

    override fun onPageReady() {
        //如果也是 BaseFragment
        try {
            // The tab index maps straight to fragments because both lists are filled together.
            val currentTabPosition: Int = (findCachedView<View>(R.id.tbHome) as MinAbleTabLayout).selectedTabPosition
            if (currentTabPosition >= fragments.size) return
            val currentFragment = fragments[currentTabPosition]
            // Only BaseFragment pages are logged; other pages are skipped, and any exception is
            // swallowed so tab switching goes on.
            if (currentFragment is BaseFragment) {
                currentFragment.logFragment()
            }
        } catch (e: Exception) {
        }
    }

    override fun loadOnce() {
        // The answer comes back in onCategoriesLoaded; the no-network view calls this again when
        // tapped.
        presenter.loadCategories(10)
    }

    override fun initView() {
        super.initView()

        //第二部分 邦定下方的页面
        (findCachedView<View>(R.id.vpHome) as ViewPager2).adapter = pagerAdapter
        (findCachedView<View>(R.id.vpHome) as ViewPager2).offscreenPageLimit = 2
        val viewPager2: ViewPager2 = (findCachedView<View>(R.id.vpHome) as ViewPager2)
        // The strategy runs once per tab position when attach is called, reading categories at
        // that moment.
        tabLayoutMediator = TabLayoutMediator(
            findCachedView<View>(R.id.tbHome) as MinAbleTabLayout, viewPager2,
            TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                //动态生成tab的indicator
                //区分position的第一个条目
                if (position < categories.size && context != null) {
                    val view: View =
                        LayoutInflater.from(context)
                            .inflate(R.layout.tab_item_common, null)
                    // A null category name gives an empty label.
                    val name: String = categories[position].name ?: ""
                    view.findViewById<TextView>(R.id.tvTabItem).text = name
                    val viewType = position
                    view.tag = viewType
                    tab.customView = view
                    // Tab 0 gets the same black text and visible image that onTabSelected applies.
                    if (position == 0) {
                        val tvTabItem: TextView? = view.findViewById(R.id.tvTabItem)
                        tvTabItem?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.black
                            )
                        )
                        view.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                }
            })


    }

    /**
     * The position argument is ignored; every call sends the same event.
     */
    fun onItemSelected(position: Int) {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
    }


    override fun onCategoriesLoaded(categories: java.util.ArrayList<CategoryBean>) {
        (findCachedView<View>(R.id.clNoNetRoot) as ConstraintLayout?)?.visibility = View.GONE
        this@InteractFragment.categories.clear()
        // For example, types [2, 5, 10] give two tabs, a GravityWallpaperFragment and an
        // InteractSelectionFragment; type 5 is dropped, so tab 1 shows the type-10 entry.
        for (entry in categories) {
            val type = entry.wallpaperType
            if (type == 2) {
                this@InteractFragment.categories.add(entry)
                this@InteractFragment.fragments.add(GravityWallpaperFragment())
            } else if (type == 3) {
                this@InteractFragment.categories.add(entry)
                this@InteractFragment.fragments.add(MagicItemFragment())
            } else if (type == 4) {
                this@InteractFragment.categories.add(entry)
                this@InteractFragment.fragments.add(LandingItemFragment())
            } else if (type == 6) {
                this@InteractFragment.categories.add(entry)
                this@InteractFragment.fragments.add(TouchWallpaperListFragment())
            } else if (type == 10) {
                this@InteractFragment.categories.add(entry)
                this@InteractFragment.fragments.add(InteractSelectionFragment())
            }
        }
        // setFragments returns the adapter, so the pager refresh is chained onto it.
        this@InteractFragment.pagerAdapter.setFragments(this@InteractFragment.fragments)
            .notifyDataSetChanged()
        // Attaching now creates the tabs through the strategy set up in initView.
        this@InteractFragment.tabLayoutMediator.attach()
    }


    override fun initEvent() {
        super.initEvent()
        //添加自定义壁纸事件监听
        (findCachedView<View>(R.id.imgAdd) as ImageView).setOnClickListener {
            // Sends an event first, then opens MakeWallpaperDialog through DialogHelper.
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            DialogHelper.Builder(requireContext())
                .asCustom(MakeWallpaperDialog(requireActivity()))
                .show()
        }

        //监听tab的切换 颜色改变
        (findCachedView<View>(R.id.tbHome) as MinAbleTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs that have no custom view, such as positions the strategy skipped, are left
                // alone.
                if (tab.customView == null) return
                tab.customView?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.setTextColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.black
                        )
                    )
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                }
                // This order matters: the position is stored before onPageReady and onUserVisible
                // read the selected tab.
                tabPosition = tab.position
                onPageReady()
                onUserVisible()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.apply {
                    // Undoes the selected styling: the text color is parsed from the decoded
                    // string, and the image is hidden but keeps its layout space.
                    findViewById<TextView>(R.id.tvTabItem).setTextColor(Color.parseColor(StringDecoder.decode("")))
                    findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })



        (findCachedView<View>(R.id.clNoNetRoot) as ConstraintLayout).setOnClickListener { loadOnce() }
        (findCachedView<View>(R.id.flSearch) as FrameLayout).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.copy(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // The enter and exit animations are applied right after startActivity so they affect
            // this transition.
            startActivity(Intent(requireContext(), SearchActivity::class.java))
            requireActivity().overridePendingTransition(
                R.anim.activity_enter,
                R.anim.activity_exit
            );
        }
    }

   

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the parent's teardown so the view cache is emptied once the layout is gone.
        clearViewCache()
    }

    override fun getLayoutId(): Int {
        // This layout has to contain tbHome, vpHome, clNoNetRoot, imgAdd and flSearch, which are
        // cast without null checks except in onCategoriesLoaded.
        return R.layout.layout_fragment_interact
    }

}
