/*
 * Holds the process-wide network clients, creating each on first request. createService builds a
 * default RetrofitClient only if retrofit was not assigned beforehand, so setting retrofit first
 * replaces the default.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import unnamed.DefaultNetClient
import unnamed.NetClient
import unnamed.RetrofitClient
import unnamed.ServiceClass

object Net {

    fun <T : Any> createService(clazz: ServiceClass<T>): T {
        // The empty builder block means the first call without a prior assignment gets the
        // client's default configuration.
        if (!::retrofit.isInitialized) retrofit = RetrofitClient.build { }
        return retrofit.create(clazz)
    }

    /////////////////////////////////////////////////////////////////////////
//// Retrofit
/////////////////////////////////////////////////////////////////////////
    lateinit var retrofit: RetrofitClient
    private lateinit var httpClient: NetClient

    /**
     * Returns the same DefaultNetClient on every call after the first.
     */
    fun getHttpClient(): NetClient {
        if (!::httpClient.isInitialized) {
            httpClient = DefaultNetClient()
        }
        return httpClient
    }

}
