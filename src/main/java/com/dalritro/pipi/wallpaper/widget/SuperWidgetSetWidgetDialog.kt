/*
 * Shows a bottom popup that lists the sub-widgets of one `WidgetInfoBean` in a vertical list, with
 * a guide link and a close button. `onCreate` runs `initData`, which records a show event, then
 * `initView`, which fills the list, then `bindListeners`. The bean is shared by the adapter, the
 * list contents and every tracking event, and its `widgetCode` goes into each event as `extval2`.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.DialogLifecycle
import unnamed.EventTracker
import unnamed.GuideDialogHelper
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SuperWidgetSetWidgetDialog(
    context: Context,
    val widgetInfoBean : WidgetInfoBean,
) : BaseBottomPopupView(context),
    DialogLifecycle {
    /**
     * Built at construction with the same bean, but it holds no rows until `initView` calls
     * `setList`.
     */
    val adapter = WidgetListAdapter(widgetInfo = widgetInfoBean)
    override fun initData() {
        // Fires once per `onCreate`. `extval1` joins each sub-widget's `widgetCode`, where a null
        // code becomes an empty entry and a null `subWidgets` gives `""`.
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
            pageId = StringDecoder.decode(""),
            eventDesc = StringDecoder.decode(""),
            pageName = StringDecoder.decode(""),
            moduleId =  StringDecoder.decode(""),
            extval1 = widgetInfoBean.subWidgets?.joinToString(separator = StringDecoder.decode("")) { it.widgetCode ?: "" }?:"",
            extval2 = widgetInfoBean.widgetCode ?: "",
        ))
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rvWidget).layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.rvWidget).adapter = adapter
        // A null `subWidgets` becomes an empty list, so the adapter is still given a list and
        // shows no rows.
        adapter.setList( widgetInfoBean.subWidgets?.map { it.toWidgetBean() }?.toMutableList() ?: ArrayList())
        // Appends underlined text to `tvGuide`, and `create()` applies the styled text to the
        // view.
        SpanUtils.with(findViewById<TextView>(R.id.tvGuide))
            .append( StringDecoder.decode(""))
            .setUnderline()
            .create()
    }

    fun bindListeners() {
        // Records the close event before dismissing, so the event is sent while the popup is still
        // shown.
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                pageId = StringDecoder.decode(""),
                eventDesc = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                moduleId =  StringDecoder.decode(""),
                extval2 = widgetInfoBean.widgetCode ?: "",
            ))
            dismiss()
        }
        // Records the guide tap and then opens the guide, leaving this popup open.
        findViewById<TextView>(R.id.tvGuide).setOnClickListener {
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildParams(
                pageId = StringDecoder.decode(""),
                eventDesc = StringDecoder.decode(""),
                pageName = StringDecoder.decode(""),
                moduleId =  StringDecoder.decode(""),
                extval2 = widgetInfoBean.widgetCode ?: "",
            ))
            GuideDialogHelper.show(context)
        }
    }
    public override fun getImplLayoutId(): Int = R.layout.dialog_super_widget_set_widget

    /**
     * `super.onCreate()` must run first so the `findViewById` calls in `initView` and
     * `bindListeners` find the inflated views.
     */
    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        bindListeners()
        initObservers()
    }

    fun initObservers() {}
}
