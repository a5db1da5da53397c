/*
 * Singleton callback that accepts a VipProductBean and takes no action on it.
 */
package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

object OpenCallBackFunction : ((VipProductBean) -> Unit) {
  override fun invoke(p1: VipProductBean) {

  }

}
