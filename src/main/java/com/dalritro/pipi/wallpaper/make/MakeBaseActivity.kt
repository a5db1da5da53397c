/*
 * Base screen for making a wallpaper: subclasses supply the type, size limit, save directory, path
 * prefix, tracking names and refreshData. initBeforeView reads the parameters from the intent, and
 * initView wires the set button and the close button. A set click passes the usage gates and the
 * size check, then copyVideoToCache leads to startWallpaperTask, which shows the loading view and
 * hands the file path to WallpaperUploader. The uploader reports back through onFinished, which
 * hides the loading view and calls refreshData, or through onFailed, which hides it on the UI
 * thread and shows a toast.
 */
package com.dalritro.pipi.wallpaper.make

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView

import java.io.IOException

import unnamed.EventTracker
import unnamed.LocalStore
import unnamed.StringDecoder
import unnamed.UploadListener
import unnamed.WallpaperFileHelper
import unnamed.WallpaperUploader

/**
 * 壁纸制作基类
 */
abstract class MakeBaseActivity : BaseActivity(), UploadListener {
    /**
     * Is null until initBeforeView runs, and stays null if the extra is missing or has another
     * type.
     */
    var wallpaperParameters: MakeWallpaperParameters? = null

    @JvmField
    var cachedViews: MutableMap<Int, View> = mutableMapOf()

    /**
     * 本地次数
     */
    val localUsageCount = LocalStore.getPreferences().getInt(StringDecoder.decode(""), 0)

    /**
     * 远端次数
     */
    val remoteUsageCount = LocalStore.getPreferences().getInt(StringDecoder.decode(""), 0)

    /**
     * Runs after the loading view is hidden in onFinished; an IOException it throws passes out of
     * onFinished.
     */
    @Throws(IOException::class)
    abstract fun refreshData()
    abstract val sizeLimit: Long
    abstract val type: Int
    abstract val sourceName: String
    abstract val eventName: String
    abstract val pageUrl: String
    abstract val pathPrefix: String
    abstract val saveDir: String
    /**
     * Built while the base class is being constructed, so it reads type and saveDir before any
     * subclass property initializer runs; overrides must return their values without depending on
     * subclass fields.
     */
    private val wallpaperPresenter = WallpaperUploader(type, saveDir, this)

    /**
     * Only types 1, 3 and 4 are limited by the local count.
     */
    private fun isTypeRestricted(): Boolean =
        type == 1 || type == 3 || type == 4

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                eventName = eventName,
                from = pageUrl,
                extraParam = StringDecoder.decode("")
            )
        )
    }

    override fun initView() {
        findView(R.id.loadingView)!!.run {
            findViewById<TextView>(R.id.loadingName).text = StringDecoder.decode("")
        }
        (findView(R.id.tvSetWallpaper) as BoomTextView).setOnClickListener {
            // Both counts are read once when the activity is constructed. A type 3 page with a
            // local count of 50 gets the outer toast. A type 0 page passes the first check, so
            // with a remote count of 50 it gets the inner toast. Types that are not 0 always pass
            // the second check.
            if (!isTypeRestricted() || localUsageCount < 50) {   //不受限、不受限
                if (type != 0 || remoteUsageCount < 50) {  //不受限、不受限
                    EventTracker.track(
                        StringDecoder.decode(""),
                        EventTracker.buildEvent(
                            StringDecoder.decode(""),
                            eventName,
                            action = StringDecoder.decode(""),
                            from = pageUrl,
                            extraParam = StringDecoder.decode("")
                        )
                    )
                    // Requires wallpaperParameters to be set; a null value throws here.
                    wallpaperParameters?.size!!.let {
                        // Only sizes above sizeLimit are refused; a size equal to the limit
                        // proceeds.
                        if (it > sizeLimit) {
                            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                        } else {
                            copyVideoToCache()
                        }
                    }
                } else {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
        (findView(R.id.ivClose) as ImageView).setOnClickListener {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    StringDecoder.decode(""),
                    eventName,
                    action = StringDecoder.decode(""),
                    extraParam = StringDecoder.decode("")
                )
            )
            finish()
        }
    }

    override fun initBeforeView() {
        WallpaperFileHelper.setup(applicationContext)
        wallpaperParameters = intent.getSerializableExtra(StringDecoder.decode("")) as? MakeWallpaperParameters
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }

    fun findView(id: Int): View? {
        return cachedViews.getOrPut(id) { findViewById(id) ?: return null }
    }

    @Throws(IOException::class)
    override fun onFinished() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                eventName,
                action = StringDecoder.decode(""),
                extraParam = StringDecoder.decode(""),
                from = pageUrl
            )
        )
        findView(R.id.loadingView)!!.visibility = View.GONE
        refreshData()
    }

    override fun onFailed() {
        // Hops to the UI thread so the view change and the toast work when the uploader calls back
        // from another thread.
        runOnUiThread {
            findView(R.id.loadingView)!!.visibility = View.GONE
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * If wallpaperParameters is null, string concatenation puts the text "null" after pathPrefix
     * in the file name.
     */
    open fun startWallpaperTask() {
        findView(R.id.loadingView)!!.visibility = View.VISIBLE
        wallpaperPresenter.uploadFile(
            WallpaperFileHelper.buildPath(saveDir, this, pathPrefix + wallpaperParameters?.name),
            wallpaperParameters
        )
    }

    /** Keeps the chosen file where the set step reads it, then starts the task; a page that needs no copy starts at once. */
    @Throws(IOException::class)
    open fun copyVideoToCache() {
        startWallpaperTask()
    }

    /**
     * Treats a failed copy like a failed task: it hides the loading view and shows the failure
     * toast.
     */
    open fun onCopyFailed() {
        onFailed()
    }
}
