package unnamed

/**
 * 设置页返回结果
 */
class ActivityResultEvent
