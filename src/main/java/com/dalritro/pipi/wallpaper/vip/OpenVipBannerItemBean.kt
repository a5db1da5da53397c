/*
 * Holds one banner entry: a user's display name and head image URL, both nullable and empty by
 * default.
 */
package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep

import unnamed.StringTable

@Keep
class OpenVipBannerItemBean {
  var userName: String? = ""
  var userHeadUrl: String? = ""

  override fun toString(): String {
    return StringTable.decode("") + this.userName + StringTable.decode("") + this.userHeadUrl + ")"
  }
}
