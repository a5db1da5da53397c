package unnamed

import android.content.Intent

/** Remembers where this start came from (launcher, app link, notification ...) for the start-up report. */
object LaunchIntentHandler {
    private const val EVENT_LAUNCH_SOURCE = "launch_source"

    var source: String = ""
        private set

    fun handleIntent(intent: Intent?) {
        source = when {
            intent == null -> ""
            AppLinkChecker.isAppLink(intent) -> intent.dataString ?: ""
            else -> intent.action ?: ""
        }
        EventTracker.track(EVENT_LAUNCH_SOURCE, EventTracker.buildParams(source = source))
    }
}
