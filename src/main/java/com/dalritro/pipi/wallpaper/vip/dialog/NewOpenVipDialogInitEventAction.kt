/*
 * Wraps a dialog and product so that invoking it starts that dialog's countdown for the product.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class NewOpenVipDialogInitEventAction(
    private val dialog: NewOpenVipDialog,
    private val bean: VipProductBean
) : () -> Unit {
    override fun invoke() {
        dialog.timeStartTask(bean)
    }
}
