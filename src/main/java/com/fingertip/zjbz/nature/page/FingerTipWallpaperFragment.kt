/*
 * Fills its tab with NatureHomeFragment, named only by its fully qualified class name.
 */
package com.fingertip.zjbz.nature.page

/**
 * 指尖版本的壁纸tab：分类壁纸首页
 */
class FingerTipWallpaperFragment : FingerTipPageFragment() {
    override fun pageClassName(): String = "com.dalritro.pipi.wallpaper.nature.NatureHomeFragment"
}
