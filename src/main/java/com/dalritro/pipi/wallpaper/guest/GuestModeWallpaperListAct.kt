/*
 * Guest mode shows a three-column grid filled by one request for the first page of wallpapers. The
 * request runs on a plain thread with its own OkHttp client, and the result is handed back to the
 * main thread. The empty-state text serves as both status line and retry button: it shows loading,
 * failure or no results, and a tap reloads. The agree button hands over to
 * WallpaperAppState.openLauncher.
 */
package com.dalritro.pipi.wallpaper.guest

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import unnamed.ApiUrls
import unnamed.ImageLoader
import unnamed.WallpaperAppState
import java.util.concurrent.TimeUnit

/**
 * Guest (basic) mode, opened when the privacy notice is refused: a plain list of wallpapers that asks for
 * nothing about the user, and a button that shows the notice again to use the full app.
 */
class GuestModeWallpaperListAct : BaseActivity() {

    private val adapter = GuestWallpaperAdapter()
    /**
     * Carries results from the worker thread back to the UI thread, where views may be touched.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int = R.layout.activity_guest_mode_wallpaper_list

    override fun initView() {
        pageTag = PageTag.GUEST
        findViewById<RecyclerView>(R.id.rvGuestWallpapers).apply {
            layoutManager = GridLayoutManager(this@GuestModeWallpaperListAct, 3)
            adapter = this@GuestModeWallpaperListAct.adapter
        }
        findViewById<TextView>(R.id.tvGuestAgree).setOnClickListener {
            WallpaperAppState.openLauncher(this)
        }
        // Tapping the status text runs the load again.
        findViewById<TextView>(R.id.tvGuestEmpty).setOnClickListener { loadWallpapers() }
    }

    override fun initAfterView() {
        loadWallpapers()
    }

    private fun loadWallpapers() {
        showState(getString(R.string.guest_loading))
        // Always page 1 with 30 items; nothing loads past it.
        val url = ApiUrls.getBaseUrl() + ApiUrls.querySpecialWallpaperPath + "?page=1&pageSize=$PAGE_SIZE"
        Thread {
            val list = try {
                // The blocking call runs off the main thread, and use closes the response. A
                // non-2xx status, an I/O error or an exception all end as null.
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (response.isSuccessful) parse(response.body?.string().orEmpty()) else null
                }
            } catch (e: Exception) {
                null
            }
            mainHandler.post {
                // The request can outlive the screen; a finishing or destroyed activity gets no
                // view updates.
                if (isFinishing || isDestroyed) return@post
                when {
                    // null means failure and an empty list means no usable items; only a non-empty
                    // list hides the status text.
                    list == null -> showState(getString(R.string.guest_load_failed))
                    list.isEmpty() -> showState(getString(R.string.guest_no_wallpapers))
                    else -> {
                        findViewById<TextView>(R.id.tvGuestEmpty).visibility = View.GONE
                        adapter.setList(list)
                    }
                }
            }
        }.start()
    }

    private fun showState(text: String) {
        findViewById<TextView>(R.id.tvGuestEmpty).apply {
            visibility = View.VISIBLE
            this.text = text
        }
    }

    companion object {
        private const val PAGE_SIZE = 30
        /**
         * Shared by all instances, with a 10 s connect limit and a 15 s read limit, after which a
         * stalled request ends as failure.
         */
        private val client = OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build()

        /** The list is "data" itself or "data.list"; null when the answer is not a list of wallpapers. */
        fun parse(body: String): List<WallPaperBean>? {
            val json = try {
                JSONObject(body)
            } catch (e: Exception) {
                return null
            }
            // Accepts {"data":[...]} or {"data":{"list":[...]}}; anything else, such as
            // {"data":{}}, yields null and the failure text.
            val array = json.optJSONArray("data") ?: json.optJSONObject("data")?.optJSONArray("list") ?: return null
            val gson = Gson()
            // Entries that are not objects are dropped, so [1,{...}] gives one bean.
            return (0 until array.length()).mapNotNull { index ->
                array.optJSONObject(index)?.let { gson.fromJson(it.toString(), WallPaperBean::class.java) }
            }
        }
    }

    class GuestWallpaperAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_guest_wallpaper) {
        override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
            holder.setText(R.id.tvGuestWallpaperName, item.wallpaperName)
            // An empty cover falls back to the wallpaper image; if both are empty, no image load
            // is started.
            val cover = item.coverUrl.ifEmpty { item.wallpaperImg }
            if (cover.isNotEmpty()) {
                ImageLoader.with(context).load(cover).into(holder.getView<ImageView>(R.id.imgGuestWallpaper))
            }
        }
    }
}
