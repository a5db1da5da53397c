/*
 * Trampoline activity that API 26+ pinned shortcuts open. It shows a placeholder layout, then
 * reads the package and activity-name extras in a posted step and starts that activity in a new
 * task with no transition. onNewIntent repeats the same step for an instance that is reused.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder

class ShortcutsTransitAct : Activity() {

    // onCreate：加载布局，注册 decorView.post 以启动目标 Activity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // Posting to the decor view defers the launch until after onCreate or onNewIntent returns.
        window.decorView.post {
            startTargetActivity(intent, this)
        }
    }

    // startTargetActivity：解析 Intent 并在主线程跳转
    private fun startTargetActivity(intent: Intent?, act: ShortcutsTransitAct) {
        Tag.logTag(StringDecoder.decode(""))
        val packageName = intent?.getStringExtra(StringDecoder.decode(""))
        val activityName = intent?.getStringExtra(StringDecoder.decode(""))
        // Nothing is launched when either extra is missing.
        if (packageName != null && activityName != null) {
            val jumpIntent = Intent(StringDecoder.decode("")).apply {
                addCategory(StringDecoder.decode(""))
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                component = ComponentName(packageName, activityName)
            }
            Tag.logTag(StringDecoder.decode(""))
            act.startActivity(jumpIntent)
            act.overridePendingTransition(0, 0)
            Tag.logTag(StringDecoder.decode(""))
        }
    }
}
