/*
 * Shows a paged, pull-to-refresh list of subject groups that HomeDataLoader fetches and hands back
 * through this activity's SubjectView callbacks. initAfterView asks for the page held in `page`,
 * with pageSize items per page. onSubjectsLoaded either replaces the list (page 1) or appends to
 * it, and it moves `page` forward only when a full page arrived. Pull-to-refresh resets to page 1.
 * The adapter's load-more trigger repeats the same request for the current page.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_my_attention_subject.*
import unnamed.CacheSpacingDecoration
import unnamed.HomeDataLoader
import unnamed.StringDecoder
import unnamed.SubjectView

/**
 * 我的关注-专题
 */
class MyAttentionSubjectAct : BaseActivity(), SubjectView {
    /**
     * Next page to request. It starts at 1, is incremented only after a full page arrives, and is
     * reset to 1 by reloadFirstPage.
     */
    var page = 1
    /**
     * A response with at least this many groups means more may follow. For example, 4 groups call
     * loadMoreComplete and move page to 2, while 3 groups call loadMoreEnd.
     */
    var pageSize = 4
    /**
     * Created on first use in initAfterView, with this activity as the SubjectView that receives
     * results.
     */
    private val minePresenter by lazy { HomeDataLoader(this) }
    private val hotSubjectAdapter by lazy { HotSubjectAdapter(this) }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_attention_subject
    }

    override fun initBeforeView() {
        super.initBeforeView()
    }

    override fun initView() {
        super.initView()
        srl.setRefreshHeader(ClassicsHeader(this))
        rcvList .layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvList.adapter = hotSubjectAdapter
        hotSubjectAdapter.loadMoreModule.loadMoreView =
                CacheSpacingDecoration(
                        this,
                        StringDecoder.decode(""""""))
    }

    override fun setBackListener() {
        super.setBackListener()
        imgBack.setOnClickListener { finish() }
        srl.setOnRefreshListener { reloadFirstPage() }
        // Load-more reuses initAfterView, so it fetches whatever page onSubjectsLoaded last
        // advanced to.
        hotSubjectAdapter.loadMoreModule.setOnLoadMoreListener { initAfterView() }
    }

    override fun initAfterView() {
        super.initAfterView()
        // The result comes back through onSubjectsLoaded or onLoadError.
        minePresenter.loadTagGroups(page, pageSize)
    }

    override fun onSubjectsLoaded(list: ArrayList<TagGroupBean>?) {
        // Each group gets an extra WallPaperBean(4) appended to its inner list before display.
        // Groups whose list is null are skipped.
        list?.forEach {
            it.list?.add(WallPaperBean(4))
        }
        // page still holds the page just loaded here, because it is incremented only at the end of
        // this method.
        if (page == 1) {
            hideRefresh()
            hotSubjectAdapter.setList(list)
            // The empty view is set only for a non-null empty list. A null list on page 1 just
            // clears the adapter through setList(null).
            if (list != null && list.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("""""")
                hotSubjectAdapter.setEmptyView(emptyView)
            }
        } else if (list != null) {
            hotSubjectAdapter.addData(list)
        }
        // A null list counts as 0, so load-more ends.
        if ((list?.size ?: 0) >= pageSize) {
            hotSubjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            hotSubjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadError(i: Int) {
        hideRefresh()
        // A failed first page empties the list. A failed later page leaves page unchanged, so a
        // retry asks for the same page.
        if (page == 1) {
            hotSubjectAdapter.setList(null)
        } else {
            hotSubjectAdapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun reloadFirstPage() {
        page = 1
        initAfterView()
    }

    private fun hideRefresh() {
        srl?.finishRefresh()
    }
}
