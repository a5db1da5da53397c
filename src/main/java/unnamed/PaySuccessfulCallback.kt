package unnamed

/** The auto-renewal paid dialog was closed. */
fun interface PaySuccessfulCallback {
    fun close()
}
