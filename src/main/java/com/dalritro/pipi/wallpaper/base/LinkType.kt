package com.dalritro.pipi.wallpaper.base

/** The app's outside links (customer service, user group, video accounts). */
enum class LinkType {
    QQ_CUSTOMER_SERVICES,
    QQ_GROUP,
    DOU_YIN,
    KUAI_SHOU
}
