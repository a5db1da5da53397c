/*
 * Binds each landing preview page in the list, and when a page is selected, drives the loading of
 * its preview and element groups and shows one shared GL view inside that page. selectPosition
 * reports a show event, clears the previously selected page, gives the new page the shared
 * element-group adapter and starts a PreviewLoader with this adapter as listener. onGroupReady
 * then fills the element groups and loads the first one, whose ready callback runs renderPreview.
 * The steps share selectedPosition, the viewHolders map and the single glSurfaceView/renderer pair
 * that moves between pages, and callbacks for a project that is no longer selected are ignored.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.executeOnMain
import com.dalritro.pipi.wallpaper.base.utils.AnimationUtils
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import java.util.HashMap
import unnamed.AnalyticsReporter
import unnamed.ChannelProvider
import unnamed.ElementGroupLoader
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.LandingSensorRenderer
import unnamed.LandingWallpaperConfig
import unnamed.LandingWallpaperLauncher
import unnamed.LoadMoreModuleProvider
import unnamed.MagicListener
import unnamed.PageTags
import unnamed.PreviewLoader
import unnamed.ReportEvent
import unnamed.ReportType
import unnamed.StringDecoder
import unnamed.WallpaperAppState

class LandingPreviewAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_preview_list),
    LoadMoreModuleProvider, MagicListener {

    /**
     * One GL view for the whole list, created lazily from convert and moved into whichever page is
     * selected.
     */
    private var glSurfaceView: GLSurfaceView? = null
    /**
     * Created on the first attachRenderer; once non-null, onGroupReady re-adds the GL view to the
     * newly selected page and attachRenderer only pauses and resumes it.
     */
    private var renderer: LandingSensorRenderer? = null

    /**
     * -1 means no page has been selected yet, and resetPreviewViews skips its cleanup in that
     * case; every getItem(selectedPosition) call assumes selectPosition has set it.
     */
    private var selectedPosition = -1

    /**
     * Keyed by the layout position at bind time; a position with no recorded holder yields null,
     * which the ?. chains below turn into no-ops.
     */
    private val viewHolders = HashMap<Int, BaseViewHolder>()
    /**
     * One element-group adapter moved from page to page; its selectedPosition indexes the selected
     * bean's elementGroup list.
     */
    private val elementGroupAdapter = ElementGroupAdapter()

    init {
        // Re-clicking the already chosen group does nothing; otherwise the choice is stored before
        // loading so renderPreview and the set button read the new index, and andRender is false
        // so the preview image is not animated again.
        elementGroupAdapter.setOnItemClickListener { _, _, position ->
            if (elementGroupAdapter.selectedPosition == position) return@setOnItemClickListener

            elementGroupAdapter.selectedPosition = position

            EventTracker.track(
                StringDecoder.decode(""), EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    pageTag = PageTags.getPageTag(activity).info
                )
            )
            loadElementGroup(
                getItem(selectedPosition).id,
                elementGroupAdapter.data[position] as LandingElementGroupBean,
                false
            )
        }
    }

    /**
     * Read only when the click and selection handlers run, so it stays null until setActivity is
     * called.
     */
    private var activity: Activity? = null

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        // Records the holder so selection and loader callbacks can later reach this page's views
        // by position.
        viewHolders[holder.layoutPosition] = holder

        bindPreview(holder, item)

        createGlView()
    }

    /**
     * Key handed to setWallpaperPath: the id alone, or, when make is true, the id followed by a
     * decoded suffix; e.g. id 42 with make false gives "42".
     */
    private fun buildPreviewKey(item: LandingBean) =
        if (item.make) "${item.id}${StringDecoder.decode("")}" else item.id.toString()

    /**
     * Puts the page into its unloaded state: preview image loaded, element list invisible and the
     * set button disabled until renderPreview enables them.
     */
    private fun bindPreview(holder: BaseViewHolder, item: LandingBean) {
        ImageLoader.with(context).load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.landingPreviewImageView))

        // 设置 VIP 标签可见性
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.landingPreviewVipLabel).visibility = View.GONE
        }

        // 设置元素组 RecyclerView
        holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).visibility = View.INVISIBLE
        // The layout manager is set on every bind, but the adapter is attached only when the page
        // is selected.
        holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

        // 设置按钮状态
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).setBackgroundResource(
            if (WallpaperAppState.isUserLoggedIn()) {
                com.dalritro.pipi.wallpaper.R.drawable.bg_theme_c35_nature
            } else {
                R.drawable.bg_common_button_c35
            }
        )
        // Disabled so the wallpaper cannot be set before an element group has finished loading.
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = false

        // 设置壁纸按钮点击事件
        holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).setOnClickListener {

            //构建埋点数据，埋点点击事件
            EventTracker.track(
                event = StringDecoder.decode(""),
                eventInfo = EventTracker.createEvent(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    eventParam1 = item.id.toString() + StringDecoder.decode("")
                            + item.elementGroup[elementGroupAdapter.selectedPosition].groupCode,
                    pageTag = PageTags.getPageTag(activity).info
                )
            )
            // The click report takes its category from LandingPreviewActivity.pendingCategory,
            // whereas the show report in selectPosition uses this adapter's category.
            val reportEvent = ReportEvent(
                item.id.toString(),
                ChannelProvider.getChannel(),
                ReportType.getClickType()
            )
            reportEvent.category = LandingPreviewActivity.pendingCategory?.code ?: ""
            reportEvent.firstDayFlag = WallpaperAppState.getFirstDayFlag().toString()
            reportEvent.sex = WallpaperAppState.getSex().toString()
            AnalyticsReporter.report(reportEvent)
            LandingWallpaperConfig.clearSavedState(context)

            // Launches with the element group at the shared adapter's current selection;
            // activity!! throws if setActivity was never called.
            LandingWallpaperLauncher.startLanding(
                activity = activity!!,
                bean = item,
                elementGroup = item.elementGroup[elementGroupAdapter.selectedPosition],
                group = holder.itemView.findViewById<FrameLayout>(R.id.flDetailVideoAd)
            )
        }
    }

    private fun renderPreview(holder: BaseViewHolder, withAnimation: Boolean) {
        // Runs on the main thread because it is reached from loader callbacks. withAnimation is
        // true only for the first group loaded after a selection, so the preview image fades out
        // over 1200 ms just once per selection.
        executeOnMain {
            LandingWallpaperConfig.setWallpaperPath(buildPreviewKey(getItem(selectedPosition)))

            LandingWallpaperConfig.setElementGroup(getItem(selectedPosition).elementGroup[elementGroupAdapter.selectedPosition])
            attachRenderer()
            holder.itemView.findViewById<BoomTextView>(R.id.landingSetWallpaper).isEnabled = true
            holder.itemView.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.VISIBLE
            if (withAnimation) {
                val imageView = holder.itemView.findViewById<ImageView>(R.id.landingPreviewImageView)
                AnimationUtils.animateView(imageView, AnimationUtils.AnimationState.STATE_HIDDEN, 1200L)
            }
        }
    }

    /**
     * Shows the loading overlay, then loads one group. The listener drops results for any project
     * other than the selected one, e.g. switching from project 7 to 9 while 7 loads makes
     * onGroupReady(7) do nothing.
     */
    private fun loadElementGroup(projectId: Int, elementGroup: LandingElementGroupBean, andRender: Boolean) {
        setLoadingVisible(true)
        ElementGroupLoader(projectId, object : MagicListener {
            override fun onGroupError(projectId: Int) {
                if (getItem(selectedPosition).id == projectId) {
                    setLoadingVisible(false)
                    Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onGroupReady(projectId: Int) {
                if (getItem(selectedPosition).id == projectId) {
                    setLoadingVisible(false)
                    // Looked up when the callback fires, so it is the holder of the page selected
                    // at that time.
                    val holder = viewHolders[selectedPosition]
                    holder?.let {
                        renderPreview(it, andRender)
                    }

                }
            }
        }).load(elementGroup)
    }

    /**
     * Project-level callback from PreviewLoader. It resets the element selection to the first
     * group and, when a renderer already exists, re-adds the shared GL view, which
     * resetPreviewViews removed from the old page. With an empty group list no group is loaded, so
     * nothing here hides the loading overlay or enables the button.
     */
    override fun onGroupReady(projectId: Int) {
        val landingBean = getItem(selectedPosition)
        if (landingBean.id != projectId) return

        // 更新元素组适配器
        elementGroupAdapter.selectedPosition = 0
        elementGroupAdapter.setList(getItem(selectedPosition).elementGroup)

        // 添加渲染视图到当前选中的ViewHolder
        if (renderer != null) {
            viewHolders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(
                glSurfaceView
            )
        }
        // 加载第一个元素组
        if (landingBean.elementGroup.isNotEmpty()) {
            loadElementGroup(projectId, landingBean.elementGroup[0], true)
        }
    }


    /**
     * Same handling as the group-level error callback in loadElementGroup, but for the
     * project-level load.
     */
    override fun onGroupError(projectId: Int) {
        if (getItem(selectedPosition).id == projectId) {
            setLoadingVisible(false)
            Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Category used in the show report sent by selectPosition.
     */
    private var category: CategoryBean? = null

    fun setCategory(category: CategoryBean?) {
        this.category = category
    }

    fun getCategory(): CategoryBean? {
        return category
    }

    /** 选择指定位置的动态壁纸 */
    fun selectPosition(position: Int) {

        // The show event and report are sent on every call, even for the page that is already
        // selected; only after them does a repeat selection return early.
        EventTracker.track(
            event = StringDecoder.decode(""),
            eventInfo = EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                eventModule = StringDecoder.decode(""),
                pageTag = PageTags.getPageTag(activity).info,
                eventParam1 = getItem(position).id.toString(),
            )
        )

        val reportEvent = ReportEvent(
            getItem(position).id.toString(),
            ChannelProvider.getChannel(),
            ReportType.getShowType()
        )
        reportEvent.category = getCategory()?.code ?: ""
        reportEvent.firstDayFlag = WallpaperAppState.getFirstDayFlag().toString()
        reportEvent.sex = WallpaperAppState.getSex().toString()
        AnalyticsReporter.report(reportEvent)
        if (position == selectedPosition)
            return
        // Must run before selectedPosition changes, because it finds the old page by that index.
        resetPreviewViews() // 重置前一个选中项的视图
        selectedPosition = position

        // 设置元素组RecyclerView适配器
        val holder = viewHolders[position]

        val recyclerView = holder?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)
        recyclerView?.adapter = elementGroupAdapter

        // 加载预览内容
        val previewLoader = PreviewLoader(this)
        // PreviewLoader reports back through this adapter's onGroupReady or onGroupError.
        previewLoader.load(landingBean = getItem(selectedPosition))
    }

    private fun createGlView() {
        // Created once; the OpenGL ES 2 client version is set here because GLSurfaceView needs it
        // before setRenderer.
        if (glSurfaceView == null) {
            glSurfaceView = GLSurfaceView(context)
            glSurfaceView!!.setEGLContextClientVersion(2)
        }
    }

    /**
     * GLSurfaceView accepts setRenderer only once, so the first call creates the renderer and adds
     * the view to the selected page; later calls only pause and resume the view after it has been
     * moved to another page.
     */
    private fun attachRenderer() {
        if (renderer == null) {
            renderer = LandingSensorRenderer(context)

            glSurfaceView!!.setRenderer(renderer)
            // 将GLSurfaceView添加到当前选中项的预览容器
            viewHolders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.addView(
                glSurfaceView
            )
        } else {
            // 重新绑定Surface
            glSurfaceView?.apply {
                onPause()
                onResume()
            }
        }
    }

    /**
     * 获取当前选中的[LandingBean]。
     * 返回值：当前选中的 [LandingBean] 对象。
     */
    fun getSelectedBean(): LandingBean {
        // Assumes a page has been selected; with -1 the lookup has no valid index.
        return getItem(selectedPosition)
    }

    /**
     * 详情落地页广告布局载体。
     * 返回值：当前选中项的广告容器 ViewGroup。
     */
    fun getDetailVideoAdContainer(): ViewGroup {
        // The !! throws when no holder is recorded for the selected position.
        return viewHolders[selectedPosition]?.itemView?.findViewById<FrameLayout>(R.id.flDetailVideoAd)!!
    }

    /**
     * Affects only the selected page; it does nothing if no holder is recorded there.
     */
    private fun setLoadingVisible(visible: Boolean) {
        viewHolders[selectedPosition]?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Undoes selection on the previously selected page: detaches the shared adapter, removes the
     * GL view, shows the preview image and loading overlay again and hides the element list.
     */
    private fun resetPreviewViews() {
        if (selectedPosition != -1) {
            val holder = viewHolders.get(selectedPosition)
            holder?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.adapter = null
            holder?.itemView?.findViewById<FrameLayout>(R.id.landingPreviewView)?.removeAllViews()
            holder?.itemView?.findViewById<ImageView>(R.id.landingPreviewImageView)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<ConstraintLayout>(R.id.landingPreviewLoading)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<RecyclerView>(R.id.landingPreviewElementGroup)?.visibility = View.INVISIBLE
        }
    }

}
