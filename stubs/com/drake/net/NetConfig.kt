// Stand-in for Drake Net's NetConfig: host, application and the OkHttp client the requests go through.
package com.drake.net

import android.app.Application
import android.content.Context
import com.drake.net.convert.NetConverter
import okhttp3.OkHttpClient

object NetConfig {
    lateinit var app: Application

    var host: String = ""

    var okHttpClient: OkHttpClient = OkHttpClient()

    /** Turns a response into the requested type; the app sets its own. */
    var converter: NetConverter = NetConverter.DEFAULT

    fun initialize(host: String = "", context: Context? = null, config: OkHttpClient.Builder.() -> Unit = {}) {
        this.host = host
        if (context != null) app = context.applicationContext as Application
        okHttpClient = OkHttpClient.Builder().apply(config).build()
    }
}
