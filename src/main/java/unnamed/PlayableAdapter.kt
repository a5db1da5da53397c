package unnamed

/** A list whose items play videos: the holders by position and the position on show. */
interface PlayableAdapter {
    fun getMediaItemMap(): HashMap<Int, VideoItemHolder>

    fun getHolderMap(): HashMap<Int, VideoItemHolder> = getMediaItemMap()

    fun getFirstVisiblePosition(): Int

    fun getCurrentPosition(): Int = getFirstVisiblePosition()

    // the item on show changes: the list puts back the covers of the others
    fun clearCurrentView() = onItemChanged()

    fun onItemChanged() {}

    fun onVideoPlayStart() {}
}
