/*
 * Declares a single open scene, COMMON, in the message package.
 */
package com.dalritro.pipi.wallpaper.base.message

enum class OpenScene {
    COMMON
}
