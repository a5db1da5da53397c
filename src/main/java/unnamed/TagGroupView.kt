package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** Hot subjects: the header groups and a page of the list. */
interface TagGroupView : Callback3 {
    fun onHeaderDataLoaded(list: ArrayList<TagGroupBean>)

    fun onDataLoaded(list: ArrayList<TagGroupBean>)
}
