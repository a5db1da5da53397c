/*
 * Keep-annotated holder for an activity's claimed-user total and user list.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

@Keep
class GiftUserInfo {
    //当前活动已领取用户总数
    var activityUserCount = 0
    //活动中领取的用户列表
    var activityUserList = arrayListOf<UserInfo>()
}
