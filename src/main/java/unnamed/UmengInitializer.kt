/*
 * Sets up the Umeng SDK from AccountState; init runs the full setup once, and preInit can run
 * before it.
 */
package unnamed

import com.umeng.commonsdk.UMConfigure

object UmengInitializer {

    /**
     * Set only after UMConfigure.init returns, so later init calls do nothing; preInit ignores it.
     */
    private var initialized = false

    fun init() {
        if (initialized) return
        AccountState.apply {
            UMConfigure.setLogEnabled(isLogEnabled())
            UMConfigure.init(
                appContext(),
                appKey(),
                channel(),
                UMConfigure.DEVICE_TYPE_PHONE,
                pushSecret()
            )
        }
        initialized = true
    }

    fun preInit() {
        AccountState.apply {
            UMConfigure.preInit(appContext(), appKey(), channel())
            UMConfigure.setLogEnabled(isLogEnabled())
        }
    }
}
