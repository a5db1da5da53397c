package unnamed

import androidx.recyclerview.widget.RecyclerView

/** A detail page's item hooks: the pager's scroll state and a change of wallpaper type. */
interface DetailItemCallback {
    fun onScrollStateChanged(rcv: RecyclerView, scrollState: Int)

    fun onWallpaperTypeChanged(position: Int)
}
