/*
 * Binds full-screen dynamic wallpaper pages: each row gets a video view without playback controls,
 * the wallpaper image as a cover, the collect state and name, a lock view and a floating action
 * panel. Every bound row is recorded in dataHolder.holders under its layout position. Mode
 * changes, type changes and refresh events then act on those recorded rows instead of re-binding
 * them. The adapter registers with EventBus at construction and unregisters in onWallpaperHidden,
 * so it receives RefreshEvent posts on the main thread only between those two calls.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.AdapterMode
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.LockView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.RefreshEvent
import unnamed.StringDecoder
import unnamed.WallPaperItem
import unnamed.WallPaperVideoManager

/**
 * @description 手指尖 大自然视频
 */
class FingerTipNatureDetail4DynamicAdapter(activity: AppCompatActivity, fromPage: String?, var dataHolder: WallPaperVideoManager) :
    BaseDetailAdapter(activity,0, fromPage, R.layout.fingertip_layout_wallpaper_detail_4_dynamic) {

    init {
        // This registration is undone only in onWallpaperHidden; until then EventBus keeps a
        // reference to this adapter.
        EventBus.getDefault().register(this)
    }

    override fun bindItem(holder: BaseViewHolder, bean: WallPaperBean) {
        bindItemView(holder, bean)
        bindClickListeners(holder, bean)
        // The holder is stored after binding so that the stored row already shows its bound state.
        // A later bind at the same layout position replaces the earlier entry.
        dataHolder.holders.put(holder.layoutPosition, WallPaperItem(holder, bean))
    }

    private fun bindClickListeners(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.ivDownload).setOnClickListener {
            onDownloadWallpaperClick(holder, bean)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivDecorate).setOnClickListener {
            openDecorateDetail(holder,bean)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener {
            onSetWallpaperClick(holder,bean)
        }
        holder.itemView.findViewById<BoomTextView>(R.id.setWallpaper).setOnClickListener {
            onWallpaperActionDefault(holder, bean)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.flRoot).setOnClickListener {
            // The item view's tag tracks whether the floating panel is visible. Any tag other than
            // true, including a never-set null, makes a tap show the panel.
            if (holder.itemView.tag == true) {
                hideFloatPanel(holder)
            } else {
                showFloatPanel(holder, bean)
            }
        }
        holder.itemView.findViewById<ImageView>(R.id.ivCollect).setOnClickListener {
            // A second tap on the collect icon within 1000 ms of the last accepted tap is dropped,
            // so fast taps cannot toggle the collect state twice.
            if (!DebouncingUtils.isValid(holder.itemView.findViewById<ImageView>(R.id.ivCollect),1000)){
                return@setOnClickListener
            }
            onCollectClick(bean)
        }
        holder.itemView.findViewById<ImageView>(R.id.ivMulticlass).setOnClickListener {
            // 上报点击后进入多分类壁纸页
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    contentId = bean.id.toString(),
                    source = trackSource,
                    extra = StringDecoder.decode("")
                )
            )
            // The tracking call runs before the multiclass wallpaper screen opens for this bean.
            MulticlassWallpaperAct.startMulticlass(activity,bean)
        }
    }

    /**
     * 绑定Item视图
     */
    private fun bindItemView(holder: BaseViewHolder, bean: WallPaperBean) {
        // COMMON mode shows the floating panel. Any other mode hides it and shows the lock view,
        // which matches what updateAdapterMode applies to rows that are already bound.
        if (adapterMode == AdapterMode.COMMON) {
            showFloatPanel(holder, bean)
        } else {
            hideFloatPanel(holder)
            holder.itemView.findViewById<LockView>(R.id.lockView).setVisibility(View.VISIBLE)
        }
        // 初始化收藏状态
        bindCollectState(holder, bean)
        // 初始化锁视图
        bindLockView(holder, bean)
        // Zoom mode fills the view and crops the video to keep its aspect ratio. Disabling the
        // controller keeps playback controls off the wallpaper.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).setUseController(false)
        //加载视频刚进去的封面效果
        holder.itemView.findViewById<ImageView>(R.id.ivDetail).setVisibility(View.VISIBLE)
        ImageLoader.with(context).load(bean.wallpaperImg).into(holder.itemView.findViewById<ImageView>(R.id.ivDetail))
    }

    private fun bindLockView(holder: BaseViewHolder, bean: WallPaperBean){
        // The lock view is set up with the activity, the wallpaper and fromPage, then reset, so a
        // recycled row does not keep a previous wallpaper's lock state.
        holder.itemView.findViewById<LockView>(R.id.lockView).setActivity(activity).setWallPaper(bean).setPassword(fromPage).resetState()
    }

    /**
     * 绑定视频收藏状态
     */
    private fun bindCollectState(holder: BaseViewHolder, bean: WallPaperBean) {
        val ivCollect = holder.itemView.findViewById<ImageView>(R.id.ivCollect)
        setCollectIcon(ivCollect, bean.collectStatus)
        val tvCollect = holder.itemView.findViewById<TextView>(R.id.tvCollect)
        setCountLabel(tvCollect, bean.collectNum)
        holder.itemView.findViewById<TextView>(R.id.tvDesc).setText(bean.wallpaperName)
    }

    /**
     * 显示悬浮菜单
     */
    private fun showFloatPanel(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.setTag(true)
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).setVisibility(View.VISIBLE)
    }

    /**
     * 隐藏悬浮菜单
     */
    private fun hideFloatPanel(holder: BaseViewHolder) {
        holder.itemView.setTag(false)
        holder.itemView.findViewById<ConstraintLayout>(R.id.clFloat).setVisibility(View.GONE)
    }

    override fun onWallpaperTypeChanged(type:Int) {
        try {
            // The stored row is looked up by the type value used as a key. If no entry exists, the
            // non-null assertion throws and the empty catch ignores it, so the call does nothing.
            val kh = dataHolder.holders[type]!!
            bindCollectState(kh.holder,kh.bean)
        }catch (e:Exception){}
    }

    override fun onWallpaperHidden() {
        // After unregistering, refreshLocks is no longer triggered by events.
        super.onWallpaperHidden()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 收到事件后刷新所有锁视图
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ma: RefreshEvent) {
        // The event's contents are not used; any RefreshEvent refreshes every recorded row.
        refreshLocks()
    }

    fun refreshLocks(){
        // Only rows that have been bound at least once are refreshed.
        dataHolder.holders.values.forEach {
            it.holder.itemView.findViewById<LockView>(R.id.lockView).refreshViews()
        }
    }

    override fun updateAdapterMode(mode: AdapterMode) {
        super.updateAdapterMode(mode)
        when(mode){
            AdapterMode.COMMON -> {
                // Switching back to COMMON shows the panel and hides the lock view on every
                // recorded row.
                dataHolder.holders.values.forEach {
                    showFloatPanel(it.holder,it.bean)
                    it.holder.itemView.findViewById<LockView>(R.id.lockView).setVisibility(View.GONE)
                }
            }
            AdapterMode.TEXT_LOCK -> {
                dataHolder.holders.values.forEach {
                    hideFloatPanel(it.holder)
                    val lockView = it.holder.itemView.findViewById<LockView>(R.id.lockView)
                    lockView.setVisibility(View.VISIBLE)
                    // Entering TEXT_LOCK resets each lock view, so every visible lock starts from
                    // its initial state.
                    lockView.resetState()
                }
            }
            else -> {}
        }
    }

}
