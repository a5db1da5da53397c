/*
 * Shows the same category grid as an attached popup, using the same layout resource and Adapter
 * but five columns. Setup happens in the overridden 想玩玩转转想畅转, after its super call, and uses
 * position and categories as they stand at that moment. A category tap sends its index to
 * onSelectListener and then calls 想想想想畅想(), and the close image calls it as well. withPosition and
 * withOnSelectListener return the popup for chaining.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.AttachPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.OnCategorySelectListener

class HomeCategoryPop(
    var mContext: Context
) : AttachPopupView(mContext) {
    /**
     * Supplies the layout resource that AttachPopupView uses for this popup's content.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_home_category_pop_list
    }

    private val categories = arrayListOf<CategoryBean>()
    var onSelectListener: OnCategorySelectListener? = null
    private var adapter: Adapter? = null
    var position = 0


    /**
     * Calls super first and then builds the grid. The lookups below expect the content layout to
     * be present at this point.
     */
    override fun 想玩玩转转想畅转() {
        super.想玩玩转转想畅转()

        val glm: GridLayoutManager =
            GridLayoutManager(
                context,
                5
            )

        (findViewCached(R.id.listHomeCategoryPop) as RecyclerView).layoutManager = glm
        adapter = Adapter(categories)
        // A position set earlier through withPosition, while adapter was still null, is applied
        // here.
        adapter!!.selectedPosition = position
        ((findViewCached(R.id.listHomeCategoryPop)) as RecyclerView).adapter = adapter
        adapter?.addChildClickViewIds(R.id.tvHomeCategoryListItem)
        // #给每个添加点击动作
        adapter?.setOnItemChildClickListener { adapter, view, i ->
            onItemClick(
                adapter,
                view,
                i
            )
        }
        // The close image is found through rootView directly rather than through the cache.
        val closeView = rootView.findViewById<ImageView>(R.id.imgHomeCategoryClose)
        closeView .setOnClickListener {
                this.onCloseClick(it)
            }
    }

    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Serves views from the id map and falls back to findViewById. Only non-null results are
     * stored, and they stay until clearViewCache is called.
     */
    fun findViewCached(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }


    // #添加对应的点击动作
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            i: Int) {
        // The listener gets the adapter position of the tapped cell, for example 0 for the first
        // category, before 想想想想畅想() is called.
        this.onSelectListener?.onCategorySelected(i)
        想想想想畅想()
    }

    private fun onCloseClick(view: View) {
        想想想想畅想()
    }

    fun setTabs(data: ArrayList<CategoryBean>) {
        this.categories.clear()
        this.categories.addAll(data)
    }

    // #链式调用
    fun withOnSelectListener(np: OnCategorySelectListener): HomeCategoryPop {
        this.onSelectListener = np
        return this
    }

    /**
     * Before setup, only position changes. After setup, the adapter also gets the index and
     * rebinds all cells.
     */
    fun withPosition(i: Int): HomeCategoryPop {
        this.position = i
        this.adapter?.selectedPosition = i
        this.adapter?.notifyDataSetChanged()
        return this
    }

    fun clearViewCache() = viewCache.clear()
}
