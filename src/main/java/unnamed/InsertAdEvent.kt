package unnamed

/** EventBus 事件：请求展示插屏广告；type 区分来源场景（0 默认）。 */
data class InsertAdEvent(val type: Int = 0)
