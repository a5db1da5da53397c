package unnamed

/**
 * 我的-设置记录需要刷新
 */
class MineSetRefreshEvent
