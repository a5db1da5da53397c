package unnamed

/**
 * The user's experiment (A/B) group, as the config server assigned it with the session
 * ([AccountState.getState]); none before the server answered.
 */
object ExperimentConfig {

    @JvmStatic
    val channel: String
        get() = AccountState.getChannel()

    @JvmStatic
    fun currentGroup(): String? = AccountState.getState()

    @JvmStatic
    fun getExperimentGroup(): String? = currentGroup()

    /** In an experiment group at all. */
    @JvmStatic
    fun isEnabled(): Boolean = !currentGroup().isNullOrEmpty()
}
