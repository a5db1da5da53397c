/*
 * Carries no data beyond the three constant names and their order.
 */
package com.dalritro.pipi.wallpaper.vip.helper

/**
 * 挽留弹窗关闭后的去向：直接关闭、支付成功、支付失败
 */
enum class Detain4ClickBackScene {
    CLOSE,
    PAY_SUCCESSFUL,
    PAY_FAIL
}
