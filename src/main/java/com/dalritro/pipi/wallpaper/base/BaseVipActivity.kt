/*
 * Handles order completion and back presses for VIP screens, using the source page held in
 * eventHelper. A finished order, whatever its code, resets NewUserGiftFacade and calls 想想想想畅想 on
 * the popup if its reference is still alive. It posts VipCloseEvent for one decoded source page,
 * then finishes.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.NewUserGiftFacade
import unnamed.PageBackEvent
import unnamed.StringDecoder
import unnamed.VipCloseEvent
import unnamed.VipOrderCallback

/**
 * desc: VIP业务相关基类，集成VipOrder部分方法
 */
abstract class BaseVipActivity : BaseActivity(), VipOrderCallback {
    companion object {
        var eventHelper: EventHelper? = null
    }

    override fun onOrderFinish(code: Int) {
        NewUserGiftFacade.reset()

        WallPaperModuleHelper.getPopupReference()?.get()?.想想想想畅想()

        if (eventHelper?.fromPage == StringDecoder.decode("")) {
            EventBus.getDefault().post(VipCloseEvent())
        }
        finish()
    }

    override fun onBackPressed() {
        if (eventHelper?.fromPage == PageTag.TRANSPARENT.des) {
            EventBus.getDefault().post(PageBackEvent(PageTag.TRANSPARENT.des))
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // eventHelper is a companion field, so this clears it for every instance.
        eventHelper = null
    }
}
