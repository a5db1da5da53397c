/*
 * Edit panel for an air-conditioner widget config: init wires the click and check listeners, and
 * bindConfig supplies the EditConfig.AirConditioner that decides how user input becomes
 * EditListener calls. In control mode the effect group is hidden, effect changes are ignored, and
 * the open button reports onControlClick instead of onOpenClick. Until bindConfig runs, the effect
 * and open handlers return early.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class AirConditionerEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var config: EditConfig.AirConditioner? = null

    interface EditListener {
        
        fun onEffectChanged(effect: Boolean)

        
        fun onPreviewClick()

        
        fun onControlClick()

        
        fun onOpenClick()
    }

    /**
     * While this is null, every handler still runs its checks but notifies nobody.
     */
    var listener: EditListener? = null

    // Declared before init so the cache exists when init looks up views
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_air_conditioner, this)

        findCachedView<TextView>(R.id.tvFloat).apply {
            // The float button appears only on API 23 and later, the same level
            // requestOverlayPermission checks before asking for draw-overlay permission.
            visibility = if (Build.VERSION.SDK_INT >= 23) View.VISIBLE else View.GONE
            setOnClickListener { requestOverlayPermission(it) }
        }

        findCachedView<CheckBox>(R.id.cbEffect).setOnCheckedChangeListener(::onEffectCheckedChanged)

        findCachedView<TextView>(R.id.tvOpen).setOnClickListener(::onOpenClick)
        findCachedView<TextView>(R.id.tvPreview).setOnClickListener(::onPreviewClick)
    }

    private fun requestOverlayPermission(view: View) {
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                }

                override fun onDenied() {
                }
            })
        }
    }

    private fun onPreviewClick(view: View) {
        listener?.onPreviewClick()
    }

    /**
     * Setting isChecked in bindConfig also fires this handler, but config.effect already equals
     * the new value, so the equality check returns and no onEffectChanged echo is sent. A user
     * toggle from true to false writes false into the bound config object itself, then reports
     * false.
     */
    private fun onEffectCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val config = this.config ?: return
        if (config.control) return
        if (config.effect == isChecked) return

        config.effect = isChecked
        listener?.onEffectChanged(isChecked)
    }

    private fun onOpenClick(view: View) {
        val config = this.config ?: return
        if (config.control) {
            listener?.onControlClick()
        } else {
            listener?.onOpenClick()
        }
    }

    /**
     * The config is stored before isChecked is set, so the change handler compares against the new
     * config rather than the old one.
     */
    fun bindConfig(config: EditConfig.AirConditioner) {
        this.config = config

        findCachedView<Group>(R.id.gpEffect).visibility = if (config.control) View.GONE else View.VISIBLE
        findCachedView<CheckBox>(R.id.cbEffect).isChecked = config.effect
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T = viewCache.getOrPut(id) { findViewById(id) } as T

    
    fun clearViews() {
        viewCache.clear()
    }
}
