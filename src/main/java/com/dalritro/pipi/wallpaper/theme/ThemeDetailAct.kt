/*
 * Shows one theme's details and launches setting or downloading it. The theme id from the intent
 * goes to PATH_THEME_DETAIL, and the data field of the JSON result is parsed into a ThemeBean. On
 * success, showTheme stores the bean, which both buttons read, and builds the header and
 * background views. A missing id, a failed call or unparsable data all end in showLoadFailed,
 * which disables both buttons.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.theme.guide.ThemeDetailsHintDialog
import com.dalritro.pipi.wallpaper.theme.v.ThemeBgView
import com.dalritro.pipi.wallpaper.theme.v.ThemeDetailHeaderView
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.Callback4
import unnamed.DialogHelper
import unnamed.EventTracker2
import unnamed.FeatureFlags2
import unnamed.WallpaperAppState

/**
 * 主题详情：预览图、背景选择、设置/下载主题（VIP主题需开通VIP）
 */
class ThemeDetailAct : BaseActivity() {

    companion object {
        const val themeIdKey = "theme_id"
        const val themeKey = "theme_bean"
        const val themeBeanExtraKey = themeKey
        const val fromSetKey = "from_set"
        const val pageTagKey = "theme_page_tag"
        const val PATH_THEME_DETAIL = "innovate-wallpaper-service/api/theme/queryThemeDetail"
        const val KEY_ID = "id"
        const val KEY_DATA = "data"

        @JvmStatic
        fun getThemeIdKey(): String = themeIdKey

        @JvmStatic
        fun getThemeBeanKey(): String = themeKey

        /**
         * FLAG_ACTIVITY_NEW_TASK is added only for non-activity contexts, which Android needs when
         * starting an activity from outside an activity.
         */
        fun start(context: Context, themeId: String, fromSet: Boolean = false, pageTag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, ThemeDetailAct::class.java)
            intent.putExtra(themeIdKey, themeId)
            intent.putExtra(fromSetKey, fromSet)
            intent.putExtra(pageTagKey, pageTag.des)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    var themeBean: ThemeBean? = null
    var selectedWallpaper: ThemeWallpaperBean? = null
    private var headerView: ThemeDetailHeaderView? = null
    private var bgView: ThemeBgView? = null

    override fun getLayoutId(): Int = R.layout.activity_theme_detail

    override fun initView() {
        super.initView()
        findViewById<View>(R.id.imgThemeDetailBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvThemeDetailSet).setOnClickListener { onSetTheme() }
        findViewById<TextView>(R.id.tvThemeDetailDownload).setOnClickListener { onDownloadTheme() }
    }

    override fun initAfterView() {
        super.initAfterView()
        loadDetail(intent.getStringExtra(themeIdKey) ?: "")
    }

    private fun loadDetail(themeId: String) {
        if (themeId.isEmpty()) {
            showLoadFailed()
            return
        }
        EventTracker2().doTrack(JSONObject().put(KEY_ID, themeId), PATH_THEME_DETAIL, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(result: JSONObject?) {
                // Gson exceptions are turned into null, so bad JSON takes the same failure path as
                // a failed request.
                val bean = result?.optString(KEY_DATA)?.let {
                    try {
                        GsonUtils.fromJson(it, ThemeBean::class.java)
                    } catch (e: Exception) {
                        null
                    }
                }
                if (bean == null) showLoadFailed() else showTheme(bean)
            }

            override fun onFailed(result: JSONObject?) {
                showLoadFailed()
            }
        })
    }

    fun showTheme(bean: ThemeBean) {
        // The result can arrive after the page has closed; in that case both display methods do
        // nothing.
        if (isFinishing || isDestroyed) return
        themeBean = bean
        findViewById<TextView>(R.id.tvThemeDetailTitle).text = bean.themeTitle ?: ""
        findViewById<TextView>(R.id.tvThemeDetailAuthor).text = bean.author?.name ?: ""
        findViewById<TextView>(R.id.tvThemeDetailUseInfo).text = bean.usedCountStr ?: ""
        // The VIP badge shows only when vipFeatures is exactly 1, the same test isLocked uses.
        findViewById<View>(R.id.imgThemeDetailVip).visibility = if (bean.vipFeatures == 1) View.VISIBLE else View.GONE
        val rootView = findViewById<View>(R.id.clThemeDetailRoot)
        val header = ThemeDetailHeaderView(this, rootView, bean)
        headerView = header
        // Picking a background updates selectedWallpaper and the header preview. The first
        // wallpaper, if there is one, is preselected below in the same way.
        bgView = ThemeBgView(this, rootView, bean, object : Callback4<ThemeWallpaperBean> {
            override fun call(bean: ThemeWallpaperBean) {
                selectedWallpaper = bean
                header.setWallpaper(bean)
            }
        })
        bean.wps?.firstOrNull()?.let {
            selectedWallpaper = it
            header.setWallpaper(it)
        }
        // If the guide dialog reports true, it goes straight on to setting the theme.
        if (FeatureFlags2.shouldShowThemeDetailsGuide()) {
            DialogHelper.Builder(this).asCustom(ThemeDetailsHintDialog(this) { all ->
                if (all) onSetTheme()
            }).show()
        }
    }

    private fun showLoadFailed() {
        if (isFinishing || isDestroyed) return
        findViewById<TextView>(R.id.tvThemeDetailTitle).text = getString(R.string.p10_theme_load_failed)
        findViewById<View>(R.id.tvThemeDetailSet).isEnabled = false
        findViewById<View>(R.id.tvThemeDetailDownload).isEnabled = false
    }

    /** VIP主题：非VIP用户弹开通VIP */
    private fun isLocked(bean: ThemeBean): Boolean = bean.vipFeatures == 1 && !WallpaperAppState.hasAnyVipRight()

    private fun onSetTheme() {
        val bean = themeBean ?: return
        if (isLocked(bean)) {
            DialogHelper.Builder(this).asCustom(OpenVip4ThemeDialog(this, bean)).show()
            return
        }
        // The whole bean travels as a Serializable extra under themeKey.
        startActivity(Intent(this, ThemeSetAct::class.java).putExtra(themeKey, bean))
    }

    private fun onDownloadTheme() {
        val bean = themeBean ?: return
        if (isLocked(bean)) {
            DialogHelper.Builder(this).asCustom(OpenVip4ThemeDialog(this, bean)).show()
            return
        }
        // Wallpapers alone are not enough: a download needs at least one app icon or widget,
        // otherwise it only shows a toast.
        if (bean.apps.isNullOrEmpty() && bean.widgets.isNullOrEmpty()) {
            ToastUtils.showShort(R.string.p10_theme_nothing_to_download)
            return
        }
        startActivity(Intent(this, ThemeDownloadAct::class.java).putExtra(themeKey, bean))
    }

    /**
     * Frees what the header and background views hold; both are null if the detail never loaded.
     */
    override fun onDestroy() {
        super.onDestroy()
        headerView?.release()
        bgView?.onRelease()
    }
}
