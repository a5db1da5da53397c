package unnamed

import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** A search result list: a page of wallpapers for a keyword, or a failed page. */
interface SearchView : Callback3 {
    fun execSearchResult(dataList: ArrayList<WallPaperBean>, pageTag: String)

    /** A load failed: onLoadFailed gets what the presenter reports through [Callback3]. */
    fun onLoadFailed(tag: Int)

    override fun showNoNet(type: Int) = onLoadFailed(type)
}
