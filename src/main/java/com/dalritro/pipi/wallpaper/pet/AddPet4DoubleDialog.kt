/*
 * A centred popup that shows the first two pets from PetManager and lets the user swap one of them
 * for petBean. When the popup is created, it loads both pet previews into pet1 and pet2 and then
 * binds the click listeners, so the fields are set before any click can read them. Showing the
 * popup sends an exposure event. Each replace button sends an event tagged with that pet's
 * wallpaper name, replaces that pet if it is known, reports 1 through callBack and dismisses the
 * popup. The close button only sends an event and dismisses.
 */
package com.dalritro.pipi.wallpaper.pet

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback4
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.PetManager
import unnamed.StringDecoder

class AddPet4DoubleDialog(
    var mContext: Context,
    var petBean: PetBean,
    var callBack: Callback4<Int>? = null
) : BaseCenterPopupView(mContext) {

    /**
     * These stay null unless PetManager returned at least two pets. In that case the replace
     * buttons skip the replacement but still call back and dismiss.
     */
    var pet1: PetBean? = null
    var pet2: PetBean? = null

    /**
     * The width is the screen width less 32dp on each side. For example, a 1080px screen at
     * density 3 gives 1080 - 192 = 888px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_add_pet_for_double
    }

    override fun onCreate32() {
        super.onCreate32()
        loadPetPreviews()
        bindClickListeners()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            eventSubsection = StringDecoder.decode("")
        ))
    }

    private fun loadPetPreviews() {
        val pets = PetManager.getPets()
        // With fewer than two pets, no images load and both fields stay null. With more than two
        // pets, only the first two are offered.
        if (pets.size >= 2) {
            pet1 = pets[0].petBean
            ImageLoader.with(mContext)
                .load(pet1?.previewImage)
                .into(findViewById<ImageView>(R.id.imgPet1))

            pet2 = pets[1].petBean
            ImageLoader.with(mContext)
                .load(pet2?.previewImage)
                .into(findViewById<ImageView>(R.id.imgPet2))
        }
    }

    private fun bindClickListeners() {
        // 关闭按钮
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick()
        }

        // 替换第1个宠物
        findViewById<TextView>(R.id.tvReplacePet1).setOnClickListener {
            onReplacePet1Click()
        }

        // 替换第2个宠物
        findViewById<TextView>(R.id.tvReplacePet2).setOnClickListener {
            onReplacePet2Click()
        }
    }

    private fun onCloseClick() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                eventSubsection = StringDecoder.decode("")
            )
        )
        this.dismiss()
    }

    private fun onReplacePet1Click() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                eventSubsection = StringDecoder.decode(""),
                wallpaperName = pet1?.wallpaperName ?: ""
            )
        )
        // The existing pet is passed first and the new petBean second, and nothing is replaced if
        // pet1 was never set.
        pet1?.let {
            PetManager.replacePet(it, petBean)
        }
        // The callback gets 1 whichever pet was chosen, and even when no replacement happened.
        callBack?.call(1)
        this.dismiss()
    }

    /**
     * This matches onReplacePet1Click but uses pet2 for the event name and the replacement.
     */
    private fun onReplacePet2Click() {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                eventSubsection = StringDecoder.decode(""),
                wallpaperName = pet2?.wallpaperName ?: ""
            )
        )
        pet2?.let {
            PetManager.replacePet(it, petBean)
        }
        callBack?.call(1)
        this.dismiss()
    }
}
