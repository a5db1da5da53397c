/*
 * Turns one picked picture into a live wallpaper preview that the user can restyle with element
 * groups. The bitmap is read from wallpaperParameters.path before the views exist and shown as a
 * still preview. It is then copied under the landing path prefix, and only if that copy succeeds
 * is landing data requested through HomePresenter, whose result arrives through the
 * LandingCallback methods. Each chosen group goes through ElementGroupLoader, and on success
 * postUpdate points LandingWallpaperConfig at the saved image and group and drives the
 * GLSurfaceView renderer. Setting the wallpaper needs both the bitmap and landingBean.
 */
package com.dalritro.pipi.wallpaper.make.landing

import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.preview.ElementGroupAdapter
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import unnamed.DialogHelper
import unnamed.ElementGroupLoader
import unnamed.LandingCallback
import unnamed.LandingSensorRenderer
import unnamed.LandingWallpaperConfig
import unnamed.LandingWallpaperLauncher
import unnamed.LocalStore
import unnamed.MagicListener
import unnamed.StringDecoder
import unnamed.WallpaperAppState

/**
 *  动态壁纸制作页面
 */
class MakeLandingActivity : MakeBaseActivity(), LandingCallback {

    /**
     * initAfterView and startWallpaperTask both stop early when this is null.
     */
    private var previewBitmap: Bitmap? = null   //从选图过来的图片
    /**
     * Set only in onLanding, which also forces userMake to true; startWallpaperTask does nothing
     * until it exists.
     */
    private var landingBean: LandingBean? = null //动态壁纸结果
    /**
     * Created on the first successful group load; whether it exists tells initRenderer to attach a
     * renderer or just restart the view.
     */
    private var landingRenderer: LandingSensorRenderer? = null
    private var glSurfaceView: GLSurfaceView? = null

    /**
     * Read once at construction; the saved copy of the picture and the path given to the wallpaper
     * task both start with it, so they stay in agreement.
     */
    private val landingPathPrefix: String = WallPaperModuleHelper.getLandingPathPrefix()

    private var homePresenter: HomePresenter = HomePresenter()

