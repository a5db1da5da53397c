/*
 * Opens from a serialized list and start index and pages horizontally through the items with a
 * snap helper. Once scrolling settles, it tells the adapter which page is selected. The current
 * field stops the same page from being selected twice in a row. The adapter's preview is released
 * when the screen is destroyed.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.PageTags

/**
 * Pages through gravity (3D) wallpapers one screen at a time; the page that settles is selected, which loads
 * its 3D preview, and its button sets it.
 */
class GravityPreviewActivity : BaseActivity() {

    companion object {
        private const val EXTRA_LIST = "gravity_list"

        /** The scene events of this screen are reported under. */
        @JvmStatic
        fun getScene(): SetSuccessScene = SetSuccessScene.WALLPAPER_3D

        /**
         * Works from any Context: outside an Activity the new-task flag is added, which
         * startActivity needs there.
         */
        @JvmStatic
        fun start(context: Context, entity: GravityBeanList, source: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, GravityPreviewActivity::class.java)
                .putExtra(EXTRA_LIST, entity)
            PageTags.putPageTag(intent, source)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val adapter = GravityPreviewAdapter()
    private var current = RecyclerView.NO_POSITION

    override fun getLayoutId(): Int = R.layout.activity_gravity_preview

    override fun initView() {
        // A missing or empty list closes the screen at once, which also keeps the coerceIn range
        // below valid.
        val entity = intent.getSerializableExtra(EXTRA_LIST) as? GravityBeanList
        if (entity == null || entity.listData.isEmpty()) {
            finish()
            return
        }
        findViewById<ImageView>(R.id.ivGravityPreviewBack).setOnClickListener { finish() }
        // The adapter gets the activity and the preview frame before any item is bound or
        // selected.
        adapter.setActivity(this)
        adapter.setPreviewLayout(findViewById<FrameLayout>(R.id.flGravityPreview))
        val list = findViewById<RecyclerView>(R.id.rvGravityPreview)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        list.layoutManager = layoutManager
        list.adapter = adapter
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(list)
        adapter.setList(entity.listData)
        // Clamps the start index into the list: position 7 with 5 items starts at 4, and -2 starts
        // at 0.
        val first = entity.position.coerceIn(0, entity.listData.size - 1)
        list.scrollToPosition(first)
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only at rest does the snapped view count, so positions passed mid-fling are
                // skipped, and a null snap view selects nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    snapHelper.findSnapView(layoutManager)?.let { select(layoutManager.getPosition(it)) }
                }
            }
        })
        // the first page is selected once its view is bound
        list.post { select(first) }
    }

    private fun select(position: Int) {
        // NO_POSITION comes from a view not laid out; a repeated position would call selectItem
        // again for the same page.
        if (position == RecyclerView.NO_POSITION || position == current) {
            return
        }
        current = position
        adapter.selectItem(position)
    }

    override fun onDestroy() {
        adapter.releasePreview()
        super.onDestroy()
    }
}
