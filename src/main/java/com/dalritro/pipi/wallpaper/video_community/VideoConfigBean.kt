/*
 * Holds video config fields, all defaulting to empty strings; @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

@Keep
class VideoConfigBean {
    var id = ""

    var sourceType = ""

    var configId = ""

    /**
     * 视频封面URL
     */
    var thumbUrl: String? = ""

    var setNumStr: String? = ""


    /**
     * 标题
     */
    var title: String? = ""

}
