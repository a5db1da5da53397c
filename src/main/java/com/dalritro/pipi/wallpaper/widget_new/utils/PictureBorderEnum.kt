/*
 * One frame entry, Christmas, whose borderName and recordName are both the string christmas, plus
 * its preview mipmap.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 照片组件可选的相框（默认无相框不在此列）
 */
enum class PictureBorderEnum(val borderName: String, val recordName: String, val previewResId: Int) {
    Christmas("christmas", "christmas", R.mipmap.img_widget_picture_christmas_photos_frame_default),
}
