/*
 * Shows a theme's wallpaper images and widget covers in a vertical list and, when the save view is
 * tapped, logs an event and downloads the theme's content. A download starts only if the theme has
 * at least one wallpaper or widget and read/write permission is granted; ThemeDownloadHelper then
 * receives items built from the theme and reports back through a callback that logs a second event
 * and shows a toast. `theme` must be set before loading, or the list stays empty.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_download_widget_item.*
import unnamed.Callback4
import unnamed.EventTracker
import unnamed.ImageItem
import unnamed.StringDecoder

class ThemeDownloadWidgetItemFragment : BaseFragment() {

    /**
     * When null, the list stays empty and a save tap ends at the empty-count toast.
     */
    var theme: ThemeBean? = null
    /**
     * Created with the fragment, so both initView and loadOnce can use it whichever runs first.
     */
    private val adapter = ThemeDownloadWidgetAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_download_widget_item
    }

    override fun onStart() {
        super.onStart()
    }

    override fun loadOnce() {
        // Wallpapers come first, then widget covers, and widgets with a null coverUrl are skipped;
        // 2 wallpapers plus 3 widgets, one without a cover, give 4 rows.
        val imageItemList: MutableList<ImageItem> = mutableListOf()
        theme?.wps?.forEach {
            imageItemList.add(ImageItem(it.wpUrl))
        }
        theme?.widgets?.forEach {
            it.coverUrl?.let { it1 ->
                imageItemList.add(ImageItem(it1))
            }
        }
        adapter.setList(imageItemList)
    }

    override fun initView() {
        widgetDownloadRecyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        widgetDownloadRecyclerView.adapter = adapter
    }

    override fun onFirstViewReady() {
        tvSave.setOnClickListener {
            // The value is the theme id, or an empty string when the theme or its id is null.
            EventTracker.track(StringDecoder.decode(""), EventTracker.createEvent(
                category = StringDecoder.decode(""),
                name = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                label = StringDecoder.decode(""),
                value = theme?.id?.toString() ?: "",
            ))
            requestDownload()
        }
    }

    // Needs at least one wallpaper or widget, then asks for storage permission before downloading
    private fun requestDownload() {
        // Widgets without covers still count, so a theme with only such widgets passes even though
        // its list shows nothing.
        val count = (theme?.wps?.size ?: 0) + (theme?.widgets?.size ?: 0)
        if (count <= 0) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }
        PermissionHelper.requestRwPermission(requireActivity(), object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                // Theme and context are checked again when permission arrives, because the
                // fragment may have detached while the request was open; if either is null,
                // nothing is downloaded.
                theme?.let { theme ->
                    context?.let { context ->
                        ThemeDownloadHelper(
                            ThemeDownloadHelper.buildDownloadItemsFromTheme(
                                context,
                                theme
                            ), object : Callback4<Int> {
                                override fun call(data: Int) {
                                    showDownloadResult((data as Number).toInt())
                                }
                            }
                        ).startDownload()
                    }
                }
            }

            // A denial does nothing: no download and no message.
            override fun onDenied() {}
        })
    }

    /**
     * Called with each result the helper reports; logs an event carrying the theme id, then shows
     * a short toast.
     */
    private fun showDownloadResult(code: Int) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.createEvent(
            category = StringDecoder.decode(""),
            name = StringDecoder.decode(""),
            action = StringDecoder.decode(""),
            label = StringDecoder.decode(""),
            value = theme?.id?.toString() ?: "",
        ))
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
