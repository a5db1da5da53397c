/*
 * A RelativeLayout that, after construction, inflates a list layout into itself, fills a vertical
 * RecyclerView with six fixed IssuesEnum values, and relays taps outward. Setup is posted, so it
 * runs later on the view's message queue. Both item taps and the close icon report to one optional
 * IssuesPopListener registered through setListener. Until a listener is set, taps do nothing.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

class IssuesPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private var adapter: IssuesSelectAdapter = IssuesSelectAdapter()

    interface IssuesPopListener {
        fun onIssueSelected(issue: IssuesEnum)
        fun onClose()
    }

    private var listener: IssuesPopListener? = null

    init {
        // Deferring setup means child views and list data are absent right after construction.
        post { initLayout() }
    }

    private fun initLayout() {
        // Order matters: the close icon bound next only exists once this inflation has added it.
        initRecyclerView()
        bindListeners()
        loadIssues()
    }

    private fun initRecyclerView() {
        // Inflating with this as root attaches the layout to this view and returns it, so the
        // lookups below search the merged tree.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_text_lock_secret_protection_issues_pop_list, this)
        val recyclerView = view.findViewById<RecyclerView>(R.id.popRecyclerView)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    private fun bindListeners() {
        adapter.setOnItemClickListener { adapter, view, position ->
            val enum = adapter.data[position] as IssuesEnum
            listener?.onIssueSelected(enum)
        }
        findViewById<ImageView>(R.id.close).setOnClickListener {
            listener?.onClose()
        }

    }

    private fun loadIssues() {
        val list = arrayListOf(
            IssuesEnum.issues_1,
            IssuesEnum.issues_2,
            IssuesEnum.issues_3,
            IssuesEnum.issues_4,
            IssuesEnum.issues_5,
            IssuesEnum.issues_6
        )
        adapter.setList(list)
    }

    fun setListener(listener: IssuesPopListener) {
        this.listener = listener
    }

    inner class IssuesSelectAdapter : BaseQuickAdapter<IssuesEnum, BaseViewHolder>(
        R.layout.item_text_lock_secret_protection_issues_pop_list
    ) {
        /**
         * Each row shows only the enum's key in textDetail.
         */
        override fun convert(holder: BaseViewHolder, item: IssuesEnum) {
            holder.itemView.findViewById<TextView>(R.id.textDetail).text = item.key
        }
    }
}
