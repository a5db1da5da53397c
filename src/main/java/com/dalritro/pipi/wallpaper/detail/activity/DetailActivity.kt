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
        /** Whether a detail page is on screen. */
        @JvmField
        val accessor = Accessor()

        /** How many detail pages are currently started. */
        private var startedCount = 0
    }

    class Accessor {
        val isEnabled: Boolean
            get() = startedCount > 0
    }

    private val detailView = DetailView()

    override fun getLayoutId(): Int = R.layout.activity_detail

    override fun isSwipeBackEnabled(): Boolean = false

    override fun initView() {
        super.initView()
        detailView.setPresenter(DetailPresenter(intent))
        detailView.bind(this)
    }

    /** Actions the opener already unlocked (0 set wallpaper, 1 text lock), from DetailPresenter's wallpaper types. */
    fun getUnlockedActions(): List<Int>? = intent?.getIntArrayExtra(DetailPresenter.EXTRA_WALLPAPER_TYPES)?.toList()

    fun getExtraIds(): List<Int>? = getUnlockedActions()

    fun getDetailView(): DetailView = detailView

    override fun onStart() {
        super.onStart()
        startedCount++
        detailView.onStart()
    }

    override fun onResume() {
        super.onResume()
        detailView.onResume()
    }

    override fun onStop() {
        super.onStop()
        startedCount--
        detailView.onStop()
    }

    override fun onDestroy() {
        detailView.onDestroy()
        super.onDestroy()
    }
}
