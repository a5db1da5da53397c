/*
 * A single-method contract that returns the container a custom-styled ad is shown in.
 */
package unnamed

import android.view.ViewGroup

/**
 * 自定义样式广告的承载视图
 */
interface AdProvider {
    fun getContainer(): ViewGroup
}
