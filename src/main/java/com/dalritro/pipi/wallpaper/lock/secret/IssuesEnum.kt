/*
 * Security questions whose key holds the full question text; declaration order sets each ordinal.
 */
package com.dalritro.pipi.wallpaper.lock.secret

/**
 * 密保问题
 */
enum class IssuesEnum(val key: String) {
    issues_1("What is your mother's name?"),
    issues_2("What is your father's name?"),
    issues_3("Which city were you born in?"),
    issues_4("What was the name of your primary school?"),
    issues_5("What is your best friend's name?"),
    issues_6("What is your favourite food?")
}
