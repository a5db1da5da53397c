/*
 * Shows a centered popup that offers to add a given pet alongside the one already in use, or to
 * swap it in for that one. When the popup is created it asks PetManager for the active pets and
 * remembers that pet only when exactly one is active, then wires the close, add and replace
 * buttons. Each button records an EventTracker event before acting. Add and replace both report 1
 * to the optional callback and then dismiss the popup, and close only dismisses it.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_add_pet_for_single.view.*
import unnamed.Callback4
import unnamed.EventTracker
import unnamed.PetManager
import unnamed.StringDecoder

/**
 * 添加宠物的弹窗
 */
class AddPet4SingleDialog(
    context: Context,

    var petBean: PetBean,
    var callBack: Callback4<Int>? = null
) : BaseCenterPopupView(context) {

    var mContext: Context = context;

    /**
     * Stays null unless exactly one pet was active when the popup was created.
     */
    var pet1: PetBean? = null

    override fun getMaxWidth(): Int {
        // For example, on a 1080px-wide screen at density 3, 64dp is 192px, so the popup is at
        // most 888px wide.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_pet_for_single
    }

    override fun onCreate33() {
        super.onCreate33()
        // The current pet is read before the buttons are wired, so pet1 is already set when any
        // click can arrive.
        loadCurrentPet()
        bindClickListeners()
    }

    private fun loadCurrentPet() {
        PetManager.getPets().also {
            // With zero pets, or with two or more, pet1 is left null.
            if (it.size == 1) {
                pet1 = it[0].petBean
            }
        }
    }

    private fun bindClickListeners() {
        imgClose.setOnClickListener(this::onCloseClick)
        clAddPet.setOnClickListener(this::onAddPetClick)
        clReplacePet.setOnClickListener(this::onReplacePetClick)
    }

    private fun onCloseClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.event(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        dismiss()
    }

    private fun onAddPetClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.event(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        PetManager.showPet(petBean)
        // The callback receives 1 whichever pets were active before.
        callBack?.call(1)
        dismiss()
    }

    private fun onReplacePetClick(view: View) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.event(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // When pet1 is null, no replacement happens, but the callback still receives 1 and the
        // popup still closes.
        pet1?.let {
            PetManager.replacePet(it, petBean)
        }
        callBack?.call(1)
        dismiss()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.event(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventPage = StringDecoder.decode("")
            )
        )
    }


}
