package unnamed

/**
 * A set of boolean flags with default values.
 */
interface FeatureFlags {
  val isHidden: Boolean
    get() = false

  val isEnabled: Boolean
    get() = true

  val isLocked: Boolean
    get() = false

  val isPinned: Boolean
    get() = false

  val isDismissed: Boolean
    get() = false

  val isRemovable: Boolean
    get() = false

  /** The default set of `FeatureFlags`. */
  object DefaultFeatureFlags : FeatureFlags

  companion object {
    /** The server's flag switches from the ad config: group, values, mode, extra. */
    var serverFlags: List<String?> = emptyList()
      private set

    @JvmStatic
    fun update(group: String?, values: String?, mode: String?, extra: String?) {
      serverFlags = listOf(group, values, mode, extra)
    }
  }
}
