package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep

/** One tab of the set-success recommendations: its code (what the list loads) and its title. */
@Keep
class SetSuccessRecommendTabBean {
    var tabCode: String? = null
    var tabName: String? = null
}
