package unnamed

import com.drake.net.convert.NetConverter
import okhttp3.Response
import java.lang.reflect.Type

/** The app's response converter, plugged in as the net layer's converter. */
interface ResponseConverter : NetConverter {
    fun <R> convert(succeed: Type, response: Response): R?

    override fun <R> onConvert(succeed: Type, response: Response): R? = convert(succeed, response)
}
