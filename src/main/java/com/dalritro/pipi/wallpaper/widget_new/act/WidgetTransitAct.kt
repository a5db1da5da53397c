/*
 * Acts as an invisible trampoline opened from a widget click. createIntent builds the launch
 * Intent. Whether the activity is created or reused, the Intent goes to routeToTarget through a
 * post on the decor view. routeToTarget chooses its target by
 * NewAppWidgetManager.isFeatureEnabled: either WidgetDetailAct with two int extras copied from the
 * incoming Intent, or MyLauncherActivity in a cleared task. It then finishes this activity with
 * transitions turned off.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import unnamed.StringDecoder
import unnamed.WidgetInfo

/**
 * 挂件中转页面
 * 从挂件点击经由中转页面跳转到目标页面
 *
 * 流程开关 [NewAppWidgetManager.isFeatureEnabled]:
 * - 开启时：跳转到挂件详情页 (WidgetDetailAct)
 * - 关闭时：跳转到 MyLauncherActivity
 */
class WidgetTransitAct : Activity() {


    companion object {
        /**
         * 根据流程开关跳转到目标页面
         *
         * @param intent 包含挂件信息的Intent
         */
        private fun routeToTarget(intent: Intent, act: WidgetTransitAct) {
            if (NewAppWidgetManager.isFeatureEnabled()) {
                // 流程开关开启：跳转到挂件详情页
                val mediaId = intent.getIntExtra(StringDecoder.decode(""), -1)
                // Both values default to -1 when the extra is absent, and that -1 is forwarded to
                // the detail page unchanged.
                val mediaLv = intent.getIntExtra(StringDecoder.decode(""), -1)
                val startintent = Intent(act, WidgetDetailAct::class.java).apply {
                    putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                    putExtra(StringDecoder.decode(""), mediaId)
                    putExtra(StringDecoder.decode(""), mediaLv)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // 先关闭已打开的详情页
                ActivityUtils.finishActivity(WidgetDetailAct::class.java, false)
                // Open WidgetDetailAct instances were finished just above, without their exit
                // animation, so only the new one remains.
                act.startActivity(startintent)
                // Zero animations on both sides, so the trampoline shows no transition.
                act.overridePendingTransition(0, 0)
                act.finish()
            } else {
                // 流程开关关闭：跳转到 MyLauncherActivity
                val startintent = Intent(act, MyLauncherActivity::class.java).apply {
                    // CLEAR_TASK only takes effect together with NEW_TASK; the two flags drop the
                    // whole task and start MyLauncherActivity as its new root.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                act.startActivity(startintent)
                act.overridePendingTransition(0, 0)
                act.finish()
            }
        }

        /**
         * 创建启动中转页面 Intent
         * 用于挂件点击事件的 PendingIntent 构建
         *
         * @param context 上下文
         * @param index 附带的序号
         * @param widgetInfo 挂件信息对象
         * @return 配置好的 Intent
         */
        fun createIntent(
            context: Context,
            index: Int,
            widgetInfo: WidgetInfo
        ): Intent {
            return Intent(context, WidgetTransitAct::class.java).apply {
                putExtra(StringDecoder.decode(""), widgetInfo.idValue)
                putExtra(StringDecoder.decode(""), index)
                // NEW_TASK lets this Intent be started from a non-activity context, such as a
                // widget's PendingIntent.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //       设置空布局
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Covers reuse of this instance, where onCreate does not run again; the new Intent is
        // passed in directly rather than read from getIntent.
        handleIntent(intent)
    }

    /**
     * 处理传入的 Intent
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        //       投递到界面消息队列后再跳转
        window.decorView.post {
            routeToTarget(intent, act = this)
        }

    }


}
