/*
 * Runs a screen that turns a locally stored preview picture into an interactive OpenGL "magic"
 * wallpaper. Startup loads the preview bitmap, saves a copy under the save directory and asks the
 * home presenter for a magic bean. The bean is handed to a download task, and once the GL side
 * signals readiness a GLSurfaceView with a renderer replaces the static preview. Touches on that
 * view go to the renderer on the GL thread, and an element controller is built once over the
 * bean's element group. EventBus registration in initBeforeView is matched by unregistration in
 * onDestroy, and inserted ads can appear at a configurable chance.
 */
package com.dalritro.pipi.wallpaper.make.magic

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import kotlinx.android.synthetic.main.activity_make_magic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdController
import unnamed.AdSlotState
import unnamed.DialogHelper
import unnamed.InsertAdEvent
import unnamed.LocalStore
import unnamed.MagicBeanDownloadTask
import unnamed.MagicElementController
import unnamed.MagicListener
import unnamed.MagicPermissionHelper
import unnamed.MagicRenderer2
import unnamed.MakeResultView
import unnamed.StringDecoder
import unnamed.WallpaperSetupHelper

class MakeMagicActivity : MakeBaseActivity(), MakeResultView, MagicListener {
    private var glView: GLSurfaceView? = null
    private var elementController: MagicElementController? = null
    private var renderer: MagicRenderer2? = null
    private var previewBitmap: Bitmap? = null
    override val pathPrefix: String = WallPaperModuleHelper.getSaveDir()
    private var magicBean: MagicBean? = null
    private var homePresenter = HomePresenter()
    private var makePresenter: MagicBeanDownloadTask = MagicBeanDownloadTask(this)

    /**
     * Hides the loading indicator, records the wallpaper id with the first element's material
     * number, then builds a new ES 2 surface and renderer. It requires a non-null bean with a
     * non-empty element group, because element 0 and its material number are force-unwrapped.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupMagicView() {
        DialogHelper.hideLoading()
        MagicPermissionHelper.saveMagicInfo(
            wallpaperParameters?.id + StringDecoder.decode(""),
            magicBean!!.elementGroup[0].materialNo!!
        )
        glView = GLSurfaceView(this).apply {
            setEGLContextClientVersion(2)
            renderer = MagicRenderer2(
                this@MakeMagicActivity, pending = true
            )
            setRenderer(renderer)
        }
        makeMagicView.removeView(glView)
        makeMagicView.addView(glView)
        // The handler returns true on DOWN so the view keeps getting the MOVE and UP events that
        // follow. Other actions, such as CANCEL, return false and are not forwarded.
        glView!!.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                // queueEvent runs the call on the GL render thread, so the renderer's touch state
                // changes on the same thread that draws.
                glView!!.queueEvent {
                    renderer?.onTouchMove(event.x, event.y)
                }
                return@setOnTouchListener true
            } else if (event.action == MotionEvent.ACTION_UP) {
                glView!!.queueEvent {
                    renderer?.onTouchUp()
                }
                return@setOnTouchListener true
            }
            return@setOnTouchListener false
        }
        initElementController()

        // Fades the static preview out over 1200 ms, uncovering the GL view beneath it.
        AnimationUtils.animateView(
            makeMagicImage, AnimationUtils.AnimationState.STATE_HIDDEN, 1200L
        )
    }

    /**
     * The null check makes this run only once per activity, even if setupMagicView runs again. It
     * needs glView and the bean's element group to be set, or the force-unwraps throw.
     */
    private fun initElementController() {
        if (elementController == null) {
            makeMagicInclude.findViewById<ImageView>(R.id.labelVip).visibility = View.INVISIBLE
            elementController = MagicElementController(
                makeMagicInclude, magicBean?.elementGroup!!, glView!!
            )
            elementController?.initElements()
        }
    }

    override val pageUrl: String
        get() = StringDecoder.decode("")

    override val eventName: String
        get() = StringDecoder.decode("")

    val pageName: String
        get() = StringDecoder.decode("")

    override fun getLayoutId(): Int {
        return R.layout.activity_make_magic
    }

    override val type: Int
        get() = 3

    override val sourceName: String
        get() = StringDecoder.decode("")

