package unnamed

import okhttp3.Request
import kotlin.reflect.KType

/** The result type a request was made for (set as the request's KType tag when it is built). */
object RequestTypeUtils {
    fun getKType(request: Request): KType? = request.tag(KType::class.java)
}
