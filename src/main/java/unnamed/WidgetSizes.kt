/*
 * Lookup tables that map widget type or alias strings to Size pairs, pixel dimensions, aliases,
 * type names, scale factors and a special-type flag. Each function is a when over decoded string
 * keys that returns a fixed value for the first matching key and a default otherwise.
 * getPaddingOrDefault falls back to getDimens, and matchesPackage compares package names with one
 * alias rule.
 */
package unnamed

import android.content.Context
import android.util.Size
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize

/**
 * 小部件尺寸和类型工具类
 * 管理Widget的尺寸、类型映射等配置
 */
object WidgetSizes {

    /**
     * 获取Widget类型的尺寸
     */
    fun getSize(type: String): Size = when (type) {

        // The when tests keys from top to bottom and keeps the first match; any type that is not
        // listed yields 1 by 1.
        StringDecoder.decode("") -> Size(1, 1)
        StringDecoder.decode("") -> Size(1, 1)
        StringDecoder.decode("") -> Size(1, 1)
        StringDecoder.decode("") -> Size(16, 9)
        StringDecoder.decode("") -> Size(2, 1)
        StringDecoder.decode("") -> Size(1, 2)

        else -> Size(1, 1)
    }

    /**
     * 获取Widget的尺寸
     */
    fun getDimens(context: Context, type: String) = when (type) {

        // Results are pixel pairs read from dimen resources; the first two branches hold the same
        // pair in swapped order, and unknown types get a square lf4p pair.
        StringDecoder.decode("") -> intArrayOf(
            context.getDimenPixelSize(R.dimen.fp3z),
            context.getDimenPixelSize(R.dimen.lf4p)
        )

        StringDecoder.decode("") -> intArrayOf(
            context.getDimenPixelSize(R.dimen.lf4p),
            context.getDimenPixelSize(R.dimen.fp3z)
        )

        StringDecoder.decode("") -> intArrayOf(
            context.getDimenPixelSize(R.dimen.in9j),
            context.getDimenPixelSize(R.dimen.mcpa)
        )

        StringDecoder.decode("") -> intArrayOf(
            context.getDimenPixelSize(R.dimen.in9j),
            context.getDimenPixelSize(R.dimen.inee)
        )

        StringDecoder.decode("") -> intArrayOf(
            context.getDimenPixelSize(R.dimen.in9j),
            context.getDimenPixelSize(R.dimen.lfke)
        )

        else -> intArrayOf(
            context.getDimenPixelSize(R.dimen.lf4p),
            context.getDimenPixelSize(R.dimen.lf4p)
        )
    }

    /**
     * 获取Widget类型对应的别名
     */
    fun getAlias(type: String) = when (type) {
        // Keys and results are both decoded on each call, and an unlisted type maps to a decoded
        // default rather than to null.
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        else -> StringDecoder.decode("")
    }

    /**
     * 获取Widget类型对应的类型名称
     */
    fun getTypeName(type: String) = when (type) {
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        StringDecoder.decode("") -> StringDecoder.decode("")
        else -> StringDecoder.decode("")
    }

    /**
     * 检查包名是否匹配（支持别名匹配）
     */
    fun matchesPackage(wce: WidgetChangeEvent, targetPackage: String): Boolean {
        // 别名包名与指定目标视为匹配
        if ((wce.packageName == StringDecoder.decode("") || wce.packageName == StringDecoder.decode("")) &&
            targetPackage == StringDecoder.decode("")
        ) {
            // Either of two alias package names counts as a match, but only against one specific
            // target; for any other target the names must match exactly.
            return true
        }

        return wce.packageName == targetPackage
    }

    /**
     * 获取Widget的缩放比例，未知类型为0
     */
    fun getScaleFactors(type: String) = FloatArray(2).apply {
        // FloatArray starts at 0f, so an unlisted type returns [0, 0]; every listed type sets both
        // entries to one value, for example the first gives [0.443, 0.443].
        when (type) {
            StringDecoder.decode("") -> {
                set(0, 0.443f)
                set(1, 0.443f)
            }

            StringDecoder.decode("") -> {
                set(0, 0.407f)
                set(1, 0.407f)
            }

            StringDecoder.decode("") -> {
                set(0, 0.457f)
                set(1, 0.457f)
            }

            StringDecoder.decode("") -> {
                set(0, 0.457f)
                set(1, 0.457f)
            }

            StringDecoder.decode("") -> {
                set(0, 0.457f)
                set(1, 0.457f)
            }

            StringDecoder.decode("") -> {
                set(0, 0.457f)
                set(1, 0.457f)
            }
        }
    }



    /**
     * 获取Widget的尺寸
     */
    fun getPaddingOrDefault(context: Context, alias: String) = when (alias) {
        // Three aliases get the square lf4p pair directly; any other alias goes through getDimens,
        // which also ends in that square pair for types it does not list.
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
            -> intArrayOf(
            context.getDimenPixelSize(R.dimen.lf4p),
            context.getDimenPixelSize(R.dimen.lf4p)
        )

        else -> getDimens(context, alias)
    }

    /**
     * 检查是否为特殊处理类型
     */
    fun isSpecialType(type: String) = when (type) {
        // True for the three listed keys and false for everything else.
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
            -> true

        else -> false
    }
}
