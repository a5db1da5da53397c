/*
 * Shows wallpaper categories as a tab strip above a ViewPager2 of NatureHomeItemFragment pages,
 * with a header image chosen by wallpaperType. onFirstCreated builds the presenter and the pager
 * adapter, and loadOnce asks the presenter for categories. onCategoriesLoaded fills the categories
 * and fragments, rebuilds the tabs through the mediator made in initView, then jumps to the
 * default page. Tab styling is shared between initTabView, which sets each tab's first look, and
 * the selection listener from onFirstViewReady, which restyles tabs as the selection moves.
 */
package com.belveto.mmbz.nature

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belveto.mmbz.R
import com.noober.background.drawable.DrawableCreator
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.databinding.BelvetoLayoutTabItemNatureBinding
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.MinAbleTabLayout
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.nature.NatureHomeItemFragment

import unnamed.DensityUtils
import unnamed.HomeView
import unnamed.StringDecoder

class BelveToWallpaperFragment : BaseFragment(), HomeView {

    /**
     * Read by position in initTabView. Each call to onCategoriesLoaded clears it and refills it
     * with the new list.
     */
    private val categories: ArrayList<CategoryBean> = ArrayList<CategoryBean>()
    /**
     * Holds one page fragment per loaded category. This same list instance is handed to the
     * adapter.
     */
    private val fragments: ArrayList<Fragment> = ArrayList<Fragment>()
    lateinit var adapter: ViewPagerFragmentAdapter
    /**
     * Created in initView but attached only in onCategoriesLoaded, so initView must run before
     * that callback or the lateinit read throws.
     */
    lateinit var tabMediator: TabLayoutMediator
    /**
     * Position of the last selected tab that has a custom view, written by the tab listener.
     */
    var selectedTab = 0
    /**
     * 0 picks the first header image and any other value picks the second. The value also goes to
     * the presenter and to every page, so set it with withWallpaperType before loadOnce and
     * initView run.
     */
    var wallpaperType = 0
    lateinit var presenter: HomePresenter


    override fun onFirstCreated() {
        super.onFirstCreated()
        this.presenter = HomePresenter(this)
        this.adapter = ViewPagerFragmentAdapter(this).setFragments(this.fragments)
    }

    /**
     * Returns the fragment itself so the type can be chained onto construction.
     */
    fun withWallpaperType(i: Int): BelveToWallpaperFragment {
        wallpaperType = i
        return this
    }

    override fun loadOnce() {
        super.loadOnce()
        presenter.loadCategories(wallpaperType)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.iv_bg_head)
            .setImageResource(if (wallpaperType == 0) R.mipmap.at9jrs else R.mipmap.at9j80)
        requireView().findViewById<ViewPager2>(com.dalritro.pipi.wallpaper.R.id.vpHome).adapter = this.adapter
        // Keeps up to 2 pages on each side of the current one alive, so nearby category pages are
        // not rebuilt on every swipe.
        requireView().findViewById<ViewPager2>(com.dalritro.pipi.wallpaper.R.id.vpHome).offscreenPageLimit = 2
        // Each time the mediator is attached, it calls initTabView once per tab to build that
        // tab's view.
        this.tabMediator = TabLayoutMediator(
            requireView().findViewById<MinAbleTabLayout>(com.dalritro.pipi.wallpaper.R.id.tbCategory),
            requireView().findViewById<ViewPager2>(com.dalritro.pipi.wallpaper.R.id.vpHome)
        ) { tab: TabLayout.Tab, i: Int ->
            initTabView(tab, i)
        }
    }

    override fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {
        // first category flagged as shown by default
        var defaultIndex = 0
        // Defaults to 0 when no item is flagged. For example, flags false, true, true give 1,
        // because the loop stops at the first match.
        for (i in list.indices) {
            if (list[i].defaultShow) {
                defaultIndex = i
                break
            }
        }
        this.categories.clear()
        this.categories.addAll(list)
        // The mediator is detached before the data changes and attached again after, so every tab
        // is rebuilt and initTabView reads the new categories.
        this.tabMediator.detach()

        for (categoryBean in list) {
            fragments.add(
                NatureHomeItemFragment().withCategory(categoryBean).withSelectedType(wallpaperType)
            )
        }

        this.adapter
            .setFragments(fragments)
            .notifyDataSetChanged()
        this.tabMediator.attach()

        // Posting waits until the pager has taken in the new pages. If the view is already gone,
        // no page is selected.
        val vpHome = view?.findViewById<ViewGroup>(com.dalritro.pipi.wallpaper.R.id.vpHome)
        if (vpHome != null) {
            vpHome.post { selectPage(defaultIndex) }
        }
    }

    private fun selectPage(i: Int) {
        val vpHome = view?.findViewById<ViewPager2>(com.dalritro.pipi.wallpaper.R.id.vpHome)
        // Passing false jumps to the page without a scroll animation.
        vpHome?.setCurrentItem(i, false)
    }

    override fun initEvent() {
        super.initEvent()
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        (requireView().findViewById<MinAbleTabLayout>(com.dalritro.pipi.wallpaper.R.id.tbCategory) as MinAbleTabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }

                updateTabView(tab, true)
                selectedTab = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) {
                    return
                }

                updateTabView(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * When z is true the tab gets the selected look: decor image shown, coloured background with 6
     * dp rounded corners, and bold text. When z is false the decor is hidden, the background is
     * white and the text is normal. A new background drawable is built on every call.
     */
    private fun updateTabView(tab: TabLayout.Tab, z: Boolean) {
        val customView = tab.customView ?: return
        val imageView =
            customView.findViewById<ImageView>(R.id.iv_selected_decor)
        imageView.visibility = if (z) View.VISIBLE else View.GONE
        val view: View = customView.findViewById<View>(R.id.view_selected)

        val builder = DrawableCreator.Builder()
        builder.setSolidColor(if (z) Color.parseColor(StringDecoder.decrypt("")) else Color.WHITE)

        view.background =
            builder.setCornersRadius(DensityUtils.dpTpPxInt(6, view.context).toFloat()).build()
        val textView = customView.findViewById<TextView>(R.id.tvTab)
        textView.setTextColor(Color.parseColor(StringDecoder.decrypt(if (z) "" else "")))
        textView.setTypeface(Typeface.defaultFromStyle(if (z) Typeface.BOLD else Typeface.NORMAL))
    }

    fun onPageSelected(i: Int) {
    }


    override fun getLayoutId(): Int {
        return R.layout.belveto_fragment_wallpaper
    }

    /**
     * The mediator calls this for each tab. It binds the category name, tags the text view with
     * its index, and styles only tab 0 as selected, so later selection changes must restyle tabs
     * through the listener.
     */
    private fun initTabView(tab: TabLayout.Tab, i: Int) {
        if (i < categories.size && context != null) {
            val belvetoLayoutTabItemNatureBinding =
                BelvetoLayoutTabItemNatureBinding.inflate(LayoutInflater.from(context), null, false)
            belvetoLayoutTabItemNatureBinding.tvTab.text = categories[i].name
            belvetoLayoutTabItemNatureBinding.tvTab.tag = i
            tab.customView = belvetoLayoutTabItemNatureBinding.root
            updateTabView(tab, i == 0)
        }
    }
}
