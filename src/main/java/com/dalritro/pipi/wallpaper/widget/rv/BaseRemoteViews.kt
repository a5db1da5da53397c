/*
 * Base for widget renderers: a subclass supplies createRemoteViews, bindData and setupContent, and
 * each instance holds one lazily built RemoteViews that the helpers write into. refreshAll (bind,
 * set up, push) and refreshWidget (set up, push) both end in updateWidget, which sends the current
 * RemoteViews to AppWidgetManager for widgetBean.appWidgetId. The image helpers load bitmaps
 * asynchronously, reject ones above a screen-based byte limit and push again on success, so one
 * refresh can update the widget twice. createPendingIntent builds click intents that open
 * MyWidgetAct.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.CustomTarget
import unnamed.ImageLoader
import unnamed.ImageTransition
import unnamed.StringTable

/**
 * RemoteViews抽象基类
 *
 * 功能特性：
 * - 支持整个Layout内容更新
 * - 内置图片加载、文本颜色设置、点击事件等常用功能
 */
abstract class BaseRemoteViews(
    var context: Context,
    var widgetBean: WidgetBean
) {

    // 缓存RemoteViews实例，避免重复创建
    val remoteViews: RemoteViews by lazy {
        // Called once, on first access; later setupContent runs modify this same instance, so
        // earlier settings stay unless overwritten.
        createRemoteViews()
    }

    /**
     * 数据绑定抽象方法 - 子类必须实现
     * 负责将业务数据绑定到UI组件上
     */
    abstract fun bindData()

    /**
     * 视图内容设置抽象方法 - 子类必须实现
     * 负责根据数据状态设置视图内容和样式
     */
    abstract fun setupContent()
    /**
     * 创建对应的RemoteViews - 子类必须实现
     * 首次访问remoteViews时调用
     */
    abstract fun createRemoteViews(): RemoteViews
    /**
     * 是否有选择项功能 - 子类可选实现
     * Widget是否支持选择或设置功能
     * @return true表示支持选项功能，false表示不支持
     */
    open fun isOptionEnabled(): Boolean = false


    /**
     * 获取默认Widget宽度 - 子类必须实现
     * 定义Widget在主屏幕上的默认宽度
     */
    abstract fun getDefaultWidth(): Int


    /**
     * 获取默认Widget高度 - 子类必须实现
     * 定义Widget在主屏幕上的默认高度
     */
    abstract fun getDefaultHeight(): Int

    /**
     * 获取刷新间隔 - 子类必须实现
     * 定义Widget自动刷新的时间间隔
     */
    abstract fun getRefreshInterval(): Int

    /**
     * 将View渲染为Bitmap
     */
    fun renderViewToBitmap(view: View, width: Int, height: Int): Bitmap {
        // Both specs are EXACTLY, so the view takes width x height whatever its layout params say;
        // measure and layout must precede draw or the view has no size to draw into.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        // ARGB_8888 uses 4 bytes per pixel, so 500 x 300 allocates 600,000 bytes; a zero or
        // negative size makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }
    /**
     * Durations in seconds, e.g. 2 * hourUnit = 7200; as companion vars, a change is seen by all
     * subclasses.
     */
    companion object {

        // 时间单位（以秒计）

        var secondUnit = 1          // 1秒单位
        var minuteUnit = 60         // 1分钟单位  
        var hourUnit = 3600         // 1小时单位
        var dayUnit = 86400         // 1天单位

    }


    /**
     * 检查Bitmap是否满足尺寸要求
     * @param bitmap 要检查的位图
     * @param screenMultiplier 屏幕倍数系数，用于调整尺寸限制
     * @return 如果位图大小在类定义的限制内，则返回 true；否则返回 false
     */
    private fun checkBitmapSize(bitmap: Bitmap, screenMultiplier: Int): Boolean {
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight()
        // The budget is 1.5 full-screen ARGB_8888 frames: a 1080 x 2400 screen gives
        // 1080*2400*4*1.5 = 15,552,000 bytes.
        val maxAllowedSize = screenWidth * screenHeight * 4 * 1.5

        val bitmapSize = bitmap.allocationByteCount
        // With screenMultiplier 2 the limit halves to 7,776,000, so a 1080 x 1920 bitmap
        // (8,294,400 bytes) fails; a multiplier of 0 yields Infinity and passes any bitmap.
        val maxSizeForScreen = maxAllowedSize / screenMultiplier
        val fitsInSize = bitmapSize < maxSizeForScreen

        Tag.logTag(
            StringTable.decode("") + maxAllowedSize + StringTable.decode("") + bitmapSize +
                StringTable.decode("") + maxSizeForScreen + StringTable.decode("") + fitsInSize
        )

        return fitsInSize
    }

    /**
     * 异步加载图片并设置到RemoteViews，图片超出尺寸限制时不设置
     * @param url 图片URL，为null时不加载
     * @param viewId RemoteViews中的ImageView ID，必须是有效的viewId
     * @param screenMultiplier 屏幕倍数系数，用于调整尺寸限制，默认为1
     */
    fun loadImage(url: String?, viewId: Int, screenMultiplier: Int = 1) {
        // A null url loads nothing and leaves the previous image; exceptions thrown while starting
        // the load are swallowed.
        if (url == null) return
        try {
            val context = MainApplication.instance
            ImageLoader.with(context)
                .asBitmap().load(url)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap?>?) {
                        // An oversized bitmap is dropped without any update, so the view keeps the
                        // image it had.
                        if (checkBitmapSize(resource, screenMultiplier)) {
                            remoteViews.setImageViewBitmap(viewId, resource)
                            updateWidget()
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        } catch (_: Exception) {
        }
    }

    fun setTextColor2(viewId: Int, colorStr: String?) {
        try {
            // Null or empty strings are skipped and an unparsable color is swallowed, keeping the
            // old color; the change reaches the widget only on the next updateWidget.
            if (!TextUtils.isEmpty(colorStr)) {
                remoteViews.setTextColor(
                    viewId, Color.parseColor(colorStr)
                )
            }
        } catch (_: Exception) {
        }

    }

    /**
     * 全面刷新Widget - 重新执行生命周期方法并更新UI
     * 依次调用bindData()、setupContent()和updateWidget()
     */
    fun refreshAll() {
        bindData()
        setupContent()
        updateWidget()
    }

    /**
     * 加载图片，不成功时执行默认加载
     * @param url 图片URL
     * @param viewId RemoteViews中的ImageView ID，必须是有效的viewId
     * @param screenMultiplier 屏幕倍数参数，用于调整尺寸限制
     * @param defaultLoader URL为空、加载失败或图片超出尺寸限制时调用
     */
    fun loadImageOrFallback(url: String?, viewId: Int, screenMultiplier: Int = 1, defaultLoader: () -> Unit) {
        try {
            // Each of these paths ends in defaultLoader: a null url, an oversized bitmap, a failed
            // load, or an exception while starting it.
            url?.let {
                val context = MainApplication.instance
                ImageLoader.with(context).asBitmap().load(it)
                    .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: ImageTransition<in Bitmap?>?) {
                        if (checkBitmapSize(resource, screenMultiplier)) {
                            remoteViews.setImageViewBitmap(viewId, resource)
                            updateWidget()
                        } else {
                            defaultLoader()
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        defaultLoader()
                    }
                })
            } ?: defaultLoader()
        } catch (_: Exception) {
            defaultLoader()
        }
    }

    /**
     * 为Widget创建标准化的PendingIntent用于处理点击事件
     * @param actionType 操作类型代码，用于区分不同的交互操作
     * @param extra 额外参数，用于传递操作所需的附加数据
     * @return 配置好Flag的FLAG_UPDATE_CURRENT PendingIntent实例
     */
    fun createPendingIntent(actionType: Int, extra: Int): PendingIntent {
        val intent = Intent(context, MyWidgetAct::class.java).apply {
            // The three extras carry the widget id, actionType and extra for MyWidgetAct to read.
            putExtra(StringTable.decode(""), widgetBean.appWidgetId)
            putExtra(StringTable.decode(""), actionType)
            putExtra(StringTable.decode(""), extra)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        
        // The request code is appWidgetId + 1000, so widget 42 uses 1042; it omits actionType and
        // extra, so only the widget id sets these PendingIntents apart. Newer Android versions
        // require a mutability flag such as FLAG_IMMUTABLE.
        return PendingIntent.getActivity(
            context,
            (widgetBean.appWidgetId + (1000)),// 请求码按Widget区分
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * 轻度刷新Widget - 仅重新执行setupContent()并更新UI
     */
    fun refreshWidget() {
        // Skips bindData, so it reuses whatever data the last bind left.
        setupContent()
        updateWidget()
    }

    /**
     * 将更新后的RemoteViews应用到对应的Widget上，使改动生效。
     */
    fun updateWidget() {
        Tag.logTag(StringTable.decode("") + widgetBean.appWidgetId)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // updateAppWidget replaces the widget's whole view with this RemoteViews, so every setting
        // gathered in the instance is sent each time.
        appWidgetManager.updateAppWidget(widgetBean.appWidgetId, remoteViews)
    }

}
