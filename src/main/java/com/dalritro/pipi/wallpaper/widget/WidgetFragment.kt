/*
 * Lists nine widget styles and a tutorial entry. Tapping a style row logs an event and opens
 * WidgetDetailActivity with the style number and a display name as extras. The tutorial row opens
 * WidgetCourseAct.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.widget.LinearLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import unnamed.EventTracker
import unnamed.StringDecoder

class WidgetFragment : BaseFragment() {

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        // Row llN opens style N, for N from 1 to 9; the safe calls skip wiring if the fragment has
        // no view.
        view?.findViewById<LinearLayout>(R.id.ll1)?.setOnClickListener {
            openWidgetDetail(1)
        }
        view?.findViewById<LinearLayout>(R.id.ll2)?.setOnClickListener {
            openWidgetDetail(2)
        }
        view?.findViewById<LinearLayout>(R.id.ll3)?.setOnClickListener {
            openWidgetDetail(3)
        }
        view?.findViewById<LinearLayout>(R.id.ll4)?.setOnClickListener {
            openWidgetDetail(4)
        }
        view?.findViewById<LinearLayout>(R.id.ll5)?.setOnClickListener {
            openWidgetDetail(5)
        }
        view?.findViewById<LinearLayout>(R.id.ll6)?.setOnClickListener {
            openWidgetDetail(6)
        }
        view?.findViewById<LinearLayout>(R.id.ll7)?.setOnClickListener {
            openWidgetDetail(7)
        }
        view?.findViewById<LinearLayout>(R.id.ll8)?.setOnClickListener {
            openWidgetDetail(8)
        }
        view?.findViewById<LinearLayout>(R.id.ll9)?.setOnClickListener {
            openWidgetDetail(9)
        }
        view?.findViewById<LinearLayout>(R.id.llCourse)?.setOnClickListener {
            startActivity(Intent(requireContext(), WidgetCourseAct::class.java))
        }
    }

    private fun openWidgetDetail(style: Int) {
        val intent = Intent(requireContext(), WidgetDetailActivity::class.java)
        // WidgetDetailActivity reads an int under EXTRA_WIDGET_TYPE and a string under
        // EXTRA_TITLE, so these keys must match those constants, or the detail screen falls back
        // to type 0 and its default title.
        intent.putExtra(StringDecoder.decode(""), style)
        val widgetName = when (style) {
            // Styles 1 and 2 share one name, as do 3 and 4, so the title and the logged name
            // cannot tell those pairs apart; only the type does.
            1, 2 -> StringDecoder.decode("")
            3, 4 -> StringDecoder.decode("")
            5 -> StringDecoder.decode("")
            6 -> StringDecoder.decode("")
            7 -> StringDecoder.decode("")
            8 -> StringDecoder.decode("")
            9 -> StringDecoder.decode("")

            else -> StringDecoder.decode("")
        }
        intent.putExtra(StringDecoder.decode(""), widgetName)
        // Logged before startActivity, so the tap is recorded even if the launch throws.
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventParams(事件名称 = StringDecoder.decode(""),动作 = StringDecoder.decode(""),触发方式 = StringDecoder.decode(""),页面名称 = StringDecoder.decode(""),控件名称 = widgetName))
        startActivity(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_widget
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
