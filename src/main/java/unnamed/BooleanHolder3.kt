package unnamed

/**
 * Description: Boolean对象持有者
 */
object BooleanHolder3 {
	var flag = false
}
