/*
 * Callbacks of the AirPods style screen: the loaded list, a failure code, and the unlock result.
 */
package unnamed

/**
 * AirPods 弹窗样式列表与解锁结果
 */
interface AirpodsCallback {

    fun onWidgetsLoaded(data: ArrayList<AirpodsItem>)

    fun onRequestFailed(code: Int)

    /** 解锁完成，弹出权限说明后保存 */
    fun showPermissionDialog(vipStatus: Int)
}
