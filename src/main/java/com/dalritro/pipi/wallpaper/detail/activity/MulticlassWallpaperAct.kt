/*
 * Builds and saves a list of at most ten video wallpapers. The list comes from the intent, either
 * as the saved list plus one new bean or as a JSON list, and always ends with a placeholder item.
 * A horizontal snapping gallery shows the list, and the item the user settles on plays muted and
 * looping through one shared ExoPlayer. Idle scroll positions go through a 500 ms handler message
 * to switchItem, and switchItem picks a local file or a remote URL. Saving runs startMultiSet,
 * then the ad gate, then showSetSuccess. A SetWallpaperEvent or an activity result then completes
 * the set, and companion state holds the item count and close callback shared with callers.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GalleryLayoutManager
import com.dalritro.pipi.wallpaper.base.custom.HorizontalDecoration
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.MakeSure4UseMulticlassWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.elment.RecommendWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.view.MulticlassAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct

import java.io.File
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_multiclass_wallpaper.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ActionCallback
import unnamed.AdController
import unnamed.AdEventAdapter
import unnamed.AdSlotState
import unnamed.AdTrackerUtils
import unnamed.Callback4
import unnamed.DialogHelper
import unnamed.CourseGuide
import unnamed.EventTracker
import unnamed.PageTagHelper
import unnamed.PlayerMediaItem
import unnamed.SetWallpaperEvent
import unnamed.StringTable
import unnamed.VideoItemHolder
import unnamed.WallPaperHolder
import unnamed.WallPaperList
import unnamed.WallpaperCountEvent

class MulticlassWallpaperAct : BaseActivity() {


    /**
     * The player is built on first access to exoPlayer, set to repeat one item and muted, so every
     * preview loops silently.
     */
    private val exoPlayerLazy = lazy {
        ExoPlayer.Builder(this@MulticlassWallpaperAct).build().also {
            it.setRepeatMode(Player.REPEAT_MODE_ONE)
            it.setVolume(0f)
        }
    }

    /**
     * This is the holder whose TextureView is attached to the player. switchItem detaches it and
     * shows its cover again, and the player callbacks use it to hide the cover and scale the
     * video.
     */
    private var playingItem: VideoItemHolder? = null
    /**
     * Set by every user change to voice, auto mode, mode choice or the list. onBackPressed asks
     * for confirmation only while it is true, and onSetConfirmed clears it.
     */
    private var modified = false


    val exoPlayer: ExoPlayer
        get() = exoPlayerLazy.value


    override fun getLayoutId(): Int = R.layout.activity_multiclass_wallpaper

    override fun initBeforeView() {
        super.initBeforeView()
        // Hands the wallpapers list to the adapter; the load methods in initAfterView fill that
        // list later.
        multiAdapter.setNewInstance(wallpapers)
    }

    override fun initView() {
        super.initView()
        // The scroll listener casts this manager to LinearLayoutManager, so it must stay one.
        // PagerSnapHelper makes each swipe settle on a single item.
        rcvList.layoutManager = GalleryLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvList.addItemDecoration(HorizontalDecoration())
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(rcvList)
        rcvList.adapter = multiAdapter

        rcvMultiModeList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rcvMultiModeList.adapter = autoModeAdapter
        // selectedIndex indexes into this list, so its order matters. Index 0, DOUBLE_CLICK, is
        // the default selection.
        autoModeAdapter.setList(
            listOf(
                AutoMode.DOUBLE_CLICK,
                AutoMode.ONE_HOUR,
                AutoMode.SIX_HOUR,
                AutoMode.TEN_HOUR
            )
        )

        // The box is checked when voice is off. Stored auto voice true therefore shows an
        // unchecked box, and showSetSuccess writes back the inverse.
        cbVoice.setCheck(!WallPaperModuleHelper.isAutoVoice())
        cbAutoMode.setCheck(MulticlassWallpaperSetHelper.isAutoSetEnabled())

        setMultiListVisible(cbAutoMode.isChecked)
        // Scrolls toward the last real wallpaper, just before the placeholder. For example, size 4
        // gives position 2, and sizes 0 or 1 give 0.
        rcvList.smoothScrollToPosition((wallpapers.size - 2).coerceAtLeast(0))

    }

    override fun setBackListener() {
        super.setBackListener()

        // 添加点击

        tvCourse.setOnClickListener {

            // Each click handler logs a tracking event before it acts; the arguments are
            // table-decoded strings.
            EventTracker.track(
                StringTable.decode(""),
                EventTracker.prepareData(
                    StringTable.decode(""), StringTable.decode(""),
                    StringTable.decode(""), StringTable.decode("")
                )
            )

            CourseGuide.show(this)
        }

        imgCol.setOnClickListener {

            EventTracker.track(
                StringTable.decode(""),
                EventTracker.prepareData(
                    StringTable.decode(""), StringTable.decode(""),
                    StringTable.decode(""), StringTable.decode(""),
                    reserve1 = StringTable.decode("")
                )
            )

            // The three icons open the same list screen and differ only in PostType.
            openListActivity(MulticlassWallpaperListAct.PostType.COL)
        }


        imgDown.setOnClickListener {

            EventTracker.track(
                StringTable.decode(""),
                EventTracker.prepareData(
                    StringTable.decode(""), StringTable.decode(""),
                    StringTable.decode(""), StringTable.decode(""),
                    reserve1 = StringTable.decode("")
                )
            )


            openListActivity(MulticlassWallpaperListAct.PostType.DOWNLOAD)
        }

        imgHistory.setOnClickListener {

            EventTracker.track(
                StringTable.decode(""),
                EventTracker.prepareData(
                    StringTable.decode(""), StringTable.decode(""),
                    StringTable.decode(""), StringTable.decode(""),
                    reserve1 = StringTable.decode("")
                )
            )


            openListActivity(MulticlassWallpaperListAct.PostType.HISTORY)
        }


        // Only the placeholder item reacts to a plain click; see onAdapterItemClick.
        multiAdapter.setOnItemClickListener { adapter, view, position ->

            onAdapterItemClick(adapter as MulticlassAdapter, view, position)
        }

        // The adapter reports an index through this callback, and onItemSelected removes that
        // item.
        multiAdapter.setClickCallback(object : Callback4<Int> {
            override fun call(result: Int) {
                onItemSelected(result)
            }
        })

        tvSet.setOnClickListener {

            EventTracker.track(
                StringTable.decode(""),
                EventTracker.prepareData(
                    StringTable.decode(""), StringTable.decode(""),
                    StringTable.decode(""), StringTable.decode("")
                )
            )

            startMultiSet()
        }

        imgBack.setOnClickListener {

            EventTracker.track(
                StringTable.decode(""),
                EventTracker.prepareData(
                    StringTable.decode(""), StringTable.decode(""),
                    StringTable.decode(""), StringTable.decode("")
                )
            )

            // Routes through onBackPressed so the unsaved-change dialog also applies to this
            // button.
            onBackPressed()
        }

        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)


                // Acts only once scrolling stops, after the snap helper has settled on an item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // Returns early when the synthetic view lookup yields null.
                    if (rcvList == null) return

                    // With paging snap, one item is normally fully visible. When none is, the
                    // result is NO_POSITION (-1), which the range check in scheduleItemPlay
                    // rejects.
                    val currentScrollPosition = (rcvList.layoutManager as LinearLayoutManager)
                        .findLastCompletelyVisibleItemPosition()

                    scheduleItemPlay(currentScrollPosition)
                }


            }
        })


        exoPlayer.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                super.onPlaybackStateChanged(playbackState)

                // Once the video can render, hides the cover of the playing item so the video
                // underneath shows.
                if (playbackState == Player.STATE_READY) {
                    Tag.logTag(StringTable.decode(""))
                    playingItem?.holder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.apply {
                        visibility = View.GONE
                    }
                }
            }

            override fun onMediaItemTransition(mediaItem: PlayerMediaItem?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)

                Tag.logTag(StringTable.decode(""))
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.logTag(StringTable.decode("") + error.errorCodeName)
            }

            // Each new video size re-applies the crop transform against the current measured size
            // of the view.
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)

                playingItem?.holder?.itemView?.findViewById<TextureView>(R.id.playerView)
                    ?.apply {
                        scaleVideoView(
                            this, measuredWidth.toFloat(), measuredHeight.toFloat(),
                            videoSize.width.toFloat(), videoSize.height.toFloat()
                        )
                    }
            }
        })

        autoModeAdapter.setOnItemClickListener { adapter, view, position ->

            onAutoModeItemClick(view, position)
        }


        cbVoice.setOnClickListener {


            // Any toggle counts as a change to confirm on back.
            modified = true

            // The new state is the inverse of the current one. It is logged first and only then
            // applied with setCheck.
            val checked = !cbVoice.isChecked

            EventTracker.track(
                StringTable.decode(""),
                EventTracker.prepareData(
                    StringTable.decode(""), StringTable.decode(""),
                    StringTable.decode(""), StringTable.decode(""),
                    StringTable.decode(if (checked) "" else "")
                )
            )

            cbVoice.setCheck(checked)


        }

        cbAutoMode.setOnClickListener {

            modified = true
            // If looking up the selected mode throws, for example because the index is out of
            // range, modeName keeps its initial value and the event is still sent.
            var modeName: String = ""

            try {
                modeName = autoModeAdapter.data[autoModeAdapter.getSelectedIndex()].getDes()
            } catch (ex: Exception) {
            }

            val checked = !cbAutoMode.isChecked


            EventTracker.track(
                StringTable.decode(""),
                EventTracker.prepareData(
                    StringTable.decode(""), StringTable.decode(""),
                    StringTable.decode(""), StringTable.decode(""),
                    StringTable.decode(if (checked) "" else ""), modeName
                )
            )


            cbAutoMode.setCheck(checked)


            // The mode list is shown only while auto mode is on.
            setMultiListVisible(cbAutoMode.isChecked)
        }
    }


    override fun onStart() {
        super.onStart()

        // Logs a page event every time the activity becomes visible, not only on creation.
        EventTracker.track(
            StringTable.decode(""),
            EventTracker.prepareData(
                StringTable.decode(""), StringTable.decode(""),
                clickPositionName = StringTable.decode("")
            )
        )
    }

    /**
     * Removes the item, shrinks the shared count, and after 500 ms schedules play at the same
     * index, which now holds the next item. For example, removing 2 from [A,B,C,D,P] makes C play.
     * scheduleItemPlay adds its own 500 ms, so the preview starts about one second later.
     */
    private fun onItemSelected(index: Int) {
        multiAdapter.removeAt(index)
        lastIndex--

        uiHandler.postDelayed({ scheduleItemPlay(index) }, 500L)
    }


    override fun initAfterView() {
        super.initAfterView()

        // Registers for WallPaperList and SetWallpaperEvent until onDestroy. The page tag then
        // picks the source: VIDEO_COMMUNITY reads a JSON list under listKey, and every other tag
        // reads the saved list plus one bean.
        EventBus.getDefault()
            .register(this@MulticlassWallpaperAct)


        // 解析选中的item
        if (pageTag == PageTag.VIDEO_COMMUNITY) loadWallpaperListFromIntent()
        else loadBeanFromIntent()
    }

    /** 加载当前保存的壁纸list
     * 同时记录上次保存的lastIndex，用于添加壁纸时判断是否还能添加
     */
    private fun loadBeanFromIntent() {
        // Starts from the persisted list; when nothing is saved, no items are added here.
        wallpapers.clear()
        MulticlassWallpaperSetHelper.getSavedBean()?.wallPapers?.apply {
            getWallpapers().addAll(this)
        }

        // A missing or malformed extra leaves bean null, because any exception from parsing is
        // swallowed.
        val json = intent.getStringExtra(singleBeanKey)
        var bean: WallPaperBean? = null
        try {
            bean = GsonUtils.fromJson(json, WallPaperBean::class.java)
        } catch (ex: Exception) {
        }

        // The count is taken before the new bean is added. For example, 3 saved items give
        // lastIndex 3, and the list then holds 4 items plus the placeholder.
        lastIndex = wallpapers.size

        if (bean != null) getWallpapers().add(bean)

        // 末尾的占位项
        wallpapers.add(WallPaperBean().apply {
            // The trailing placeholder is left out by getOccupiedFree, opens the recommend dialog
            // when clicked, and new items are inserted in front of it.
            isOccupy = true
        })
    }

    private fun loadWallpaperListFromIntent() {
        wallpapers.clear()

        // Parse failures leave list null, so only the placeholder is added.
        val json = intent.getStringExtra(listKey)
        var list: ArrayList<WallPaperBean>? = null
        try {
            list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(json, GsonUtils.getListType(WallPaperBean::class.java))
        } catch (ex: Exception) {
        }

        // wallpapers was just cleared, so lastIndex is set to 0 here, before the list items are
        // added.
        lastIndex = wallpapers.size

        if (list != null) getWallpapers().addAll(list)

        // Same trailing placeholder as in loadBeanFromIntent.
        wallpapers.add(WallPaperBean().apply {
            isOccupy = true
        })
    }


    private fun setMultiListVisible(visible: Boolean) {

        rcvMultiModeList.visibility = if (visible) View.VISIBLE else View.GONE
    }


    /**
     * Already delivered on the main thread; runOnUiThread then runs the block directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: WallPaperList) {

        // 每次新添加的壁纸都添加到MultiAdapter
        runOnUiThread {
            try {
                // Marks the list as changed even when the event is dropped by the limit check
                // below.
                modified = true
                Tag.logTag(StringTable.decode("") + bean)


                val wallpapers = bean.wallPaperList

                val addSize = wallpapers.size
                // originSize includes the placeholder, so addSize + originSize - 1 is the real
                // count after adding, and events that push it past 10 are dropped. For example, 8
                // real items plus the placeholder (9) with 3 new gives 11 and is dropped, while 2
                // new gives exactly 10 and is accepted.
                val originSize = multiAdapter.data.size

                // 只有可以添加才添加
                if (addSize + originSize - 1 > 10) return@runOnUiThread

                // The placeholder index before insertion becomes the index of the first new item,
                // which is the scroll target.
                val originalLast = originSize - 1

                // Inserting at size - 1 keeps the placeholder last.
                multiAdapter.data.addAll(multiAdapter.data.size - 1, wallpapers)

                // Real item count without the placeholder. For example, 5 real items plus 2 added
                // plus the placeholder makes size 8, so lastIndex is 7.
                lastIndex = multiAdapter.data.size - 1

                multiAdapter.notifyDataSetChanged()

                rcvList.smoothScrollToPosition(originalLast)


                // Broadcasts the new count to other subscribers.
                EventBus.getDefault()
                    .post(
                        WallpaperCountEvent(
                            lastIndex
                        )
                    )
            } catch (ex: Exception) {
                // Any failure only prints the stack trace; the list may be partly updated.
                ex.printStackTrace()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: SetWallpaperEvent) {

        // Only events that report isPlaying complete the set.
        if (bean.isPlaying()) onSetConfirmed()
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)

        exoPlayer.apply {
            release()
        }

        // Drops pending play messages and delayed posts from onItemSelected, so switchItem does
        // not run on the released player.
        uiHandler.removeCallbacksAndMessages(null)

        // Runs the shared close callback, then resets it to a no-op so a later instance does not
        // run it again.
        destroyCallback()
        destroyCallback = {}
    }

    private fun showSetSuccess() {

        // 至少要两个选中
        val lastWallpapers = getOccupiedFree()
        // Repeats the two-item check because this method can run later, after the ad flow.
        if (lastWallpapers.size < 2) {
            ToastUtils.showShort(StringTable.decode(""))
            return
        }

        // Voice is stored inverted from the box, and the mode is written only when auto mode is
        // on.
        WallPaperModuleHelper.setAutoVoice(!cbVoice.isChecked)
        MulticlassWallpaperSetHelper.setAutoSetEnabled(cbAutoMode.isChecked)
        if (cbAutoMode.isChecked) {
            MulticlassWallpaperSetHelper.setAutoMode(autoModeAdapter.getSelectedMode())
        }

        Tag.logTag(StringTable.decode(""))

        MulticlassWallpaperSetHelper.setMulticlassWallpaper(
            this, WallPaperHolder()
                .apply {
                    // page is the adapter position of the last previewed item, and the list
                    // excludes the placeholder.
                    this.page = getCurrentPosition()
                    wallPapers = lastWallpapers
                }
        )
    }

    /**
     * Returns a new list of every item not flagged isOccupy, which means every item except the
     * placeholder.
     */
    private fun getOccupiedFree(): ArrayList<WallPaperBean> {
        val freeList = ArrayList<WallPaperBean>()

        multiAdapter.data.forEach {
            if (!it.isOccupy) freeList.add(it)
        }

        return freeList
    }


    // rcv相关
    private var currentPosition = 0


    private fun scheduleItemPlay(position: Int) {
        // Rejects NO_POSITION and any index past the end of the data.
        if (position !in multiAdapter.data.indices) return

        // item is null when no holder is mapped for the position. The handler cast then throws and
        // is swallowed, so nothing plays and currentPosition is not updated. A null video URL
        // becomes an empty string.
        val item = multiAdapter.holderMap[position]?.let { VideoItemHolder(it.holder, it.bean.videoUrl ?: "", "", it.bean) }

        Tag.logTag(StringTable.decode("") + position + StringTable.decode("") + item?.bean?.wallpaperName)

        // Cancels earlier pending plays and posted runnables, so only the last idle position
        // within 500 ms is played. handleMessage does not check the message code.
        uiHandler.removeCallbacksAndMessages(null)
        uiHandler.sendMessageDelayed(
            uiHandler.obtainMessage(
                4096, position, 0,
                item
            ), 500L
        )
    }

    private fun switchItem(itemHolder: VideoItemHolder) {
        // One player serves all items, so the previous TextureView is detached and its cover shown
        // again before the new view is attached.
        if (exoPlayer.isPlaying) exoPlayer.pause()

        // 只有这个播放，所以只要前一个不为空，就显示Cover然后清除
        playingItem?.apply {
            exoPlayer.clearVideoTextureView(this.holder.itemView.findViewById<TextureView>(R.id.playerView))
            this.holder.itemView.findViewById<ImageView>(R.id.imgCover).apply {
                visibility = View.VISIBLE
            }
        }


        // 设置视频
        playingItem = itemHolder
        exoPlayer.setVideoTextureView(
            itemHolder.holder.itemView.findViewById<TextureView>(R.id.playerView)
        )

        // 设置新item，并早video准备后播放
        itemHolder.apply {
            val uri = bean?.let { resolveUri(it) }

            // With no URI the new view is attached but no new media is set, so the player keeps
            // its previous media paused. Its cover is hidden again by STATE_READY.
            if (uri != null) {

                exoPlayer.also {
                    it.setMediaItem(PlayerMediaItem.fromUri(uri))
                    it.prepare()
                    it.play()
                }
            }

            playingItem = itemHolder
        }
    }

    /**
     * TextureView stretches the frame to the view. postScale undoes that stretch to the native
     * video size, preScale by the larger ratio fills the view (center crop), and the translation
     * centers the overflow. For example, a 1080x1920 view with a 1920x1080 video gives ratios
     * 0.5625 and 1.7778. Scaling by 1.7778 yields a width of about 3413, shifted by (1080 - 3413)
     * / 2 ≈ -1167. Any exception leaves the transform unchanged.
     */
    private fun scaleVideoView(textureView: TextureView, viewWidth: Float, viewHeight: Float, videoWidth: Float, videoHeight: Float) {
        try {
            // 计算缩放比例
            val matrix = Matrix()
            val viewRatio = viewWidth / videoWidth
            val viewHighRatio = viewHeight / videoHeight
            matrix.postScale(videoWidth / viewWidth, videoHeight / viewHeight)
            if (viewRatio < viewHighRatio) {
                // 此时会X轴超屏
                matrix.preScale(viewHighRatio, viewHighRatio)
                matrix.postTranslate((viewWidth - videoWidth * viewHighRatio) / 2, 0f)
            } else {
                // 此时会Y轴超屏
                matrix.preScale(viewRatio, viewRatio)
                matrix.postTranslate(0f, (viewHeight - videoHeight * viewRatio) / 2)
            }
            textureView.setTransform(matrix)
            textureView.postInvalidate()
        } catch (exception: Exception) {
        }
    }

    /**
     * Order of preference: local video file, downloaded file, then videoUrl, and when that is null
     * or empty, downloadUrl. A local file therefore wins whenever one exists.
     */
    private fun resolveUri(bean: WallPaperBean): Uri? {
        var uri: Uri? = null

        // 判断本地是否存在视频
        WallPaperModuleHelper.getVideoFilePath(this, bean).apply {
            val videoFile = File(this)
            if (videoFile.exists()) uri = Uri.fromFile(videoFile)
        }

        // 判断下载的视频是否存在
        if (uri == null) {
            WallPaperModuleHelper.getDownloadFilePath(this, bean).apply {
                val videoFile = File(this)

                if (videoFile.exists()) uri = Uri.fromFile(videoFile)
            }
        }


        // 判断视频链接是否可用
        if (uri == null) {
            bean.videoUrl.apply {
                uri = if (!this.isNullOrEmpty()) Uri.parse(this)
                        else Uri.parse(bean.downloadUrl)
            }
        }

        return uri
    }

    // 进入其它页面，多类壁纸列表相关操作
    private fun openListActivity(type: MulticlassWallpaperListAct.PostType) {

        // This local lastIndex is the last adapter index, which equals the real count while the
        // placeholder is present (4 real items plus the placeholder gives 4). An empty list gives
        // -1, coerced to 0.
        var lastIndex = multiAdapter.data.lastIndex
        lastIndex = lastIndex.coerceAtLeast(0)

        startActivity(
            Intent(this, MulticlassWallpaperListAct::class.java).apply {
                putExtra(MulticlassWallpaperListAct.listTypeKey, type.code)
                putExtra(StringTable.decode(""), lastIndex)
            }
        )
    }

    // 没修改不弹出，修改了才弹出
    override fun onBackPressed() {
        // 如果没有修改则去调用外面的退出，否则才弹出
        if (modified) {
            // The first lambda leaves without saving and the second starts the save flow. The
            // return lets the dialog decide instead of exiting here.
            MakeSure4UseMulticlassWallpaperDialog.show(
                this,
                {
                    super.onBackPressed()
                },
                {
                    // 当点击确认的时候，设置多类视频壁纸
                    startMultiSet()
                }
            )

            return
        }

        super.onBackPressed()
    }

    private fun startMultiSet() {
        // 必须至少设置两个
        if (getOccupiedFree().size < 2) {
            ToastUtils.showShort(StringTable.decode(""))
            return
        }

        // showSetSuccess runs directly or after the ad flow, depending on showAdThen.
        showAdThen { showSetSuccess() }
    }


    /**
     * Clears modified so back no longer prompts. It is reached from SetWallpaperEvent and from the
     * storage permission result.
     */
    private fun onSetConfirmed() {
        modified = false

        WallPaperModuleHelper.setMulticlassWallpaper(this, SetSuccessScene.MULTICLASS_WALLPAPER, null, pageTag)
    }


    companion object {

        /**
         * Real item count of the current list, kept by the load methods, list events and removals.
         * It is static so that canAddWallpapers can be checked from other screens before any
         * instance exists.
         */
        private var lastIndex = 0

        /**
         * Shows a toast and returns false when the total would exceed 10. For example, lastIndex 8
         * with count 3 gives 11, which is refused, while count 2 is allowed.
         */
        fun canAddWallpapers(count: Int): Boolean {
            if (lastIndex + count > 10) {
                ToastUtils.showShort(StringTable.decode(""))
                return false
            }

            return true
        }



        /**
         * Both launchWithBean and loadBeanFromIntent read this key, so changing it between launch
         * and read means the bean is not found.
         */
        private var singleBeanKey = StringTable.decode("")
        fun getSingleBeanKey(): String = singleBeanKey
        fun setSingleBeanKey(singleBeanKey: String) {
            MulticlassWallpaperAct.singleBeanKey = singleBeanKey
        }


        /**
         * Key for the JSON list written by launchWithList and read by loadWallpaperListFromIntent.
         */
        private var listKey: String = StringTable.decode("")
        fun getListKey(): String = listKey
        fun setListKey(singleBeanKey: String) {
            MulticlassWallpaperAct.listKey = singleBeanKey
        }

        /**
         * When ten or more are already saved, shows a toast and still opens the screen, but
         * without the new bean. The default tag UNKNOWN leads initAfterView to loadBeanFromIntent.
         */
        fun launchWithBean(context: Context, bean: WallPaperBean?, pageTag: PageTag = PageTag.UNKNOWN) {
            // 先判断当前是否已经到达十条，不能再添加
            var toShowBean: WallPaperBean? = bean
            val currentSaved = MulticlassWallpaperSetHelper.getSavedBean()?.wallPapers

            val size = (currentSaved ?: ArrayList<WallPaperBean>()).size
            if (size >= 10) {
                ToastUtils.showShort(StringTable.decode(""))
                toShowBean = null
            }

            context.startActivity(
                Intent(context, MulticlassWallpaperAct::class.java)
                    .also {
                        PageTagHelper.putPageTag(it, pageTag)
                        if (toShowBean != null) it.putExtra(
                            getSingleBeanKey(), GsonUtils.toJson(toShowBean)
                        )
                    }
            )
        }


        /**
         * start, startMulticlass and loadWallpaper all forward to launchWithBean with the default
         * page tag.
         */
        fun start(context: Context, bean: WallPaperBean?) = launchWithBean(context, bean)

        fun startMulticlass(context: Context, bean: WallPaperBean?) = launchWithBean(context, bean)

        /** Opens the list screen with [bean] added; [setCloseListener] runs when it closes. */
        fun loadWallpaper(context: Context, bean: WallPaperBean?) = launchWithBean(context, bean)

        /**
         * The stored listener runs once in the activity's onDestroy and is then reset.
         */
        fun setCloseListener(listener: () -> Unit) = setDestroyCallback(listener)

        /**
         * Both checks forward to canAddWallpapers, toast included.
         */
        fun canSetWallpaper(count: Int): Boolean = canAddWallpapers(count)

        fun openIfIgnoreAdsLvExcluded(count: Int): Boolean = canAddWallpapers(count)

        /**
         * The default tag makes initAfterView read the list. Any other tag passed here sends
         * initAfterView to the single-bean key instead, and this list is ignored.
         */
        fun launchWithList(context: Context, list: ArrayList<WallPaperBean>, pageTag: PageTag = PageTag.VIDEO_COMMUNITY) {

            context.startActivity(
                Intent(context, MulticlassWallpaperAct::class.java)
                    .also {
                        PageTagHelper.putPageTag(it, pageTag)
                        it.putExtra(
                            getListKey(), GsonUtils.toJson(list)
                        )
                    }
            )
        }


        fun setLastIndex(lastIndex: Int) {
            MulticlassWallpaperAct.lastIndex = lastIndex
        }

        fun getLastIndex(): Int {
            return MulticlassWallpaperAct.lastIndex
        }


        /**
         * Static and shared by all instances; the last setter call wins.
         */
        private var destroyCallback: () -> Unit = {}

        fun getDestroyCallback(): () -> Unit {
            return MulticlassWallpaperAct.destroyCallback
        }

        fun setDestroyCallback(destroyCallback: () -> Unit) {
            MulticlassWallpaperAct.destroyCallback = destroyCallback
        }
    }

    // 多类壁纸adapter相关
    private var multiAdapter = MulticlassAdapter()
    fun getMultiAdapter(): MulticlassAdapter {
        return multiAdapter
    }

    /**
     * Only replaces the field. rcvList.adapter and the listeners set in initView and
     * setBackListener stay on the earlier instance.
     */
    fun setMultiAdapter(adapter: MulticlassAdapter) {
        multiAdapter = adapter
    }

    /**
     * Runs on the main looper. handleMessage casts the payload before updating currentPosition, so
     * a missing holder leaves both position and preview unchanged.
     */
    private var uiHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            try {
                val item = msg.obj as VideoItemHolder
                currentPosition = msg.arg1

                switchItem(item)

            } catch (ex: Exception) {
            }
        }
    }

    fun getUiHandler(): Handler {
        return uiHandler
    }

    /**
     * scheduleItemPlay and onDestroy use whatever handler is in the field at that time.
     */
    fun setUiHandler(handler: Handler) {
        uiHandler = handler
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }


    /**
     * The same list the adapter receives in initBeforeView; the load methods fill it in place.
     */
    private var wallpapers = ArrayList<WallPaperBean>()
    fun getWallpapers(): ArrayList<WallPaperBean> {
        return wallpapers
    }

    fun setWallpapers(wallpapers: ArrayList<WallPaperBean>) {
        this.wallpapers = wallpapers
    }


    /**
     * Single-choice list of auto-change modes. It tracks the selected row by index and highlights
     * that row in convert.
     */
    class AutoModeListAdapter : BaseQuickAdapter<AutoMode, BaseViewHolder>(R.layout.item_auto_change_mode_for_multi_wallpaper) {

        private var selectedIndex = 0
        fun getSelectedIndex() = selectedIndex
        fun setSelectedIndex(position: Int) {
            this.selectedIndex = position
        }

        /**
         * The data list must be non-empty and selectedIndex must be within it, or this throws.
         */
        fun getSelectedMode(): AutoMode {
            return data[selectedIndex]
        }

        /**
         * Highlighting compares layoutPosition with selectedIndex, so a selection change needs a
         * rebind to update the rows.
         */
        override fun convert(holder: BaseViewHolder, item: AutoMode) {
            // 根据position的不同，显示不同背景色
            val tvDes = holder.itemView.findViewById<TextView>(R.id.tvDes)
            tvDes.text = item.getDes()

            if (holder.layoutPosition == selectedIndex) {
                tvDes.setBackgroundResource(R.drawable.bg_common_button_c24)
                tvDes.setTextColor(Color.parseColor(StringTable.decode("")))
            } else {
                tvDes.setBackgroundResource(R.drawable.bg_f6f7f9_c24)
                tvDes.setTextColor(Color.parseColor(StringTable.decode("")))
            }
        }
    }

    private var autoModeAdapter = AutoModeListAdapter()
    fun getAutoModeAdapter(): AutoModeListAdapter {
        return autoModeAdapter
    }

    fun setAutoModeAdapter(adapter: AutoModeListAdapter) {
        this.autoModeAdapter = adapter
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result for request code 50005 completes the set only when storage permission is now
        // granted.
        if (requestCode == 50005 && WallPaperModuleHelper.checkStoragePermission(this)) {
            onSetConfirmed()
        }
    }

    private fun onAutoModeItemClick(view: View, position: Int) {
        // A full rebind moves the highlight from the old row to the new one.
        modified = true
        autoModeAdapter.setSelectedIndex(position)
        autoModeAdapter.notifyDataSetChanged()
    }

    // 点击末尾占位项时弹出推荐壁纸
    private fun onAdapterItemClick(adapter: MulticlassAdapter, view: View, position: Int) {
        // Only the placeholder opens the recommendation dialog, and the dialog is destroyed when
        // dismissed.
        if (adapter.data[position].isOccupy) {
            EventTracker.track(
                StringTable.decode(""),
                EventTracker.prepareData(
                    StringTable.decode(""), StringTable.decode(""),
                    StringTable.decode(""), StringTable.decode("")
                )
            )
            DialogHelper.Builder(this)
                .destroyOnDismiss(true)
                .asCustom(RecommendWallpaperDialog(this))
                .show()
        }
    }


    private fun shouldShowAd(): Boolean {
        // True means the ad is skipped: ads are unavailable or the user has a VIP right.
        return if (!AdManager.canShowAd() || AdTrackerUtils.hasAnyVipRight()) true else false
    }

    /**
     * Otherwise shows the support prompt, and on continue shows ad AD_44027 with forceShow.
     * onFinished runs on close if the ad was not clicked, on failure, and on the first click. The
     * clicked flag keeps a close after a click from running it again.
     */
    private fun showAdThen(onFinished: () -> Unit) {
        if (shouldShowAd()) {
            onFinished()
            return
        }
        WallPaperModuleHelper.showSupportAuthor(
            this@MulticlassWallpaperAct,
            EventHelper().also {
                it.bean = PetDetailAct.getCurrentBean()
                it.actionType = FunctionScene.SET_MULTICLASS_WALLPAPER.code
                it.fromPage = StringTable.decode("")
            },
            object : ActionCallback {
                override fun onContinue() {
                    AdTrackerUtils.trackEvent(StringTable.decode(""), 1)

                    AdController.Builder(AdTag.AD_44027)
                        .forceShow()
                        .setContainer(AdSlotState())
                        .setListener(object : AdEventAdapter() {
                            private var clicked = false

                            override fun onAdClosed(ad: AdController) {
                                if (!clicked) onFinished()
                            }

                            override fun onAdFailed(ad: AdController) {
                                onFinished()
                            }

                            override fun onAdShown(ad: AdController) {
                                AdTrackerUtils.trackAdExposure()
                            }

                            override fun onAdClicked(ad: AdController) {
                                AdTrackerUtils.trackAdExposure()
                                if (!clicked) onFinished()
                                clicked = true
                            }
                        })
                        .build()
                        .show(this@MulticlassWallpaperAct)
                }
            }
        )
    }

}
