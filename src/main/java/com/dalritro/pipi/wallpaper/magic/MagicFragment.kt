/*
 * Shows a pager of category pages with a tab strip above it. Categories requested from the
 * presenter arrive in onCategoriesLoaded, which stores them, creates one MagicItemFragment per
 * category, refreshes the adapter and reattaches the tab mediator so that every tab is rebuilt. A
 * tab-selection listener restyles the tabs and records selectedPosition. Because presenter,
 * adapter and mediator are lateinit, onFirstCreated must run before loadOnce and initView, and
 * initView must run before categories arrive. The fragment registers with the default EventBus on
 * first creation and unregisters in onDestroy.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.layout_fragment_magic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HomeView
import unnamed.MessageEvent

class MagicFragment : BaseFragment(), HomeView {
    /**
     * Set by onTabSelected to the index of the chosen tab, and 0 until a tab is selected.
     */
    var selectedPosition = 0
    lateinit var presenter: HomePresenter
    /**
     * Copy of the last loaded categories, read by the mediator callback to name each tab.
     */
    private val categories = ArrayList<CategoryBean>()
    private val fragments: MutableList<Fragment> = ArrayList()
    lateinit var adapter: ViewPagerFragmentAdapter
    lateinit var mediator: TabLayoutMediator

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_magic
    }

    override fun onFirstCreated() {
        super.onFirstCreated()
        EventBus.getDefault().register(this)
        presenter = HomePresenter(this)
        // The adapter is given this fragments list here and again after each category load.
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun loadOnce() {
        super.loadOnce()
        presenter.loadCategories(3)
    }

    override fun initView() {
        super.initView()
        vpHome.adapter = adapter
        // Keeps up to two pages on each side of the current page alive.
        vpHome.offscreenPageLimit = 2
        // The mediator is only created here; onCategoriesLoaded attaches it, so tabs are built
        // once categories exist.
        mediator = TabLayoutMediator(magicTbHome, vpHome) { tab, position ->
            if (position >= categories.size || context == null) return@TabLayoutMediator
            val name = categories[position].name
            tab.customView =
                LayoutInflater.from(context).inflate(R.layout.layout_new_homt_tab_item, null)
                    ?.also {
                        it.findViewById<TextView>(R.id.tvTabItem)?.text = name
                        it.tag = position
                        // Tab 0 gets the same selected style that onTabSelected applies.
                        if (position == 0) {
                            it.findViewById<TextView>(R.id.tvTabItem)
                                ?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                            it.findViewById<TextView>(R.id.tvTabItem)
                                ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                        }
                    }
        }
    }


    override fun showNoNet(type: Int) {
        clNoNetRoot?.visibility = View.VISIBLE
    }

    override fun onCategoriesLoaded(data: ArrayList<CategoryBean>) {
        // With exactly one category the tab strip is hidden, and nothing here shows it again.
        if (data.size == 1) magicTbHome.visibility = View.GONE
        clNoNetRoot?.visibility = View.GONE
        // first category flagged as default, otherwise the first one
        var defPosition = 0
        // For example, flags [false, true, true] give defPosition 1, and no flag leaves it at 0.
        for (i in data.indices) {
            if (data[i].defaultShow) {
                defPosition = i
                break
            }
        }

        categories.clear()
        categories.addAll(data)
        categoryPopLayout?.setTabs(data)

        // The mediator is detached before the adapter changes and attached afterwards, so it
        // rebuilds every tab through the callback in initView.
        mediator.detach()
        for (i in data.indices) {
            fragments.add(MagicItemFragment(data[i]))
        }
        adapter.setFragments(fragments).notifyDataSetChanged()
        mediator.attach()
        // Posted so the jump runs after the pager handles the data change; false switches pages
        // without scrolling.
        vpHome?.post {
            vpHome?.setCurrentItem(defPosition, false)
        }
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        magicTbHome.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setBackgroundResource(R.drawable.bg_28d4cf_c16)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                selectedPosition = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setBackgroundResource(R.drawable.bg_f6f7f9_c16)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Tapping the no-network view calls loadOnce again, which requests the categories anew
        // with the argument 3.
        clNoNetRoot.setOnClickListener {
            loadOnce()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Receives each posted MessageEvent on the main thread, and its body does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {

    }
}
