package com.dalritro.pipi.wallpaper.base.enum_class

/** Where a payment was started (reported with the pay events). */
enum class PayScene {
    PAY_VIEW,
    PAY_DIALOG,
    SINGLE_PAY,
    PAY_FAILED_DETAIN_DIALOG
}
