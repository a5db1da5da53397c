/*
 * Video wallpaper maker screen built on MakeVideoActivity that adds a transparency slider, a
 * WeChat/QQ preview choice and checks before the wallpaper task starts. The drag bar stores its
 * value in mProgress and fades the player view. startWallpaperTask needs at least one checked box
 * and the overlay and accessibility permissions before it hands off to the base task. refreshData
 * passes the checkbox flags, mProgress and a new user-made WallPaperBean to DecorateManager, then
 * shows the success dialog.
 */
package com.dalritro.pipi.wallpaper.make.wechat

import android.content.Intent
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import kotlinx.android.synthetic.main.activity_make_wechat.*
import unnamed.Callback2
import unnamed.DecorateManager
import unnamed.DialogHelper
import unnamed.EventTracker
import unnamed.StringTable

/**
 * 制作视频壁纸
 */
class MakeWeChatActivity : MakeVideoActivity() {

    /**
     * Backing field for ready; starts false until the base flow sets it.
     */
    private var mIsAgree = false
    /**
     * Last value reported by the drag bar, starting at 100; refreshData forwards it to
     * DecorateManager.setProgress.
     */
    var mProgress = 100

    override val pageUrl: String
        get() = StringTable.decode("")

    override fun setBackListener() {
        llBackTitle?.setOnClickListener {
            EventTracker.trackEvent(
                StringTable.decode(""),
                EventTracker.buildEvent(StringTable.decode(""), eventName, StringTable.decode(""), StringTable.decode(""))
            )
            finish()
        }
        dragProgress.setProgressCallBack(object : DragProgressBar.ProgressCallBack {
            override fun onProgressChanged(progress: Int) {
                mProgress = progress
                val progressStr = "$progress%"
                // View updates are posted to the UI thread; for example, progress 50 shows "50%"
                // and sets alpha to 50/100*0.4+0.4 = 0.6.
                runOnUiThread {
                    tvAlphaNum.text = progressStr
                    // 透明度在 0.4 到 0.8 之间随进度变化
                    makeWeChatPlayerView.alpha = progress.toFloat() / 100 * 0.4F + 0.4F
                    Log.e(StringTable.decode(""), StringTable.decode("") + makeWeChatPlayerView.alpha)
                }
            }
        })
        //打开应用切换页面
        imgSwitchDetail.setOnClickListener {
            startActivity(
                Intent(
                    this, AppSwitchActivity::class.java
                )
            )
        }
        // Swaps the static preview image by the checked radio button; any other id leaves the
        // current image in place.
        rgDecorate.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbWx -> {
                    imgPreView.setImageResource(R.mipmap.bg_decorate_pre_wx)
                }
                R.id.rbQq -> {
                    imgPreView.setImageResource(R.mipmap.bg_decorate_pre_qq)
                }
            }
        }
    }

    /**
     * True only when the SDK is at least M, drawing over other apps is granted and DecorateManager
     * reports the accessibility service enabled; below M it is always false, so the request path
     * runs.
     */
    private fun hasOverlayPermission(): Boolean {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && PermissionUtils.isGrantedDrawOverlays()
                && DecorateManager.isAccessibilityServiceEnabled(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_make_wechat

    override fun initAfterView() {
        super.initAfterView()
        // Points the inherited player's video output at this layout's texture view once the base
        // setup has run.
        exoPlayer.setVideoTextureView(makeWeChatPlayerView)
    }

    override fun initView() {
        super.initView()
        ivClose.visibility = View.GONE
    }

    override var ready: Boolean
        get() = mIsAgree
        set(b) {
            mIsAgree = b
        }

    override fun refreshData() {
        // The WeChat box is stored as the lock flag and the QQ box as the home flag.
        DecorateManager.setLockFlag(cbWxChoose.isChecked)
        DecorateManager.setHomeFlag(cbQqChoose.isChecked)
        DecorateManager.setProgress(mProgress)
        // The saved record is marked as user-made and keyed by the name from buildFileName().
        val wallPaper = WallPaperBean()
        wallPaper.userMakeWallpaper = true
        wallPaper.userMakeWallpaperId = buildFileName()
        DecorateManager.saveWallpaper(this, wallPaper)
        // Not cancelable, so the user has to respond inside the success dialog.
        DialogHelper.DialogBuilder(this)
            .setCancelable(false)
            .asCustom(MakeWallpaperSetUpDialog(this, SetUpDialogType.success, null, pageUrl))
            .show()
    }

    override fun startWallpaperTask() {
        // With neither box checked, a toast is shown and nothing else runs.
        if (!cbWxChoose.isChecked && !cbQqChoose.isChecked) {
            ToastUtils.showShort(StringTable.decode(""))
            return
        }
        if (hasOverlayPermission()) {
            super.startWallpaperTask()
        } else {
            // Asks DecorateManager for the missing permissions. A result of 1 resumes the base
            // task. Any other value, including null, shows a toast and a non-cancelable failure
            // dialog.
            DecorateManager.requestPermission(this, object : Callback2<Int?> {
                override fun call(result: Int?) {
                    if (result == 1) {
                        // The labeled super call reaches MakeVideoActivity's version directly, so
                        // it does not repeat this override's checks.
                        super@MakeWeChatActivity.startWallpaperTask()
                    } else {
                        ToastUtils.showShort(StringTable.decode(""))
                        DialogHelper.DialogBuilder(this@MakeWeChatActivity)
                            .setCancelable(false)
                            .asCustom(MakeWallpaperSetUpDialog(this@MakeWeChatActivity, SetUpDialogType.failure, null))
                            .show()
                    }
                }
            })
        }
    }

}
