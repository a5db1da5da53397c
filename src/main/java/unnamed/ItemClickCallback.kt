/*
 * A click callback that passes the clicked bean together with a source string.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

interface ItemClickCallback {
    fun onItemClick(bean: BaseBean, source: String)
}
