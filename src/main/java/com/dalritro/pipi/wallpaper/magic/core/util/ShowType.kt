/*
 * Has no fields, so each value carries just its name and ordinal (preview 0, setUp 1).
 */
package com.dalritro.pipi.wallpaper.magic.core.util

/**
 * 素材用于预览还是已设为壁纸
 */
enum class ShowType {
    preview,
    setUp
}
