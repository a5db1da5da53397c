/*
 * Applies the manager's WallPaperBean in one of three ways, chosen by an AssortedWallpaperBean's
 * wallpaperType: charging through ChargeHelper, decoration through AssortedDecorate, or a theme
 * through ThemeHelper. onWallpaperClick applies it at once when WallpaperAppState.isVipType1() is
 * true. Otherwise it shows the ad tagged by the bean and applies the wallpaper after that ad
 * closes. showLabelOnUiThread posts the label text and Group visibility update to the UI thread.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdController
import unnamed.AdEventAdapter
import unnamed.AdSlotState
import unnamed.ChargeHelper
import unnamed.StringDecoder
import unnamed.ThemeHelper
import unnamed.WallpaperAppState

class AssortedWallpaperManage(
    val context: BaseActivity,
    val wallpaper: WallPaperBean?
) {
    private val chargeHelper = ChargeHelper(context)
    private val decorator = AssortedDecorate(context)
    private val themeHelper = ThemeHelper(context)

    private fun isActivityFinishing(): Boolean = context.isFinishing

    // 按壁纸类型设置文案与分组可见性
    private fun updateLabel(bean: AssortedWallpaperBean, view: TextView, group: Group) {
        // Charge and theme types show the Group and the decorate type hides it. Any other type
        // leaves the text and visibility as they were.
        when (bean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> {
                view.text = StringDecoder.decode("")
                group.visibility = View.VISIBLE
            }

            WallpaperEnumType.DecorateWallpaper -> {
                view.text = StringDecoder.decode("")
                group.visibility = View.GONE
            }

            WallpaperEnumType.ThemeWallpaper -> {
                view.text = StringDecoder.decode("")
                group.visibility = View.VISIBLE
            }

            else -> Unit
        }
        // The bean becomes the view's tag for every type, unmatched ones included.
        view.tag = bean
    }

    /**
     * Only the bean's type is read. Charge and decorate receive the manager's own wallpaper, which
     * may be null, and the theme path takes none.
     */
    private fun dispatchWallpaper(bean: AssortedWallpaperBean) {
        when (bean.wallpaperType) {
            WallpaperEnumType.ChargeWallpaper -> chargeHelper.charge(wallpaper)
            WallpaperEnumType.DecorateWallpaper -> decorator.setDecorate(wallpaper)
            WallpaperEnumType.ThemeWallpaper -> themeHelper.show()
            else -> Unit
        }
    }

    private fun loadAdAndRun(tag: AdTag, block: () -> Unit) {

        // A finishing activity gets no ad, so block never runs.
        if (isActivityFinishing()) {
            return
        }
        // Either a load or a reward sets this flag, and onAdClosed runs block only when it is
        // true. A failed ad shows a toast and does not apply the wallpaper.
        var loaded = false
        val ad = AdController.Builder(tag)
            .forceShow()
            .setContainer(AdSlotState())
            .setListener(object : AdEventAdapter() {
                override fun onAdLoaded(h: AdController) {
                    loaded = true
                }

                override fun onAdRewarded(h: AdController) {
                    loaded = true
                }

                override fun onAdClosed(h: AdController) {
                    if (loaded) block()
                }

                override fun onAdShown(h: AdController) {

                }

                override fun onAdFailed(h: AdController) {
                    ToastUtils.showLong(StringDecoder.decode(""))
                }
            }).build()
        ad.show(context)
    }

    /**
     * 满足条件时直接应用壁纸，否则看完广告后再应用
     */
    fun onWallpaperClick(bean: AssortedWallpaperBean) {
        if (WallpaperAppState.isVipType1()) {
            dispatchWallpaper(bean)
            return
        }

        // On the non-VIP path bean.ad must be set, because a null ad tag throws here before any ad
        // is requested.
        loadAdAndRun(bean.ad!!) {
            dispatchWallpaper(bean)
        }
    }

    fun resumeTheme() = themeHelper.resume()
    fun pauseTheme() = themeHelper.pause()
    fun showLabelOnUiThread(view: TextView, group: Group, bean: AssortedWallpaperBean) {

        // The finishing check runs on the calling thread, and the posted update does not check
        // again.
        if (isActivityFinishing()) {
            return
        }
        context.runOnUiThread {
            updateLabel(bean, view, group)
        }
    }
}
