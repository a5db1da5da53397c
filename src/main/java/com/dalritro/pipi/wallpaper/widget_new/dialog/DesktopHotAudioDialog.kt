/*
 * Shows a bottom popup listing audio items that can be previewed and applied. setAudioList wraps
 * each DesktopAudioBean in an AudioItem for HotAudioAdapter. While the popup is showing, it
 * receives EventBus events between onShow and onDismiss, and these update the matching row's
 * playing, loading and progress state. A tap on a row's apply button locks further apply taps and
 * passes the bean to callback.onStop. The lock lasts until enableClicks or resetList is called.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import kotlinx.android.synthetic.main.dialog_widget_desktop_hot_audio.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AudioItem
import unnamed.AudioStateEvent
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.VoiceState

/**
 * 桌面热门声音弹窗。
 */
@SuppressLint("ViewConstructor")
class DesktopHotAudioDialog(
    context: Context,
    private val callback: DesktopAudioPlayView.AudioCallback
) : BaseBottomPopupView(context) {

    /**
     * Created with the dialog, so setAudioList can fill it before onCreate attaches it to rvList.
     */
    private val adapter = HotAudioAdapter()

    override fun getImplLayoutId() = R.layout.dialog_widget_desktop_hot_audio

    override fun onCreate() {
        super.onCreate()
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            eventName = StringDecoder.decode(""),
            extra = EventTracker.buildEvent(
                page = StringDecoder.decode(""),
                part = StringDecoder.decode(""),
                zone = StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                style = WidgetDetailAct.launcher.state?.activityRefOf?.get()?.let { it.getStatusTextOrDefault() } ?: "",
                widget = WidgetDetailAct.launcher.state?.widgetCode ?: ""
            )
        )
        // Paired with the unregister in onDismiss, so the subscriber methods below only receive
        // events while the popup is showing.
        EventBus.getDefault().register(this)
    }

    /**
     * Clears the apply lock before closing, so the next showing accepts taps again.
     */
    fun resetList() {
        adapter.enableClicks()
        dismiss()
    }

    /**
     * Reopens apply taps without closing the popup, undoing the lock set by a row's apply tap.
     */
    fun enableClicks() {
        adapter.enableClicks()
    }

    /**
     * Replaces the adapter's whole list, and every bean gets a fresh AudioItem wrapper.
     */
    fun setAudioList(list: ArrayList<DesktopAudioBean>) {
        val temp = ArrayList<AudioItem>()
        temp.addAll(list.map { AudioItem(it) })
        adapter.setList(temp)
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AudioStateEvent) {
        // Only the first row whose voiceId matches is updated, and events for voices not in the
        // list are ignored.
        adapter.data.firstOrNull { it.bean.voiceId == event.voiceId }?.let {
            // 状态 3 标记为播放中，状态 4 取消播放标记
            when (event.state) {
                // Any other state value leaves the flag unchanged, but the list is still redrawn.
                3 -> it.playing = true
                4 -> it.playing = false
            }
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent2(event: VoiceState) {
        adapter.data.firstOrNull { it.bean.voiceId == event.voiceId }?.let {
            // The error branch clears loading without notifying the adapter, so the row keeps its
            // old look until a later refresh.
            if (event.error) {
                it.loading = false
            } else {
                // For example, progress 40 gives loading true and progress 40, while progress 100
                // gives loading false.
                it.loading = event.progress < 100
                it.progress = event.progress
                adapter.notifyDataSetChanged()
            }
        }
    }

    inner class HotAudioAdapter : BaseQuickAdapter<AudioItem, BaseViewHolder>(R.layout.item_widget_desktop_hot_audio) {
        /**
         * One flag for the whole adapter, so a tap on any row blocks apply on every row.
         */
        private var clickLocked = false
        override fun convert(holder: BaseViewHolder, item: AudioItem) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.bean.voiceName ?: ""
            holder.itemView.findViewById<TextView>(R.id.tvSubTitle).text = item.bean.voiceDesc ?: ""
            ImageLoader.with(context).load(item.bean.iconUrl ?: "")
                .into(holder.itemView.findViewById<ImageView>(R.id.ivCover))
            // Set on every bind because row views are recycled between items.
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).callback = callback
            holder.itemView.findViewById<TextView>(R.id.tvApply).setOnClickListener {
                // A second tap, on this row or any other, is ignored until enableClicks or
                // resetList runs.
                if (clickLocked) return@setOnClickListener
                disableClicks()
                callback.onStop(item.bean)
            }
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).setModel(item)
        }

        fun disableClicks() {
            clickLocked = true
        }

        fun enableClicks() {
            clickLocked = false
        }
    }
}
