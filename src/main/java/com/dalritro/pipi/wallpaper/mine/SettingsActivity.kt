/*
 * A settings screen that shows the size of a cache directory and lets the user clear it. It also
 * opens the about and policy pages, logs out, and guards one checkbox with a confirmation dialog.
 * initBeforeView resolves the cache path into cacheSize, which both the size readout and the clean
 * action read. Both jobs run inside executeCached and post their UI changes back with
 * runOnUiThread. Every dialog wraps a GeneralDialog in DialogHelper.Builder, and rightClick is the
 * confirm action. Logout only hides its button and posts LoginEvent(isLogin = false) on the
 * default EventBus for subscribers to act on.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.executeCached
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import kotlinx.android.synthetic.main.layout_settings_activity.*
import org.greenrobot.eventbus.EventBus
import unnamed.DialogHelper
import unnamed.LoginEvent
import unnamed.PageNavigator
import unnamed.StringDecoder
import unnamed.WallpaperAppState

class SettingsActivity : BaseActivity() {
    /**
     * Holds a directory path, not a size. It stays empty until initBeforeView fills it, and both
     * setCacheFileSize and the clean action read it.
     */
    var cacheSize: String = ""

    override fun initBeforeView() {
        super.initBeforeView()
        // This must run before setCacheFileSize, which measures this path.
        cacheSize = WallPaperModuleHelper.getCacheDir(this)
        setCacheFileSize()
        // The quit button is shown only when WallpaperAppState reports a cached profile.
        if (WallpaperAppState.hasCachedProfile()) {
            tvSettingQuit.visibility = View.VISIBLE
        } else {
            tvSettingQuit.visibility = View.GONE
        }
    }

    override fun getLayoutId() = R.layout.layout_settings_activity

    override fun initView() {
        super.initView()
        tvTitle.text = StringDecoder.decode("""""")
    }

    override fun setBackListener() {
        super.setBackListener()
        rlSettingAbout.setOnClickListener { startActivity(Intent(this, AboutAct::class.java)) }
        rlSettingClean.setOnClickListener {
            DialogHelper.Builder(this)
                .asCustom(GeneralDialog(this)
                    .setTitle(StringDecoder.decode(""""""))
                    .setContent(StringDecoder.decode(""""""))
                    .setListener(object : GeneralDialog.ClickListener {
                        override fun rightClick() {
                            executeCached {
                                // Only this deletion result picks the toast. Whatever
                                // clearDownloads does is not checked.
                                val clearResult = FileUtils.deleteAllInDir(cacheSize)
                                DownloadHelper.clearDownloads()
                                // Toasts and text changes are posted back to the UI thread,
                                // because this block runs inside executeCached.
                                runOnUiThread {
                                    when {
                                        clearResult -> {
                                            ToastUtils.showShort(StringDecoder.decode(""""""))
                                            // The size is recomputed only after a successful
                                            // clean. On failure the old figure stays on screen.
                                            setCacheFileSize()
                                        }
                                        else -> ToastUtils.showShort(StringDecoder.decode(""""""))
                                    }
                                }
                            }
                        }

                        override fun onLeftClick() {}

                    })
                )
                .show()
        }
        tvSettingQuit.setOnClickListener {
            DialogHelper.Builder(this)
                .asCustom(GeneralDialog(this)
                    .setTitle(StringDecoder.decode(""""""))
                    .setContent(StringDecoder.decode(""""""))
                    .setListener(object : GeneralDialog.ClickListener {
                        override fun rightClick() {
                            // The button is hidden right away. Any further logout work is left to
                            // LoginEvent subscribers.
                            tvSettingQuit.visibility = View.GONE
                            EventBus.getDefault().post(LoginEvent(isLogin = false))
                        }

                        override fun onLeftClick() {}

                    })
                )
                .show()
        }
        rlSettingPolicy.setOnClickListener { PageNavigator.openPolicyPage(this@SettingsActivity) }
        cbSettingSpecial.setOnClickListener {
            // The checkbox has already toggled when this runs, so false means the user tried to
            // uncheck it. The box is set back to checked, and it is cleared only if the user picks
            // the left button. Checking the box needs no dialog.
            if (!cbSettingSpecial.isChecked) {
                cbSettingSpecial.isChecked = true
                DialogHelper.Builder(this)
                    .asCustom(GeneralDialog(this)
                        .setMode(GeneralDialog.Mode.LEFT.name)
                        .setTitle(StringDecoder.decode(""""""))
                        .setContent(StringDecoder.decode(""""""))
                        .setListener(object : GeneralDialog.ClickListener {
                            override fun rightClick() {
                                cbSettingSpecial.isChecked = true
                            }

                            override fun onLeftClick() {
                                cbSettingSpecial.isChecked = false
                            }

                        })
                    )
                    .show()
            }
        }
    }

    private fun setCacheFileSize() {
        executeCached {
            // FileUtils.getSize returns a formatted size string, so it can be shown as is.
            val size = FileUtils.getSize(cacheSize)
            runOnUiThread {
                tvCleanAbleSize.text = size
            }
        }
    }
}