    override val saveDir: String
        get() = StringDecoder.decode("")

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    override val sizeLimit: Long
        get() = 10 * 1024 * 1024L

    override fun initView() {
        super.initView()
        makeMagicImage.setImageBitmap(previewBitmap)
    }

    override fun initBeforeView() {
        super.initBeforeView()
        // The preview is read from the path in wallpaperParameters. If this yields null, the user
        // is told, and initAfterView later stops before any loading starts.
        previewBitmap =
            LocalStore.loadBitmap(this, wallpaperParameters?.path)
        if (previewBitmap == null) {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
        EventBus.getDefault().register(this)
        // Registers this activity as the receiver of the magic bean, which comes back through
        // showMagicBean.
        homePresenter.setMagicBeanCallbackAlt(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with request code 300 only counts if the helper confirms the wallpaper is now
        // set; then a success dialog that ignores outside taps is shown.
        if (requestCode == 300) {
            if (MagicPermissionHelper.isWallpaperSet(this)) {
                MagicPermissionHelper.onWallpaperSet()
                DialogHelper.Builder(this).dismissOnTouchOutside(false)
                    .asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, sourceName))
                    .show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(h: InsertAdEvent) {
        val adConf = AdManager.adConfig
        // Math.random() is in [0, 1), so this is 0 to 99. With the fallback probability of 30,
        // values 0 to 29 show the ad, a 30 in 100 chance.
        val randomNumber = (Math.random() * 100).toInt()
        val effectiveProbability = adConf?.closedInsetScreensProbability ?: 30
        Tag.log(StringDecoder.decode("") + randomNumber + StringDecoder.decode("") + effectiveProbability)
        if (randomNumber < effectiveProbability) {
            // 插屏广告
            AdController.Builder(
                StringDecoder.decode(""), StringDecoder.decode(""), AdType.INSERT
            ).prepare().setContainer(
                AdSlotState().apply { setAdContainer(flLoadDetailAd2) }
            ).build().show(this)
        }
    }

    override fun onSaveFailed(code: Int) {
        // runOnUiThread lets the dialog and toast work whichever thread reports the failure.
        runOnUiThread {
            DialogHelper.hideLoading()
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onMakeFailed(code: Int) {
        DialogHelper.hideLoading()
        ToastUtils.showShort(StringDecoder.decode(""))
    }

    override fun onGlReadyUi(index: Int) {
        // Setup touches views, so it is posted to the UI thread whatever thread sent the readiness
        // signal.
        runOnUiThread {
            setupMagicView()
        }
    }

    override fun showMagicBean(bean: MagicBean?) {
        magicBean = bean
        // The bean is flagged as user-made before it is passed to the download task, and a null
        // bean throws at the force-unwrap.
        magicBean?.userMake = true
        makePresenter.downloadMagic(magicBean!!)
    }

    override fun refreshData() {
        MagicPermissionHelper.prepare(this)
        WallpaperSetupHelper.setMagicWallpaper(this, magicBean!!, flLoadDetailAd2)
    }

    override fun initAfterView() {
        // With no preview bitmap, nothing is saved and no bean is requested, so the GL view is
        // never set up.
        val bitmap = previewBitmap ?: return
        val wallpaperId = wallpaperParameters?.id + StringDecoder.decode("")
        // The bean is only requested once the copy under pathPrefix has saved; a failed save gives
        // a toast instead.
        if (LocalStore.saveBitmap(
                bitmap, pathPrefix, wallpaperId
            )
        ) {
            DialogHelper.showLoading(
                StringDecoder.decode(""), 1
            )
            homePresenter.loadMagicBean()
        } else {
            ToastUtils.showShort(StringDecoder.decode(""))
        }
    }

    override fun startWallpaperTask() {
        // Starts nothing unless both the preview and the bean are present. The path is then
        // pointed at the copy saved in initAfterView, built from the same prefix and id, before
        // the base task runs.
        if (previewBitmap != null && magicBean != null) {
            wallpaperParameters?.path = pathPrefix + wallpaperParameters?.id + StringDecoder.decode("")
            super.startWallpaperTask()
        }
    }

    // the magic bean could not be loaded: the make request failed
    override fun onLoadFailed(errorCode: Int) = onMakeFailed(errorCode)
}
