/*
 * Two effects, Cold and Hot, each pairing a lowercase effectName string with its mipmap icon.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R

/**
 * 创意组件的特效（空调出风等），effectName 随 EffectId 事件发给预览
 */
enum class SpecialEffects(val effectName: String, val resId: Int) {
    Cold("cold", R.mipmap.ic_widget_creativity_air_conditioner_cold),
    Hot("hot", R.mipmap.ic_widget_creativity_air_conditioner_hot),
}
