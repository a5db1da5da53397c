/*
 * Shows a two-column grid of recommended items after a successful set, loaded once from
 * RecommendRepository. Before loading, callers set selectedBean, source, scene and listener. The
 * request uses the bean's exec id, the source, and a module string chosen by scene. The result
 * fills the adapter and hides the loading view. Tapping an item passes that item and source to
 * listener.
 */
package com.dalritro.pipi.wallpaper.detail.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.adapter.SetSuccessRecommendListAdapter
import kotlinx.android.synthetic.main.fragment_set_success_recommend_item.*
import unnamed.ItemClickCallback
import unnamed.RecommendRepository
import unnamed.StringDecoder

/**
 * 设置成功后的推荐 item fragment
 */
class SetSuccessRecommendItemFragment : BaseFragment() {

    var listener: ItemClickCallback? = null
    var selectedBean: BaseBean? = null
    private var repository = RecommendRepository()
    /**
     * The adapter is built lazily and reads source only once, at first use (initView), so source
     * must be set before the view is created or the adapter keeps the default.
     */
    private val adapter: SetSuccessRecommendListAdapter by lazy {
        SetSuccessRecommendListAdapter(source)
    }

    var source: String = ""

    var scene: SetSuccessScene = SetSuccessScene.DYNAMIC_WALLPAPER

    override fun loadOnce() {
        super.loadOnce()
        // When selectedBean is null no request is made, so the loading view stays visible.
        selectedBean?.let {
            // Any scene other than the four listed passes an empty module string.
            val module2 = when (scene) {
                SetSuccessScene.DYNAMIC_WALLPAPER -> StringDecoder.decode("")
                SetSuccessScene.TEXT_LOCK -> StringDecoder.decode("")
                SetSuccessScene.DECORATE_WALLPAPER -> StringDecoder.decode("")
                SetSuccessScene.DESKTOP_THEME -> StringDecoder.decode("")
                else -> ""
            }
            // A null list from the callback is ignored rather than shown as empty.
            repository.getRecommendList(it.getExecId(), source, module2) { list ->
                list?.let { showRecommendList(it) }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_set_success_recommend_item
    }

    override fun initView() {
        super.initView()
        rcvList.layoutManager = GridLayoutManager(requireActivity(), 2)
        rcvList.adapter = adapter
    }

    override fun onFirstViewReady() {
        super.onFirstViewReady()
        // The clicked index is read from adapter.data, so it refers to the list from the latest
        // setList.
        adapter.setOnItemClickListener { _, _, i ->
            adapter.data[i].let {
                listener?.onItemClick(it, source)
            }
        }
    }

    private fun showRecommendList(list: List<BaseBean>) {
        loading?.visibility = View.GONE
        adapter.setList(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the cached synthetic views so later lookups do not return views from the
        // destroyed layout.
        clearViewCache()
    }
}