    private fun initGLView() {
        // setEGLContextClientVersion must come before setRenderer, so it is done here at view
        // setup rather than in initRenderer.
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(this)
            glSurfaceView!!.setEGLContextClientVersion(2)
        }

    }

    /**
     * 刷新
     */
    private fun postUpdate(animate: Boolean) {
        // Posted to the main thread because it touches views and is reached from the loader
        // callback, whose thread this code does not fix.
        runOnUiThread {
            // Points the config at the copy written in initAfterView: an id of 7 gives "7"
            // followed by the same suffix used there.
            LandingWallpaperConfig.setWallpaperPath(
                "${wallpaperParameters?.id}${StringDecoder.decode("")}")
            // The click handler updates selectedPosition before loading, so the config matches the
            // group that just loaded.
            LandingWallpaperConfig.setElementGroup(
                landingBean!!.elementGroup[elementGroupAdapter.selectedPosition])
            initRenderer()
            // True only for the first group from onLanding, so the still preview fades out once
            // and later switches skip the fade.
            if (animate) {
                AnimationUtils.animateView(
                    findViewById<ImageView>(R.id.makeLandingImage),
                    AnimationUtils.AnimationState.STATE_HIDDEN,
                    1200L
                )
            }
            // The group list stays invisible from initView until the first effect is ready, so no
            // group can be picked before the renderer exists.
            findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)?.visibility =
                View.VISIBLE
        }
    }


    /**
     * 对GLSurfaceView进行操作，加载一个新的特效素材资源
     */
    private fun initRenderer() {
        // GLSurfaceView accepts setRenderer only once, so only the first call attaches the
        // renderer and adds the view to the layout.
        if (landingRenderer == null) {
            landingRenderer = LandingSensorRenderer(this)
            glSurfaceView!!.setRenderer(landingRenderer)
            //屏幕加上布局
            findViewById<FrameLayout>(R.id.makeLandingView)?.addView(glSurfaceView)
        } else {
            // Later calls pause and resume the existing view so that rendering restarts with the
            // config postUpdate has just set.
            glSurfaceView?.onPause()
            glSurfaceView?.onResume()
        }

    }

    /**
     * 特效
     */
    private fun loadElementGroup(group: LandingElementGroupBean, animate: Boolean) {
        // The overlay stays up until one of the listener callbacks hides it, on either success or
        // error.
        WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), 1)
        ElementGroupLoader(10, object : MagicListener {
            override fun onError(code: Int) {
                WallpaperAppState.hideProgressOverlay()
                ToastUtils.showShort(StringDecoder.decode(""))
            }

            override fun onSuccess(code: Int) {
                WallpaperAppState.hideProgressOverlay()
                postUpdate(animate)
            }

        }).load(group)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code is handled, and the cached path and group are persisted only when
        // the live wallpaper is actually active.
        if (requestCode == 400) {
            if (LandingWallpaperConfig.isLandingWallpaperActive(this)) {
                LandingWallpaperConfig.saveCachedPath()   //动态壁纸
                LandingWallpaperConfig.persistGroup()
                // Not cancelable, so the user has to act on the success dialog.
                DialogHelper.Builder(this)
                    .setCancelable(false)
                    .asCustom(
                        MakeWallpaperSetUpDialog(
                            this,
                            SetUpDialogType.success,
                            null,
                            pageUrl
                        )
                    )
                    .show()
            }
        }

    }


    override val saveDir: String
        get() = StringDecoder.decode("")
    override fun getLayoutId(): Int = R.layout.activity_make_landing
    override val pageUrl: String
        get() = StringDecoder.decode("")
    override val sourceName: String
        get() = StringDecoder.decode("")
    override val eventName: String
        get() = StringDecoder.decode("")
    val pageName: String
        get() = StringDecoder.decode("")
    override val sizeLimit: Long
        get() = 10485760L
    override val type: Int
        get() = 4
    override val pathPrefix: String
        get() = landingPathPrefix

    override fun initView() {
        super.initView()
        // previewBitmap comes from initBeforeView and can be null here, in which case the image
        // view shows nothing.
        findViewById<ImageView>(R.id.makeLandingImage).setImageBitmap(previewBitmap) //图片预览了
        findViewById<View>(R.id.makeLandingInclude).findViewById<ImageView>(R.id.labelVip).visibility =
            View.INVISIBLE

        findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)
            ?.apply {
                layoutManager = LinearLayoutManager(this@MakeLandingActivity, RecyclerView.HORIZONTAL, false)
            }
        // Hidden until postUpdate reveals it after the first group is rendered.
        findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)
            ?.visibility = View.INVISIBLE
        initGLView()

    }

    override fun setBackListener() {
        // Registers the group click handler: tapping the selected group again does nothing, while
        // any other tap moves the selection first and then loads that group without the fade.
        elementGroupAdapter.setOnItemClickListener { adapter, view, position ->
            if (elementGroupAdapter.selectedPosition == position) return@setOnItemClickListener
            elementGroupAdapter.selectedPosition = position
            //更新新的壁纸
            loadElementGroup(
                elementGroupAdapter.data[position] as LandingElementGroupBean,
                false
            )
        }
    }

    //刷新
    override fun refreshData() {
        LandingWallpaperConfig.clearSavedState(this)
        LandingWallpaperLauncher.showSetupDialog(this)
    }

    /**
     * Initialized during construction, before any lifecycle callback uses it.
     */
    private val elementGroupAdapter = ElementGroupAdapter()

    /**
     * 动态壁纸数据加载完成
     */
    override fun onLanding(bean: LandingBean) {
        // Selects group 0 and loads it with the fade, which matches the adapter's selection; the
        // overlay from initAfterView is hidden before the loader shows its own.
        landingBean = bean
        landingBean?.userMake = true
        elementGroupAdapter.selectedPosition = 0
        elementGroupAdapter.setNewData(landingBean!!.elementGroup)
        findViewById<View>(R.id.makeLandingInclude)?.findViewById<RecyclerView>(R.id.recyclerViewElements)
            ?.adapter = elementGroupAdapter
        WallpaperAppState.hideProgressOverlay()
        loadElementGroup(landingBean!!.elementGroup[0], true)
    }


    override fun onLoadFailed(code: Int) {
        WallpaperAppState.hideProgressOverlay()
        ToastUtils.showShort(StringDecoder.decode(""))
    }


    /**
     * 选取一张图片
     */
    override fun initBeforeView() {
        super.initBeforeView()
        // When nothing is loaded the toast warns the user, and initAfterView then stops without
        // requesting data.
        previewBitmap = LocalStore.loadBitmap(this, wallpaperParameters?.path)
        if (previewBitmap == null) {
            ToastUtils.showShort(StringDecoder.decode("") )
        }
        // Registered before initAfterView calls loadLanding, so the result reaches this activity.
        homePresenter.landingCallback = this
    }

    /**
     * 默认第一个动画
     */
    override fun initAfterView() {
        previewBitmap ?: return
        // The copy is named prefix plus id plus suffix, the same name that postUpdate and
        // startWallpaperTask rebuild; loading starts only if the write reports success.
        if (LocalStore.saveBitmap(previewBitmap!!, landingPathPrefix, "${wallpaperParameters?.id}${StringDecoder.decode("")}")) {
            WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), 1)
            homePresenter.loadLanding()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    /**
     * 默认填充内容的结果
     */
    override fun startWallpaperTask() {
        // The bitmap is needed for the saved copy, and landingBean for the chosen effect.
        if (previewBitmap == null || landingBean == null) return
        wallpaperParameters?.apply {
            // Replaces the picked image's path with the saved copy under the landing prefix before
            // the base task runs.
            path = "$landingPathPrefix${wallpaperParameters?.id}${StringDecoder.decode("")}"
        }
        super.startWallpaperTask()
    }

}
