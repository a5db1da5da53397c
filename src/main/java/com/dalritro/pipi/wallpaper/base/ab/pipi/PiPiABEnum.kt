package com.dalritro.pipi.wallpaper.base.ab.pipi

/** A/B experiments asked from the server, keyed by code. */
enum class PiPiABEnum(val code: String) {
    All("all")
}
