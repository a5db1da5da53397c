package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** Hot subjects: the header groups and a page of the list. */
interface TagGroupView : Callback3 {
    fun onHeaderDataLoaded(list: ArrayList<TagGroupBean>)

    fun onDataLoaded(list: ArrayList<TagGroupBean>)

    /** A load failed: onError gets what the presenter reports through [Callback3]. */
    fun onError(i: Int)

    override fun showNoNet(type: Int) = onError(type)
}
