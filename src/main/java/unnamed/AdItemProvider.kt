/*
 * An AdProvider that returns the ViewGroup given at construction, the same view on every call,
 * without creating or wrapping any views.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup

/**
 * 列表中自定义样式(51)广告：直接用列表项里的容器承载
 */
class AdItemProvider(val context: Context, private val container: ViewGroup) : AdProvider {
    override fun getContainer(): ViewGroup = container
}
