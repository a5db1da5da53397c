/*
 * An activity whose content comes entirely from its layout; start opens it from any context.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

/**
 * 文字锁参数设置页：承载 TextLockParameterView（锁定的应用、声音、免打扰时段、权限）
 */
class TextLockParameterActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TextLockParameterActivity::class.java)
            // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_text_lock_parameter
}
