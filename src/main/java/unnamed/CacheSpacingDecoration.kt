/*
 * Gives the list adapter library the load-more footer layout and its four state views by id. On
 * each bind it replaces the end view's text with the tag or a default string.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/**
 * The lists' load-more footer: a spinner while loading, [tag] (or a default hint) when there is no more.
 */
class CacheSpacingDecoration(private val context: Context, private val tag: String?) : BaseLoadMoreView() {

    /**
     * Inflated with attachToRoot false, so the parent's layout params apply without the view being
     * added to the parent here.
     */
    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.common_load_more, parent, false)

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.common_load_more_loading)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.common_load_more_complete)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.common_load_more_end)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.common_load_more_fail)

    override fun convert(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus) {
        // Base handling for the status runs first, so the custom end text below is applied on top
        // of it.
        super.convert(holder, position, loadMoreStatus)
        if (loadMoreStatus == LoadMoreStatus.End) {
            // A null or empty tag falls back to the string resource: tag "" shows the default
            // hint, while tag "No more" shows that text.
            holder.getView<TextView>(R.id.common_load_more_end).text =
                if (tag.isNullOrEmpty()) context.getString(R.string.common_load_more_end) else tag
        }
    }
}
