/*
 * Drives one shared video player for a paged RecyclerView of wallpapers. schedulePlay waits until
 * the view holder for a position is recorded in holders. refreshAdjacentItems then resets the
 * neighbouring pages and picks a local file or a remote URL for the visible page, and
 * attachVideoSource moves the single player onto that page's StyledPlayerView. When the player
 * reports ready, the listener hides the loading views, stamps the start time on a newly visible
 * bean and starts playback. reportPlayTime turns that start time into a duration event and clears
 * currentBean, and release discards the player and any pending polling.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.video.VideoSize
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.elment.BoomTextView
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap

class WallPaperVideoManager {
    /**
     * Runs the 10 ms polling loop that waits for a page's holder to appear in holders.
     */
    private lateinit var handler: Handler
    /**
     * Weak so a recycled page's view is not kept alive; it records the view the player was last
     * attached to, so that view can be detached before switching.
     */
    private var playerViewRef: WeakReference<StyledPlayerView>? = null
    var context: Context? = null
    /**
     * Created lazily by initPlayer and shared by all pages; it is null until then and again after
     * release.
     */
    var player: GlobalRegistry? = null
    /**
     * The bean whose viewing time is being measured; the ready callback sets it for a new bean,
     * and reportPlayTime or clearCurrentBean clears it.
     */
    var currentBean: WallPaperBean? = null
        private set

    var adapter: BaseDetailAdapter? = null
    /**
     * Maps adapter position to the bound item; this class only reads it, and a missing key means
     * that page's holder is not available yet.
     */
    var holders = HashMap<Int, WallPaperItem>()
    /**
     * Sent with the play-time event, with null replaced by an empty string.
     */
    var statKey: String? = ""

    init {
        // Bound to the looper of the constructing thread, so the manager must be created on a
        // thread that has a Looper or the !! throws.
        handler = object : Handler(Looper.myLooper()!!) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == 65537) {
                    val index = msg.arg1
                    // Keep polling until the holder for this position has been bound
                    if (!holders.containsKey(index)) {
                        // Re-posts itself with the same index every 10 ms;
                        // removeCallbacksAndMessages in release is what ends a loop whose holder
                        // never appears.
                        val message = obtainMessage(65537, index, 0)
                        sendMessageDelayed(message, 10)
                    } else {
                        // The index only gates the wait; refreshAdjacentItems chooses its page
                        // from the first completely visible position instead.
                        refreshAdjacentItems()
                    }
                }
            }
        }
    }

    /**
     * Builds the player if needed, moves it onto the holder's surfaceView and sets the uri as its
     * media item; playback itself starts later from the ready callback.
     */
    private fun attachVideoSource(uri: Uri, holder: BaseViewHolder) {
        // Exceptions from the view lookup or player setup are swallowed, so a failure leaves the
        // page as it was, without video.
        try {
            initPlayer()
            player?.prepare()
            val sp = holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView)
            // Detach the player from the previous page's view first, so only one surface renders
            // it.
            playerViewRef?.get()?.setPlayer(null)
            playerViewRef = WeakReference(sp)
            sp.setPlayer(player)
            val item = MediaItemHelper.fromUri(uri)
            player?.setMediaItem(item)
        } catch (_: Exception) {
        }
    }

    private fun initPlayer() {
        val app = context ?: return
        // Only one player is built per manager; later calls reuse it until release sets it back to
        // null.
        if (player != null) {
            return
        }
        player = GlobalRegistry.Builder(app).build()
        player?.setRepeatMode(1)

        player?.addListener(object : Player.Listener {

            override fun onMediaItemTransition(mediaItem: MediaItemHelper?, reason: Int) {
                super.onMediaItemTransition(mediaItem, reason)
                Tag.logTag(StringDecoder.decode(""))
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                super.onVideoSizeChanged(videoSize)
                Tag.logTag(
                    StringDecoder.decode("") + videoSize.width + StringDecoder.decode("") + videoSize.height
                )
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                Tag.logTag(StringDecoder.decode("") + error.errorCodeName)
            }

            // The values are the Player.STATE_* constants: 1 idle, 2 buffering, 3 ready, 4 ended.
            // Only ready does more than log.
            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)

                when (state) {
                    1 -> {
                        Tag.logTag(StringDecoder.decode(""))
                    }
                    2 -> {
                        Tag.logTag(StringDecoder.decode(""))
                    }
                    3 -> {
                        Tag.logTag(StringDecoder.decode(""))
                        try {
                            if (adapter != null) {
                                // Works on the page that is fully visible when readiness arrives,
                                // which is not necessarily the page the source was attached for.
                                val manager = adapter!!.recyclerView.layoutManager as LinearLayoutManager
                                val index = manager.findFirstCompletelyVisibleItemPosition()
                                if (!holders.containsKey(index)) {
                                    // Returns from the whole callback, so play() below is not
                                    // reached when that page has no holder.
                                    return
                                }
                                val wallPaperItem = holders[index]
                                val holder = wallPaperItem?.holder
                                val p = holder?.itemView?.findViewById<RelativeLayout>(R.id.rlProgress)
                                // Hide the progress overlay and the placeholder image now that
                                // video frames can be shown.
                                p?.visibility = View.GONE
                                val im = holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)
                                im?.visibility = View.GONE
                                val bean = wallPaperItem?.bean
                                if (bean != null) {
                                    // The start time is stamped only when the bean changes, so
                                    // reaching ready again for the same bean (for example after
                                    // buffering) keeps the original start.
                                    if (currentBean == null || currentBean?.id != bean.id) {
                                        val x = System.currentTimeMillis()
                                        bean.startPlayTime = x
                                        currentBean = bean
                                        Tag.logTag(
                                            StringDecoder.decode("") + currentBean?.id + StringDecoder.decode("") + x,
                                            StringDecoder.decode("")
                                        )
                                    }
                                    // This event is logged on every ready transition, including
                                    // repeats for the same bean.
                                    EventTracker.logEvent(
                                        StringDecoder.decode(""),
                                        EventTracker.buildEvent(
                                            actionType = StringDecoder.decode(""),
                                            icId = StringDecoder.decode(""),
                                            actionName = StringDecoder.decode(""),
                                            wallpaperId = bean.id.toString(),
                                        )
                                    )
                                }
                            }
                        } catch (_: Exception) {
                        }
                        // Runs even after an exception above, and calls play only when the player
                        // is not already playing.
                        if (player?.isPlaying != true) {
                            player?.play()
                        }
                    }

                    4 -> {
                        Tag.logTag(StringDecoder.decode(""))
                    }
                }
            }
        })
        player?.prepare()
    }

    /**
     * Does nothing unless isHashMatch(212) holds; the ad container travels as the controller's tag
     * and is read back in onAdLoaded.
     */
    private fun showFlowAd(activity: Activity, holder: BaseViewHolder) {
        if (!WallpaperAppState.isHashMatch(212)){
            return
        }
        val layout = holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd)
        val controller = AdController.Builder(StringDecoder.decode(""), StringDecoder.decode(""), AdType.FLOW).setTag(layout).setListener(object :
            AdEventAdapter() {
            override fun onAdLoaded(h: AdController) {
                val layout = h.tag
                if (layout is ViewGroup) {
                    layout.removeAllViews()

                    val flView = FrameLayout(activity)
                    flView.background = activity.resources?.getDrawable(com.belveto.mmbz.R.drawable.bg_white_c16)
                    // Padding is 16 dp on the left, top and right and none at the bottom, inside a
                    // frame of 296 x 286 dp.
                    flView.setPadding(ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f), ConvertUtils.dp2px(16f), 0)
                    layout.addView(flView, FrameLayout.LayoutParams(ConvertUtils.dp2px(296f), ConvertUtils.dp2px(286f)))

                    // The ad loads into the new frame, not directly into the container.
                    val slot = AdSlotState()
                    slot.container = flView
                    h.load(activity, slot)
                }
            }
        }).build()
        controller.show(activity)
    }

    /**
     * Does nothing when the adapter's wallpaperType is non-zero; a null adapter counts as 0, but
     * refreshAdjacentItems then returns early.
     */
    fun schedulePlay(index: Int = 0) {
        if ((adapter?.wallpaperType ?: 0) != 0) {
            return
        }
        if (!holders.containsKey(index)) {
            val message = handler.obtainMessage(65537, index, 0)
            handler.sendMessageDelayed(message, 10)
        } else {
            refreshAdjacentItems()
        }
    }

    /**
     * The duration is now minus startPlayTime: a start of 10000 and a now of 13500 gives 3500 ms.
     * Nothing is sent when the start is 0 or not earlier than now.
     */
    fun reportPlayTime() {
        if (currentBean == null) {
            return
        }
        val x = System.currentTimeMillis()
        val y = currentBean?.startPlayTime ?: 0L
        if (y != 0L && x > y) {
            val t = x - y
            Tag.logTag(
                StringDecoder.decode("") + currentBean?.id + StringDecoder.decode("") + t,
                StringDecoder.decode("")
            )
            EventTracker.logEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    actionType = StringDecoder.decode(""),
                    icId = StringDecoder.decode(""),
                    contentType = StringDecoder.decode(""),
                    actionName = StringDecoder.decode(""),
                    playDuration = t.toString(),
                    wallpaperId = currentBean?.id.toString(),
                    gender = WallpaperAppState.getSex(),
                    statKey = statKey ?: ""
                )
            )
        }
        // Cleared even when nothing was sent, so a second call in a row reports nothing.
        currentBean = null
    }

    fun mute() {
        player?.setVolume(0f)
    }

    fun unmute() {
        player?.setVolume(1f)
    }

    fun clearCurrentBean() {
        currentBean = null
    }

    fun release() {
        try {
            Tag.logTag(StringDecoder.decode(""))
            // Stops any pending polling before the player is released.
            handler.removeCallbacksAndMessages(null)
            player?.release()
            // Nulling lets the next initPlayer build a fresh player.
            player = null
            playerViewRef = null
            // Runs after the player is gone, so the play time is still reported on release, unless
            // an earlier step threw.
            reportPlayTime()
        } catch (_: Exception) {
        }
    }

    fun play() {
        player?.play()
    }

    fun pause() {
        player?.pause()
    }

    /** 拖动翻页时先停下当前视频 */
    fun onScrollDragging() {
        // This also clears currentBean, so the next ready state stamps a fresh start time.
        reportPlayTime()
        pause()
    }

    /**
     * Pauses playback and resets the pages on either side of the first completely visible
     * position. When that position has both a holder and a bean, it attaches a video source to it.
     */
    fun refreshAdjacentItems() {
        val app = context ?: return
        // Paused first so the old page stops while the new source is being set.
        player?.pause()
        val adp = adapter ?: return
        val layoutManager = adp.recyclerView.layoutManager as LinearLayoutManager
        val index = layoutManager.findFirstCompletelyVisibleItemPosition()
        val preIndex = index - 1
        // Neighbours go back to the placeholder image and lose any ad, so only the visible page
        // shows an ad or video.
        if (holders.containsKey(preIndex)) {
            holders[preIndex]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
            holders[preIndex]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility = View.GONE
            holders[preIndex]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.removeAllViews()
        }
        val nextIndex = index + 1
        if (holders.containsKey(nextIndex)) {
            holders[nextIndex]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
            holders[nextIndex]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.visibility = View.GONE
            holders[nextIndex]?.holder?.itemView?.findViewById<RelativeLayout>(R.id.flLoadDetailAd)?.removeAllViews()
        }
        Tag.logTag(StringDecoder.decode(""))
        if (!holders.containsKey(index)) {
            return
        }
        val holder = holders[index]?.holder
        val bean = holders[index]?.bean
        if (holder == null) {
            return
        }
        if (bean == null) {
            return
        }
        // The button animation runs only when isHashMatch(227) holds.
        if (WallpaperAppState.isHashMatch(227)) {
            holder.itemView.findViewById<BoomTextView>(R.id.tvSetWallpaper).startBoomAnimation()
        }
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).visibility = View.GONE
        holder.itemView.findViewById<RelativeLayout>(R.id.flLoadDetailAd).removeAllViews()
        // A downloaded copy is preferred; otherwise the page streams while the download runs.
        val local = WallPaperModuleHelper.getLocalPath(app, bean)
        val file = File(local)
        if (file.exists()) {
            Tag.logTag(StringDecoder.decode("") + bean.designer)
            val uri = Uri.fromFile(file)
            attachVideoSource(uri, holder)
        } else {
            Tag.logTag(StringDecoder.decode("") + bean.designer)
            if (holders.containsKey(index)) {
                holders[index]?.holder?.itemView?.findViewById<ImageView>(R.id.ivDetail)?.visibility = View.VISIBLE
                // The placeholder and progress stay visible until the ready callback hides them.
                holder.itemView.findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.VISIBLE
                showFlowAd(adp.activity, holder)
            }
            DownloadHelper.download(bean)
            val url = bean.videoUrl
            // TextUtils.isEmpty treats null and empty alike, so either case falls back to
            // downloadUrl.
            val uri = if (!TextUtils.isEmpty(url)) {
                Uri.parse(url)
            } else {
                Uri.parse(bean.downloadUrl)
            }
            attachVideoSource(uri, holder)
        }
    }

}
