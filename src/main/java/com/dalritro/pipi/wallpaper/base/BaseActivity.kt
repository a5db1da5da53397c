/*
 * Base for the app's screens: it runs a fixed order of subclass hooks in onCreate, keeps a static
 * list of live activities, reapplies status bar styling on each start, tracks resumed state and
 * caches view lookups. onCreate adds the activity to the list, resolves pageTag from an int intent
 * extra that defaults to -1, and sets the layout. It then calls initBeforeView, initView,
 * initEvent, initData, postData, setBackListener and initAfterView, in that order. onDestroy
 * removes the activity from the list again.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import unnamed.PageSettings
import unnamed.IntentChecker
import unnamed.PageTags
import unnamed.StringDecoder

abstract class BaseActivity : AppCompatActivity() {

    // 页面标识
    var pageTag: PageTag = PageTag.UNKNOWN
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()  // ✅ 缓存 View

    // 保存已创建的 Activity 的 ArrayList
    companion object {
        // Shared by every subclass and ordered by creation, so the last element is the newest
        // activity not yet destroyed; getTop returns it, or null when the list is empty.
        var activities: ArrayList<Activity> = arrayListOf()

        fun getTop(): Activity? {
            return if (activities.size > 0) activities[activities.size - 1] else null
        }

        fun getTopActivity(): Activity? = getTop()
    }

    fun isStackEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isStackEnabled()) {
            // 在创建一个Activity的同时将它加入ArrayList中
            activities.add(this)
        }
        pageTag = PageTags.getPageTagById(intentId)
        // Set before any hook runs, so every hook, initBeforeView included, can already look up
        // views.
        setContentView(getLayoutId())
        initBeforeView()
        initView()
        initEvent()
        initData()
        postData()
        // Runs after initView; if the layout has no llBackTitle view, no click handler is bound.
        setBackListener()
        initAfterView()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so the colour and light mode are applied again when the user comes
        // back from another screen.
        applyStatusBar()
    }

    open fun setBackListener() {
        this.findCachedView<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
            onBackPressed()
        }
    }

    private val intentId: Int
        get() = this.intent.getIntExtra(StringDecoder.decode(""), -1)

    override fun onDestroy() {
        super.onDestroy()
        activities.remove(this)
    }

    /**
     * 状态栏
     */
    private fun applyStatusBar() {
        BarUtils.setStatusBarColor(this, getStatusBarColor())
        BarUtils.setStatusBarLightMode(this, isStatusBarLight())
    }

    /**
     * Java callers see isPageResumed and setPageResumed; the value is true between onResume and
     * onPause.
     */
    @get:JvmName("isPageResumed") @set:JvmName("setPageResumed")
    var isResumed = false

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    // 设置是否支持滑动返回
    open fun isSwipeBackEnabled(): Boolean = true

    // 获取页面布局 ID（子类必须重写）
    abstract fun getLayoutId(): Int

    // 是否为浅色模式状态栏（默认 true）
    open fun isStatusBarLight(): Boolean = true

    // 获取状态栏颜色（默认 Color.TRANSPARENT）
    open fun getStatusBarColor(): Int = Color.TRANSPARENT

    // 初始化 View（子类重写）
    open fun initView() {}

    // listeners, set up after the views
    open fun initEvent() {}

    // first data load, once the views and listeners are set
    open fun initData() {}

    // 初始化 View 之前调用（子类重写）
    open fun initBeforeView() {}

    // 初始化 View 之后调用（子类重写）
    open fun initAfterView() {}

    /**
     * 带缓存的 findViewById，找不到时返回 null
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T : View> findCachedView(id: Int): T? {
        return viewCache.getOrPut(id) {
            // A missing id makes the whole method return null without storing anything, so a later
            // call searches again; a found view stays cached until clearViewCache is called.
            findViewById<T>(id) ?: return null
        } as T
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Checked after the default back handling has run, so the main page is started on top of
        // that.
        if (IntentChecker.needBackToMain(intent)) {
            startActivity(Intent().setClassName(this, PageSettings.mainPageName))
        }
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    // 请求数据（子类重写）
    open fun postData() {}
}
