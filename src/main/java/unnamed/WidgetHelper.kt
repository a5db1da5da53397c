/*
 * Gathers stateless helpers for the home-screen widgets: launch intents, per-app icon files, date
 * and time figures for widget faces, rendering views into bitmaps at widget sizes, click binding
 * on RemoteViews, and image picking with cropping. Most intent helpers take their action,
 * component, extras or URI from StringDecoder. Several resolve a default handler with
 * resolvePackageName and then turn that package into a launcher intent with createShortcutIntent,
 * returning null when either step finds nothing. Sized rendering goes from a WidgetInfo's
 * categoryValue through getWidgetSize to WidgetSizes, then measures, lays out and draws the view
 * in viewToBitmap, optionally followed by roundBitmapCorners. The object keeps no mutable state of
 * its own and reaches the application context through MainApplication.instance.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RemoteViews
import android.widget.TextView

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.UriUtils
import com.belveto.mmbz.R
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yalantis.ucrop.model.AspectRatio
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetFragment

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.regex.Pattern

import kotlin.math.max
import kotlin.math.min

/**
 * 微件相关工具
 */
object WidgetHelper {

    /** Opens the detail page of widget [widgetCode] of category [widgetCategory] (from a launch config). */
    fun openWidget(context: Context, widgetCode: String, widgetCategory: String) {
        // The bean carries only the code and category; every other field keeps its default.
        val bean = WidgetInfoBean().apply {
            this.widgetCode = widgetCode
            this.widgetCategory = widgetCategory
        }
        WidgetDetailAct.startForBean(context, widgetCategory, bean)
    }

    /**
     * 返回指定范围内的颜色值（颜色值+透明度）
     *
     * @param alpha 透明度
     * @param baseColor 基础颜色
     * @return A color value in the form 0xAARRGGBB.
     */
    fun applyAlpha(alpha: Float, baseColor: Int): Int {

        // alpha is a fraction; the product is truncated toward zero, so 0.5 gives 127 and 0.999
        // gives 254.
        val alphaValue = (255 * alpha).toInt()

        // Out-of-range input is clamped rather than rejected: 1.7 gives 255 and -0.2 gives 0.
        val representValue = min(255, max(0, alphaValue))

        // Moves the value into the top byte, e.g. 127 becomes 0x7F000000; 255 becomes a negative
        // Int whose bits are still 0xFF000000.
        val alphaInt = representValue shl 24

        val inverseAlphaMask = alphaInt

        // The base colour's own alpha byte is masked off first, so the addition never carries and
        // acts like a bitwise or: 0.5 with 0xFF336699 gives 0x7F336699.
        return inverseAlphaMask + (baseColor and 0x00ffffff)

    }

