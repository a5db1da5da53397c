/*
 * A boy/girl radio choice that reports 0 for rbBoy and 1 for any other button. checkedId remembers
 * the last known selection, so the listener fires only on a real change. setGender updates
 * checkedId before calling check, so a change made in code does not reach the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 男女学生性别控件
 */
class StudentGenderView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun interface GenderChangeListener {
        fun onGenderChanged(gender: Int)
    }
    var listener: GenderChangeListener? = null
    /**
     * This resolves lazily, on first use in init after the layout is inflated.
     */
    private val radioGroup by lazy { findViewById<RadioGroup>(R.id.radioGroup)}

    private var checkedId=R.id.rbBoy

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_student_gender_select, this)
        radioGroup.setOnCheckedChangeListener { group, i ->
            val checkId = group.checkedRadioButtonId
            // clearCheck in setGender leaves no button checked, giving -1, which is ignored here.
            if (checkId!=-1) {
                if (checkId!=checkedId){
                    checkedId=checkId
                    listener?.onGenderChanged(if (checkId == R.id.rbBoy) 0 else 1)
                }
            }
        }
    }

    var viewCache = mutableMapOf<Int, View>()

    fun clearCache(){
        viewCache.clear()
    }

    fun getViewById(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view == null) return null
            viewCache[viewId] = view
        }
        return view
    }

    fun setGender(gender: EditConfig.StudentGender) {
        radioGroup.clearCheck()
        // A gender of 0 selects rbBoy, and any other value selects rbGril.
        checkedId=if (gender.gender==0){
            R.id.rbBoy
        }else{
            R.id.rbGril
        }
        radioGroup.check(checkedId)
    }

}
