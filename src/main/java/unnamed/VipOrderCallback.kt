package unnamed

/** A page that sells VIP: told when an order is finished, with its result code. */
interface VipOrderCallback {
    fun onOrderFinish(code: Int)
}
