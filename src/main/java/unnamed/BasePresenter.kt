package unnamed

/** Marks a presenter a view can be handed. */
interface BasePresenter
