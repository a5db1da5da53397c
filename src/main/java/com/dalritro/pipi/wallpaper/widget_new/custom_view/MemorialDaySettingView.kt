/*
 * A settings panel that edits an EditConfig.MemorialDaySetting in place: a radio group sets its
 * repeat cycle, and a bottom-anchored dialog time picker sets its time. setMemorialDaySetting must
 * be called first, because until then user edits are not stored and the time label is not updated.
 * Each user edit writes into the held setting, refreshes the label through updateTimeText, and
 * then calls listener.onChanged.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import unnamed.StringDecoder
import unnamed.TimePickerBuilder

/**
 * 纪念日编辑设置页面
 */
class MemorialDaySettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Lazy, so the lookup runs on first access in init, after the layout has been inflated.
     */
    private val rgCycleTime by lazy { findViewById<RadioGroup>(R.id.rgCycleTime) }
    private val tvTime by lazy { findViewById<TextView>(com.belveto.mmbz.R.id.tvTime) }
    @JvmField
    val viewCache = mutableMapOf<Int, View>()
    /**
     * Mirrors the checked radio button. It is used to ignore repeated check events and to pick the
     * picker's column flags.
     */
    private var checkedCycleId = R.id.rbNoRepeating
    private var memorialDaySetting: EditConfig.MemorialDaySetting? = null

    var listener: ChangeListener? = null

    interface ChangeListener {
        fun onChanged()
    }

    fun setMemorialDaySetting(setting: EditConfig.MemorialDaySetting) {
        memorialDaySetting = setting
        // clearCheck fires the listener with -1, which is ignored. The later check(checkedCycleId)
        // is also ignored because checkedCycleId already matches, so loading a setting never
        // writes back or calls onChanged.
        rgCycleTime.clearCheck()
        // For example, cycleTime 2 selects rbPreMonth. Any value outside 1 to 3, such as 0 or 7,
        // selects rbNoRepeating.
        checkedCycleId = when (setting.cycleTime) {
            1 -> R.id.rbPreYear
            2 -> R.id.rbPreMonth
            3 -> R.id.rbPreWeek
            else -> R.id.rbNoRepeating
        }
        rgCycleTime.check(checkedCycleId)

        updateTimeText()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_memorial_day_setting, this)
        rgCycleTime.setOnCheckedChangeListener { group, _ ->
            val checkedId = group.checkedRadioButtonId
            if (checkedId == -1 || checkedId == checkedCycleId) return@setOnCheckedChangeListener
            checkedCycleId = checkedId
            // This is the reverse of the mapping in setMemorialDaySetting. If no setting is held,
            // only checkedCycleId changes.
            memorialDaySetting?.cycleTime = when (checkedId) {
                R.id.rbPreYear -> 1
                R.id.rbPreMonth -> 2
                R.id.rbPreWeek -> 3
                else -> 0
            }
            updateTimeText()
            listener?.onChanged()
        }

        findViewById<ConstraintLayout>(R.id.clTime).setOnClickListener {
            val timePickerView = TimePickerBuilder(context) { date, _ ->
                memorialDaySetting?.time = date.time
                updateTimeText()
                listener?.onChanged()
            }.setLayoutRes(R.layout.dialog_widget_custom_memorial_day_setting) {
            }.setType(
                when (checkedCycleId) {
                    // The yearly cycle clears the first flag. Every other cycle uses the same
                    // flags as no-repeat.
                    R.id.rbNoRepeating -> booleanArrayOf(true, true, true, false, false, false)
                    R.id.rbPreYear -> booleanArrayOf(false, true, true, false, false, false)
                    else -> booleanArrayOf(true, true, true, false, false, false)
                }
            ).setDate(Calendar.getInstance().apply {
                // Falls back to the current time when no setting is held.
                timeInMillis = memorialDaySetting?.time ?: System.currentTimeMillis()
            }).isCyclic(true).isCenterLabel(true).setOutSideCancelable(false).isDialog(true).build()

            // The confirm button returns the picked data and then closes the dialog.
            timePickerView.findViewById(com.belveto.mmbz.R.id.tvConfirm).setOnClickListener {
                timePickerView.returnData()
                timePickerView.dismiss()
            }
            // Background only swallows clicks
            timePickerView.findViewById(com.belveto.mmbz.R.id.bg).setOnClickListener {
            }
            val window = timePickerView.getDialog().window
            window?.setWindowAnimations(R.style.picker_view_slide_anim)
            window?.setGravity(Gravity.BOTTOM)
            val lp = window?.attributes
            lp?.width = ScreenUtils.getScreenWidth()
            timePickerView.show()
        }
    }

    private fun updateTimeText() {
        // Does nothing until a setting has been supplied.
        val setting = memorialDaySetting ?: return
        // The format pattern depends on the cycle: 3, 2 and 1 each have their own pattern, and any
        // other value uses a default.
        tvTime.text = TimeUtils.millis2String(
            setting.time, when (setting.cycleTime) {
                3 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
        )
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // On a cache miss it looks the view up and stores it. Null results are not stored, so a
        // missing id is looked up again on every call.
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache.put(id, it) }
    }
}
