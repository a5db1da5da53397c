/*
 * Shows a bottom popup that applies the image at savedFilePath as the desktop wallpaper, the lock
 * screen, or both. Each button logs a tracking event and calls setWallpaper, which shows a
 * progress overlay, runs WallPaperModuleHelper.setStaticWallpaper in a coroutine and stores the
 * result and chosen type in the fields success and wallpaperType before dismissing. onDismiss then
 * reads those two fields: a failed attempt, or closing without choosing, is tracked and shown as a
 * toast, while a success may post ModeChangeEvent.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import unnamed.DialogHelper
import unnamed.DialogLifecycle
import unnamed.EventTracker
import unnamed.ModeChangeEvent
import unnamed.StringTable
import unnamed.runInScope

/**
 * 二维码设置壁纸、锁屏弹窗
 */
class QRCodeSetupWallpaperDialog(val mContext: Context, val qrCodeWpBean: QRCodeWpBean, private val savedFilePath: String) : BaseBottomPopupView(mContext), DialogLifecycle {
    /**
     * 设置当前弹窗设置结果
     */
    private var success = false
    /**
     * Starts as DESKTOP; onDismiss only reads it after a successful setup, by which point
     * setWallpaper has overwritten it with the applied type.
     */
    private var wallpaperType: SetupStaticWallpaperDialog.StaticWallpaperType = SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP
    /**
     * Main-looper handler used only to defer hiding the progress overlay to a later main-thread
     * message.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 设置壁纸、锁屏
     */
    private fun setWallpaper(type: SetupStaticWallpaperDialog.StaticWallpaperType) {
        // The overlay becomes visible before the coroutine starts and stays up until
        // postHideProgress runs.
        val progressBar = findViewById<RelativeLayout>(R.id.progress)
        progressBar.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.Main) {
            // The result is written to success before dismiss is called below, so onDismiss sees
            // the outcome of this attempt.
            success = WallPaperModuleHelper.setStaticWallpaper(
                context,
                savedFilePath,
                type
            )
            runInScope {
                postHideProgress()
                // Assigned before dismiss because onDismiss chooses whether to post the event
                // based on this type.
                wallpaperType = type
                dismiss()
            }
        }
    }

    private fun postHideProgress() {
        // Hiding is posted instead of done inline, so it runs on a later pass of the main loop,
        // after the block that calls dismiss has finished.
        mainHandler.post {
            val progressBar = findViewById<RelativeLayout>(R.id.progress)
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Every event built here carries the wallpaper bean's id as its category, so events from
     * different wallpapers can be told apart.
     */
    private fun trackEvent(eventCategory: String, eventAction: String) {
        EventTracker.track(
            StringTable.decode(""),
            EventTracker.buildParams(
                StringTable.decode(""),
                StringTable.decode(""),
                eventCategory,
                eventAction,
                category = qrCodeWpBean.id.toString()
            )
        )
    }

    override fun onCreate() {
        super.onCreate()
        initListeners()
    }

    override fun initListeners() {
        // Runs from onCreate, so this opening event is logged once each time the dialog is
        // created.
        trackEvent("", StringTable.decode(""))
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<ImageView>(R.id.lock).setOnClickListener {
            trackEvent(StringTable.decode(""), StringTable.decode(""))
            // Lock-screen and both-screens setup are offered only from API 24 (N) upward; older
            // devices get a toast instead. The desktop option has no such check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ToastUtils.showShort(StringTable.decode(""))
            } else {
                setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.LOCK)
            }
        }
        findViewById<ImageView>(R.id.desktop).setOnClickListener {
            trackEvent(StringTable.decode(""), StringTable.decode(""))
            setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP)
        }
        findViewById<ImageView>(R.id.allSetup).setOnClickListener {
            trackEvent(StringTable.decode(""), StringTable.decode(""))
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                ToastUtils.showShort(StringTable.decode(""))
            } else {
                setWallpaper(SetupStaticWallpaperDialog.StaticWallpaperType.ALL)
            }
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // success is still false when the user closes the dialog without picking an option, so
        // that path is also tracked and shown a toast here.
        if (!success) {
            EventTracker.track(
                StringTable.decode(""),
                EventTracker.buildParams(
                    StringTable.decode(""),
                    StringTable.decode(""),
                    "",
                    StringTable.decode(""),
                    category = qrCodeWpBean.id.toString()
                )
            )
            ToastUtils.showShort(StringTable.decode(""))
            return
        }
        // After a successful setup, a desktop change posts ModeChangeEvent on every ROM, while a
        // lock or both-screens change posts it only when the RomUtils ROM check returns false.
        if (wallpaperType == SetupStaticWallpaperDialog.StaticWallpaperType.DESKTOP || !RomUtils.isXiaomi()) {
            EventBus.getDefault().post(ModeChangeEvent())
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_qr_code_setup_wallpaper
    }

    interface WallpaperResultCallback {
        fun onWallpaperResult(success: Boolean, type: SetupStaticWallpaperDialog.StaticWallpaperType)
    }

    companion object {
        /**
         * Each call builds a new dialog instance, so success and wallpaperType always start from
         * their defaults.
         */
        fun show(context: Context, bean: QRCodeWpBean, filePath: String) {
            DialogHelper.Builder(context)
                .setCancelable(false)
                .asCustom(QRCodeSetupWallpaperDialog(context, bean, filePath))
                .show()
        }
    }
}
