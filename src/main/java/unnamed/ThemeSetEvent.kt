package unnamed

/**
 * 主题壁纸已设置
 */
class ThemeSetEvent
