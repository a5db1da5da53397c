/*
 * A variant of AuthorPictureFragment that opens its details with the AUTHOR_VIEW page tag and type
 * 0, and loads wallpapers by author name with 0 as the third argument.
 */
package com.dalritro.pipi.wallpaper.author

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.PreviewArgs

class AuthorVideoFragment : AuthorPictureFragment {


    constructor() : super()

    constructor(authorName: String) : super(authorName)

    /**
     * The whole list and the tapped position go to DetailPresenter, so the detail screen can page
     * through the author's other wallpapers.
     */
    override fun openDetail(list: java.util.ArrayList<WallPaperBean>, currPosition: Int) {
        DetailPresenter.start(
            requireContext(),
            PreviewArgs(list, currPosition),
            pageTag = PageTag.AUTHOR_VIEW,
            type = 0
        )
    }
    /**
     * page, authorName and homePresenter come from AuthorPictureFragment.
     */
    override fun loadOnce() {
        homePresenter.loadWallPapersByKeyword(page, authorName, 0)
    }

}
