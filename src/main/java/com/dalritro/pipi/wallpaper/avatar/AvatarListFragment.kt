/*
 * Shows one category's avatars in a three-column grid, with pull-to-refresh and load-more paging.
 * HomePresenter.loadMixedList supplies the pages, and their results either replace or extend the
 * adapter list. A refresh or the first visible load calls loadOnce, which resets page to 1.
 * Load-more calls fetchData directly, and a full page advances page. Tapping an avatar opens
 * AvatarDownloadDialog, whose click callback hands the download to the optional presenter. The
 * fragment registers itself as that presenter's listener for the lifetime of its view.
 */
package com.dalritro.pipi.wallpaper.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.fragment_avatar_personalized_list.*
import unnamed.AvatarDownloadHelper
import unnamed.AvatarListView
import unnamed.EventTracker
import unnamed.StringDecoder

class AvatarListFragment : BaseFragment(), AvatarListView {
    /**
     * Set from outside and may stay null, in which case downloads, listener registration and the
     * initial card style are skipped.
     */
    var presenter: AvatarDownloadHelper? = null
    private val homePresenter = HomePresenter()
    private val adapter = AvatarListAdapter()
    /**
     * The 1-based page the next fetch asks for; only a full page of results advances it.
     */
    private var page = 1
    /**
     * Also the threshold for "more pages exist": 10 avatars in a response keep load-more open, 7
     * end it.
     */
    private var pageSize = 10
    /**
     * With no category, fetchData returns before any request; its name is the objectId for every
     * tracked event.
     */
    var category: CategoryBean? = null
    override fun getLayoutId(): Int = R.layout.fragment_avatar_personalized_list

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Tag.logTag(event = StringDecoder.decode(""))

        // Paired with removeListener in onDestroyView, so the presenter does not call back into a
        // destroyed view.
        presenter?.addListener(this)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        Tag.logTag(event = StringDecoder.decode(""))
        presenter?.removeListener(this)
    }

    /**
     * Listener callback that passes the count straight to the adapter's card style; initView seeds
     * the same style from getProgress().
     */
    override fun setAdapterCount(count: Int) {
        adapter.setCardStyle(count)
    }

    override fun onUserVisible() {
        super.onUserVisible()

        EventTracker.track(
            action = StringDecoder.decode(""),
            event = EventTracker.createEvent(
                page = StringDecoder.decode(""),
                from = StringDecoder.decode(""),
                eventType = StringDecoder.decode(""),
                objectId = category?.name ?: "",
            ),
        )
    }

    override fun loadOnce() {
        super.loadOnce()

        // With page at 1, fetchData replaces the list and finishes the refresh instead of
        // appending.
        page = 1
        fetchData()
    }

    override fun initView() {

        super.initView()


        srlAvatar.setRefreshHeader(ClassicsHeader(requireContext()))

        rvAvatar.layoutManager = GridLayoutManager(context, 3)
        rvAvatar.adapter = adapter
        rvAvatar.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Events fire only once scrolling has stopped, not for every drag or fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        action = StringDecoder.decode(""),
                        event = EventTracker.createEvent(
                            page = StringDecoder.decode(""),
                            from = StringDecoder.decode(""),
                            eventType = StringDecoder.decode(""),
                            objectId = category?.name ?: "",
                        ),
                    )
                    val layoutManager = rvAvatar.layoutManager as GridLayoutManager
                    // The list has been scrolled to its end when the last item is fully visible
                    // and load-more has already reported End.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
                        && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                    ) {
                        EventTracker.track(
                            action = StringDecoder.decode(""),
                            event = EventTracker.createEvent(
                                page = StringDecoder.decode(""),
                                from = StringDecoder.decode(""),
                                eventType = StringDecoder.decode(""),
                                beanType = StringDecoder.decode(""),
                                objectId = category?.name ?: "",
                            ),
                        )
                    }
                }
            }
        })

        // Falls back to style 0 when there is no presenter.
        adapter.setCardStyle(presenter?.getProgress() ?: 0)
    }

    override fun initEvent() {
        super.initEvent()

        srlAvatar.setOnRefreshListener {
            loadOnce()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as? AvatarBean ?: return@setOnItemClickListener
           // This helper is shared by the dialog and the later download call.
           val eventHelper = EventHelper().apply {
                this.bean = bean
                actionType = 14
                beanType = StringDecoder.decode("")
                fromPage = StringDecoder.decode("")
                objectId = category?.name ?: ""
            }

            AvatarDownloadDialog.show(
                context = requireContext(),
                bean = bean,
                helper = eventHelper,
               click = { _: Boolean ->
                  presenter?.download(requireActivity(), bean, eventHelper)
               },
                mode = this@AvatarListFragment.adapter.getCardStyle(),
            )
        }

        // Uses the page already advanced by the previous full response, so each load-more request
        // fetches the next page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            fetchData()
        }
    }

    private fun fetchData() {
        var tempCategory = category ?: return
        homePresenter.loadMixedList(
            type = page,
            pageNo = pageSize,
            tagIds = StringDecoder.decode(""),
            recommendIds = tempCategory.code ?: "",
            onError = {
                if (page == 1) srlAvatar?.finishRefresh(false) else adapter.loadMoreModule.loadMoreFail()
            },
            onSuccess = { list ->
                val avatarList: ArrayList<AvatarBean> = arrayListOf()
                avatarList.addAll(list.mapNotNull { item ->
                    item as? AvatarBean
                })

                if (page == 1) srlAvatar.finishRefresh()

                if (page == 1) {
                    adapter.setList(avatarList)
                } else {
                    adapter.addData(avatarList)
                }

                // 加载完毕
                if (avatarList.size >= pageSize) {
                    // A full page implies more may follow, so page moves on; for example, after
                    // page 2 returns 10 items, the next load-more asks for page 3.
                    adapter.loadMoreModule.loadMoreComplete()
                    page++
                } else {
                    adapter.loadMoreModule.loadMoreEnd()
                }
            },
        )
    }
}
