/*
 * Shows widget categories as tabs over a ViewPager2 of category pages. On first load it asks a
 * lazily created WidgetController for the widget list, and the controller reports back through
 * onWidgetDtoLoaded, which builds one page and one tab per category that has widget info, links
 * them with TabLayoutMediator and then moves to the first checked category. Tab and page listeners
 * restyle the tabs and, when the fragment is shown and the page has changed, tell the current
 * category page that it is visible. While the fragment exists it listens on EventBus for
 * WidgetSource events and opens a save-success guide dialog. Views are looked up through an
 * id-keyed cache that is emptied when the view is destroyed.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.dalritro.pipi.wallpaper.widget_new.dialog.SaveWidgetSuccessAndGuideDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.GuideDialogHelper
import unnamed.StringDecoder
import unnamed.WidgetController
import unnamed.WidgetDtoCallback
import unnamed.WidgetSource

/*
 * 功能描述：壁纸碎片
 */
class WidgetFragment : BaseFragment(), WidgetDtoCallback {
    /**
     * Created on first access, which is the fetch in loadOnce, and binds this fragment as the
     * callback that receives onWidgetDtoLoaded.
     */
    private val presenter by lazy {
        WidgetController().apply {
            bindWidgetDtoCallback(this@WidgetFragment)
        }
    }

    private val pagerAdapter by lazy {
        ViewPagerFragmentAdapter(this)
    }

    /**
     * -1 means no page is recorded yet, so the first settle of the pager on any page counts as a
     * change.
     */
    private var currentPosition = -1 //当前位置

    /**
     * 当前壁纸碎片是否在外面可见
     */
    private var fragmentVisible = false

