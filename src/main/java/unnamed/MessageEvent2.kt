package unnamed

/**
 * 快捷方式（图标）已添加到桌面的通知
 */
class MessageEvent2
