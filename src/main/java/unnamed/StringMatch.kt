@file:JvmName("StringMatch")

package unnamed

/**
 * 两个字符串是否相同；ignoreCase 时不区分大小写
 */
fun sameIgnoreCase(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)
