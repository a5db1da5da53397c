/*
 * A shared base for widget pages. It copies the type, title, source and origin page from the
 * launching intent into public fields in initBeforeView and again on each new intent. It also
 * offers a helper that decides which badge, if any, an AddWidgetButton shows for a widget.
 * Subclasses can override getDefaultType to supply a type when the intent carries none.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.StringDecoder
import unnamed.WallpaperAppState

/**
 * Base activity for widget related pages
 */
abstract class BaseWidgetActivity : BaseActivity() {

    /**
     * Intent extra keys shared by widget activities; parseIntent reads four of them.
     */
    companion object {
        @JvmField
        val EXTRA_TYPE = StringDecoder.decode("");
        @JvmField
        val EXTRA_TITLE = StringDecoder.decode("");
        @JvmField
        val EXTRA_SOURCE = StringDecoder.decode("");
        @JvmField
        val EXTRA_POSITION = StringDecoder.decode("");

        @JvmField
        val EXTRA_PAGE = StringDecoder.decode("");
        @JvmField
        val EXTRA_WIDGET_ID = StringDecoder.decode("");
        @JvmField
        val EXTRA_FROM = StringDecoder.decode("");
        @JvmField
        val EXTRA_CATEGORY = StringDecoder.decode("");
        @JvmField
        val EXTRA_FLAG = StringDecoder.decode("");
    }

    /**
     * The checks run in order and the first match wins. Any VIP right hides the icon. Otherwise
     * the play icon shows when the feature is enabled and vipStatus is 0, and the VIP icon shows
     * when vipStatus is 1 and ads are not allowed. Every other case hides the icon; for example,
     * vipStatus 1 with ads allowed falls through and hides it.
     */
    fun updateVipIcon(data: WidgetInfoBean, detailIcon: AddWidgetButton) {
        if (WallpaperAppState.hasAnyVipRight()) {
            detailIcon.setIconVisible(View.GONE)
            return
        }
        if (NewAppWidgetManager.isFeatureEnabled() && data.vipStatus == 0) {
            detailIcon.setIconVisible(View.VISIBLE)
            detailIcon.setIcon(R.mipmap.icon_play_widget_detail)
            return
        }
        if (data.vipStatus == 1 && !WallpaperAppState.isAdAllowed()) {
            detailIcon.setIconVisible(View.VISIBLE)
            detailIcon.setIcon(R.mipmap.icon_vip_widget_detail)
            return
        }
        detailIcon.setIconVisible(View.GONE)
    }

    /**
     * The type used only when the intent has no type extra.
     */
    open fun getDefaultType(): String = ""

    /**
     * Filled by parseIntent; these stay empty strings until then, or when the matching extra is
     * absent.
     */
    var type = ""
    var title = ""
    var source = ""
    var fromPage = ""

    /** The page this one was opened from (other spelling used by the AirPods page). */
    val pageFrom: String get() = fromPage

    override fun initBeforeView() {
        super.initBeforeView()
        parseIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null new intent leaves the earlier values in place.
        val intent = intent ?: return
        parseIntent(intent)
    }

    /**
     * Every field is overwritten on each call, so a value from an earlier intent does not survive
     * a later intent that omits it.
     */
    fun parseIntent(intent: Intent) {
        type = intent.getStringExtra(EXTRA_TYPE) ?: getDefaultType()
        title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        source = intent.getStringExtra(EXTRA_SOURCE) ?: ""
        fromPage = intent.getStringExtra(EXTRA_FROM) ?: ""
    }
}
