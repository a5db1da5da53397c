/*
 * About screen that shows the app name and version and links to the disclaimer, user agreement and
 * privacy policy. Tapping the logo raises mClickCount only in test mode and while the device-id
 * view is hidden. mHandler clears the count once the taps stop for 500 ms.
 */
package com.dalritro.pipi.wallpaper.mine

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about.*
import unnamed.AccountState
import unnamed.IntentLaunchHelper
import unnamed.PageNavigator
import unnamed.StringTable
import unnamed.WallpaperAppState

/**
 * 关于页面
 */
class AboutAct : BaseActivity() {

    /**
     * Logo tap count; only the click listener raises it and only mHandler clears it.
     */
    var mClickCount: Int = 0

    /**
     * Any message that reaches this handler resets the count. It runs on the main looper, the same
     * thread as the click listener, so both touch the count without overlapping.
     */
    var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            mClickCount = 0
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initView() {
        super.initView()
        tvTitle.text = StringTable.decode("")
        val versionName = AppUtils.getAppVersionName()
        // The label is a decoded prefix followed by the installed version name.
        tvAboutVersion.text = StringTable.decode("") + versionName
        tvAboutName.text = getString(R.string.app_name)
    }

    override fun setBackListener() {
        super.setBackListener()
        rlAboutDisclaimer.setOnClickListener {
            //免责声明
            val shareTitle = StringTable.decode("")
            val shareLink = WallpaperAppState.getFooterTitle()
            // Joins decoded pieces around the footer title and the decoded title, then passes the
            // result to IntentLaunchHelper.launchFromJson.
            IntentLaunchHelper.launchFromJson(
                this,
                StringTable.decode("") +
                        shareLink +
                        StringTable.decode("") +
                        shareTitle +
                        StringTable.decode("")
            )
        }
        rlAboutUserAgreement.setOnClickListener {
            //用户协议
            PageNavigator.openUserAgreement(this)
        }
        rlAboutPolicy.setOnClickListener {
            //隐私政策
            PageNavigator.openPolicy(this)
        }
        imgAboutLogo.setOnClickListener {
            //仅测试模式下响应连续点击
            if (!AccountState.isTestModeOn())
                return@setOnClickListener
            if (tvDevicesId.visibility == View.VISIBLE)
                return@setOnClickListener
            // The pending reset is removed before a new one is posted, so the 500 ms window
            // restarts on each tap. Taps at 0, 300 and 600 ms reach a count of 3, and the reset
            // fires at 1100 ms.
            mHandler.removeCallbacksAndMessages(null)
            mClickCount++
            mHandler.sendEmptyMessageDelayed(0x1000, 500)
        }
    }

}
