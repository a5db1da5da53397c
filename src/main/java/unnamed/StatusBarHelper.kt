/*
 * Adjusts the status bar of activity and dialog windows and reports its height. On API 21 and up
 * the activity setters clear translucency, lay content out behind the bar, enable drawing of the
 * system bar background and set a color. On API 19 and 20 they only toggle
 * FLAG_TRANSLUCENT_STATUS. The height is read once by reflection and cached in this object for the
 * whole process.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import com.blankj.utilcode.util.RomUtils
import android.view.WindowManager

object StatusBarHelper {
    /**
     * Zero means not loaded yet, and a failed lookup leaves it at zero, so the next call tries
     * again.
     */
    private var cachedStatusBarHeight: Int = 0

    private fun loadStatusBarHeight(res: Resources?): Int {
        // With null Resources the lookup is skipped and the cached value is returned, which is 0
        // before any successful load.
        if (cachedStatusBarHeight <= 0) {
            res?.apply {
                try {
                    // Reads an integer resource id from a field of a class found by name, then
                    // resolves it to pixels; any exception is printed and the height stays 0.
                    val c = Class.forName(StringDecoder.decode(""))
                    val o = c.newInstance()
                    val f = c.getField(StringDecoder.decode(""))
                    val x = Integer.parseInt(f.get(o).toString())
                    cachedStatusBarHeight = getDimensionPixelSize(x)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        return cachedStatusBarHeight
    }

    /**
     * Lays content under a black status bar on API 21 and up; on API 19 and 20 it only clears
     * translucency.
     */
    fun setImmersiveStatusBar(activity: Activity?) {
        activity ?: return
        val window = activity.window
        window ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Assigning systemUiVisibility replaces every earlier flag, including a
            // light-status-bar flag set by setStatusBarColor or setLightStatusBar.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Works like setImmersiveStatusBar but uses the given color and adds
     * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which asks for dark icons and has an effect from API 23. On
     * API 19 and 20 it adds translucency and ignores the color.
     */
    fun setStatusBarColor(activity: Activity?, color: Int) {
        activity ?: return
        val window = activity.window
        window ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * The !! throws NullPointerException when the dialog has no window, so call this once the
     * window exists; below API 21 it only adds translucency.
     */
    fun setDialogImmersive(dialog: Dialog) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.window!!.apply {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
            }
        } else {
            dialog.window!!.apply {
                addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }

    /**
     * Below API 19 it returns 0 without reading or filling the cache.
     */
    fun getStatusBarHeight(resources: Resources?): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            loadStatusBarHeight(resources)
        } else {
            0
        }
    }

    /**
     * With isLight true the light-status-bar flag is left off, so icons are drawn light; with
     * false the flag is set for dark icons.
     */
    fun setLightStatusBar(activity: Activity?, isLight: Boolean) {
        activity ?: return
        val window = activity.window
        window ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (isLight) {
                // 设置白色字体
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            } else {
                // 设置黑色字体
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // When the RomUtils ROM check passes, PieZhuaUtil.setStatusTextColor is also
                // called with true after the dark-icon flags.
                if (RomUtils.isHuawei()) {
                    PieZhuaUtil.setStatusTextColor(activity, true)
                }
            }

            // Runs after either branch, so the transparent color lets the content laid out beneath
            // the bar show through.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
}
