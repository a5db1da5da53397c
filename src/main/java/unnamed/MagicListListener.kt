package unnamed

import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** A view of the magic wallpaper list: the presenter hands it the list, or reports a failed load. */
interface MagicListListener : Callback3 {
    fun onMagicListLoaded(list: ArrayList<MagicBean>)

    fun onLoadFailed(code: Int) {}

    fun onDataError(code: Int) = onLoadFailed(code)

    fun onPageSelected(position: Int) {}

    override fun showNoNet(type: Int) = onDataError(type)
}
