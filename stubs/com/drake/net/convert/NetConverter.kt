// Stand-in for Drake Net's NetConverter: turns a response into the requested type.
package com.drake.net.convert

import com.drake.net.exception.ConvertException
import okhttp3.Response
import java.lang.reflect.Type

interface NetConverter {
    fun <R> onConvert(succeed: Type, response: Response): R?

    companion object DEFAULT : NetConverter {
        /** Gives the body as a String, or the Response itself; anything else needs the app's converter. */
        @Suppress("UNCHECKED_CAST")
        override fun <R> onConvert(succeed: Type, response: Response): R? {
            return when (succeed) {
                String::class.java -> response.body?.string() as R?
                Response::class.java -> response as R?
                else -> throw ConvertException(response, "No converter for $succeed")
            }
        }
    }
}
