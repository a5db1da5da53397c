/*
 * Shows an in-place category picker as a RelativeLayout. After the view is first posted, it
 * inflates its layout into itself, builds a four-column grid of categories and wires the clicks.
 * Tapping a category reports its index to onSelectListener and then hides the view. Tapping the
 * close image or the root area also hides it by setting GONE. Callers fill the list with setTabs
 * and mark the current item with withPosition, and either can run before the deferred setup does.
 * Child views are looked up through a per-instance cache keyed by id.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.OnCategorySelectListener

class CategoryPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val categories = ArrayList<CategoryBean>()
    /**
     * The selected index is kept here so that a value set before the adapter exists can be applied
     * when setupRecyclerView creates the adapter.
     */
    var position = 0
    private var adapter: Adapter? = null
    var onSelectListener: OnCategorySelectListener? = null

    /**
     * Setup is deferred with post, so inflating and wiring happen after construction. Until then
     * adapter is null.
     */
    init {
        this.post {
            this.initLayout()
        }
    }

    /***
     * #子View按id缓存。
     * 查找时先查缓存 Map<id,View>，缓存中没有再用 findViewById 查找，
     * 找到后存入缓存并返回。
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns the cached view for resId, or else looks it up with findViewById and caches the
     * result if it is not null. A miss is not cached, so a call made after inflation still finds
     * the view. Entries stay in the map until clearViewCache is called.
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

    private fun setupRecyclerView() {


        // #设置layoutmanager
        val glm: GridLayoutManager =
            GridLayoutManager(
            context,
            4
        )

        (findViewCached(R.id.listHomeCategoryPop) as RecyclerView).layoutManager = glm

        // #设置适配器
        adapter = Adapter(categories)
        // Copies the stored position into the new adapter. For example, withPosition(3) called
        // before the post ran leaves position at 3, which highlights the fourth cell here.
        adapter!!.selectedPosition = position
        ((findViewCached(R.id.listHomeCategoryPop)) as RecyclerView).adapter = adapter

        // Clicks are registered on each item's text view as child clicks, so the listener receives
        // the adapter position i of the tapped cell.
        adapter?.addChildClickViewIds(R.id.tvHomeCategoryListItem)
        // #给每个添加点击动作
        adapter?.setOnItemChildClickListener { adapter, view, i ->
            onItemClick(
                adapter,
                view,
                i
            )
        }
        (findViewCached(R.id.imgHomeCategoryClose)
                as ImageView).setOnClickListener {
            this@CategoryPopLayout.hideOnCloseClick(it)
        }
    }

    /**
     * A click on the layout's own area hides it. Taps on grid items go through the child click
     * listener instead.
     */
    private fun setupRootClick() {
        this.setOnClickListener {
            this.onRootClick(it)
        }
    }

    private fun hideOnCloseClick(view: View) {
        this.visibility = GONE
    }

    /**
     * The order matters here. The layout must be inflated before setupRecyclerView looks up the
     * list and the close image by id, because a null lookup would fail the non-null casts.
     */
    private fun initLayout() {
        this.inflateLayout()
        this.setupRecyclerView()
        this.setupRootClick()
    }

    private fun inflateLayout() {
        LayoutInflater
            .from(context)
            .inflate(R.layout.layout_home_category_pop_list,
                this
            )
    }


    // #添加对应的点击动作
    private fun onRootClick(view: View) {
        this.visibility = GONE
    }

    /**
     * Reports the tapped index to the listener first, then hides the layout the same way a root
     * click does. The adapter and view arguments are not used.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            i: Int) {
        this.onSelectListener?.onCategorySelected(i)
        this.onRootClick(view)
    }

    /**
     * Replaces the list contents rather than appending, so entries from an earlier call are not
     * kept.
     */
    fun setTabs(data: ArrayList<CategoryBean>) {
        this.categories.clear()
        this.categories.addAll(data)
    }

    // #链式调用
    fun withPosition(i: Int): CategoryPopLayout {
        // If the adapter exists, it gets the new index and redraws every cell so the old highlight
        // is cleared. Otherwise only position is stored, for the later setup to apply.
        this.position = i
        this.adapter?.selectedPosition = i
        this.adapter?.notifyDataSetChanged()
        return this
    }

    fun withOnSelectListener(np: OnCategorySelectListener): CategoryPopLayout {
        this.onSelectListener = np
        return this
    }

    /**
     * Empties the id cache, so later lookups go back to findViewById.
     */
    fun clearViewCache() = viewCache.clear()
}
