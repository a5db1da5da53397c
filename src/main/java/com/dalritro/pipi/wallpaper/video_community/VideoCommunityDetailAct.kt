/*
 * Shows a vertically paging, one-item-per-screen list of community videos, opened at a chosen
 * index. A caller stores the list and start index in the companion's static holder through start,
 * and initBeforeView reads them back, so start or setSharedData must run before the activity is
 * created. initView fills the adapter, jumps to the index and, 300 ms later, hides the preview
 * image and calls playCurrent. Each time scrolling comes to rest, the listener sends tracking
 * events, including seconds watched for the adapter's current bean, then updates position and
 * calls playCurrent again. Lifecycle callbacks forward start, pause and release to the adapter.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.StringDecoder

class VideoCommunityDetailAct : BaseActivity() {

    companion object  {

        /**
         * Static, so it outlives any one activity and each start call overwrites the previous
         * value.
         */
        private var sharedData: DataBean? = null

        fun getSharedData(): DataBean? = sharedData

        fun setSharedData(b: DataBean?) {
            sharedData = b
        }

        fun start(context: Context, dataBean: DataBean) {
            setSharedData(dataBean)
            context.startActivity(Intent(context, VideoCommunityDetailAct::class.java))
        }
    }

    var videoList: ArrayList<VideoCommunityBean> =
        arrayListOf()

    var position = 0
    var adapter = VideoCommunityDetailListAdapter(this)
    override fun initBeforeView() {
        super.initBeforeView()
        // With no stored data the screen opens at index 0 with an empty list instead of failing.
        position = getSharedData()?.pos ?: 0
        videoList = getSharedData()?.list ?: arrayListOf()
    }

    override fun getLayoutId(): Int = R.layout.activity_layout_video_community

    override fun initView() {
        super.initView()
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = manager
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        PagerSnapHelper().attachToRecyclerView(findViewById(R.id.rcvList))
        adapter.setList(videoList)
        //防闪烁 占位图
        ImageLoader.with(this).load(videoList.getOrNull(position)?.thumbUrl).into(findViewById(R.id.imgPreView))
        // The thumbnail above uses getOrNull, so an out-of-range position loads a null url instead
        // of throwing, and that image covers the list until the delayed block hides it.
        findViewById<RecyclerView>(R.id.rcvList)?.scrollToPosition(position)
        // Runs 300 ms after the jump is requested, then removes the placeholder and starts the
        // item at position.
        findViewById<RecyclerView>(R.id.rcvList)?.postDelayed({
            findViewById<ImageView>(R.id.imgPreView).visibility = View.GONE
            adapter.playCurrent()
        }, 300)
    }

    override fun initAfterView() {
        super.initAfterView()
    }

    override fun setBackListener() {
        super.setBackListener()
        // Sends one event for the visible bean if there is one, then finishes the activity either
        // way.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            val res = adapter.getBeanAtVisiblePosition()
            if (res != null) {
                val event = EventTracker
                event.track(
                    StringDecoder.decode(""),
                    event.buildEventData(
                        textTemp = StringDecoder.decode(""),
                        textBgColor = StringDecoder.decode(""),
                        textTextColor = StringDecoder.decode(""),
                        eventName = StringDecoder.decode(""),
                        videoId = res.videoId ?: "",
                        source = adapter.joinSourceTypes(res),
                        type = adapter.joinConfigIds(res)
                    )
                )
            }
            finish()
        }
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Work happens only when scrolling reaches the idle state, so one fling reports
                // once, when it stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    val visible = adapter.getBeanAtVisiblePosition()
                    if (visible != null) {
                        val event = EventTracker
                        event.track(
                            StringDecoder.decode(""),
                            event.buildEventData(
                                textTemp = StringDecoder.decode(""),
                                textBgColor = StringDecoder.decode(""),
                                eventName = StringDecoder.decode(""),
                                videoId = visible.videoId ?: "",
                                source = adapter.joinSourceTypes(visible),
                                type = adapter.joinConfigIds(visible)
                            )
                        )
                    }

                    val res = adapter.currentBean
                    if (res != null) {
                        // Watch time is measured from the current bean's startTime to now.
                        val currenttimes = res.startTime
                        val nexttime = System.currentTimeMillis()
                        Tag.logTag("${StringDecoder.decode("")}${res.videoId}${StringDecoder.decode("")}${TimeUtils.millis2String(nexttime)}${StringDecoder.decode("")}${TimeUtils.millis2String(currenttimes)}")
                        // A startTime of 0 or a clock earlier than startTime sends no duration
                        // event. Example: startTime 10,000 and now 25,500 give 15 seconds, because
                        // integer division drops the leftover 500 ms.
                        if (currenttimes != 0L && nexttime > currenttimes) {
                            val lasttimer = (nexttime - currenttimes) / 1000
                            val event = EventTracker
                            event.track(
                                StringDecoder.decode(""),
                                event.buildEventData(
                                    textTemp = StringDecoder.decode(""),
                                    textBgColor = StringDecoder.decode(""),
                                    textTextColor = StringDecoder.decode(""),
                                    eventName = StringDecoder.decode(""),
                                    videoId = res.videoId ?: "",
                                    time = "$lasttimer",
                                    source = adapter.joinSourceTypes(res),
                                    type = adapter.joinConfigIds(res)
                                )
                            )
                        }
                    }
                    //停了
                    //取一下当前的坐标
                    val lay =
                        findViewById<RecyclerView>(R.id.rcvList).layoutManager as LinearLayoutManager
                    // This is -1 while no row is fully on screen. In that case the return below
                    // keeps the old position and skips playCurrent, but the events above have
                    // already been sent.
                    val sel = lay.findFirstCompletelyVisibleItemPosition()
                    if (sel == -1) {
                        return
                    } else {
                        position = sel
                    }

                    Tag.logTag(StringDecoder.decode("") + sel)
                    // Called after position is updated, so playback follows the row that is now
                    // fully visible.
                    adapter.playCurrent()
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Resumes the adapter's playback each time the activity becomes visible, including the
        // first start.
        adapter.startPlayback()
    }

    override fun onStop() {
        super.onStop()
        // Pauses playback whenever the activity is no longer visible.
        adapter.pausePlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Final release of the adapter's playback resources, once the activity is destroyed.
        adapter.release2()
    }

    @Keep
    data class DataBean(
        var pos: Int = 0,
        var list: ArrayList<VideoCommunityBean>
    )
}
