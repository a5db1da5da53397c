/*
 * Shows a screen whose setup button tracks an event, checks three isVipType states, requests a
 * permission, then either reports success or opens an activity for TransparentWallpaperService2.
 * When all three checks fail, the user gets a toast and is routed elsewhere. A later LoginEvent
 * restarts the permission step, and a PageEvent from this page may show a login prompt. EventBus
 * registration in initBeforeView and unregistration in onDestroy limit both subscribers to the
 * activity's lifetime. Request code 100 ties the started activity to onActivityResult.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionRouter
import unnamed.EventTracker
import unnamed.FullScreenAdManager
import unnamed.LoginEvent
import unnamed.LoginPrompt
import unnamed.PageEvent
import unnamed.PageTags
import unnamed.StringDecoder
import unnamed.WallpaperAppState
import unnamed.isSameText

class TransparentActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_transparent
    }

    override fun initView() {
        super.initView()
        findViewById<RelativeLayout>(R.id.transparent_screen_setup).setOnClickListener {
            // A preference is written on every click before the flow starts.
            SPUtils.getInstance().put(StringDecoder.decode(""), StringDecoder.decode(""))
            click()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: LoginEvent) {
        // Any LoginEvent resumes the flow at the permission request without repeating the
        // isVipType checks.
        getPermission()
    }

    private fun click() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                dialogType = StringDecoder.decode(""),
                buttonName = StringDecoder.decode(""),
                pageName = pageTag.info
            )
        )

        val wallpaperState = WallpaperAppState
        // The flow continues if at least one of the three states holds; with none, the route
        // carries fromPage set to this page's des, the value the PageEvent handler matches.
        if (!wallpaperState.isVipType1() && !wallpaperState.isVipType2() && !wallpaperState.isVipType3()) {
            ToastUtils.showShort(StringDecoder.decode(""))
            ActionRouter.route(this, EventHelper().apply {
                fromPage = com.dalritro.pipi.wallpaper.base.bean.PageTag.TRANSPARENT.des
            })
            return
        } else {
            getPermission()
        }
    }

    override fun initBeforeView() {
        super.initBeforeView()
        EventBus.getDefault().register(this)
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.createEvent(
                StringDecoder.decode(""),
                module = StringDecoder.decode(""),
                buttonName = StringDecoder.decode(""),
                pageName = pageTag.info
            )
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PageEvent) {
        // The prompt shows only for events from this page, when LoginPrompt allows it and
        // isVipType1 is false.
        if (event.fromPage == com.dalritro.pipi.wallpaper.base.bean.PageTag.TRANSPARENT.des && LoginPrompt.canShow() && !WallpaperAppState.isVipType1()) {
            LoginPrompt.show(this@TransparentActivity)
        }
    }

    private fun getPermission() {
        PermissionUtils.permission(
            StringDecoder.decode("")
        ).callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                setLogicTransparent()
            }

            override fun onDenied() {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }).request()
    }

    private fun setLogicTransparent() {
        // If this app's service is already the live wallpaper, success is shown at once and no
        // activity is started.
        if (isTransparentWallpaperActive()) {
            WallPaperModuleHelper.showSetSuccess(
                this,
                SetSuccessScene.TRANSPARENT_WALLPAPER, pageTag = pageTag
            )
        } else {
            val wallpaperIntent = Intent(StringDecoder.decode(""))
            val packageName = TransparentWallpaperService2::class.java
            val wallpaper = ComponentName(applicationContext, packageName)
            // The service's component goes into the intent under a decoded key, and enableAd is
            // called before starting for result 100.
            wallpaperIntent.putExtra(StringDecoder.decode(""), wallpaper)
            FullScreenAdManager.enableAd()
            startActivityForResult(wallpaperIntent, 100)
        }
    }

    private fun isTransparentWallpaperActive(): Boolean {
        // True only when a live wallpaper is set, its service name matches this service's fully
        // qualified class name and its package matches this app's, each compared with isSameText;
        // a static wallpaper gives null wallpaperInfo and so false.
        val wm = WallpaperManager.getInstance(applicationContext)
        wm?.wallpaperInfo?.let { info ->
            val simpleName = TransparentWallpaperService2::class.java.name
            if (applicationContext?.let {
                    simpleName.isSameText(info.serviceName, true)
                            && it.packageName.isSameText(info.packageName, true)
                } == true) return true
        }
        return false
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored; success shows only if the wallpaper check passes afterwards,
        // so cancelling or picking another wallpaper shows nothing.
        if (requestCode == 100 && isTransparentWallpaperActive()) {
            WallPaperModuleHelper.showSetSuccess(
                this,
                SetSuccessScene.TRANSPARENT_WALLPAPER, pageTag = pageTag
            )
        }
    }

    companion object Launcher {
        /** The launcher as some callers name it. */
        val launcher: Launcher get() = this

        /**
         * Alias of start with the same default tag.
         */
        fun launch(context: Context, tag: PageTag = PageTag.UNKNOWN) = start(context, tag)

        fun start(context: Context, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TransparentActivity::class.java)
            PageTags.putPageTag(intent, tag)
            context.startActivity(intent)
        }
    }
}
