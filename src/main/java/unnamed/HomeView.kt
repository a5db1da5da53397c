package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/** A page with category tabs: the presenter hands it the categories. */
interface HomeView : Callback3 {
    fun onCategoriesLoaded(list: ArrayList<CategoryBean>) {}

    fun showCategoryList(list: ArrayList<CategoryBean>) = onCategoriesLoaded(list)
}
