package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

import unnamed.tc3

@Keep
class WallpapersInfoImp : tc3 {

    override var imgUrl: String = "" // 图像地址

}
