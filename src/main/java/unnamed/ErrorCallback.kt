/*
 * Single-method callback that gets an int method code and a nullable message.
 */
package unnamed

/**
 * 渠道映射出错的回调
 */
interface ErrorCallback {
    fun onError(method: Int, message: String?)
}
