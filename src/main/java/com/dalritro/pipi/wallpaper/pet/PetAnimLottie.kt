/*
 * Directions in order down, up, left, right; PetAnimHelper picks one per move.
 */
package com.dalritro.pipi.wallpaper.pet

/**
 * 宠物的四个方向动画
 */
enum class PetAnimLottie {
    DOWN_ANIM,
    UP_ANIM,
    LEFT_ANIM,
    RIGHT_ANIM
}
