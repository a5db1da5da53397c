package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

/** One video of the community feed and the resources it shows. */
@Keep
class VideoCommunityBean {
    var videoId: String = ""

    var beanId: String = ""

    var videoUrl: String? = ""

    var thumbUrl: String? = ""

    /** When its playing started, for the watch-time report. */
    var startTime: Long = 0L

    var sourceVideoConfigList: ArrayList<VideoConfigBean>? = null
}
