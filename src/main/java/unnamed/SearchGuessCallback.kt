package unnamed

import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean

interface SearchGuessCallback : Callback3 {
    fun onSearchGuessResult(searchGuessParentBean: SearchGuessParentBean?)

    /** A load failed: onLoadFailed gets what the presenter reports through [Callback3]. */
    fun onLoadFailed(channel: Int)

    override fun showNoNet(type: Int) = onLoadFailed(type)
}
