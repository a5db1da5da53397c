/*
 * Each call adds one scroll listener that switches Glide's requests for the list's context as the
 * scroll state changes; nothing here removes that listener again.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/** Pauses image loading while a list flings and resumes it when the list settles. */
object RecyclerViewHelper {

    fun bind(recyclerView: RecyclerView?) {
        // A null list is ignored.
        recyclerView ?: return
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                try {
                    // Only the settling state pauses; dragging and idle both resume, so loading
                    // restarts as soon as a finger touches the list.
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        Glide.with(recyclerView.context).pauseRequests()
                    } else {
                        Glide.with(recyclerView.context).resumeRequests()
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    fun bindRecyclerView(recyclerView: RecyclerView?) = bind(recyclerView)
}
