/*
 * Builds the hot-subject feed, where each TagGroupBean row is either a tag group (itemType 0) or
 * an ad slot (itemType 1). A tag group row gets its own horizontal HotItemListAdapter. Tapping a
 * wallpaper in it logs an event and opens DetailPresenter with the group's type-0 wallpapers and a
 * start index. Tapping the "more" entry logs an event and opens WallPaperListByTagActivity;
 * tapping tvMore opens that activity without logging. Ad rows are filled by AdController, and row
 * backgrounds cycle through three drawables by position.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.item_hot_tag_list.view.*
import kotlinx.android.synthetic.main.item_hot_tag_list_for_ad.view.*
import unnamed.AdController
import unnamed.AdSlotState
import unnamed.EventTracker
import unnamed.LoadMoreModule
import unnamed.LoadMoreModuleProvider
import unnamed.PreviewArgs
import unnamed.StringDecoder

/**
 * activity is used only to show ads; starting screens uses the adapter's context instead.
 */
class HotSubjectAdapter(var activity: Activity) : BaseMultiItemQuickAdapter<TagGroupBean, BaseViewHolder>(null),
    LoadMoreModuleProvider  {

    init {
        addItemType(0, R.layout.item_hot_tag_list)
        addItemType(1, R.layout.item_hot_tag_list_for_ad)
    }

    override fun createDraggableModule(adapter: BaseQuickAdapter<*, *>): LoadMoreModule {
        return super.createDraggableModule(adapter)
    }
    /**
     * 绑定广告ITEM
     */
    private fun bindAdView(holder: BaseViewHolder, item: TagGroupBean){
        // Clears whatever an earlier bind put into flAd, so a recycled holder starts with an empty
        // container.
        holder.itemView.flAd.removeAllViews()
        // A new controller is built and shown on every bind, so an ad row that scrolls back into
        // view requests its ad again.
        AdController.Builder(AdTag.AD_33017)
            .forceShow()
            .container(AdSlotState().apply {
                container = holder.itemView.flAd
            })
            .build()
            .show(activity)
    }
    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {
        // Rows of any other itemType are left unbound.
        when(item.itemType){
            0->{
                bindTagGroup(holder,item)
            }
            1->{
                bindAdView(holder, item)
            }
        }

    }

    /**
     * 绑定标签分组ITEM
     */
    private fun bindTagGroup(holder: BaseViewHolder,bean: TagGroupBean){
        holder.itemView.rootView.apply {
            setSubjectBackground(this, holder.layoutPosition)
        }

        holder.itemView.tvTagTitle.text = bean.name
        val list = bean.list
        // A new layout manager and inner adapter are created on each bind, replacing the ones from
        // the row's previous item. Null entries in bean.list are dropped before it is handed over.
        holder.itemView.rcvTagList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = HotItemListAdapter()
        holder.itemView.rcvTagList.adapter = adapter
        adapter.setNewInstance(list?.filterNotNull()?.toMutableList())
        // itemAdapter is the inner HotItemListAdapter, so its data holds WallPaperBean items and
        // position indexes that list.
        adapter.setOnItemClickListener { itemAdapter, view, position ->
            val itemList = itemAdapter.data as MutableList<WallPaperBean>
            val item = itemList[position]
            // itemType 0 opens the detail screen and 4 is the "more" entry that opens the tag
            // list. Taps on any other type do nothing.
            if (item.itemType == 0){
                var trackParam = EventTracker.buildParams(
                    pageName = StringDecoder.decode(""),
                    moudleName = StringDecoder.decode(""),
                    elementRegion = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                )
                EventTracker.trackEvent(StringDecoder.decode(""), trackParam)
                DetailPresenter.start(
                    context,
                    buildPreviewParams(itemList, position),
                    pageTag = PageTag.SUBJECT)
            }else if (item.itemType == 4){
                var trackParam = EventTracker.buildParams(
                    pageName = StringDecoder.decode(""),
                    moudleName = StringDecoder.decode(""),
                    elementRegion = StringDecoder.decode(""),
                    action = StringDecoder.decode(""),
                    attachKey = bean.name.toString()
                )
                EventTracker.trackEvent(StringDecoder.decode(""), trackParam)
                startTagListActivity(bean)
            }
        }

        holder.itemView.tvMore.setOnClickListener {
            startTagListActivity(bean)
        }
    }
    /**
     * A null bean returns without starting anything.
     */
    private fun startTagListActivity(bean: TagGroupBean?){
        if(bean == null){
            return
        }
        val intent = Intent(context, WallPaperListByTagActivity::class.java)
        // WallPaperListByTagActivity must read the group id and name under these same decoded
        // keys.
        intent.putExtra(StringDecoder.decode(""), bean.id)
        intent.putExtra(StringDecoder.decode(""),bean.name)
        context.startActivity(intent)
    }
    /**
     * Keeps only entries with type 0 and finds where the tapped item's id lands among them. For
     * example, with [A(type 0, id 1), M(type 4), B(type 0, id 2)] and a tap at index 2, list1 is
     * [A, B] and startIndex is 1. If no kept entry has that id, startIndex stays 0.
     */
    private fun buildPreviewParams(list: List<WallPaperBean>,captureIndex: Int): PreviewArgs {
        val list1 = ArrayList<WallPaperBean>()
        val item = list[captureIndex]
        list.forEach { item ->
            if (item.type == 0){
                list1.add(item)
            }
        }
        // the last entry with the same id decides the start position
        var startIndex = 0
        list1.forEachIndexed { index, wallPaperBean ->
            if (wallPaperBean.id == item.id){
                startIndex = index
            }
        }
        return PreviewArgs(list1,startIndex)
    }
    /**
     * 按位置设置专题背景
     */
    private fun setSubjectBackground(view: View, position: Int){
        // The drawable cycles every three positions; for example, position 4 gives 4 % 3 = 1 and
        // uses bg_item_hot_subject_list_1.
        val type = position % 3
        when(type){
            0-> view.setBackgroundResource(R.drawable.bg_item_hot_subject_list)
            1-> view.setBackgroundResource(R.drawable.bg_item_hot_subject_list_1)
            else-> view.setBackgroundResource(R.drawable.bg_item_hot_subject_list_2)
        }
    }
}
