package com.dalritro.pipi.wallpaper.detail.activity

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView

/**
 * The wallpaper detail pager: DetailPresenter reads what to show from the intent,
 * DetailView pages through it with the detail adapters (preview, download, set, pay/VIP gates).
 */
class DetailActivity : BaseActivity() {

    companion object {
        /** Actions (0 set wallpaper, 1 text lock) the caller already unlocked, as an int list extra. */
        const val EXTRA_UNLOCKED_ACTIONS = "detail_unlocked_actions"

        /** Extra markers of how the page was opened (1: from the dynamic lock list), as an int list extra. */
        const val EXTRA_IDS = "detail_extra_ids"

        /** Whether a detail page is on screen. */
        @JvmField
        val accessor = Accessor()
    }

    class Accessor {
        var isEnabled = false
            internal set
    }

    private val detailView = DetailView()

    override fun getLayoutId(): Int = R.layout.activity_detail

    override fun isSwipeBackEnabled(): Boolean = false

    override fun initView() {
        super.initView()
        detailView.setPresenter(DetailPresenter(intent))
        detailView.bind(this)
    }

    fun getUnlockedActions(): List<Int>? = intent?.getIntegerArrayListExtra(EXTRA_UNLOCKED_ACTIONS)

    fun getExtraIds(): List<Int>? = intent?.getIntegerArrayListExtra(EXTRA_IDS)

    fun getDetailView(): DetailView = detailView

    override fun onStart() {
        super.onStart()
        accessor.isEnabled = true
        detailView.onStart()
    }

    override fun onResume() {
        super.onResume()
        detailView.onResume()
    }

    override fun onStop() {
        super.onStop()
        accessor.isEnabled = false
        detailView.onStop()
    }

    override fun onDestroy() {
        detailView.onDestroy()
        super.onDestroy()
    }
}
