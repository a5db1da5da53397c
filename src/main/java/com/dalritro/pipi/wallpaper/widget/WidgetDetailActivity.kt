/*
 * Shows a detail screen for one home-screen widget style, chosen by an integer type and a title
 * passed as intent extras. initBeforeView reads the extras into widgetType and widgetTitle and
 * registers pinReceiver. initView then logs a view event, shows the title, picks the preview image
 * and builds the styled hint texts. onNewIntent repeats both steps when an existing instance is
 * reused. The title bar and the system back key both open MainActivity and finish this screen.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.EventTracker
import unnamed.StringDecoder

class WidgetDetailActivity : BaseActivity() {

    companion object {
        @JvmField
        val EXTRA_WIDGET_TYPE = StringDecoder.decode("")
        @JvmField
        val EXTRA_TITLE = StringDecoder.decode("")
        private val ACTION_WIDGET_PINNED = StringDecoder.decode("")
    }

    /**
     * Stays 0 until an extra is read; 0 and any value outside 1 to 9 match no branch in
     * updateWidgetImage.
     */
    var widgetType: Int = 0
    var widgetTitle: String = ""

    override fun setBackListener() {
        super.setBackListener()
        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener {
            goToMain()
        }
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            doNothing()
        }
    }

    override fun initView() {
        super.initView()
        // Runs on every initView call, so onNewIntent logs the view again with the new title.
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventParams(事件名称 = StringDecoder.decode(""),动作 = StringDecoder.decode(""),页面名称 = StringDecoder.decode(""),控件名称 = widgetTitle))
        findViewById<TextView>(R.id.tvTitle).text = widgetTitle
        updateWidgetImage()
        styleTexts()
    }

    /**
     * super is not called, so the default back handling never runs, and goToMain finishes the
     * activity itself.
     */
    override fun onBackPressed() {
        goToMain()
    }

    /**
     * Any type outside 1 to 9, including the default 0, sets nothing, so the ImageView keeps
     * whatever preview it already showed.
     */
    private fun updateWidgetImage() {
        when (widgetType) {
            1 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_sim)
            2 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_simple)
            3 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_tech)
            4 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_tech)
            5 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_two_2)
            6 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x4_two_1)
            7 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_clock_1)
            8 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_calander)
            9 -> findViewById<ImageView>(R.id.imgWidget).setImageResource(R.mipmap.x2_scan)
        }
    }

    /**
     * SpanUtils applies setForegroundColor to the span appended just before it, so in tv2 only the
     * second piece is coloured and in tv4 only the app name.
     */
    private fun styleTexts() {
        SpanUtils.with(findViewById<TextView>(R.id.tv2))
            .append(StringDecoder.decode(""))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .create()
        SpanUtils.with(findViewById<TextView>(R.id.tv4))
            .append(StringDecoder.decode(""))
            .append(resources.getString(R.string.app_name))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()
    }

    private val pinReceiver = AppWidgetBroadcastReceiver()

    override fun initBeforeView() {
        super.initBeforeView()
        // A missing type extra gives 0, which shows no preview image; a missing title falls back
        // to a decoded default.
        widgetType = intent.getIntExtra(EXTRA_WIDGET_TYPE, 0)
        widgetTitle = intent.getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")

        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_WIDGET_PINNED)
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // whole activity lifetime, not only while the screen is visible.
        registerReceiver(pinReceiver, intentFilter)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent resets the type to 0 and the title to the default rather than keeping the
        // old values.
        widgetType = intent?.getIntExtra(EXTRA_WIDGET_TYPE, 0) ?: 0
        widgetTitle = intent?.getStringExtra(EXTRA_TITLE) ?: StringDecoder.decode("")
        // Re-runs the full setup so the title, image and texts follow the new extras.
        initView()
    }

    private fun showWidgetSetup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo().name) {
                requestPinWidget()
            } else {
                openCourse()
            }
        } else {
            openCourse()
        }
    }

    private fun requestPinWidget() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val appWidgetManager = getSystemService(AppWidgetManager::class.java)
            val componentName = ComponentName(this, when (widgetType) {
                2 -> AppWidget2::class.java
                3 -> AppWidget3::class.java
                4 -> AppWidget4::class.java
                5 -> AppWidget5::class.java
                6 -> AppWidget6::class.java
                7 -> AppWidget7::class.java
                8 -> AppWidget8::class.java
                9 -> AppWidget9::class.java
                else -> AppWidget1::class.java
            })

            val pinnedCallbackIntent = if (appWidgetManager.isRequestPinAppWidgetSupported) {
                val intent = Intent()
                intent.action = ACTION_WIDGET_PINNED
                intent.putExtra(StringDecoder.decode(""), widgetTitle)
                PendingIntent.getBroadcast(this, 20001, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            } else {
                null
            }
            pinnedCallbackIntent?.also {
                appWidgetManager.requestPinAppWidget(componentName, null, it)
            }
        }
    }

    private fun openCourse() {
        startActivity(Intent(this@WidgetDetailActivity, WidgetCourseAct::class.java))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_widget_detail
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in initBeforeView; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(pinReceiver)
    }

    /**
     * A nested rather than inner class, so it holds no reference to the activity. Each matching
     * broadcast shows a short toast and logs an event whose control name comes from a string
     * extra, or is empty text if that extra is absent.
     */
    class AppWidgetBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            ToastUtils.showShort(StringDecoder.decode(""))
            EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventParams(事件名称 = StringDecoder.decode(""),动作 = StringDecoder.decode(""),触发方式 = StringDecoder.decode(""),页面名称 = StringDecoder.decode(""),控件名称 = intent.getStringExtra(StringDecoder.decode("")) ?: ""))

        }
    }

    /**
     * Starts a fresh MainActivity intent before finishing this screen.
     */
    private fun goToMain() {
        startActivity(Intent(this@WidgetDetailActivity, MainActivity::class.java))
        finish()
    }

    private fun doNothing(){}

}
