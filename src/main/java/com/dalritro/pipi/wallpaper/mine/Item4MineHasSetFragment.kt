package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HomeDataLoader
import unnamed.StringDecoder
import unnamed.WallpaperListView
import unnamed.WallpaperSetEvent

/***
 * 设置历史的fragment
 */
class Item4MineHasSetFragment : BaseFragment(), WallpaperListView {

    private val minePresenter: HomeDataLoader by lazy { HomeDataLoader(this) }
    private val adapter: HasSetListAdapter by lazy { HasSetListAdapter() }

    var type = 0

    override fun getLayoutId(): Int = R.layout.fragment_item_4_mine_has_set

    override fun onFirstCreated() {
        super.onFirstCreated()
        EventBus.getDefault().register(this);
    }



    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ia: WallpaperSetEvent) {
        if (ia.getType() == type) {
            loadOnce()
        }
    }

    override fun loadOnce() {
        super.loadOnce()
        minePresenter.loadWallpapers(1, 3, type)
    }

    override fun initView() {
        super.initView()
        context?.let {
            rcvList.layoutManager = LinearLayoutManager(it, LinearLayoutManager.HORIZONTAL, false)
            rcvList.adapter = adapter
        }
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        adapter.畅转转转畅想想畅畅畅 { _, _, _ ->
            //打开我设置过的历史壁纸页面
            val intent = Intent(requireContext(), HasSetHistoryActivity::class.java)
            intent.putExtra(StringDecoder.decode(""),type)
            startActivity(intent)
        }
    }

    override fun onWallpapersLoaded(list: ArrayList<WallPaperBean>) {
        if (list.size != 0) {
            adapter.玩畅玩玩畅畅玩想(list)
        } else {
            showEmptyView()
        }

    }

    private fun showEmptyView() {
        val emptyView: View = LayoutInflater.from(getContext()).inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.畅想转畅转畅转畅畅畅(emptyView)
    }


    override fun onWallpapersLoadFailed(i: Int) {
        showEmptyView()
    }

    fun withType(type: Int): Item4MineHasSetFragment {
        this.type = type
        return this
    }
}
