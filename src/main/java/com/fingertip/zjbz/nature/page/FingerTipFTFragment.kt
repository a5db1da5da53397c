/*
 * Fills its tab with TouchWallpaperListFragment, given only as a fully qualified class name.
 */
package com.fingertip.zjbz.nature.page

/**
 * 指尖版本的“指尖”tab：触动壁纸列表
 */
class FingerTipFTFragment : FingerTipPageFragment() {
    override fun pageClassName(): String = "com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment"
}
