/*
 * Shows a QR-code wallpaper template and lets the user put their own image into it, preview the
 * result and set it as wallpaper. The template bean arrives as an intent extra and lives in the
 * view model, together with the last picked media. A picked image goes through the picker, then a
 * UCrop screen, then onActivityResult, and finally into the container view. Save and preview both
 * pass the upload check first and may then be gated behind a reward ad. EventBus is registered in
 * onInitView and unregistered in onDestroy, and a ModeChangeEvent opens the success dialog.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpDetailBinding
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.QRCodeWpDetailVM
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import java.io.File
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActionCallback
import unnamed.AdController
import unnamed.AdEventAdapter
import unnamed.AppLogger
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.LanguageHelper
import unnamed.MediaType2
import unnamed.ModeChangeEvent
import unnamed.PathHelper
import unnamed.PictureSelectorHelper
import unnamed.LocalMediaCallback
import unnamed.StringDecoder
import unnamed.UCropHelper
import unnamed.WallpaperAppState

/**
 * Most work is delegated to the view model; the activity wires views, picker, cropper, ads and
 * dialogs together.
 */
class QRCodeWpDetailActivity : BaseVBActivity<ActivityQrcodeWpDetailBinding, QRCodeWpDetailVM>() {
    companion object {
        /**
         * Extra key shared by start and onInitView, so the bean written in one is found by the
         * other.
         */
        private val BEAN_EXTRA_KEY = StringDecoder.decode("")

        /**
         * The bean goes into the intent as a Parcelable and is read back with getParcelableExtra.
         */
        fun start(context: Context, bean: QRCodeWpBean) {
            context.startActivity(Intent(context, QRCodeWpDetailActivity::class.java).apply {
                putExtra(BEAN_EXTRA_KEY, bean)
            })
        }
    }

    override fun onViewReady() {
    }

    override fun onInitView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // FLAG_SECURE keeps the window content out of screenshots and screen recordings.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // A fresh launch reads the bean from the intent and lays the QR rectangle out from the
        // relative layerInfo values. On recreation the bean is taken from the view model and the
        // container is restored through restoreState instead.
        if (savedInstanceState == null) {
            defaultViewModel.logClick("", StringDecoder.decode(""))
            defaultViewModel.bean = intent.getParcelableExtra(BEAN_EXTRA_KEY)
            // Without a bean the title and container are left unconfigured.
            defaultViewModel.bean?.let { bean ->
                binding.tvTitle.setText(bean.wallpaperName)
                binding.containerQrcode.materialId = bean.id.toString()
                binding.containerQrcode.setImageUrl(bean.previewImage)
                val layerInfo = bean.layerInfo
                binding.containerQrcode.setQrRect(
                    relativeX = layerInfo.x,
                    relativeY = layerInfo.y,
                    relativeW = layerInfo.w,
                    relativeH = layerInfo.h,
                    rotation = layerInfo.t.toFloat()
                )
            }
        } else {
            binding.tvTitle.setText(defaultViewModel.bean?.wallpaperName)
            defaultViewModel.restoreState(binding.containerQrcode)
            binding.tvPick.setText(StringDecoder.decode(""))
        }

        // 容器覆盖层点击回调（选择图片、裁剪、切换输入框）
        binding.containerQrcode.onQRCodeOverlayClickListener = object :
            WallpaperQRContainer.OnQrCodeOverlayClickListener {
            override fun onReplaceClick() {
                // 选择图片
                openImagePicker()
            }

            // Re-cropping reuses the stored media and does nothing if no image has been picked
            // yet.
            override fun onReCropClick() {
                // 裁剪图片
                defaultViewModel.selectedMedia?.let { media ->
                    cropImage(media)
                }
            }

            override fun onQrCodeClick() {
                // 重新选择图片
                openImagePicker()
            }

            // Tapping outside the QR area toggles the URL input between visible and gone.
            override fun onOutsideClick() {
                // 切换输入框显示
                binding.etUrl.visibility = if (binding.etUrl.isVisible) View.GONE else View.VISIBLE
            }
        }

        // 返回
        binding.ivBack.setOnClickListener { onBackPressed() }

        // 选择图片
        binding.tvPick.setOnClickListener {
            defaultViewModel.logClick("${binding.tvPick.text}${StringDecoder.decode("")}", StringDecoder.decode(""))
            openImagePicker()
        }

