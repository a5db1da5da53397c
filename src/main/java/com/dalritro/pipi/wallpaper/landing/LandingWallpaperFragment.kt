/*
 * Shows landing wallpaper categories as a row of tabs, and each tab's page is a
 * LandingItemFragment built from its CategoryBean. loadOnce asks the HomePresenter for categories,
 * and the presenter answers through the HomeView callbacks onCategoriesLoaded or showNoNet.
 * configureTab gives each tab a custom view, and selection swaps that view's text background and
 * color between a highlighted pair and a plain pair.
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
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.HomeView

class LandingWallpaperFragment : BaseTabFragment(),
    HomeView {
    override fun createSelectedFragment(bean: CategoryBean): BaseFragment {
        return LandingItemFragment(bean)
    }

    /**
     * Created on first access, with this fragment as the view that receives its results.
     */
    private val homePresenter: HomePresenter by lazy {
        HomePresenter(this)
    }


    override fun onCustomTabUnselected(tab: TabLayout.Tab) {
        // Plain style; the initial style in configureTab and the selected style in
        // onCustomTabSelected must stay consistent with this pair.
        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
        tab.customView?.findViewById<TextView>(R.id.tvTabItem)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))

    }

    override fun createUnselectedFragment(bean: CategoryBean): BaseFragment {
        return LandingItemFragment(bean)
    }

    override fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Positions past the end of categories get no custom view, so the later select and
        // unselect styling calls find nothing and do nothing.
        if (position < categories.size) {
            val category = categories[position]
            val categoryName = category.name

            val tabView = LayoutInflater.from(context)
                .inflate(R.layout.layout_new_homt_tab_item, null)?.apply {
                    findViewById<TextView>(R.id.tvTabItem)?.text = categoryName

                    // 设置tag为位置索引
                    tag = position

                    // 设置默认选中样式（第一个tab）
                    if (position == 0) {
                        // Gives the tab at position 0 the same look that onCustomTabSelected
                        // applies.
                        findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                        findViewById<TextView>(R.id.tvTabItem)
                            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                    }
                }
            tab.customView = tabView

        }
    }

    override fun loadOnce() {
        homePresenter.loadCategories(4)
    }

    /**
     * errorCode is ignored, so every failure shows the same no-network view.
     */
    override fun showNoNet(errorCode: Int) {
        showNoNetwork()
    }

    override fun onCustomTabSelected(tab: TabLayout.Tab) {
        tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
        tab.customView?.findViewById<TextView>(R.id.tvTabItem)
            ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
    }

    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        // The size check after this reads categories rather than list, so it depends on the state
        // setupTabs leaves; for example, 4 categories hide the more icon and 5 keep it.
        setupTabs(list)
        //如果当前列表小于五个隐藏更多icon
        if (categories.size <= 4) {
            (findCachedView<View>(R.id.baseTabMoreOptionsIcon) as ImageView).visibility = View.GONE
        }
    }

    override fun getLayoutId() = R.layout.fragment_landing_layout
}
