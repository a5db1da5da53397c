package com.dalritro.pipi.wallpaper.testing

import android.service.wallpaper.WallpaperService

/**
 * Stands in for the system's attach of a wallpaper engine: gives the engine the (not preview) connection
 * object that isPreview() and friends read, without the window the real attach would open.
 */
object EngineHost {
    fun attach(engine: WallpaperService.Engine) {
        val wrapper = Class.forName("android.service.wallpaper.WallpaperService\$IWallpaperEngineWrapper")
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        val instance = unsafe.javaClass.getMethod("allocateInstance", Class::class.java).invoke(unsafe, wrapper)
        WallpaperService.Engine::class.java.getDeclaredField("mIWallpaperEngine").apply { isAccessible = true }
            .set(engine, instance)
    }
}
