/*
 * execute builds one horizontal row of Alipay and WeChat Pay options into root and paints the
 * current payType as selected. bindProduct then hides the channels a product does not offer and
 * picks its default. select is the only place payType changes, and it recolors every option, using
 * the style's accent for the chosen one.
 */
package com.dalritro.pipi.wallpaper.vip

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * The pay-channel chooser under a VIP product list: one option a channel, built into [root];
 * a tap selects that channel, and [payType] is what the order is paid with.
 */
class PayTypeViewHelper(private val root: View) {

    enum class Style { DEFAULT, NATURE, OPEN_VIP_DIALOG }

    private var style = Style.DEFAULT
    /**
     * Insertion order keeps Alipay before WeChat Pay; select and bindProduct use the map to find
     * each option's view.
     */
    private val options = LinkedHashMap<PayType, TextView>()

    var payType: PayType = PayType.ALI
        private set

    fun setStyle(style: Style) {
        this.style = style
    }

    /** Builds the options (all channels offered until a product says otherwise). */
    fun execute() {
        // If root is not a ViewGroup nothing is built, and the other methods then have no options
        // to change.
        val group = root as? ViewGroup ?: return
        val row = LinearLayout(root.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        options.clear()
        for (type in listOf(PayType.ALI, PayType.WX)) {
            val option = TextView(root.context).apply {
                text = LABELS[type]
                gravity = Gravity.CENTER
                setPadding(24, 16, 24, 16)
                setOnClickListener { select(type) }
            }
            options[type] = option
            row.addView(option, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        group.addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        select(payType)
    }

    /** Shows only the channels [product] can be paid with, and selects its default one. */
    fun bindProduct(product: VipProductBean) {
        // Each channel code is matched to a PayType other than NONE, and unknown codes are
        // dropped. A null, empty or all-unknown list shows every option and keeps the current
        // choice.
        val channels = product.payChannel?.mapNotNull { ch -> PayType.values().firstOrNull { it != PayType.NONE && it.code == ch.channelCode }?.let { it to ch } }
        if (channels.isNullOrEmpty()) {
            options.values.forEach { it.visibility = View.VISIBLE }
            select(payType)
            return
        }
        options.forEach { (type, view) -> view.visibility = if (channels.any { it.first == type }) View.VISIBLE else View.GONE }
        // The channel marked defaultCheck 1 wins; otherwise the current payType if still offered,
        // otherwise the first channel. Example: a product offers WX then ALI with none marked, and
        // payType is ALI, so ALI stays selected.
        val chosen = channels.firstOrNull { it.second.defaultCheck == 1 }?.first
            ?: channels.firstOrNull { it.first == payType }?.first
            ?: channels.first().first
        select(chosen)
    }

    private fun select(type: PayType) {
        payType = type
        val accent = if (style == Style.NATURE) Color.parseColor("#FF222222") else Color.parseColor("#FF5A78F4")
        options.forEach { (t, view) ->
            val selected = t == type
            view.isSelected = selected
            view.setTextColor(if (selected) accent else Color.parseColor("#FF999999"))
            view.background = GradientDrawable().apply {
                cornerRadius = 16f
                setStroke(2, if (selected) accent else Color.parseColor("#FFDDDDDD"))
            }
        }
    }

    companion object {
        private val LABELS = mapOf(PayType.ALI to "Alipay", PayType.WX to "WeChat Pay")
    }
}
