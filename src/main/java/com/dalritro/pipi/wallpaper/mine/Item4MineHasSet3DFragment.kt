/*
 * Shows a horizontal list of gravity items on the mine screen, loaded through HomeDataLoader.
 * loadOnce requests them, and the result either fills the adapter or, when it is null, empty or
 * has failed, shows an empty-history view. Tapping any item opens HasSetHistoryActivity. A
 * MineSetRefreshEvent on EventBus starts a fresh load, and the fragment stays registered from
 * onFirstCreated until onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.GravityListView
import unnamed.HomeDataLoader
import unnamed.MineSetRefreshEvent
import unnamed.StringDecoder

internal class Item4MineHasSet3DFragment: BaseFragment(), GravityListView {

    private val minePresenter: HomeDataLoader by lazy {
        HomeDataLoader(this)
    }

    var sourceType = 0

    val adapter: HasSet3DListAdapter by lazy { HasSet3DListAdapter() }

    override fun getLayoutId(): Int = R.layout.fragment_item_4_mine_has_set

    override fun initView() {
        super.initView()
        // Without a context, the list gets no layout manager and no adapter.
        val activity = this.context ?: return
        rcvList.layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        rcvList.adapter = adapter

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFirstCreated() {
        super.onFirstCreated()
        // 注册 EventBus 事件
        EventBus.getDefault().register(this)
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        // Every item opens the same screen with the same fixed extra, whatever position was
        // tapped.
        adapter.setOnItemClickListener { _ , _ , _ ->
            startActivity(
                Intent(requireContext(), HasSetHistoryActivity::class.java).apply {
                    putExtra(StringDecoder.decode(""), 3)
                }
            )
        }
    }

    override fun loadOnce() {
        super.loadOnce()
        minePresenter.loadGravities( 1, 3)
    }

    override fun onGravitiesLoaded(list: ArrayList<GravityBean>) {
        // isNullOrEmpty covers both a null and an empty list, so either one shows the empty view
        // instead of calling setList.
        if (!list.isNullOrEmpty()) {
            adapter.setList(list)
        } else {
            addEmptyView()
        }
    }

    override fun onGravitiesLoadFailed(errorCode: Int) {
        // A failure shows the same empty view as an empty result, whatever errorCode is.
        addEmptyView()
    }

    private fun addEmptyView() {
        val emptyView = LayoutInflater.from(context).inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(emptyView)
    }

    /**
     * Returns this so the call can be chained when the fragment is created.
     */
    fun withSourceType(sourceType: Int): Item4MineHasSet3DFragment {
        this.sourceType = sourceType
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MineSetRefreshEvent) {
        // Reloads on the main thread each time the event arrives, replacing the list with the new
        // result.
        loadOnce()
    }
}