    /**
     * 创建指定组件的意图
     * @return 组件意图
     */
    fun createComponentIntent(): Intent {
        // The intent names an explicit component, so no resolution step is needed and the target
        // must exist for a start to succeed.
        val launchingClickIntent = Intent()
        launchingClickIntent.component = ComponentName(
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        launchingClickIntent.action = StringDecoder.decode("")
        return launchingClickIntent
    }

    /**
     * 创建指定包名、带附加参数的意图
     * @return 意图
     */
    fun createPackageIntent(): Intent {
        // The action passed to the constructor is replaced by the later assignment; assigning
        // flags (rather than adding them) leaves only FLAG_ACTIVITY_CLEAR_TOP set.
        val intent = Intent(StringDecoder.decode(""))
        intent.setPackage(StringDecoder.decode(""))
        intent.action = StringDecoder.decode("")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
        return intent
    }

    /**
     * 解析处理图片的应用并创建其启动意图
     * @return 应用启动意图
     */
    fun createGalleryIntent(): Intent? {
        // The intent carries the external images content URI as its data, so only activities that
        // handle that kind of data can match.
        val galleryIntent = Intent(
            StringDecoder.decode(""),
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        // An empty result means no activity resolved; createShortcutIntent can still return null
        // when the package has no launcher activity.
        val galleryComponent = resolvePackageName(galleryIntent)

        if (galleryComponent.isEmpty()) {
            return null
        }

        return createShortcutIntent(galleryComponent)
    }

    /**
     * 创建指定组件的启动意图
     * @return 启动意图
     */
    @SuppressLint("WrongConstant")
    fun createLauncherIntent(): Intent {
        // The flags assignment sets exactly NEW_TASK and CLEAR_TOP, discarding anything set before
        // it in this block.
        return Intent(StringDecoder.decode("")).apply {
            component = ComponentName(StringDecoder.decode(""), StringDecoder.decode(""))
            putExtra(StringDecoder.decode(""), true)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }

    /**
     * 解析处理该 action 的默认应用并创建其启动意图
     * @return 应用启动意图
     */
    fun getDefaultLauncherIntent(): Intent? {
        // Follows the same resolve-then-launch path as createGalleryIntent, with an action-only
        // intent.
        val defaultIntent = Intent(StringDecoder.decode(""))
        val defaultLauncherComponent = resolvePackageName(defaultIntent)
        if (defaultLauncherComponent.isEmpty()) {
            return null
        }
        return createShortcutIntent(defaultLauncherComponent)
    }

    /**
     * 解析处理该 Uri 的默认应用并创建其启动意图
     * @return 应用启动意图
     */
    fun getBrowserIntent(): Intent? {
        // Uri.parse does no validation, so a malformed string still yields an intent; whether
        // anything handles it is decided by resolvePackageName.
        val browserUri = Uri.parse(StringDecoder.decode(""))
        val browserIntent = Intent(StringDecoder.decode(""), browserUri)
        val defaultBrowserComponent = resolvePackageName(browserIntent)
        if (defaultBrowserComponent.isEmpty()) {
            return null
        }
        return createShortcutIntent(defaultBrowserComponent)
    }

    /**
     * 解析处理该 Uri 的默认应用并创建其启动意图
     * @return 应用启动意图
     */
    fun getUriAppIntent(): Intent? {
        // Same resolve-then-launch path as getBrowserIntent, with its own URI and action.
        val uri = Uri.parse(StringDecoder.decode(""))
        val uriIntent = Intent(StringDecoder.decode(""), uri)
        val uriComponent = resolvePackageName(uriIntent)
        if (uriComponent.isEmpty()) {
            return null
        }
        return createShortcutIntent(uriComponent)
    }

    /**
     * 解析处理该 action 的默认应用并创建其启动意图
     * @return 应用启动意图
     */
    fun getDefaultAppIntent(): Intent? {
        // Identical in shape to getDefaultLauncherIntent, kept as a separate entry point with its
        // own action.
        val defaultIntent = Intent(StringDecoder.decode(""))
        val defaultComponent = resolvePackageName(defaultIntent)
        if (defaultComponent.isEmpty()) {
            return null
        }
        return createShortcutIntent(defaultComponent)
    }

    /**
     * 解析包名
     * @param intent Intent
     * @return 包名
     */
    fun resolvePackageName(intent: Intent): String {
        // MATCH_DEFAULT_ONLY limits resolution to activities that accept the default category; a
        // missing match or missing activityInfo collapses to null through the safe calls.
        val targetPackageName =
            MainApplication.instance.applicationContext.packageManager.resolveActivity(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
            )?.activityInfo?.packageName

        // Callers test the result with isEmpty, so the empty string is the only "nothing resolved"
        // signal this method gives.
        return targetPackageName ?: ""
    }

    /**
     * 根据包名找到对应的应用启动意图
     * @param targetPackageName 包名
     * @return 应用启动意图
     */
    fun createShortcutIntent(targetPackageName: String): Intent? {
        // findLauncherActivity returns a class name, and an empty one is treated as "no launcher
        // entry" for that package.
        val launchClassName = ShortcutsManager.findLauncherActivity(
            MainApplication.instance.applicationContext,
            targetPackageName
        )
        return if (launchClassName.isNotEmpty()) {
            // The resulting intent starts the package's launcher activity in a new task, which is
            // needed when started from a non-activity context.
            Intent(StringDecoder.decode("")).apply {
                addCategory(StringDecoder.decode(""))
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                component = ComponentName(targetPackageName, launchClassName)
            }
        } else {
            null
        }
    }

    /**
     * 打开微信小程序
     */
    fun launchMiniProgram() {
        // The SDK handle is created on each call with the app id from StringDecoder; the mini
        // program is identified by the request's userName.
        val api: IWXAPI = WXAPIFactory.createWXAPI(
            MainApplication.instance.applicationContext,
            StringDecoder.decode("")
        )
        val req = WXLaunchMiniProgram.Req()
        req.userName = StringDecoder.decode("")
        req.miniprogramType = 0
        api.sendReq(req)
    }

    /**
     * 加载已经保存的 App 图标
     * @param context 上下文
     * @param config App 图标配置
     * @return App 图标
     */
    fun loadAppIcon(context: Context, config: QuickStartAppBean): Bitmap? {
        // The file name is the package name after one string replacement; saveAppIcon applies the
        // same replacement, so both resolve the same IconStorage path.
        val iconName = config.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
        val iconPath = IconStorage.getIconPath(context, iconName)
        return if (File(iconPath).exists()) {
            // BitmapFactory.decodeFile returns null when the file exists but cannot be decoded, so
            // a null result covers both a missing and an unreadable icon.
            BitmapFactory.decodeFile(iconPath)
        } else {
            null
        }
    }

    /**
     * 保存 App 图标
     * @param context 上下文
     * @param config App 图标配置
     */
    fun saveAppIcon(context: Context, config: QuickStartAppBean) {
        // With no bitmap the method returns before touching disk, so any previously saved icon for
        // that package is kept.
        val icon = config.bitmap ?: return
        val iconName = config.appPackName.replace(StringDecoder.decode(""), StringDecoder.decode(""))
        val iconPath = IconStorage.getIconPath(context, iconName)
        // The old file is deleted first so the new PNG is written to a freshly created file.
        if (FileUtils.isFileExists(iconPath)) {
            FileUtils.delete(iconPath)
        }
        if (FileUtils.createOrExistsFile(iconPath)) {
            val file = File(iconPath)
            // use closes the stream even if compress throws; PNG is lossless, so the quality
            // argument has no effect.
            FileOutputStream(file).use { out ->
                icon.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } else {
            // A failed file creation is only logged; the caller gets no error.
            Log.d(StringDecoder.decode(""), StringDecoder.decode("") + iconPath)
        }
    }

    /**
     * 是否支持请求固定桌面微件，仅支持安卓8.0 （api 26）以上的设备
     * @return 是否支持微件
     */
    fun isPinWidgetSupported(): Boolean {
        // Pinning is reported only when all three hold: API 26 or higher, one of the accepted ROMs
        // (two RomUtils vendor checks or a ROM name match), and the launcher's own
        // isRequestPinAppWidgetSupported.
        val appWidgetManager: AppWidgetManager =
            AppWidgetManager.getInstance(MainApplication.instance)
        // The SDK check must come first, because isRequestPinAppWidgetSupported is only available
        // from API 26.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            (RomUtils.isHuawei() || RomUtils.isOppo() || StringDecoder.decode("") == RomUtils.getRomInfo()
                .getName()
                    ) &&
                    appWidgetManager.isRequestPinAppWidgetSupported
        else
            false
    }

    /**
     * 获取ROM版本
     */
    fun getRomVersion(): String {
        // The reflected system-property path is tried only when the first vendor check passes and
        // isSystemPropertyMatch succeeds; otherwise the first matching RomUtils check picks a
        // branch below.
        return if (RomUtils.isHuawei() && isSystemPropertyMatch()) {
            StringDecoder.decode("") + getSystemPropertyValue()
        } else {
            val info = RomUtils.getRomInfo()
            // Three branches prepend a decoded prefix (one of them after trimming the version
            // through versionValidate), one returns the version unchanged, and any other ROM gives
            // an empty string.
            when {
                RomUtils.isHuawei() -> {
                    StringDecoder.decode("") + info.version
                }
                RomUtils.isXiaomi() -> {
                    StringDecoder.decode("") + info.version.versionValidate()
                }
                RomUtils.isOppo() -> {
                    StringDecoder.decode("") + info.version
                }
                RomUtils.isVivo() -> {
                    info.version
                }
                else -> {
                    ""
                }
            }
        }
    }

    /**
     * 从版本字符串中提取版本号
     * @return 版本号，未匹配时为空字符串
     */
    private fun String.versionValidate(): String {
        // Takes the first match of the pattern, keeps its first group, splits that group by a
        // second regex and returns the first piece; no match or an absent group gives an empty
        // string.
        val matcher = Pattern.compile(StringDecoder.decode("")).matcher(this)
        if (!matcher.find()) {
            return ""
        }
        val group = matcher.group(1) ?: return ""
        // Kotlin's Regex.split treats a limit of 0 as no limit, so every piece is produced even
        // though only the first is used.
        val parts = Regex(StringDecoder.decode("")).split(group, 0)
        return if (parts.isNotEmpty()) parts[0] else ""
    }

    /**
     * 检测系统属性是否匹配
     * @return 系统属性是否匹配
     */
    private fun isSystemPropertyMatch(): Boolean {
        // Loads a class by name, looks up a no-argument method and compares its result with a
        // decoded string; any exception on the way (missing class or method, failed invoke) yields
        // false.
        return try {
            // 通过反射读取系统属性
            val c = Class.forName(StringDecoder.decode(""))
            val get = c.getMethod(StringDecoder.decode(""))
            StringDecoder.decode("") == get.invoke(c)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 获取系统属性值
     * @return 系统属性值
     */
    private fun getSystemPropertyValue(): String {
        // A null or non-String result makes the cast throw, which is caught like the reflection
        // failures, so the method then returns an empty string.
        return try {
            // 通过反射读取系统属性
            val c = Class.forName(StringDecoder.decode(""))
            val get = c.getMethod(StringDecoder.decode(""))
            get.invoke(c) as String
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 获取指定月份的名称
     * @param month 月份（1-12）
     * @return 月份名称
     */
    fun getMonthName(month: Int): String {
        // Months are 1-based here, so a 0-based Calendar.MONTH value needs +1; anything outside
        // 1–12, such as 0 or 13, returns an empty string.
        val monthNames = mapOf(
            1 to StringDecoder.decode(""),
            2 to StringDecoder.decode(""),
            3 to StringDecoder.decode(""),
            4 to StringDecoder.decode(""),
            5 to StringDecoder.decode(""),
            6 to StringDecoder.decode(""),
            7 to StringDecoder.decode(""),
            8 to StringDecoder.decode(""),
            9 to StringDecoder.decode(""),
            10 to StringDecoder.decode(""),
            11 to StringDecoder.decode(""),
            12 to StringDecoder.decode("")
        )
        return monthNames[month] ?: ""
    }

    /**
     * 获取当前时间距离该年最后一天结束剩余的时间
     *
     * @return 剩余的天数、小时数、分钟数
     */
    fun getTimeUntilYearEnd(): IntArray {
        val now = Calendar.getInstance()

        // The six-argument set leaves milliseconds untouched, so they are set separately to make
        // the target the last millisecond of the year in the default time zone.
        val endOfYear = Calendar.getInstance().apply {
            set(now.get(Calendar.YEAR), Calendar.DECEMBER, 31, 23, 59, 59)
            set(Calendar.MILLISECOND, 999)
        }

        // Worked example: at 30 Dec 22:00:00.000 the difference is 1 day 1 h 59 m 59.999 s, which
        // the truncating divisions below turn into [1, 1, 59].
        val diffInMillis = endOfYear.timeInMillis - now.timeInMillis
        val days = diffInMillis / (24 * 60 * 60 * 1000)
        val hours = (diffInMillis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
        val minutes = (diffInMillis % (60 * 60 * 1000)) / (60 * 1000)

        return intArrayOf(days.toInt(), hours.toInt(), minutes.toInt())
    }

    /**
     * 当前日期为当月的百分比进度
     *
     * @return 进度
     */
    fun getMonthProgress(): Float {
        val calendar = Calendar.getInstance()
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Worked example: day 15 of a 30-day month gives 50.0, day 1 of a 31-day month about 3.23,
        // and the last day always 100.
        val progress = currentDay.toFloat() / maxDay * 100
        return progress
    }


    /**
     * 获取本周（周日至周六）每天在当月的日期
     *
     * @return 当周的日期
     */
    fun getWeekDays(): IntArray {
        // 创建日历实例并设置为每周的第一天为周日
        val calendar = Calendar.getInstance().apply {
            // The first day of the week is set before moving to Sunday, so Sunday falls at the
            // start of the current week rather than at the end of it under a Monday-first locale.
            firstDayOfWeek = Calendar.SUNDAY
            // 将日历设置为当前周的周日
            set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        }

        // 存储周日至周六的日期数字
        val weekDays = IntArray(7)

        // 遍历一周的每一天，获取日期数字
        for (i in 0 until 7) {
            // Values restart at 1 across a month boundary, e.g. a week beginning on 29 January
            // gives 29, 30, 31, 1, 2, 3, 4.
            weekDays[i] = calendar.get(Calendar.DAY_OF_MONTH)
            // 将日历增加一天
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        return weekDays
    }

    /**
     * 获取当天是周几
     *
     * @return 周几的名称
     */
    fun getWeekdayName(): String {
        // 创建Calendar实例
        val calendar = Calendar.getInstance()

        // 获取星期几，Calendar.DAY_OF_WEEK返回1（周日）到7（周六）
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

        // 将数字转换为文字
        return when (dayOfWeek) {
            // DAY_OF_WEEK always returns one of these seven constants, so the else branch only
            // covers the type requirement of when.
            Calendar.SUNDAY -> StringDecoder.decode("")
            Calendar.MONDAY -> StringDecoder.decode("")
            Calendar.TUESDAY -> StringDecoder.decode("")
            Calendar.WEDNESDAY -> StringDecoder.decode("")
            Calendar.THURSDAY -> StringDecoder.decode("")
            Calendar.FRIDAY -> StringDecoder.decode("")
            Calendar.SATURDAY -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * 获取当前月份的剩余天数
     *
     * @return 还剩几天
     */
    fun getRemainingDaysInMonth(): Int {
        // Today is not counted: on the 30th of a 31-day month the result is 1, and on the last day
        // it is 0.
        val calendar = Calendar.getInstance()

        // 获取当前天
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)

        // 获取当月的最后一天
        val lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)

        // 返回剩余天数
        return lastDayOfMonth - currentDay
    }

    /**
     * 格式化文件大小
     * @param size 字节数
     * @return 带单位的大小
     */
    fun formatFileSize(size: Long): String {
        // Five unit labels; index 0 is used for values below 1024.
        val units = arrayOf(
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode(""), StringDecoder.decode(""),
            StringDecoder.decode("")
        )
        var value = size.toDouble()
        var index = 0
        // Divides by 1024 until the value drops below 1024 or the last unit is reached: 1536 gives
        // 1.5 with the second unit, and 1024 to the fifth power bytes stays at 1024 with the
        // fifth; a negative size is never divided.
        while (value >= 1024.0 && index < 4) {
            value /= 1024
            index++
        }
        // The format string from StringDecoder receives the double value and the unit label, in
        // that order.
        return String.format(StringDecoder.decode(""), value, units[index])
    }

    /**
     * 将 View 保存为 Bitmap
     * @param view View
     * @return Bitmap
     */
    fun captureView(view: View): Bitmap {
        return ViewCapture.capture(view)
    }

    /**
     * 将 View 保存为 Bitmap
     * @param view View
     * @param widgetType 微件信息
     * @return Bitmap
     */
    fun captureViewSized(view: View, widgetType: WidgetInfo): Bitmap {
        // The size array is read as width at index 0 and height at index 1, looked up by the
        // widget's category.
        val widgetSize = getWidgetSizeFor(view.context, widgetType)
        val width = widgetSize[0]
        val height = widgetSize[1]
        return viewToBitmap(view, width, height)
    }

    /**
     * 将 View 保存为 Bitmap
     * @param view View
     * @param widgetType 微件信息
     * @param radius 圆角半径
     * @param transparency 透明度
     * @return Bitmap
     */
    fun captureRoundedView(
        view: View,
        widgetType: WidgetInfo,
        radius: Float = view.context.resources.getDimensionPixelSize(R.dimen.xg55).toFloat(),
        transparency: Int = 100
    ): Bitmap {
        // The default radius comes from the xg55 dimension, and a transparency of 100 keeps the
        // picture fully opaque.
        val widgetSize = getWidgetSizeFor(view.context, widgetType)
        val width = widgetSize[0]
        val height = widgetSize[1]
        return roundBitmapCorners(viewToBitmap(view, width, height), radius, transparency)
    }

    /**
     * 将 View 保存为 Bitmap
     * @param view View
     * @param width 宽度
     * @param height 高度
     * @return Bitmap
     */
    fun viewToBitmap(view: View, width: Int, height: Int): Bitmap {
        // EXACTLY specs force the given size whatever the view's layout params say; layout must
        // follow measure before drawing, or a detached view keeps a zero size and draws nothing.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // Bitmap.createBitmap throws for a width or height of zero or less, which is why the sized
        // wrappers clamp both to at least 1.
        val bitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /** [view] drawn at [width]×[height] with the background alpha (0–100) applied to the whole picture. */
    fun createBitmap(view: View, width: Int, height: Int, alpha: Int = 100): Bitmap {
        // The 0–100 value is clamped and scaled, e.g. 40 becomes 0.4 and 150 becomes 1.0; the view
        // keeps this alpha after the call returns.
        view.alpha = alpha.coerceIn(0, 100) / 100f
        return viewToBitmap(view, width.coerceAtLeast(1), height.coerceAtLeast(1))
    }

    /**
     * Uses the default alpha of 100, so it also resets the view's alpha to 1.
     */
    fun createBackground(view: View, width: Int, height: Int): Bitmap = createBitmap(view, width, height)

    /** [view] drawn at the size of the widget [info] stands for. */
    fun viewToBitmap(view: View, info: WidgetInfo): Bitmap {
        // Sizes are looked up with the application context rather than the view's own, and zero
        // sizes are raised to 1 before drawing.
        val size = getWidgetSizeFor(MainApplication.instance, info)
        return viewToBitmap(view, size[0].coerceAtLeast(1), size[1].coerceAtLeast(1))
    }

    /**
     * Same as viewToBitmap with a WidgetInfo.
     */
    fun renderToBitmap(view: View, info: WidgetInfo): Bitmap = viewToBitmap(view, info)

    /**
     * 将 View 保存为 Bitmap 并设置圆角
     * @param view View
     * @param width 宽度
     * @param height 高度
     * @param radius 圆角半径
     * @param transparency 透明度
     * @return Bitmap
     */
    fun createRoundedBitmap(
        view: View,
        width: Int,
        height: Int,
        radius: Float = view.context.resources.getDimensionPixelSize(R.dimen.xg55).toFloat(),
        transparency: Int = 100
    ): Bitmap {
        // Draws at the exact size first, then replaces the result with a rounded copy, so two
        // bitmaps exist briefly.
        var bann = viewToBitmap(view, width, height)
        bann = roundBitmapCorners(bann, radius, transparency)
        return bann
    }

    /**
     * 圆角处理
     * @param source 源图
     * @param radius 圆角半径
     * @param transparency 透明度
     * @return Bitmap
     */
    fun roundBitmapCorners(source: Bitmap, radius: Float, transparency: Int): Bitmap {
        // The output is a new transparent bitmap of the same size; the source is not modified.
        val roundedBitmap =
            Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(roundedBitmap)
        val paint = Paint()
        val srcRect = Rect(0, 0, source.width, source.height)
        val targetRect = RectF(0f, 0f, source.width * 1f, source.height * 1f)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = Color.BLACK
        // 第一个参数rec 为圆角的背景的四个角的坐标 第二和第三个参数 rx,ry为X，Y方向上的圆角半径
        canvas.drawRoundRect(targetRect, radius, radius, paint)
        // SRC_IN keeps source pixels only where the mask is already drawn, which cuts the corners
        // away.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // Integer math maps 100 to 255 and 50 to 127; the alpha scales every kept pixel of the
        // source.
        paint.alpha = transparency * 255 / 100

        // The same rectangle serves as source and destination because both bitmaps share the size,
        // so nothing is scaled.
        canvas.drawBitmap(source, srcRect, srcRect, paint)
        return roundedBitmap
    }

    /**
     * 收集指定 View 内的所有 TextView
     * @param view View
     * @param textViews 保存所有 TextView 的列表
     * @return 非容器 View 的数量
     */
    fun collectTextViews(view: View?, textViews: MutableList<TextView>): Int {
        // Returns the number of non-container views in the tree and appends every TextView found,
        // which includes subclasses such as buttons and edit fields.
        if (view == null) {
            return 0
        }

        if (view is ViewGroup) {
            var childViewsCount = 0

            for (i in 0 until view.childCount) {
                val childView = view.getChildAt(i)

                // Worked example: a layout holding a TextView, an ImageView and a nested container
                // with one TextView returns 3 and adds two TextViews; an empty container counts 0.
                if (childView is ViewGroup) {
                    // 递归调用以处理嵌套的 ViewGroup
                    childViewsCount += collectTextViews(view.getChildAt(i), textViews)
                } else {
                    // 如果是 TextView，则加入列表
                    if (childView is TextView) {
                        textViews.add(childView)
                    }
                    childViewsCount++
                }
            }

            return childViewsCount
        }

        // 根 view 不是容器时，若是 TextView 则加入列表，计数为 1
        if (view is TextView) {
            textViews.add(view)
        }
        // A root that is not a container counts as a single leaf whether or not it is a TextView.
        return 1
    }

    /**
     * 获取桌面微件尺寸
     * @param styleKey 尺寸标识
     * @return 桌面微件尺寸
     */
    fun getWidgetSize(context: Context, styleKey: String): IntArray {
        // Callers read the array as width then height, so WidgetSizes is expected to return at
        // least two values.
        return WidgetSizes.getDimens(context, styleKey)
    }

    /**
     * 获取桌面微件尺寸
     * @param widgetType 微件信息
     * @return 微件尺寸
     */
    fun getWidgetSizeFor(context: Context, widgetType: WidgetInfo): IntArray {
        // The category value is the key into the widget size table.
        return getWidgetSize(context, widgetType.categoryValue)
    }

    /**
     * 创建桌面微件外层容器
     */
    fun wrapInCenteredLayout(context: Context, view: View): View {
        // The wrapper is sized from a style key given by StringDecoder, and centre gravity places
        // the child in its middle; the child keeps its own layout params.
        val parentLayout = LinearLayout(context).apply {
            layoutParams = createLayoutParamsForSize(context, StringDecoder.decode(""))
            gravity = Gravity.CENTER
        }
        parentLayout.addView(view)
        return parentLayout
    }

    /**
     * 根据微件信息创建LayoutParams
     */
    fun createLayoutParams(context: Context, widgetType: WidgetInfo): ViewGroup.LayoutParams {
        val sizes = getWidgetSizeFor(context, widgetType)
        return ViewGroup.LayoutParams(sizes[0], sizes[1])
    }

    /**
     * 通过给定尺寸创建LayoutParams
     * @param widgetStyle 微件尺寸
     * @return LayoutParams
     */
    fun createLayoutParamsForSize(context: Context, widgetStyle: String): ViewGroup.LayoutParams {
        // Destructuring an IntArray reads indices 0 and 1, so an array shorter than two throws
        // here.
        val (width, height) = getWidgetSize(context, widgetStyle)
        return ViewGroup.LayoutParams(width, height)
    }

    /**
     * 根据桌面微件类型获取 Span Count
     * @param widgetType 微件信息
     * @param columnIndex 列索引
     * @return Span Count
     */
    fun getSpanCount(widgetType: WidgetInfo, columnIndex: Int): Int =
        when (widgetType.code) {
            // Codes are compared rather than objects; Grid_44 uses 7 only for column index 7 and 4
            // otherwise.
            WidgetType.Quick_Start_Grid_44.code -> {
                when (columnIndex) {
                    7 -> 7
                    else -> 4
                }
            }

            // Worked example: Grid_42 with column index 5 gives 2, and any index other than 4–6
            // gives 4.
            WidgetType.Quick_Start_Grid_42.code -> {
                when (columnIndex) {
                    4 -> 1
                    5 -> 2
                    6 -> 3
                    else -> 4
                }
            }

            // Grid_22 maps indices 2 and 3 to themselves; every other index, and any other widget
            // type, gives 4.
            WidgetType.Quick_Start_Grid_22.code -> {
                when (columnIndex) {
                    2 -> 2
                    3 -> 3
                    else -> 4
                }
            }

            else -> 4
        }


    fun createFlaggedIntent(): Intent {
        // 加了标记的 intent
        return Intent(StringDecoder.decode("")).apply {
            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    /**
     * Targets this app's own MyLauncherActivity explicitly, with WidgetFragment's class name
     * passed as a String extra.
     */
    fun createWidgetIntent(): Intent {
        // 加了标记的 intent
        return Intent(StringDecoder.decode("")).apply {
            addCategory(StringDecoder.decode(""))
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(StringDecoder.decode(""), WidgetFragment::class.java.name)
            component = ComponentName(
                MainApplication.instance.applicationContext.packageName,
                MyLauncherActivity::class.java.name
            )
        }
    }

    /**
     * Builds the same kind of intent as createFlaggedIntent, with the action assigned in the same
     * way.
     */
    fun newTaskIntent(): Intent {
        // 加了标记的 intent
        return Intent(StringDecoder.decode("")).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    /**
     * Pairs a decoded action with a decoded URI; nothing here checks that any app can handle it.
     */
    fun createViewIntent(): Intent {
        return Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
    }

    fun createActionUriIntent(): Intent {
        return Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
    }

    /** Opens the phone's dialer. */
    fun createDialIntent(): Intent = Intent(Intent.ACTION_DIAL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun createMainIntent(): Intent {
        return Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("")))
    }

    /** [bindClickIntent] on these views (the renderers' short form inside `WidgetHelper.apply`). */
    @JvmName("bindClickIntentExt")
    fun RemoteViews.bindClickIntent(context: Context, id: Int, requestCode: Int, intent: Intent?) =
        bindClickIntent(this, context, id, requestCode, intent)

    /**
     * A null intent leaves the view's existing click handling untouched.
     */
    fun bindClickIntent(
        postPointEvents: RemoteViews,
        context: Context,
        id: Int,
        requestCode: Int,
        config: Intent?
    ) {
        if (config != null) {
            // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take the new extras, so
            // each clickable view needs its own requestCode to keep separate targets.
            postPointEvents.setOnClickPendingIntent(
                id, PendingIntent.getActivity(
                    context,
                    requestCode,
                    config,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }
    }

    fun loadBitmapInto(newBackground: String, imageView: ImageView): Boolean {
        var bitmap: Bitmap
        return try {
            // Strings with the decoded prefix are treated as Uris and converted to a file by
            // UriUtils; anything else is decoded as a plain file path.
            bitmap = if (newBackground.startsWith(StringDecoder.decode(""))) {
                // Uri 形式的路径先转换为文件
                val file = UriUtils.uri2File(Uri.parse(newBackground))
                val filePath = file.path
                BitmapFactory.decodeFile(filePath)
            } else {
                BitmapFactory.decodeFile(newBackground)
            }
            imageView.setImageBitmap(bitmap)
            // Any exception during conversion or decoding is caught, and the method reports false
            // without changing the image.
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Receives the chosen image paths once selection finishes.
     */
    interface ImagesCallback {
        fun onResult(paths: List<String>)
    }

    /**
     * One allowed image selects mode 1, any other count mode 2; the selector then returns a single
     * pick directly without preview.
     */
    fun pickImages(context: Context, maxSelectNum: Int, widthRatio: Float, heightRatio: Float, callback: ImagesCallback) {
        // 根据 maxSelectNum 设置 selectionMode
        val selectionMode = if (maxSelectNum == 1) 1 else 2

        ImageSelector.create(context)
            .openGallery(MediaType2.ofImage())
            .setMaxSelectNum(maxSelectNum)
            .isPreviewImage(false)
            .isDirectReturnSingle(true)
            .setSelectMaxFileSize(20480L)
            .setSelectionMode(selectionMode)
            .setImageEngine(MyImageEngine.createImageEngine())
            .setCropEngine(com.luck.picture.lib.engine.CropFileEngine { fragment, srcUri, destinationUri, dataSource, requestCode ->
                fragment ?: return@CropFileEngine
                // A missing fragment or URI ends the crop callback without starting the cropper.
                srcUri ?: return@CropFileEngine
                destinationUri ?: return@CropFileEngine
                val uCrop = ImageCropper.of(srcUri, destinationUri, dataSource)
                val options = ImageCropper.CropOptions()
                // The crop preset uses the float ratios, while its label uses their truncated
                // values, so a 2.5 by 1 ratio is labelled "2:1".
                options.setAspectRatioOptions(
                    0,
                    AspectRatio("${widthRatio.toInt()}:${heightRatio.toInt()}", widthRatio, heightRatio)
                )
                uCrop.withOptions(options)

                // Only loadImage does work; it skips loading when any argument is null.
                uCrop.setImageEngine(object : CropImageEngine {
                    override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
                        context ?: return
                        url ?: return
                        imageView ?: return
                        ImageLoader.with(context)
                            .load(url)
                            .into(imageView)
                    }

                    override fun loadBitmap(context: Context?, url: Uri?, maxWidth: Int, maxHeight: Int, call: CropImageEngine.BitmapCallback<Bitmap>?) {
                    }
                })

                // The cropper is started from the fragment, so its result comes back through that
                // fragment with the given requestCode.
                uCrop.start(fragment.requireContext(), fragment, requestCode)
            })
            .forResult(object : SelectResultListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    result ?: return
                    // Each item's availablePath is taken and empty paths are dropped before the
                    // callback; a null result or a cancel never calls it.
                    val paths = result.map { it.availablePath }
                    callback.onResult(paths.filter { it.isNotEmpty() })
                }
                override fun onCancel() {}
            })
    }

}
