/*
 * A generic callback whose success and failure each carry a code typed by its own parameter.
 */
package unnamed

/**
 * 成功/失败各带一个结果码的回调
 */
interface IntPairCallback<S, F> {
    fun onSuccess(sucCode: S)

    fun onFailed(errCode: F)
}
