/*
 * Shows a theme's contents on three swipeable pages with a styled tab strip. The theme arrives as
 * a serialized extra. initBeforeView reads it and rebuilds the tab titles from the sizes of its
 * wps, apps and widgets lists. initView wires the pager and creates the tab mediator;
 * initAfterView builds one fragment per page, gives each the same theme object and attaches the
 * mediator, so initView must run first. A listener set in setBackListener swaps the tab highlight,
 * and results for request 100 are rebroadcast over EventBus.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.activity_theme_set.*
import org.greenrobot.eventbus.EventBus
import unnamed.ActivityResultEvent
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 主题设置界面
 *
 */
class ThemeSetAct : BaseActivity() {

    /**
     * Null until initBeforeView reads the intent, and it stays null if that read throws; the
     * fragments then receive null.
     */
    var themeBean: ThemeBean? = null//主题数据
    val adapter by lazy { ViewPagerFragmentAdapter(this) }
    private var fragments = mutableListOf<Fragment>()//fragment
    /**
     * Entry i labels page i. These starting entries remain only if reading the theme throws before
     * clear() runs.
     */
    private var tabTitles = mutableListOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )//tabtitle

    /**
     * Created in initView and attached in initAfterView; using it before initView assigns it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var tabMediator: TabLayoutMediator

    override fun getLayoutId(): Int {
        return R.layout.activity_theme_set
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                actionName = StringDecoder.decode("")
            )
        )
    }


    override fun setBackListener() {
        super.setBackListener()
        imgClose.setOnClickListener(::closeAct)
        tbThemeSet.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Only tabs that the mediator gave a custom view are restyled; the selected look
                // is the text color plus a visible vLine.
                if (tab.customView == null) return
                //选中了
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                //未选中
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                tab.customView?.findViewById<View>(R.id.vLine)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun initView() {
        super.initView()
        tvTitle.text = themeBean?.themeTitle ?: StringDecoder.decode("")
        //设置ViewPager
        vpThemeSet.adapter = adapter
        // With three pages, a limit of 3 keeps every page's fragment alive while swiping.
        vpThemeSet.offscreenPageLimit = 3
        tabMediator = TabLayoutMediator(tbThemeSet, vpThemeSet) { tab, position ->
            if (position < tabTitles.size) {
                // A position past the end of tabTitles gets no custom view, so the listener's null
                // check skips that tab.
                val customView = LayoutInflater.from(this)
                    .inflate(R.layout.tab_theme_set, null)
                customView.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
                customView.tag = position
                //未选中
                tab.customView = customView
                // Tab 0 starts out selected, so it gets the selected style here, matching what
                // onTabSelected applies.
                if (position == 0) {
                    customView.findViewById<TextView>(R.id.tvTabItem)
                        ?.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    customView.findViewById<View>(R.id.vLine)?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 is forwarded, and the event carries no result code or data.
        if (requestCode == 100) {
            EventBus.getDefault().post(ActivityResultEvent())
        }
    }

    override fun initAfterView() {
        super.initAfterView()
        // The order must match tabTitles: wps, then apps, then widgets.
        fragments.add(ThemeSetImgWallpaperItemFragment().apply { this.themeBean = this@ThemeSetAct.themeBean })
        fragments.add(ThemeSetIconItemFragment().apply { this.themeBean = this@ThemeSetAct.themeBean })
        fragments.add(ThemeSetWidgetItemFragment().apply { this.themeBean = this@ThemeSetAct.themeBean })
        adapter.setFragments(fragments)
        adapter.notifyDataSetChanged()
        // Attaching runs the configure callback for each page, so the titles and fragments must
        // already be set.
        tabMediator.attach()
    }

    override fun initBeforeView() {
        super.initBeforeView()
        // 添加长按快捷任务
        ShortcutsManager.register(this)
        try {
            // A missing extra makes the non-null cast throw; the catch then leaves themeBean null
            // and the earlier titles untouched.
            themeBean =
                intent.getSerializableExtra(ThemeDetailAct.getThemeBeanKey()) as ThemeBean
            tabTitles.clear()
            // Each title is a list size followed by a suffix, so five wps entries give "5" plus
            // the suffix; a null list shows the fallback text instead of a count.
            tabTitles.add("${themeBean?.wps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${themeBean?.apps?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
            tabTitles.add("${themeBean?.widgets?.size ?: StringDecoder.decode("")}${StringDecoder.decode("")}")
        } catch (e: Exception) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initBeforeView.
        ShortcutsManager.unregister(this)
    }

    private fun closeAct(v: View) {
        finish()
    }
}
