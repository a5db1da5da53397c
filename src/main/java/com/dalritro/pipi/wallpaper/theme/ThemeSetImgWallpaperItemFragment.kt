/*
 * Shows a preview of the first wallpaper in a theme and, on a ThemeSetEvent, shows a short toast
 * and moves the host activity's pager to its second page. The caller sets themeBean before the
 * fragment is created. onFirstCreated then registers with EventBus and picks the wallpaper, and
 * initView loads that wallpaper's wpUrl into imgPre. Registration lasts until onDestroy, so events
 * still arrive while the view is being recreated.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.ThemeSetEvent

/**
 * 图片壁纸样式
 */
class ThemeSetImgWallpaperItemFragment : BaseFragment() {

    var themeBean: ThemeBean? = null
    var wallpaperBean: ThemeWallpaperBean? = null

    var label : String? = ""

    override fun onFirstCreated() {
        super.onFirstCreated()
        EventBus.getDefault().register(this)
        themeBean?.also {
            val wps = it.wps
            // Only wps[0] is used. With a null or empty list, wallpaperBean keeps its earlier
            // value, which may be null, and then no image loads.
            if (wps != null && wps.size > 0) {
                wallpaperBean = wps[0]
            }
        }

    }

    override fun initView() {
        super.initView()
        // This relies on onFirstCreated having run first, because that is where wallpaperBean is
        // chosen from themeBean.
        wallpaperBean?.wpUrl?.also {
            ImageLoader.with(requireContext())
                .load(it)
                .into(requireView().findViewById<ImageView>(R.id.imgPre))
        }
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        requireView().findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener { onSetWallpaperClicked(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun onSetWallpaperClicked(view: View) {
        // A tracking event is sent on every tap, before themeBean is checked.
        EventTracker.track(
            StringDecoder.解密(""),
            EventTracker.buildParams(
                StringDecoder.解密(""),
                StringDecoder.解密(""),
                StringDecoder.解密(""),
                StringDecoder.解密(""),
            )
        )

        if (themeBean != null) {
            wallpaperBean
        }

    }

    /**
     * MAIN delivery keeps the toast and the view lookup on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ThemeSetEvent) {
        ToastUtils.showShort(StringDecoder.解密(""))
        try {
            // The pager is looked up through the activity, so the result is null once the fragment
            // is detached. setCurrentItem(1, true) then smooth-scrolls to index 1.
            val vpThemeSet = activity?.findViewById<ViewPager2>(R.id.vpThemeSet)
            vpThemeSet?.setCurrentItem(1, true)
        } catch (ignore: Exception) {
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_set_img_wallpaper_item
}
