package unnamed

/**
 * 账号注销事件
 */
class LogoutEvent
