package unnamed

/** An ad listener for callers that only care that the ad went away: closed, or failed to come. */
open class SimpleAdListener : AdEventAdapter() {
    override fun onAdClosed(controller: AdController) {
        super.onAdClosed(controller)
        onAdClosed()
    }

    override fun onAdFailed(controller: AdController) {
        super.onAdFailed(controller)
        onAdClosed()
    }

    open fun onAdClosed() {}
}
