package unnamed

import org.json.JSONObject

/** Supplies the common fields sent with each report (null while the privacy notice is not accepted). */
object HeaderManager {
    interface HeaderProvider {
        fun getHeaders(): JSONObject?
    }

    private var headerProvider: HeaderProvider? = null

    fun setHeaderProvider(headerProvider: HeaderProvider) {
        this.headerProvider = headerProvider
    }

    fun getHeaders(): JSONObject? = headerProvider?.getHeaders()
}
