/*
 * Lists a theme's widgets in a vertical RecyclerView and shows an underlined guide text that opens
 * a guide dialog when tapped. themeBean must be set before initView runs, because initView first
 * touches the lazy adapter, which captures themeBean at that moment.
 */
package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.widget.WidgetListAdapter
import unnamed.GuideDialogHelper
import unnamed.StringDecoder

class ThemeSetWidgetItemFragment : BaseFragment() {

    /**
     * The adapter is built once. If themeBean is reassigned after the first access, the change
     * does not reach the adapter.
     */
    val adapter by lazy { WidgetListAdapter(themeBean = themeBean) }
    var themeBean:ThemeBean?=null

    override fun onFirstCreated() {
        super.onFirstCreated()
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        // When widgets is null, setList is skipped and the adapter keeps the list it was built
        // with.
        themeBean?.widgets?.let{
            adapter.setList(it)
        }
        SpanUtils.with(requireView().findViewById<TextView>(R.id.tvGuide))
            .append(StringDecoder.解密(""))
            .setUnderline()
            .create()
    }



    override fun onFirstViewReady() {
        super.onFirstViewReady()
        // The click listener is attached once here, while the underlined text is rebuilt in
        // initView.
        requireView().findViewById<TextView>(R.id.tvGuide).setOnClickListener { onGuideClicked(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId() = R.layout.fragment_theme_set_widget_item

    private fun onGuideClicked(view: View) {
        GuideDialogHelper.showGuide(requireContext())
    }
}
