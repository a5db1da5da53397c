/*
 * Shows a vertical list of decorate-permission tutorials, one row per CourseType, and opens a
 * video dialog for the tapped row. initView attaches the RecyclerView to the shared adapter,
 * setBackListener adds the back and row-click handlers, and initAfterView fills the adapter with
 * five rows. A tap at position i reads adapter.data[i] and hands its type to CourseVideoDialog,
 * which DialogHelper shows.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog
import kotlinx.android.synthetic.main.activity_course_4_decorate.*
import unnamed.DialogHelper
import unnamed.StringDecoder

class Course4DecorateAct : BaseActivity() {

    /**
     * Lazy, so initView, the click listener and initAfterView all use the same instance, created
     * the first time any of them touches it.
     */
    val adapter: Adapter by lazy { Adapter() }

    override fun getLayoutId(): Int = R.layout.activity_course_4_decorate

    override fun initView() {
        super.initView()
        rcvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter
    }

    override fun setBackListener() {
        super.setBackListener()
        imgBack.setOnClickListener { finish() }
        // Any exception from reading position i or building the dialog is swallowed, so a tap on a
        // stale position does nothing.
        adapter.setOnItemClickListener { _, _, i ->
            try {
                val myInfo = adapter.data[i]
                showCourseVideo(myInfo)
            } catch (e: Exception) {

            }
        }
    }

    override fun initAfterView() {
        super.initAfterView()
        val list = mutableListOf<CourseItem>()
        // Each row pairs a decoded label with the CourseType the dialog needs, and the order added
        // here is the order shown.
        list.add(CourseItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_OPPO))
        list.add(CourseItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_VIVO))
        list.add(CourseItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_HW))
        list.add(CourseItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_HONOR))
        list.add(CourseItem(StringDecoder.decode(""), CourseType.PERMISSION_FOR_DECORATE_XM))
        // setList replaces whatever the adapter held, so calling this again does not add duplicate
        // rows.
        adapter.setList(list)
    }

    class Adapter : BaseQuickAdapter<CourseItem, BaseViewHolder>(R.layout.item_course_4_decorate_act_list) {
        override fun convert(holder: BaseViewHolder, item: CourseItem) {
            // Only the label is bound to the row, and type is read only when a row is tapped.
            holder.itemView.findViewById<TextView>(R.id.tvInfo).text = item.info
        }
    }

    data class CourseItem(var info: String, var type: CourseType)

    private fun showCourseVideo(item: CourseItem) {
        /**
         * The dialog's content is chosen by item.type alone, not by the label.
         */
        val dialog = CourseVideoDialog(this, item.type)
        DialogHelper.Builder(this)
            .asCustom(dialog)
            .show()
    }

}
