package com.dalritro.pipi.wallpaper.base

/** Tutorial videos for the decorate permission, one a phone brand; url is the video the course dialog plays. */
enum class CourseType(val url: String) {
    PERMISSION_FOR_DECORATE_OPPO("file:///android_asset/course/decorate_oppo.mp4"),
    PERMISSION_FOR_DECORATE_VIVO("file:///android_asset/course/decorate_vivo.mp4"),
    PERMISSION_FOR_DECORATE_HW("file:///android_asset/course/decorate_hw.mp4"),
    PERMISSION_FOR_DECORATE_HONOR("file:///android_asset/course/decorate_honor.mp4"),
    PERMISSION_FOR_DECORATE_XM("file:///android_asset/course/decorate_xm.mp4")
}
