package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A list whose shown items are reported by id (ListDataEventHelper). */
interface ItemProvider {
    val recyclerView: RecyclerView?

    fun itemIdAt(position: Int): String?
}
