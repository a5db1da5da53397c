package com.dalritro.pipi.wallpaper.base

/** A/B tests the app reads. */
enum class ABType(val code: String) {
    CHECK_IS_AGREE_PROXY("check_is_agree_proxy")
}