    /**
     * Delivered on the main thread, so the dialog can be built and shown directly from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: WidgetSource) {
        showSaveSuccessDialog(messageEvent)
    }


    /**
     * 收到保存成功事件后弹出引导弹窗，弹窗已在显示时不再弹出
     */
    private fun showSaveSuccessDialog(messageEvent: WidgetSource) {
        // The dialog class keeps a shared shown flag, so a second save event that arrives while a
        // dialog is up neither tracks nor stacks another dialog.
        if (!SaveWidgetSuccessAndGuideDialog.shown) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    source = messageEvent.source,
                    widgetId = messageEvent.widgetCode
                )
            )
            DialogHelper.Builder(requireContext())
                .asCustom(
                    SaveWidgetSuccessAndGuideDialog(
                        requireContext(),
                        messageEvent
                    )
                )
                .show()
        }
    }

    override fun onFirstCreated() {
        super.onFirstCreated()
        // Paired with the unregister in onDestroy, so events are received for the fragment's whole
        // life, not only while its view exists.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget_list
    }

    override fun initEvent() {
        super.initEvent()
        (findCachedView<View>(R.id.vpCategory) as ViewPager2).adapter = pagerAdapter
        (findCachedView<View>(R.id.vpCategory) as ViewPager2).offscreenPageLimit = 2
        (findCachedView<View>(R.id.tvMyWidget) as TextView).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            MyAppWidgetAct.start(requireContext())
        }
        (findCachedView<View>(R.id.tvGuide) as TextView).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            GuideDialogHelper.show(requireContext())
        }
        (findCachedView<View>(R.id.tbCategory) as MinAbleTabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Only tabs given a custom view by the mediator can be restyled, so tabs without
                // one are skipped.
                val customView = tab?.customView ?: return
                customView.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab?.customView == null) {
                    return
                }
                val customView = tab.customView
                if (customView != null) {
                    customView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    customView.findViewById<ImageView>(R.id.imgTabItem).visibility = View.INVISIBLE
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        //CN:使用ViewPager2滑动监听OnPageChangeCallback回调方法
        //TW:使用ViewPager2滑動監聽OnPageChangeCallback回調方法
        (findCachedView<View>(R.id.vpCategory) as ViewPager2).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // The refresh runs only after a swipe has fully settled on a page other than
                    // the last one seen. For example, swiping from 0 to 1 while visible refreshes
                    // and records 1, and settling back on 1 does nothing.
                    if ((findCachedView<View>(R.id.vpCategory) as ViewPager2).currentItem != currentPosition) {
                        // While the fragment is hidden, the new position is still recorded, but
                        // the page is told about it only when onHiddenChanged shows the fragment
                        // again.
                        if (fragmentVisible) {
                            refreshCurrentCategory()
                        }
                        currentPosition = (findCachedView<View>(R.id.vpCategory) as ViewPager2).currentItem
                    }
                }
            }
        })
    }

    override fun loadOnce() {
        super.loadOnce()
        // The result comes back asynchronously through onWidgetDtoLoaded rather than as a return
        // value.
        presenter.fetchWidgetDto()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onWidgetDtoLoaded(dto: WidgetListDto) {
        val fragmentList = ArrayList<Fragment>()
        val tabList = ArrayList<String>()
        var checkedPosition = -1
        dto.widgetCategoryList?.forEach { categoryDto ->
            val infoDto = dto.widgetInfoList?.find {
                it.categoryCode == categoryDto.categoryCode
            } ?: return@forEach
            // fragmentList.size is the index this category's page is about to take, because
            // categories without matching info are skipped. For example, with A having no info, B
            // unchecked and C checked, A is skipped, B takes 0, and C gets checkedPosition 1. Only
            // the first checked category wins.
            if (checkedPosition < 0 && categoryDto.checkStatus == 1) checkedPosition = fragmentList.size
            val categoryFragment = WidgetCategoryFragment()
            categoryFragment.categoryCode = categoryDto.categoryCode ?: ""
            categoryFragment.widgetCode = categoryDto.categoryName ?: ""
            categoryFragment.showWidgets(infoDto.widgetList ?: ArrayList())
            fragmentList.add(categoryFragment)
            tabList.add(categoryDto.categoryName ?: "")
        }
        // If no category matched any info, the pager and tabs are left as they were.
        if (fragmentList.isNotEmpty() && tabList.isNotEmpty()) {
            pagerAdapter.setFragments(fragmentList).notifyDataSetChanged()
            TabLayoutMediator(
                findCachedView<View>(R.id.tbCategory) as MinAbleTabLayout, findCachedView<View>(R.id.vpCategory) as ViewPager2
            ) { tab, position -> // 处理 Tab 的自定义视图
                if (position >= tabList.size) {
                    return@TabLayoutMediator
                }
                val tabView = LayoutInflater.from(context).inflate(R.layout.tab_item_common, null)
                tabView?.findViewById<TextView>(R.id.tvTabItem)?.apply {
                    text = tabList[position]
                }
                tabView?.tag = position
                // The mediator starts with tab 0 selected, so that tab is drawn in the selected
                // style up front. The later move to checkedPosition then restyles it through the
                // selection listener.
                if (position == 0) {
                    tabView?.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    tabView?.run {
                        findViewById<ImageView>(R.id.imgTabItem).visibility = View.VISIBLE
                    }
                }
                tab.customView = tabView
            }.attach()
            (findCachedView<View>(R.id.vpCategory) as ViewPager2).post {
                try {
                    //CN:选中第一个checkStatus为1的分类tab
                    //TW:選中第一個checkStatus為1的分類tab
                    val position = checkedPosition
                    (findCachedView<View>(R.id.vpCategory) as ViewPager2).setCurrentItem(position, false)
                    currentPosition = position
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) {
            fragmentVisible = false
        } else {
            fragmentVisible = true
            // Becoming visible again always refreshes the current page, even if it did not change
            // while the fragment was hidden.
            refreshCurrentCategory()
        }
    }

    override fun onCategoryPageSelected(position: Int) {

    }

    private fun refreshCurrentCategory() {
        try {
            if (findCachedView<View>(R.id.vpCategory) == null) {
                return
            } else if ((findCachedView<View>(R.id.vpCategory) as ViewPager2).currentItem >= pagerAdapter.itemCount) {
                return
            }
            val current =
                pagerAdapter.createFragment((findCachedView<View>(R.id.vpCategory) as ViewPager2).currentItem)
            if (current is WidgetCategoryFragment) {
                current.onUserVisible()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //CN: 定义一个map集合存放view //TW: 定义一个map集合存放view
    private val cachedViews = mutableMapOf<Int, View>()

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied here so that a recreated view does not get views cached from the old hierarchy.
        clearViewCache()
    }


    /**
     * 清除view缓存
     */
    override fun clearViewCache() {
        cachedViews.clear()
    }

    /**
     * Returns the cached view when there is one. Otherwise it searches the current view and caches
     * only a found view, so lookups before the view exists return null and cache nothing.
     */
    override fun <T : View> findCachedView(id: Int): T? {
        // 如果缓存中有，直接返回
        if (cachedViews.containsKey(id)) {
            return cachedViews[id] as T?
        }
        // 否则查找并缓存
        val view = getView()?.findViewById<View>(id)
        if (view != null) {
            cachedViews[id] = view
        }
        return view as T?
    }

}
