/*
 * A result callback. onSuccess carries an untyped value that may be null; onFailed carries
 * nothing.
 */
package unnamed

interface SetCallback {
    fun onSuccess(any: Any?)

    fun onFailed()
}
