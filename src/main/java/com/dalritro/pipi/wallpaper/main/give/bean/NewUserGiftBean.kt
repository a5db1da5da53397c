package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

/** The new-user gift task: how many free uses it needs, how many are done, and its status (2 = completed). */
@Keep
class NewUserGiftBean {
    var needNum = 0
    var completeNum = 0
    var taskStatus = 0
}
