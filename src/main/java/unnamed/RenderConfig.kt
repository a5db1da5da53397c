package unnamed

/** Timing of the 4D preview's render loop. */
object RenderConfig {
    /** Milliseconds between two frames (about 60 a second). */
    val frameCost: Long = 16L
}
