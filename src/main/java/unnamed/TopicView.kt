package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean

interface TopicView : Callback3 {
    fun bindTopicData(data: TopicWallPaperBean)

    /** A load failed: onLoadFailed gets what the presenter reports through [Callback3]. */
    fun onLoadFailed(code: Int)

    override fun showNoNet(type: Int) = onLoadFailed(type)
}
