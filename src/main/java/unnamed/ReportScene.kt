package unnamed

/** Scene names of the exposure reports. */
object ReportScene {
    private const val DETAIL = "detail"

    fun getDetailScene(): String = DETAIL
}
