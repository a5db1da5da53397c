package unnamed

/**
 * 详情需要刷新
 */
class RefreshEvent
