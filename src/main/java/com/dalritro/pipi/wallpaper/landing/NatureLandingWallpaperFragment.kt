/*
 * A tab-based landing screen that asks a presenter for categories once, builds one custom tab per
 * category, and restyles tabs as the selection changes. Categories come in through
 * onCategoriesLoaded, which hands them to the base class's setupTabs and then hides the overflow
 * icon or the whole tab strip depending on how many there are. configureTab reads the fragment's
 * own categories list, so tabs only get custom views for positions that list covers. Selection
 * callbacks swap the tab's indicator image and text color.
 */
package com.dalritro.pipi.wallpaper.landing

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.tabs.TabLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import unnamed.ActionRouter
import unnamed.EventTracker
import unnamed.HomeView
import unnamed.StringDecoder
import unnamed.WallpaperAppState

class NatureLandingWallpaperFragment : BaseTabFragment(), HomeView {
    /**
     * The presenter is built on first use, receiving this fragment as its view.
     */
    private val presenterLazy = lazy { HomePresenter(this) }
    private val homePresenter by presenterLazy

    override fun loadOnce() {
        homePresenter.loadCategories(4)
    }

    /**
     * Selected and unselected tabs both get the same item fragment type, so a tab's content does
     * not depend on its initial selection state.
     */
    override fun createSelectedFragment(bean: CategoryBean): BaseFragment = NatureLandingItemFragment(bean)

    override fun createUnselectedFragment(bean: CategoryBean): BaseFragment = NatureLandingItemFragment(bean)

    /**
     * The position is ignored, so every failure shows the same no-network state.
     */
    override fun showNoNet(position: Int) {
        showNoNetwork()
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<TextView>(R.id.tabNatureTitle).text = StringDecoder.decode("")
        val vipIcon = requireView().findViewById<ImageView>(R.id.tabNatureVip)
        // The VIP entry is hidden for users who already have VIP
        vipIcon.visibility = if (WallpaperAppState.hasAnyVipRight()) View.GONE else View.VISIBLE
        // The click first routes with a fromPage tag and then records a tracking event.
        vipIcon.setOnClickListener {
            ActionRouter.launch(requireContext(), EventHelper().apply {
                this.fromPage = StringDecoder.decode("")
            })
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
    }

    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions past the loaded list keep the tab's default view.
        if (position < categories.size) {
            // Inflated with a null parent, so the item root gets no layout params from a
            // container.
            val layout = LayoutInflater.from(activity?.applicationContext)
                .inflate(R.layout.layout_homt_tab_item, null)
            val title = categories[position].name
            layout.findViewById<TextView>(R.id.tvTabItem).text = title
            // The tag holds the tab index on its custom view.
            layout.tag = position
            tab.customView = layout
        }
    }

    override fun onCustomTabSelected(tab: TabLayout.Tab) {
        tab.customView?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = android.view.View.VISIBLE
        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(activity?.applicationContext!!,R.color.text_color_sel_home_tab))

    }

    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
        // INVISIBLE rather than GONE keeps the indicator's space, so tab width stays the same when
        // selection moves.
        tab.customView?.findViewById<ImageView>(R.id.imgTabItem)?.visibility = android.view.View.INVISIBLE
        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(ContextCompat.getColor(activity?.applicationContext!!,R.color.text_color_no_sel_home_tab))
    }

    override fun onCategoriesLoaded(categories: ArrayList<CategoryBean>) {
        setupTabs(categories)
        // This reads the fragment's categories after setupTabs, not the argument; for example, 3
        // categories hide only the more icon, while 1 category also hides the tab strip below.
        if (this.categories.size <= 4) {
            requireView().findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility = View.GONE
        }
        if (this.categories.size == 1) {
            requireView().findViewById<MinAbleTabLayout>(R.id.baseTabOptions).visibility =
                View.GONE
            requireView().findViewById<ImageView>(R.id.baseTabMoreOptionsIcon).visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_layout_nature
    }
}
