/*
 * Configures the shared Net client once at startup: base URL, timeouts, the SerializationConverter
 * with its default keys, a request header interceptor, and debug behaviour driven by
 * AppSettings.isDebug().
 */
package com.brimelor.wallpaper.networkv2

import android.content.Context
import com.drake.net.NetConfig
import com.drake.net.interceptor.LogRecordInterceptor
import java.util.concurrent.TimeUnit
import unnamed.ApiUrls
import unnamed.AppSettings
import unnamed.NetBuilderHelper
import unnamed.RequestHeaderInterceptor

object NetConfigHelper {
    fun init (appContext: Context) {
        NetConfig.initialize (ApiUrls.getBaseUrl(), appContext,) { ->
            this.connectTimeout(10L, TimeUnit.SECONDS)
            this.readTimeout(30L, TimeUnit.SECONDS)
            this.writeTimeout(30L, TimeUnit.SECONDS)
            // The same debug flag switches both the builder's debug mode and the log interceptor's
            // recording.
            unnamed.NetBuilderHelper.enableDebugMode(builder = this, enable = AppSettings.isDebug())
            unnamed.NetBuilderHelper.setConverter(builder = this, converter = SerializationConverter())
            unnamed.NetBuilderHelper.addHeaderInterceptor(builder = this, interceptor = RequestHeaderInterceptor())
            this.addInterceptor(com.drake.net.interceptor.LogRecordInterceptor(AppSettings.isDebug()))
        }
    }
}
