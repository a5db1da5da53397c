/*
 * Shows a tabbed pager of avatar categories with a close button and a toggle switch. loadOnce asks
 * HomePresenter for categories, and the HomeView callback showCategoryList builds one custom tab
 * and one AvatarListFragment per category. Every page gets the same AvatarDownloadHelper, so the
 * switch's setProgress value of 1 or 0 reaches all pages at once. Selecting a tab restyles it and
 * calls onUserVisible on the current page. ActivityObserver is added to the host activity's
 * lifecycle in onFirstCreated and removed in onDestroy.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.fragment_avatar_personalized.*
import unnamed.AvatarDownloadHelper
import unnamed.EventTracker
import unnamed.HomeView
import unnamed.StringDecoder

/**
 * description ：x头像形象
 */
class AvatarFragment : BaseFragment(), HomeView {

    /**
     * Each Lazy is kept as its own field, and the property delegates to it, so the object is built
     * only on first access.
     */
    private val homePresenterLazy = lazy { HomePresenter(this) }
    private val homePresenter by homePresenterLazy

    /**
     * A single instance is handed to every AvatarListFragment in showCategoryList. onSwitchClick
     * updates it.
     */
    private val switchState = AvatarDownloadHelper()
    private val adapterLazy = lazy { ViewPagerFragmentAdapter(this) }
    private val pagerAdapter by adapterLazy
    private val observerLazy = lazy { ActivityObserver(this) }
    private val activityObserver: LifecycleObserver by observerLazy

    override fun getLayoutId(): Int = R.layout.fragment_avatar_personalized

    override fun onDestroy() {
        super.onDestroy()
        (activity as? AppCompatActivity)?.lifecycle?.removeObserver(activityObserver)
    }

    override fun onFirstCreated() {
        super.onFirstCreated()
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(activityObserver)
    }

    override fun loadOnce() {
        super.loadOnce()
        // The reply comes back through showCategoryList rather than as a return value.
        homePresenter.loadCategories(7)
    }

    override fun initView() {
        super.initView()
        vpCategory.adapter = pagerAdapter
        // ViewPager2 keeps up to three pages on each side of the visible one alive.
        vpCategory.offscreenPageLimit = 3
    }

    override fun showCategoryList(categories: ArrayList<CategoryBean>) {
        // The mediator calls this once for each position. Position is used directly as an index
        // into categories. A null name shows as blank text. Only position 0 starts with the
        // selected look.
        TabLayoutMediator(tbCategory, vpCategory) { tab, position ->
            val item = categories[position]
            val inflate = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
            val title = inflate?.findViewById<TextView>(R.id.tvTabItem)
            title?.text = item.name ?: ""
            tab.customView = inflate
            updateTabState(tab, position == 0)
        }.attach()
        // Each fragment's category and shared helper are set before it goes into the adapter.
        val fragments = ArrayList<Fragment>()
        categories.forEach {
            val listFragment = AvatarListFragment()
            listFragment.category = it
            listFragment.presenter = switchState
            fragments.add(listFragment)
        }
        // Notifying the adapter also makes the attached mediator rebuild its tabs, which runs the
        // lambda above again for each position.
        pagerAdapter.setFragments(fragments).notifyDataSetChanged()
    }

    override fun initEvent() {
        super.initEvent()
        ivClose.setOnClickListener { onCloseClick(it) }
        llSwitch.setOnClickListener { onSwitchClick(it) }
        tbCategory.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabState(tab, true)
                // Selecting a tab also runs the page's own visibility hook.
                loadCurrentPage()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabState(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    fun onPageChanged(position: Int) {}

    private fun loadCurrentPage() {
        try {
            // The view can be null once it is gone. currentItem can be outside itemCount before
            // any fragments are set, for example 0 against an empty adapter, so nothing is loaded
            // then.
            if (vpCategory == null || vpCategory.currentItem >= pagerAdapter.itemCount) {
                return
            }
            val createFragment = pagerAdapter.createFragment(vpCategory.currentItem)
            if (createFragment is BaseFragment) {
                createFragment.onUserVisible()
            }
        } catch (e: Exception) {
            // Errors are only printed, so a failure here does not break tab selection.
            e.printStackTrace()
        }
    }

    private fun onCloseClick(view: View) {
        activity?.finish()
    }

    private fun onSwitchClick(view: View) {
        // The selected flag is the only switch state. The label, the helper's progress (1 when
        // selected, 0 otherwise) and the reported value all come from it.
        tvSwitch.isSelected = !tvSwitch.isSelected
        tvSwitch.text = if (tvSwitch.isSelected)
            StringDecoder.decode("") else
            StringDecoder.decode("")
        switchState.setProgress(if (tvSwitch.isSelected) 1 else 0)
        EventTracker.report(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                if (tvSwitch.isSelected) {
                    StringDecoder.decode("")
                } else {
                    StringDecoder.decode("")
                }
            )
        )
    }

    private fun updateTabState(tab: TabLayout.Tab, select: Boolean) {
        val view = tab.customView ?: return
        val title = view.findViewById<TextView>(R.id.tvTabItem)
        // Selected tabs get black text and a visible marker image. Unselected ones get a parsed
        // colour and INVISIBLE, so the image still takes up its space.
        title.setTextColor(if (select) Color.BLACK else Color.parseColor(StringDecoder.decode("")))
        val selectIv = view.findViewById<ImageView>(R.id.imgTabItem)
        selectIv.visibility = if (select) View.VISIBLE else View.INVISIBLE
    }
}
