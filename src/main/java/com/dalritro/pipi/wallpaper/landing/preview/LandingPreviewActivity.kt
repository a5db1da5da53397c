/*
 * Pages through a LandingBeanList vertically, one item per screen. start puts the list in the
 * intent but keeps the category in a companion field, so start must run before initView reads it.
 * initView fills the adapter and scrolls to the saved position. It then marks a page as selected
 * once after layout and again each time scrolling settles.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import unnamed.PageTags

/** Landing wallpapers one page each: the selected one previews, its set button applies it. */
class LandingPreviewActivity : BaseActivity() {

    companion object {
        private const val EXTRA_LIST = "landing_preview_list"

        /** Category of the landing wallpaper being set, for the set-success report. */
        var currentCategory: CategoryBean? = null

        /** Category of the list the preview was opened from. */
        var pendingCategory: CategoryBean? = null

        fun start(
            context: Context,
            beanList: LandingBeanList,
            category: CategoryBean? = null,
            pageTag: PageTag? = null,
            source: PageTag? = null
        ) {
            // A static field rather than an extra, so a second start before the first screen's
            // initView replaces the category.
            pendingCategory = category
            val intent = Intent(context, LandingPreviewActivity::class.java)
            intent.putExtra(EXTRA_LIST, beanList)
            (pageTag ?: source)?.let { PageTags.putPageTag(intent, it) }
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val adapter = LandingPreviewAdapter()

    override fun getLayoutId(): Int = R.layout.activity_landing_preview

    override fun initView() {
        super.initView()
        val beanList = intent.getSerializableExtra(EXTRA_LIST) as? LandingBeanList
        // A missing or differently typed extra yields an empty list rather than a crash.
        val list = beanList?.getListData() ?: arrayListOf()
        currentCategory = pendingCategory
        adapter.setActivity(this)
        adapter.setCategory(pendingCategory)

        val recyclerView = findViewById<RecyclerView>(R.id.rcvLandingPreview)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        // Snaps each fling to a single page.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.adapter = adapter
        adapter.setList(list)

        // Clamps the saved position to the list: 7 in a five-item list becomes 4, and an empty
        // list gives bounds 0..0, so 0.
        val position = (beanList?.position ?: 0).coerceIn(0, (list.size - 1).coerceAtLeast(0))
        recyclerView.scrollToPosition(position)
        if (list.isNotEmpty()) {
            // Posted so selection runs after the pending scroll and layout.
            recyclerView.post { adapter.selectPosition(position) }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                // Only a fully visible item is selected; NO_POSITION means none is, and selection
                // is left as is.
                val index = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (index != RecyclerView.NO_POSITION) adapter.selectPosition(index)
            }
        })
        findViewById<ImageView>(R.id.imgLandingPreviewBack).setOnClickListener { finish() }
    }
}
