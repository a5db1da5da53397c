/*
 * Passed to the cell drawers as its ordinal: NORMAL is 0 and RESET is 1.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

/**
 * 文字格子的样式：普通、重置中
 */
enum class TextLockStyle {
    NORMAL,
    RESET;

    fun getCode(): Int = ordinal
}
