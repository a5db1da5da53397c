/*
 * Shows an author's profile screen: it reads an AuthorBean from the launching intent and builds a
 * video fragment and a picture fragment for a ViewPager2. A TabLayout is linked to that pager, and
 * the screen shows the author's name and avatar. Each tab uses an inflated custom view. The
 * mediator's strategy styles the tabs when they are first created, and a selection listener
 * restyles them as the user switches pages. Once the views are ready, the activity asks the server
 * for the author's wallpaper counts and writes them into the two tab labels. initBeforeView sets
 * author and adapter, and initView reads them, so initBeforeView must run first.
 */
package com.dalritro.pipi.wallpaper.author

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import unnamed.StringDecoder

class AuthorUserInfoActivity : BaseActivity() {
    /**
     * Indexed by tab position in the strategy below, so it needs one entry per fragment: positions
     * 0 and 1.
     */
    private val titles = arrayOf(StringDecoder.decode(""), StringDecoder.decode(""))
    private var author: AuthorBean? = null
    /**
     * The order of adds in initBeforeView fixes the tab order: 0 is the video fragment and 1 is
     * the picture fragment, which initAfterView relies on when it writes dynamicCount and
     * staticCount.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Assigned in initBeforeView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: ViewPagerFragmentAdapter
    lateinit var tabMediator: TabLayoutMediator

    override fun initView() {
        super.initView()
        val vpMine =
            findViewById<ViewPager2>(com.dalritro.pipi.wallpaper.R.id.vpMine)
        vpMine.also { pager ->
            pager.adapter = adapter
            // There are only two pages, so a limit of 2 keeps both fragments alive while the user
            // swipes between them.
            pager.offscreenPageLimit = 2
        }
        val authorNameTV = findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.authorName)
        authorNameTV.text = author?.name
        val authorAvatarIV =
            findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.authorAvatar)
        // A missing URL becomes an empty string, so the loader is still called and the avatar is
        // cropped to a circle.
        unnamed.ImageLoader.with(this).load(author?.headUrl ?: "")
            .circleCrop()
            .into(authorAvatarIV)
        // The strategy runs once per adapter page when attach() is called and builds each tab's
        // custom view.
        tabMediator = TabLayoutMediator(findViewById<TabLayout>(com.dalritro.pipi.wallpaper.R.id.tbMine), vpMine,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                val view = LayoutInflater.from(this).inflate(com.dalritro.pipi.wallpaper.R.layout.layout_mine_tab_item, null)
                val tvTabItem = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)
                val title = titles[position]
                tvTabItem.text = title
                // Stores the tab index on the custom view.
                view.tag = position
                // The pager opens on page 0, so that tab gets the selected style here. From then
                // on, the listener in setBackListener keeps the styles in sync.
                if (position == 0) {
                    view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSelectView).visibility = View.VISIBLE
                    val color = Color.parseColor(StringDecoder.decode(""))
                    tvTabItem.setTextColor(color)
                    tvTabItem?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    val color = Color.parseColor(StringDecoder.decode(""))
                    tvTabItem.setTextColor(color)
                }
                tab.customView = view
            })
        // attach() creates the tabs from the adapter, so the adapter must already be set on
        // vpMine.
        tabMediator.attach()
    }

    override fun setBackListener() {
        findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.authorClose)
            .setOnClickListener { view ->
                finish()
            }
        // Mirrors the initial styling from the strategy: a selected tab shows tvSelectView and
        // bold text, and an unselected tab hides it and uses normal text.
        findViewById<TabLayout>(com.dalritro.pipi.wallpaper.R.id.tbMine).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Skips tabs with no custom view, because every change below goes through it.
                if (tab?.getCustomView() == null) {
                    return
                }
                tab?.customView?.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSelectView)?.visibility = View.VISIBLE
                val colorSelect = Color.parseColor(StringDecoder.decode(""))
                tab?.customView?.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)?.setTextColor(colorSelect)
                tab?.customView?.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab?.getCustomView() == null) {
                    return
                }
                // INVISIBLE rather than GONE keeps the indicator's space, so the tab layout does
                // not shift.
                tab?.customView?.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvSelectView)?.visibility = View.INVISIBLE
                val colorSelect = Color.parseColor(StringDecoder.decode(""))
                tab?.customView?.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)?.setTextColor(colorSelect)
                tab?.customView?.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    override fun initAfterView() {
        // The request runs only when the author has a name; otherwise the tabs keep their static
        // titles.
        author?.name?.apply {
            val params = org.json.JSONObject()
            params.put(StringDecoder.decode(""), this)
            val requestClient = unnamed.RequestClient()
            requestClient.getAuthorWallpaperCount(params, object : unnamed.ApiCallbacks.JsonCallback {
                override fun onSuccess(data: org.json.JSONObject?) {
                    // The counts arrive as a JSON string inside one field and are parsed with
                    // Gson. A missing data object or a failed parse gives null, and the method
                    // returns without updating the tabs.
                    var tabData: AuthorWallpaperBean? = data?.run {
                        GsonUtils.fromJson<AuthorWallpaperBean>(optString(StringDecoder.decode("")), AuthorWallpaperBean::class.java)
                    }
                    tabData ?: return
                    // The view changes are posted to the main thread, because the callback does
                    // not promise to run there.
                    runOnUiThread {
                        findViewById<TabLayout>(com.dalritro.pipi.wallpaper.R.id.tbMine).getTabAt(0)?.customView?.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)
                            ?.apply {
                                // Replaces the whole label with a prefix plus the count, so a
                                // dynamicCount of 12 shows the prefix followed by "12".
                                text = StringDecoder.decode("") + tabData.dynamicCount
                            }
                        findViewById<TabLayout>(com.dalritro.pipi.wallpaper.R.id.tbMine).getTabAt(1)
                            ?.customView?.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTabItem)
                            ?.apply {
                                text = StringDecoder.decode("") + tabData.staticCount
                            }
                    }
                }

                // A failure is ignored, and the tabs keep their titles.
                override fun onFailure(data: org.json.JSONObject?) {
                }
            })
        }
    }

    override fun initBeforeView() {
        super.initBeforeView()
        author = intent.getSerializableExtra(EXTRA_AUTHOR_BEAN) as AuthorBean
        if (author==null) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        // Each fragment gets the author's name, or an empty string if the name is null.
        fragments.add(AuthorVideoFragment(author?.name ?: ""))
        fragments.add(AuthorPictureFragment(author?.name ?: ""))
        adapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    override fun getLayoutId(): Int {
        return com.dalritro.pipi.wallpaper.R.layout.activity_author_user_info
    }

    companion object {
        @JvmField
        val EXTRA_AUTHOR_BEAN: String = StringDecoder.decode("")

        /**
         * Puts the bean into the intent as a Serializable extra and launches the activity from the
         * given context.
         */
        fun start(context: Context, bean: AuthorBean) {
            val intent = Intent(context, AuthorUserInfoActivity::class.java)
            intent.putExtra(StringDecoder.decode(""), bean)
            context.startActivity(intent)
        }
    }

}
