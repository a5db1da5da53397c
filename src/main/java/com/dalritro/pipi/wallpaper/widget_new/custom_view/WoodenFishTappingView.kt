/*
 * Shows a manual/auto radio choice and keeps it in step with a WoodenFishTappingMethod's auto
 * flag, telling a listener when the user switches mode. setTappingMethod sets the selection first
 * and then stores the config. Because checkedId already holds the new id when the group fires,
 * that programmatic check is filtered out: it neither writes back nor calls the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class WoodenFishTappingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val radioGroup: RadioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup) }
    private var tappingMethod: EditConfig.WoodenFishTappingMethod? = null
    var listener: AutoModeListener? = null
    /**
     * Mirrors the last accepted selection and starts as manual. The change listener compares
     * against it to drop echoes.
     */
    private var checkedId: Int = R.id.rbManual

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_woodenfish_tapping_method, this)

        radioGroup.setOnCheckedChangeListener { group, _ ->
            val checkedId = group.checkedRadioButtonId
            // Ignore cleared selection and re-checks of the current mode
            if (checkedId == -1 || checkedId == this.checkedId){
                return@setOnCheckedChangeListener
            }
            this.checkedId = checkedId
            // Writes straight into the caller's config object. Before setTappingMethod runs,
            // tappingMethod is null, so only the listener hears the change.
            tappingMethod?.auto = checkedId == R.id.rbAuto
            listener?.onAutoModeChanged(checkedId == R.id.rbAuto)
        }
    }

    fun setTappingMethod(tappingMethod: EditConfig.WoodenFishTappingMethod) {
        // Clearing makes the group report -1, which the guard ignores. The following check then
        // always goes through the change path.
        radioGroup.clearCheck()
        checkedId = if (tappingMethod.auto) R.id.rbAuto else R.id.rbManual
        radioGroup.check(checkedId)
        this.tappingMethod = tappingMethod
    }


    interface AutoModeListener {
        fun onAutoModeChanged(isAuto: Boolean)
    }
}
