package unnamed

/** An ad listener for callers that only care that the ad went away. */
open class SimpleAdListener : AdEventAdapter() {
    override fun onAdClosed(controller: AdController) {
        super.onAdClosed(controller)
        onAdClosed()
    }

    open fun onAdClosed() {}
}
