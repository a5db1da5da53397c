/*
 * Reuses the parent picture-history fragment for video entries and changes only how the detail
 * page opens and what the one-time load fetches.
 */
package com.dalritro.pipi.wallpaper.make.history

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.PreviewArgs

class MakeHistoryVideoFragment : MakeHistoryPictureFragment() {

    override fun showDetail(datas: ArrayList<WallPaperBean>, chosePosition: Int) {
        // Hands over the full list plus the tapped index, tagged MAKE_FOR_MINE.
        DetailPresenter.start(
            requireContext(),
            PreviewArgs(datas, chosePosition),
            pageTag = PageTag.MAKE_FOR_MINE,
            type = 0
        )
    }

    override fun loadOnce() {
        getPresenter().loadWallPaperInfo(page)  //只加载列表
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
