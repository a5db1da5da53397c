/*
 * Lists one kind of a theme's wallpapers in a three-column grid and reports the tapped one.
 * setBgType and setThemeBean must be called before loadOnce, which builds the list once from
 * wallpapers(). A tap records the position, redraws the grid and hands the item to the listener.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import unnamed.Callback4
import unnamed.ImageLoader

/**
 * 主题详情-背景tab：0 图片壁纸，1 视频壁纸
 */
class ThemeBgItemFragment : BaseFragment() {

    private var bgType = 0
    private var themeBean: ThemeBean? = null
    private var listener: Callback4<ThemeWallpaperBean>? = null
    /**
     * -1 means no selection; clearSelection returns to it.
     */
    private var selectedPosition = -1

    private val adapter = object : BaseQuickAdapter<ThemeWallpaperBean, BaseViewHolder>(R.layout.item_theme_bg) {
        override fun convert(holder: BaseViewHolder, item: ThemeWallpaperBean) {
            // The cover image is used when present, otherwise the wallpaper URL itself.
            ImageLoader.with(context).load(item.coverUrl ?: item.wpUrl).into(holder.getView<ImageView>(R.id.imgThemeBg))
            holder.setVisible(R.id.vThemeBgSelected, holder.layoutPosition == selectedPosition)
        }
    }

    fun setBgType(type: Int) {
        bgType = type
    }

    fun setThemeBean(bean: ThemeBean?) {
        themeBean = bean
    }

    fun setOnWallpaperSelectListener(l: Callback4<ThemeWallpaperBean>) {
        listener = l
    }

    fun clearSelection() {
        selectedPosition = -1
        adapter.notifyDataSetChanged()
    }

    /** 按类型筛出主题里的壁纸：wpType 0 为视频 */
    fun wallpapers(): List<ThemeWallpaperBean> =
        themeBean?.wps?.filter { if (bgType == 1) it.wpType == 0 else it.wpType != 0 } ?: emptyList()

    override fun getLayoutId(): Int = R.layout.fragment_theme_bg_item

    override fun initView() {
        super.initView()
        val rcv = requireView().findViewById<RecyclerView>(R.id.rcvThemeBg)
        rcv.layoutManager = GridLayoutManager(requireContext(), 3)
        rcv.adapter = adapter
        // The whole grid is rebound so the previous selection mark disappears.
        adapter.setOnItemClickListener { _, _, position ->
            selectedPosition = position
            adapter.notifyDataSetChanged()
            listener?.call(adapter.data[position])
        }
    }

    override fun loadOnce() {
        super.loadOnce()
        // bgType 1 keeps only items with wpType 0, and any other bgType keeps the rest, so bgType
        // 0 and 1 split a theme's wallpapers with no overlap.
        adapter.setList(wallpapers())
    }
}
