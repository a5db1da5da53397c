/*
 * Two values, so a when over this type needs no else branch.
 */
package com.dalritro.pipi.wallpaper.make.dialog

/**
 * 设置壁纸结果弹窗的类型
 */
enum class SetUpDialogType {
    success,
    failure
}