        // 设置壁纸
        binding.btnSave.setOnClickListener {
            defaultViewModel.logClick(StringDecoder.decode(""), StringDecoder.decode(""))
            // A true result means the upload dialog took over, so the save is dropped. When
            // canSetWallpaper is false the wallpaper is set at once; otherwise it waits for the
            // reward ad.
            if (checkShowUploadDialog()) return@setOnClickListener
            if (!defaultViewModel.canSetWallpaper()) {
                execSetWallpaper()
                return@setOnClickListener
            }
            showRewardAd {
                execSetWallpaper()
            }
        }

        // 预览
        binding.btnPreview.setOnClickListener {
            defaultViewModel.logClick(StringDecoder.decode(""), StringDecoder.decode(""))
            // Same gating as the save button, but it ends in a preview load.
            if (checkShowUploadDialog()) return@setOnClickListener
            if (!defaultViewModel.canSetWallpaper()) {
                startPreviewLoad()
                return@setOnClickListener
            }
            showRewardAd {
                startPreviewLoad()
            }
        }

        // Shows a toast and logs an event for each saveResult change, on both success and failure.
        defaultViewModel.saveResult.observe(this) { state ->
            if (state.isSuccess) {
                ToastUtils.showShort(StringDecoder.decode(""))
                defaultViewModel.logEvent(StringDecoder.decode(""), "", StringDecoder.decode(""))
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
                defaultViewModel.logEvent(StringDecoder.decode(""), "", StringDecoder.decode(""))
            }
        }
    }

    /**
     * Runs in lifecycleScope, so the save is cancelled with the activity. Export mode is switched
     * on before saving so the container renders its export state. saveWithCache receives a lambda
     * that caches the container's output. On failure only a toast is shown; on success the setup
     * dialog gets the saved path.
     */
    private fun execSetWallpaper() {
        lifecycleScope.launch {
            val bean = defaultViewModel.bean ?: return@launch
            val context = this@QRCodeWpDetailActivity
            binding.containerQrcode.setExportMode(true)
            val result = defaultViewModel.saveWithCache(context = context) {
                defaultViewModel.cacheSaveResult(binding.containerQrcode)
            }
            if (!result.isSuccess) {
                ToastUtils.showShort(StringDecoder.decode(""))
                return@launch
            }
            QRCodeSetupWallpaperDialog.show(context, bean, result.wallpaperPath)
        }
    }

    /**
     * Returns false when partialImageCheck passes, which lets the caller go on. Otherwise it
     * returns true, and shows the upload dialog when a bean exists; that dialog's callback reopens
     * the picker. With a null bean it still returns true and shows nothing.
     */
    private fun checkShowUploadDialog(): Boolean {
        if (binding.containerQrcode.partialImageCheck()) {
            return false
        }
        defaultViewModel.bean?.let { bean ->
            QRCodeWpUploadDialog.show(this, bean) {
                openImagePicker()
            }
        }
        return true
    }

    /**
     * Export mode is set before the view model reads the container for the preview.
     */
    private fun startPreviewLoad() {
        binding.containerQrcode.setExportMode(true)
        defaultViewModel.loadPreview(binding.containerQrcode)
    }

    /**
     * Asks for a single compressed image of at least 20 × 1024 = 20480 bytes. Cropping is turned
     * off here because cropImage does it afterwards.
     */
    private fun openImagePicker() {
        defaultViewModel.logEvent(StringDecoder.decode(""), "", StringDecoder.decode(""))
        PictureSelectorHelper.create(this)
            .setMediaType(MediaType2.image())
            .setMaxSelectNum(1)
            .setCrop(false)
            .setCompress(true)
            .setMinFileSize(20 * 1024L)
            .setSelectionMode(1)
            .setLanguage(LanguageHelper.getDefault())
            .forResult(object : LocalMediaCallback<LocalMedia> {
                override fun onResult(localMedia: ArrayList<LocalMedia>?) {
                    // A null or empty result is ignored and nothing is logged.
                    if (localMedia == null || localMedia.isEmpty()) return
                    defaultViewModel.logEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                    val media = localMedia.first()
                    // Stored so onReCropClick can crop the same source again later.
                    defaultViewModel.selectedMedia = media
                    cropImage(media)
                }

                override fun onCancel() {
                    defaultViewModel.logEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                }
            })
    }

    private fun cropImage(media: LocalMedia) {
        defaultViewModel.logEvent(StringDecoder.decode(""), "", StringDecoder.decode(""))
        // Offers a 1:1 aspect ratio, selected by default. The output file name contains the
        // current millisecond time, so each crop writes a new file in cacheDir.
        val inputUri = media.availablePath.toUri()
        val options = UCropHelper.Options().apply {
            setAspectRatioOption(
                selectedByDefault = 0, com.yalantis.ucrop.model.AspectRatio("1:1", 1f, 1f)
            )
            setMaxSize(1, 2, 1)
        }
        UCropHelper.of(
            inputUri,
            File(cacheDir, "${StringDecoder.decode("")}${System.currentTimeMillis()}${StringDecoder.decode("")}").toUri()
        )
            .withOptions(options)
            .start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the success branch checks the request code; the 96 and cancel branches act on the
        // result code alone. Any other combination is ignored.
        if (resultCode == RESULT_OK && requestCode == 69) {
            val resultUri = UCropHelper.getOutput(data!!)
            defaultViewModel.logEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            // A null output URI leaves the current image unchanged.
            if (resultUri != null) showImage(resultUri)
        } else if (resultCode == 96) {
            val cropError = UCropHelper.getError(data!!)
            cropError?.printStackTrace()
            ToastUtils.showShort(StringDecoder.decode(""))
        } else if (resultCode == RESULT_CANCELED) {
            defaultViewModel.logEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
        }
    }

    /**
     * The old preview is cleared first so it is not shown over the new image. The URI is turned
     * into a file path for the container.
     */
    private fun showImage(imageUri: Uri) {
        // 清除预览图，显示用户选择的图片
        defaultViewModel.clearPreview()
        binding.containerQrcode.setImagePath(PathHelper.getPath(imageUri))
        binding.tvPick.setText(StringDecoder.decode(""))
    }

    /**
     * Delivered on the main thread while the activity is registered, and it acts only when
     * isRefresh is set. The dialog cannot be cancelled, and its id is "0" when there is no bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModeChangeEvent) {
        if (event.isRefresh) {
            defaultViewModel.markSuccessShown()
            val bean = defaultViewModel.bean
            DialogHelper.Builder(this)
                .setCancelable(false)
                .asCustom(
                    QRCodeSetSuccessfulDialog(
                        context = this@QRCodeWpDetailActivity,
                        qrCodeBeanId = "" + (bean?.id ?: 0)
                    )
                )
                .show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        AppLogger.log(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onSaveInstanceState(outState)
        // Runs after super.onSaveInstanceState, so the container state goes into the view model
        // that onInitView reads from on recreation.
        defaultViewModel.saveState(binding.containerQrcode)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onInitView so the bus holds no reference to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Logged after super.onBackPressed, which may already have started finishing the activity.
        defaultViewModel.logClick(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    /**
     * The support-author step comes first; only onContinue starts the ad. The overlay shown there
     * is hidden when the ad loads or fails. onRewardSuccess runs when the reward finishes and also
     * when the ad fails, so a failed ad still lets the action go ahead. A shown ad that never
     * reaches onRewardFinished does not run the action.
     */
    private fun showRewardAd(onRewardSuccess: () -> Unit) {
        val event = EventHelper().apply {
            // Tags the event with action type 15 and the current bean, if there is one.
            actionType = 15
            defaultViewModel.bean?.let { bean = it }
        }
        WallPaperModuleHelper.showSupportAuthor(this, event, object : ActionCallback {
            override fun onContinue() {
                WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), 1)
                AdController.Builder(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    adType = AdType.MOTIVATIONAL
                ).forceShow()
                    .setListener(object : AdEventAdapter() {
                        override fun onRewardFinished(controller: AdController) {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                    elementId = StringDecoder.decode(""),
                                    elementContent = StringDecoder.decode("")
                                )
                            )
                            onRewardSuccess()
                        }

                        override fun onAdLoaded(controller: AdController) {
                            WallpaperAppState.hideProgressOverlay()
                        }

                        override fun onAdFailed(controller: AdController) {
                            WallpaperAppState.hideProgressOverlay()
                            onRewardSuccess()
                        }

                        override fun onAdShowed(controller: AdController) {
                            EventTracker.track(
                                StringDecoder.decode(""),
                                EventTracker.buildParams(
                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                    elementId = StringDecoder.decode(""),
                                    elementContent = StringDecoder.decode("")
                                )
                            )
                        }
                    }).build().show(this@QRCodeWpDetailActivity)
            }
        })
    }
}
