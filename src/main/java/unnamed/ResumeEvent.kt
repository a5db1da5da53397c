package unnamed

/** The detail page shows again. */
class ResumeEvent
