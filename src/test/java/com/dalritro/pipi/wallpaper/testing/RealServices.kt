package com.dalritro.pipi.wallpaper.testing

import org.junit.rules.ExternalResource
import unnamed.ApiUrls

/**
 * The system's part for a test class on MainApplication: bound services are created and connected as on a device
 * (`robolectric.bindRealServices`). With [offline], the app's API calls go to a closed port of this machine.
 */
class RealServices(private val offline: Boolean = false) : ExternalResource() {
    override fun before() {
        System.setProperty("robolectric.bindRealServices", "true")
        if (offline) System.setProperty(ApiUrls.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
    }

    override fun after() {
        System.clearProperty("robolectric.bindRealServices")
        if (offline) System.clearProperty(ApiUrls.BASE_URL_PROPERTY)
    }
}
