/*
 * Event carrying changed-status names; changes returns the same list.
 */
package unnamed

data class StatusChangeEvent(val changeList: List<String>) {
    val changes: List<String>
        get() = changeList
}
