/*
 * Hosts a horizontal pager of three fixed wallpaper previews (theme, charge, decorate) with a
 * matching index strip and a setup button. A caller first hands a wallpaper to launch, which
 * stores it statically so the AssortedWallpaperManage built with the activity can read it. When a
 * swipe settles, the scroll listener updates the label, analytics, index highlight and playing
 * video for the snapped page. EventBus and shortcut registration happen in initBeforeView and are
 * undone in onDestroy.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.IndexAdapter
import com.dalritro.pipi.wallpaper.assorted.adapter.VideoPreviewAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.activity_assorted_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.ExecItem
import unnamed.GuideDialogHelper
import unnamed.MessageEvent2
import unnamed.StringDecoder.decode

/**
 * Description: 组合视频壁纸
 */
class AssortedWallpaperActivity : BaseActivity() {
    companion object {
        /**
         * Static, so it outlives the launching context; it is read only when the manager field is
         * built, so it must be set before the activity is created.
         */
        private var currentWallpaper: WallPaperBean? = null

        fun launch(context: Context, bean: ExecItem?) {

            // A bean that is not a WallPaperBean becomes null, and then no activity is started.
            currentWallpaper = bean as? WallPaperBean

            if (currentWallpaper != null) {
                context.startActivity(
                    Intent(
                        context, AssortedWallpaperActivity::class.java
                    )
                )
            }
        }

        // 判断该任务是否为配置的组合视频
        fun isAssortedAd(bean: ExecItem?): Boolean {

            val adConfigBean = AdManager.getAdConfig()
            // With no ad config the id falls back to 0, so an execId of "0" would still match.
            val assortedId = adConfigBean?.assortedVideoId ?: 0

            Tag.log(decode("") + bean?.execId)

            // Compares as strings; a null bean gives null, which never equals the id text, so the
            // result is false.
            return bean?.execId == assortedId.toString()
        }

    }

    private val indexAdapter = IndexAdapter()

    // 视频预览adapter
    private val videoPreviewAdapter = VideoPreviewAdapter(this)

    /**
     * Captures currentWallpaper at construction time, so a later launch call does not change this
     * instance's manager.
     */
    private val manager = AssortedWallpaperManage(this, currentWallpaper);

    private fun trackEvent(s: String) {
        EventTracker.track(
            decode(""),
            EventTracker.createEvent(
                decode(""),
                decode(""),
                s,
                decode("")
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the preview player before unregistering, mirroring the registrations made in
        // initBeforeView.
        videoPreviewAdapter.release()

        EventBus.getDefault().unregister(this)

        // 销毁长按快捷任务
        ShortcutsManager.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent2) {
        // Any MessageEvent2 pauses the theme, whatever its content.
        manager.pauseTheme()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_assorted_wallpaper
    }

    override fun initView() {

        // Snaps each fling to a single page, so one preview is fully visible once scrolling stops.
        PagerSnapHelper().attachToRecyclerView(videoRecyclerView)

        videoRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        videoRecyclerView.adapter = videoPreviewAdapter
        // Starts load-more when the user is within three items of the end.
        videoPreviewAdapter.loadMoreModule.preLoadNumber = 3

        rcvIndex.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rcvIndex.adapter = indexAdapter
    }

    override fun setBackListener() {
        close.setOnClickListener {
            trackEvent(decode(""))
            finish()
        }
        tutorial.setOnClickListener {
            trackEvent(decode(""))
            GuideDialogHelper.show(
                this@AssortedWallpaperActivity
            )
        }
        setup.setOnClickListener {
            // Returns early when the button carries no AssortedWallpaperBean tag, so a tap does
            // nothing.
            val tag: AssortedWallpaperBean = setup?.tag as AssortedWallpaperBean? ?: return@setOnClickListener
            trackEvent(setup.text.toString())
            manager.onWallpaperClick(tag)

        }

        videoRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val lm = videoRecyclerView.layoutManager
                    val linearLayoutManager = lm as LinearLayoutManager
                    val firstVisibleItem = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                    // -1 means no item is completely visible, for example while a snap is still
                    // settling, and indexing data with it would throw.
                    if(firstVisibleItem == -1) {
                        return
                    }
                    manager.showLabelOnUiThread(setup, swipeRightGroup, videoPreviewAdapter.data[firstVisibleItem])

                    val currentBean = videoPreviewAdapter.data[firstVisibleItem]

                    reportWallpaperType(currentBean)

                    // The same list backs both adapters, so a pager position doubles as an index
                    // position, e.g. settling on the second card selects index 1 and plays item 1.
                    indexAdapter.setSelectedPosition(firstVisibleItem)
                    indexAdapter.notifyDataSetChanged()

                    videoPreviewAdapter.playAt(firstVisibleItem)

                }
            }
        })
    }

    fun reportWallpaperType(currentBean: AssortedWallpaperBean) {

        // DecorateWallpaper, like any type not listed, takes the else branch.
        val subsection = when (currentBean.wallpaperType) {
            WallpaperEnumType.ThemeWallpaper -> decode("")
            WallpaperEnumType.ChargeWallpaper -> decode("")
            else -> decode("")
        }

        EventTracker.track(
            decode(""), EventTracker.createEvent(
                decode(""),
                decode(""),
                null,
                decode(""),
                subssection = subsection
            )
        )
    }

    override fun initAfterView() {

        // Both adapters get this one list, which keeps the pager and index positions aligned.
        var datas = mutableListOf(
            AssortedWallpaperBean().apply {
                imgUrl = decode("")
                videoUrl = decode("")
                wallpaperType = WallpaperEnumType.ThemeWallpaper
                ad = AdTag.AD_44021
            },
            AssortedWallpaperBean().apply {
                imgUrl = decode("")
                videoUrl = decode("")
                wallpaperType = WallpaperEnumType.ChargeWallpaper
                ad = AdTag.AD_44022
            },
            AssortedWallpaperBean().apply {
                imgUrl = decode("")
                videoUrl = decode("")
                wallpaperType = WallpaperEnumType.DecorateWallpaper
                ad = AdTag.AD_44023
            }
        )

        videoPreviewAdapter.setList(datas)
        indexAdapter.setList(datas)

        // 显示第一个壁纸信息
        manager
            .showLabelOnUiThread(setup, swipeRightGroup, datas[0])

        manager.resumeTheme()

        reportWallpaperType(datas[0])


    }

    override fun initBeforeView() {
        // 添加长按快捷任务
        ShortcutsManager.register(this)

        // Registered before the views exist; onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }


}
