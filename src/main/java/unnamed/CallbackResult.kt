package unnamed

/** What the set-multi-wallpaper dialog's choice callback gives back: nothing. */
typealias CallbackResult = Unit
