package com.dalritro.pipi.wallpaper.base.ad

/**
 * 广告类型
 */
enum class AdType {
    /** 开屏 */
    SPLASH,
    /** 信息流 */
    FLOW,
    /** 全屏视频 */
    FULL,
    /** 插屏 */
    INSERT,
    /** 激励视频 */
    MOTIVATIONAL
}
