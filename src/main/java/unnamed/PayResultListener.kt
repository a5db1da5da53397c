package unnamed

/** A page that learns how its VIP order ended: [onPaySuccess] once the order is paid. */
interface PayResultListener {
    fun onPaySuccess(code: Int)
}
