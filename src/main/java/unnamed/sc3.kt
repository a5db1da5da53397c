package unnamed

/** An operation's alarm went off (NotificationWidgetsBroadcast): fetch it again, which shows it and sets the next alarm. */
object sc3 {
    fun openBrandNewWallpapers() = OperationScheduler.fetchBrandNewWallpapers()

    fun openDailyRecommendation() = OperationScheduler.fetchDailyRecommendation()

    fun openTimeWidgets() = OperationScheduler.fetchTimeWidgets()

    fun openIconTimeWidgets() = OperationScheduler.fetchIconTimeWidgets()
}
