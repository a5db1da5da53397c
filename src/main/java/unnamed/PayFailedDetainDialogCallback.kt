package unnamed

/** Answer of the pay-failed detain dialog: 1 when the user goes on to pay, 0 when it was closed. */
fun interface PayFailedDetainDialogCallback {
    fun onResult(code: Int)

    fun onOpen() = onResult(1)

    fun close() = onResult(0)
}
