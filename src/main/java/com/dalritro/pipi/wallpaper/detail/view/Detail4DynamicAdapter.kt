/*
 * Binds each page of a dynamic-wallpaper detail list: the video view settings, the cover image,
 * author and collect info, the VIP tag, the lock overlay and the click handlers, onto the layout
 * given to BaseDetailAdapter. Every bound holder is stored with its bean in the shared
 * WallPaperVideoManager's holders map, keyed by layout position. Mode switches, wallpaper type
 * changes and EventBus messages walk that map to update pages already on screen without rebinding
 * them. Whether the float panel is shown is stored as a Boolean in itemView.tag. The adapter
 * registers with EventBus on construction and unregisters only in onWallpaperHidden.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.IntegralEntrance
import unnamed.MessageEvent
import unnamed.WallPaperItem
import unnamed.WallPaperVideoManager
import unnamed.WallpaperAppState

internal class Detail4DynamicAdapter(
    activity: AppCompatActivity,
    fromPage: String?,
    videoManager: WallPaperVideoManager,
) : BaseDetailAdapter(
    activity,
    0,
    fromPage,
    R.layout.layout_wallpaper_detail_4_dynamic,
) {

    /**
     * The video manager, not a map itself; every lookup and store goes through its own holders map
     * as holders.holders.
     */
    var holders: WallPaperVideoManager = videoManager

    init {
        // Registration happens once per adapter instance, so onMessageEvent can fire from
        // construction until onWallpaperHidden unregisters it.
        EventBus.getDefault().register(this)
    }

    /**
     * The float panel follows adapterMode at bind time, so pages bound after a switch to text lock
     * come up with the lock view showing. In COMMON mode the lock view's visibility is left as it
     * is.
     */
    private fun bindWallpaper(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        if (adapterMode == AdapterMode.COMMON) {
            showFloatPanel(holder, wallPaperBean)
        } else {
            hideFloatPanel(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).visibility = View.VISIBLE
        }

        bindAuthorInfo(holder, wallPaperBean)
        bindLockView(holder, wallPaperBean)

        // RESIZE_MODE_ZOOM fills the view and crops the overflow, and with the controller off the
        // player shows no playback controls.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        // Made visible again on every bind because recycled holders may carry an earlier state;
        // the cover is then loaded into it.
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).visibility = View.VISIBLE
        ImageLoader
            .with(context)
            .load(wallPaperBean.wallpaperImg)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))

    }

    /**
     * Chained setters configure the shared LockView for this bean, with fromPage passed as the
     * password, then resetState runs last so it sees the new wallpaper.
     */
    private fun bindLockView(holder: BaseViewHolder, item: WallPaperBean) {
        holder.itemView.findViewById<LockView>(R.id.lockView)
            .setActivity(activity)
            .setWallPaper(item)
            .setPassword(fromPage)
            .resetState()
    }

    private fun showFloatPanel(holder: BaseViewHolder, wallPaperBean: WallPaperBean) {
        // true here is what onFloatToggleClick reads to decide that the next tap hides the panel.
        holder.itemView.tag = true
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.VISIBLE
        bindVipTag(holder, wallPaperBean)

    }

    private fun bindVipTag(
        holder: BaseViewHolder, item: WallPaperBean
    ) {
        // Only vipFeatures == 1 shows the tag. In IAA mode with a pending product, its text
        // becomes showAmount; with no pending product the text keeps whatever the view already
        // held.
        if (item.vipFeatures == 1) {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.VISIBLE
            if (WallpaperAppState.isIaaMode()) {
                PayManager.getPendingProduct()?.run {
                    holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).text =
                        (""+ showAmount)
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvVipTag4Wallpaper).visibility = View.GONE
        }
    }


    /**
     * Also called by onWallpaperTypeChanged, so it must only touch views that are safe to refresh
     * on an already bound page.
     */
    private fun bindAuthorInfo(holder: BaseViewHolder, item: WallPaperBean) {
        loadImage(
            context,
            holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor),
            item.author?.headUrl
        )

        setCollectIcon(holder.itemView.findViewById<ImageView>(R.id.ivCollect), item.collectStatus)
        setCountLabel(holder.itemView.findViewById<TextView>(R.id.tvCollect), item.collectNum)

        // String concatenation with null yields text, so a null designer shows as "null" rather
        // than empty.
        holder.itemView.findViewById<TextView>(R.id.tv_author).text =
            ("" + item.designer)
        showTagList(holder.itemView.findViewById<RecyclerView>(R.id.rcvDetailTag), item.tags)

        holder.itemView.findViewById<TextView>(R.id.tvDesc).text = item.wallpaperName

    }

    private fun bindIntegralEntrance(
        holder: BaseViewHolder
    ) {
        // Starts the entrance animation again on every bind of this holder.
        IntegralEntrance.startAnimation(holder.itemView.findViewById<ImageView>(R.id.moveIntegralEntrance))
    }

    /**
     * Each listener captures the holder and bean of this bind; binding the holder again replaces
     * them, so a recycled view never acts on its old wallpaper.
     */
    private fun bindClickListeners(
        holder: BaseViewHolder,
        item: WallPaperBean
    ) {
        holder.itemView.findViewById<CircleImageView>(R.id.imgAuthor).setOnClickListener {
            onAuthorClick(item, this, it)
        }

        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            onDownloadClick(this, holder, item, it)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener {
            onDecorateClick(this, holder, item, it)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            onChargeClick(this, holder, item, it)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            onSetWallpaperClick(this, holder, item, it)
        }
        // Tapping the page root toggles the float panel, which is how the user hides or brings
        // back the overlay controls.
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            onFloatToggleClick(holder, this, item, it)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            onCollectClick(holder, this, item, it)
        }

        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener {
            onMulticlassClick(item, this, it)
        }

        holder.itemView.findViewById<ImageView>(R.id.ivTextLock).setOnClickListener {
            onTextLockClick(item, this, it)
        }
    }

    private fun hideFloatPanel(holder: BaseViewHolder) {
        holder.itemView.tag = false
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).visibility = View.GONE
    }


    /**
     * ThreadMode.MAIN delivers on the main thread, which the view updates need. Any MessageEvent
     * refreshes every lock view, whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        refreshLockViews()
    }

    override fun onWallpaperTypeChanged(position: Int) {
        try {
            // A position with no recorded holder throws at !!, and the empty catch discards it, so
            // the call then does nothing.
            val wallPaperItem = holders.holders.get(position)!!
            bindAuthorInfo(wallPaperItem.holder, wallPaperItem.bean)
        } catch (e: Exception) {
        }
    }

    fun refreshLockViews() {
        holders.holders.values.forEach {
            it.holder.itemView.findViewById<LockView>(R.id.lockView).refreshViews()
        }
    }

    override fun onWallpaperHidden() {
        // super runs before unregistering, so it still executes if EventBus raises an error.
        super.onWallpaperHidden()
        EventBus.getDefault().unregister(this)
    }

    override fun bindItem(holder: BaseViewHolder, item: WallPaperBean) {
        // Views are bound and listeners attached before the holder is recorded, so the map only
        // holds fully bound pages.
        bindWallpaper(holder, item)
        bindClickListeners(holder, item)
        bindIntegralEntrance(holder)

        // keep the bound holder so later mode changes can update it
        holders.holders.put(holder.layoutPosition, WallPaperItem(holder, item))
    }


    override fun updateAdapterMode(mode: AdapterMode, ) {
        // super first so adapterMode already holds the new mode when later binds read it in
        // bindWallpaper.
        super.updateAdapterMode(mode)
        when (mode) {
            AdapterMode.TEXT_LOCK -> { // 进入文字锁屏
                holders.holders.values.forEach {
                    // Applied to every recorded holder, including pages beside the current one, so
                    // all pages enter the lock layout together.
                    hideFloatPanel(it.holder)
                    it.holder.itemView.findViewById<LockView>(R.id.lockView).run {
                        visibility = View.VISIBLE
                        resetState()
                    }

                }
            }

            AdapterMode.COMMON -> { // 退出文字锁屏
                holders.holders.values.forEach {
                    // Rebuilds the panel with each page's own bean, so VIP tags reflect the
                    // current pay state.
                    showFloatPanel(it.holder, it.bean)
                    it.holder.itemView.findViewById<LockView>(R.id.lockView).visibility =
                        View.GONE
                }
            }

            else -> {}
        }
    }
    /**
     * Click handlers are static and receive the adapter explicitly. None of them reads its view
     * argument.
     */
    companion object {
        private fun onFloatToggleClick(
            holder: BaseViewHolder,
            adapter: Detail4DynamicAdapter,
            item: WallPaperBean,
            view: View,
        ) {
            // tag is untyped; comparing with true means a null or false tag both lead to showing
            // the panel.
            val isFloatShown = holder.itemView.tag
            if (isFloatShown == true) {
                adapter.hideFloatPanel(holder)
            } else {
                adapter.showFloatPanel(holder, item)
            }
        }

        private fun onDownloadClick(
            adapter: Detail4DynamicAdapter,
            holder: BaseViewHolder,
            item: WallPaperBean,
            view: View,
        ) {
            adapter.onDownloadWallpaperClick(holder, item)
        }

        private fun onSetWallpaperClick(
            adapter: Detail4DynamicAdapter,
            holder: BaseViewHolder,
            item: WallPaperBean,
            view: View,
        ) {
            // The set-wallpaper button runs the base adapter's default wallpaper action.
            adapter.onWallpaperActionDefault(holder, item)
        }

        private fun onTextLockClick(
            item: WallPaperBean,
            adapter: Detail4DynamicAdapter,
            view: View,
        ) {
            // Two tracking events are sent before the mode switch; the second labels the page
            // through TextLockManager from fromPage instead of pageInfo.
            EventTracker.track(
                "",
                EventTracker.buildEvent(
                    category = "",
                    action = "",
                    label = "",
                    source = "",
                    itemId = item.id.toString(),
                    pageName = adapter.pageInfo,
                    module = "",
                )
            )
            EventTracker.track(
                "",
                EventTracker.buildEvent(
                    category = "",
                    action = "",
                    source = "",
                    itemId = item.id.toString(),
                    pageName = TextLockManager.getPageLabel(adapter.fromPage)
                )
            )
            // Switches every recorded page into the lock layout through updateAdapterMode.
            adapter.updateAdapterMode(AdapterMode.TEXT_LOCK)
        }

        private fun onDecorateClick(
            adapter: Detail4DynamicAdapter,
            holder: BaseViewHolder,
            item: WallPaperBean,
            view: View,
        ) {
            adapter.openDecorateDetail(holder, item)
        }

        private fun onChargeClick(
            adapter: Detail4DynamicAdapter,
            holder: BaseViewHolder,
            item: WallPaperBean,
            view: View,
        ) {
            // The charge icon calls the base onSetWallpaperClick, while the set-wallpaper button
            // uses onWallpaperActionDefault.
            adapter.onSetWallpaperClick(holder, item)
        }

        private fun onCollectClick(
            holder: BaseViewHolder,
            adapter: Detail4DynamicAdapter,
            item: WallPaperBean,
            view: View,
        ) {
            // isValid returns false when the same view was clicked less than 1000 ms before: taps
            // at 0 ms and 600 ms let only the first through, and one at 1200 ms passes again.
            val isClickable =
                DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect), 1000)
            if (!isClickable) return
            adapter.onCollectClick(item)
        }

        private fun onMulticlassClick(
            item: WallPaperBean,
            adapter: Detail4DynamicAdapter,
            view: View,
        ) {
            EventTracker.track(
                "",
                EventTracker.buildEvent(
                    category = "",
                    action = "",
                    label = "",
                    source = "",
                    itemId = item.id.toString(),
                    pageName = adapter.pageInfo,
                    module = "",
                )
            )
            // Opens the multiclass screen for this wallpaper after the tracking event is sent.
            MulticlassWallpaperAct.start(adapter.activity, item)
        }

        private fun onAuthorClick(
            item: WallPaperBean,
            adapter: Detail4DynamicAdapter,
            view: View
        ) {
            // Without an author there is no profile to open, so the tap is ignored; the !! below
            // relies on author not changing between the two reads.
            if (item.author == null) return
            AuthorUserInfoActivity.start(adapter.activity, item.author!!)
        }

    }
}
