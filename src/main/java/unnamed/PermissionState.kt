/*
 * A mutable holder for two permission flags, both false until set.
 */
package unnamed

data class PermissionState(
    var backgroundPopPermission: Boolean = false, //后台弹出
    var lockShowPermission: Boolean = false,      //锁屏显示
)
