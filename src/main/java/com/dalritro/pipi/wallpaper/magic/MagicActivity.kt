/*
 * Lists wallpaper categories as tabs: the categories are requested through `HomePresenter`, and
 * each loaded category is rendered as a `MagicItemFragment`. A failed load shows the no-network
 * view whatever the error code. After loading, the more-options icon is hidden when there are few
 * categories.
 */
package com.dalritro.pipi.wallpaper.magic

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.BaseTabActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.activity_magic2.*
import unnamed.HomeView
import unnamed.StringTable

class MagicActivity : BaseTabActivity(), HomeView {

    /**
     * Created lazily, on the first `loadCategories` call, with this activity as its view.
     */
    val homePresenter: HomePresenter by lazy {
        HomePresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_magic2
    }

    override fun loadCategories() {
        // Requests categories with the fixed argument 3.
        homePresenter.loadCategories(3)
    }

    override fun createItemFragment(item: CategoryBean): BaseFragment {
        val f: MagicItemFragment =
            MagicItemFragment(item)
        return f
    }

    /**
     * Item and list fragments are the same type, so both tab styles show a category the same way.
     */
    override fun createListFragment(bean: CategoryBean): BaseFragment {
        val f: MagicItemFragment =
            MagicItemFragment(bean)
        return f
    }

    override fun onLoadFailed(code: Int) {
        showNoNet()
    }

    override fun setupTitle() {
        super.setupTitle()
        tvTitle.text = StringTable.decode("")
    }

    override fun onCategoriesLoaded(list: java.util.ArrayList<CategoryBean>) {
        setupCategories(list, )
        // The more-options icon is hidden when there are 4 or fewer categories. For example, 3
        // categories hides it, while 5 leaves it in its existing state.
        if (getCategories().size <= 4) {
            baseTabMoreOptionsIcon.visibility = android.view.View.GONE
        }
    }
}
