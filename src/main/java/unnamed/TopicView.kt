package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean

interface TopicView : Callback3 {
    fun bindTopicData(data: TopicWallPaperBean)
}
