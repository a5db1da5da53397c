/*
 * When debug mode is on, fills the debug text views inside an item view with paging and ranking
 * fields from a BaseBean. When it is off, the whole debug block is hidden.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

internal object DebugInfoBinder {

    /**************************************************************
     * 绑定调试信息
     */
    fun bindDebugInfo(view: View, bean: BaseBean) {
        if (AccountState.isDebugMode()) {
            view.findViewById<TextView>(R.id.tvDebugPage).text = StringDecoder.decode("") + bean.pageNo
            view.findViewById<TextView>(R.id.tvDebugExposure).text = StringDecoder.decode("") + bean.wallpaperExposure
            view.findViewById<TextView>(R.id.tvDebugIntention).text = StringDecoder.decode("") + bean.wallpaperIntentionPercent
            view.findViewById<TextView>(R.id.tv1Tag).text = StringDecoder.decode("") + bean.primaryLabel
            view.findViewById<TextView>(R.id.tv2Tag).text = StringDecoder.decode("") + bean.secondaryLabel
            view.findViewById<TextView>(R.id.tv3).text = StringDecoder.decode("") + bean.totalWpShowCntStd
            view.findViewById<TextView>(R.id.tv4).text = StringDecoder.decode("") + bean.totalSetWpInteRate

            // Backgrounds alternate by page parity, so items from adjacent pages differ. For
            // example, pageNo 4 takes the first colour and pageNo 3 the second.
            val isEven = bean.pageNo % 2 == 0
            view.findViewById<LinearLayout>(R.id.llDebugRoot).setBackgroundColor(
                if (isEven) Color.parseColor(StringDecoder.decode("")) else Color.parseColor(StringDecoder.decode("")),
            )
        } else {
            // Only the root container is hidden; the child text views are not updated in this
            // branch.
            view.findViewById<LinearLayout>(R.id.llDebugRoot).visibility = View.GONE
        }
    }
}
