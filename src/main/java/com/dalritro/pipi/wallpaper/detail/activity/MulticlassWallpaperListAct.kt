/*
 * Shows one source list of wallpapers (collected, downloaded or history, chosen by an intent
 * extra) in a three-column grid. The grid is filled from a single JSON post. Tapping a cover opens
 * its preview and passes the wallpaper as JSON along with the same list type. A failed or empty
 * answer leaves an empty grid with the empty notice shown.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.EventTracker2
import unnamed.ImageLoader

/** The user's collected, downloaded or recently set video wallpapers, to add to the multi-wallpaper set. */
class MulticlassWallpaperListAct : BaseActivity() {

    /**
     * code is the value sent as postType and forwarded to the preview; COL is the default when the
     * intent carries none.
     */
    enum class PostType(val code: Int) {
        COL(1),
        DOWNLOAD(2),
        HISTORY(3)
    }

    companion object {
        const val listTypeKey = "multiclass_list_type"
        const val postTypeKey = "multiclass_post_type"
        private const val LIST_PATH = EventTracker2.PATH_PREFIX + "multiclassWallpaperList"

        /** The list a preview was opened from, for the preview's click report. */
        fun getClickPosition(postType: Int): String = when (postType) {
            // Any code other than 2 or 3, including 1 and unknown values, maps to "collect".
            PostType.DOWNLOAD.code -> "download"
            PostType.HISTORY.code -> "history"
            else -> "collect"
        }
    }

    /**
     * Replaced in initView by the intent's listTypeKey value before the first load.
     */
    private var postType = PostType.COL.code
    private val adapter = ListAdapter()

    override fun getLayoutId(): Int = R.layout.activity_multiclass_wallpaper_list

    override fun initView() {
        super.initView()
        postType = intent.getIntExtra(listTypeKey, PostType.COL.code)
        val recyclerView = findViewById<RecyclerView>(R.id.rcvMulticlassList)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> openPreview(adapter.data[position]) }
        findViewById<ImageView>(R.id.imgMulticlassListBack).setOnClickListener { finish() }
        load()
    }

    private fun load() {
        // No page parameter is sent and load runs once, so the grid shows only what this one
        // answer holds.
        val params = JSONObject().put("postType", postType)
        EventTracker2.postJson(LIST_PATH, params, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optJSONArray("data")?.toString()
                // A missing answer or a missing "data" array becomes an empty list; for example
                // {"code":0} shows the empty notice.
                val list = if (data == null) null else
                    GsonUtils.fromJson<List<WallPaperBean>>(data, GsonUtils.getListType(WallPaperBean::class.java))
                show(list ?: emptyList())
            }

            override fun onFailure(json: JSONObject?) {
                show(emptyList())
            }
        })
    }

    private fun show(list: List<WallPaperBean>) {
        // The answer may arrive after the screen started finishing; then no view is touched.
        if (isFinishing) return
        adapter.setList(list)
        findViewById<TextView>(R.id.tvMulticlassListEmpty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun openPreview(bean: WallPaperBean) {
        startActivity(Intent(this, MultiWallpaperDetailAct::class.java).apply {
            // The bean travels as a JSON string, not a serialized object, so the preview reads it
            // back from text.
            putExtra(MultiWallpaperDetailAct.extraKey, GsonUtils.toJson(bean))
            putExtra(postTypeKey, postType)
        })
    }

    private class ListAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_wallpaper_list) {
        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            holder.setText(R.id.tvMulticlassListName, item.wallpaperName ?: "")
            ImageLoader.with(context).load(item.reSizeImg).into(holder.getView<ImageView>(R.id.imgMulticlassListCover))
        }
    }
}
