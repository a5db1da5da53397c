package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 桌面宠物：壁纸条目（id、名称、预览图、下载地址）
 */
@Keep
class PetBean : WallPaperBean()
