/*
 * A Callback3 view that also receives the category list to show.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

interface CategoryView : Callback3 {
    fun showCategories(categories: ArrayList<CategoryBean>)
}
