package unnamed

/** The "open auto-renewal" button of OpenAutoRenewalDialog was pressed. */
fun interface OpenAutoRenewalCallback {
    fun onOpenClick()
}
