/*
 * Looks up optional helpers through ARouter by path and casts each one to its interface.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.dalritro.pipi.route.service.INatureDetailAdapterHelper
import com.dalritro.pipi.route.service.INatureTabHelper

/** The nature-mode helpers a variant registers as ARouter providers; null when none is. */
object NatureTabHelperHolder {

    fun getTabHelper(): INatureTabHelper? = find(ArouterPaths.AppRoutes.natureTabHelper) as? INatureTabHelper

    fun obtain(): INatureDetailAdapterHelper? =
        find(ArouterPaths.AppRoutes.natureDetailAdapterHelper) as? INatureDetailAdapterHelper

    /**
     * An exception during the lookup gives null, and so does a provider of another type through
     * as?, so callers must handle a missing helper.
     */
    private fun find(path: String): Any? = try {
        ARouter.getInstance().build(path).navigation()
    } catch (e: Exception) {
        null
    }
}
