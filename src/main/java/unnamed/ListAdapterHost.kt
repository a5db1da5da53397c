package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A list adapter whose shown items ListDataEventHelper reports by id; its list and ids under the adapter's names. */
interface ListAdapterHost : ItemProvider {
    fun getDataIdByPosition(position: Int): String

    fun getListRecyclerView(): RecyclerView

    override fun itemIdAt(position: Int): String? = getDataIdByPosition(position)
}
