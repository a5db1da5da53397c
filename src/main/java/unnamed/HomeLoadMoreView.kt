/*
 * Supplies a list adapter's load-more footer: one footer layout holds the loading, complete,
 * failed and end views, and the end view opens the suggestion screen from its feedback row.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.belveto.mmbz.R
import com.dalritro.pipi.wallpaper.home.act.SuggestAct

class HomeLoadMoreView(var context: Context) : BaseLoadMoreView() {
    override fun getRootView(parent: ViewGroup): View {
        // attachToRoot is false, so the footer itself is returned and the adapter adds it to the
        // parent.
        return LayoutInflater.from(parent.context).inflate(R.layout.layout_home_tab_list_foot, parent, false)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)

    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        val loadEndView = holder.getView<LinearLayout>(R.id.load_more_load_end_view)
        val rlListFootFeedback:LinearLayout = loadEndView.findViewById(com.dalritro.pipi.wallpaper.R.id.rlListFootFeedback)
        // Set each time the end view is requested, replacing the row's earlier listener.
        rlListFootFeedback.setOnClickListener {
            context.startActivity(Intent(context, SuggestAct::class.java))
        }
        return loadEndView
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)

    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)

    }
}
