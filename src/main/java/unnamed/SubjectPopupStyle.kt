package unnamed

/** Show animation of the hot-subject guide: fades in over the given time. */
class SubjectPopupStyle(val durationMillis: Long = 300L)
