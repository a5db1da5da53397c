package unnamed

import android.content.Context

/**
 * dp 与 px 换算
 */
object DensityUtils {

    fun dp2px(dp: Int, context: Context): Float = dp * context.resources.displayMetrics.density

    fun dpToPx(dp: Int, context: Context): Int = (dp2px(dp, context) + 0.5f).toInt()

    fun dpTpPxInt(dp: Int, context: Context): Int = dpToPx(dp, context)

    fun dp(dp: Int, context: Context): Int = dpToPx(dp, context)
}
