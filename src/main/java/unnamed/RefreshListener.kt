/*
 * Callback with a single no-argument onRefresh, extending Callback3 as GravityListener does.
 */
package unnamed

interface RefreshListener : Callback3 {
    fun onRefresh()
}
