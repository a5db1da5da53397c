/*
 * Binds each VideoCommunityBean to a list row that holds a cover image over an embedded
 * StyledPlayerView, plus one of three linked-resource card layouts chosen by how many source
 * configs the bean has. The base play-list adapter drives playback through the hooks overridden
 * here. createMediaItem supplies each row's video URL and cache path, onVideoPlayStart hides the
 * playing row's cover and stamps a start time, and onItemChanged shows the neighbouring covers
 * again and reports the newly visible video. The current item is always taken from the first
 * completely visible position, so both hooks, the cover click and the reports all read the same
 * row.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.play_list.BasePlayListAdapter
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker
import unnamed.ImageLoader
import unnamed.StringDecoder
import unnamed.VideoItemHolder

/**
 * 视频社区详情页Adapter
 *
 * - 布局：item_video_community_detail_list.xml
 * - 播放器：StyledPlayerView 已集成到布局中（id: surfaceView）
 * - 关联资源子布局按 sourceVideoConfigList 的数量动态显隐
 */
class VideoCommunityDetailListAdapter(var mContext: Context) :
    BasePlayListAdapter<VideoCommunityBean>(R.layout.item_video_community_detail_list) {

    /**
     * Called by the base adapter to build a row's playable entry; a null videoUrl is passed as an
     * empty string, and the cache path comes from WallPaperModuleHelper for this bean.
     */
    override fun createMediaItem(
        holder: BaseViewHolder,
        bean: VideoCommunityBean
    ): VideoItemHolder {
        return VideoItemHolder(
            holder,
            bean.videoUrl ?: "",
            WallPaperModuleHelper.getVideoCachePath(mContext, bean)
        )
    }

    /**
     * 给自身布局子项配置数据
     */
    override fun convert(
        holder: BaseViewHolder,
        bean: VideoCommunityBean
    ) {
        super.convert(holder, bean)
        bindPlaceholder(holder, bean)
        //封面、PlayerView 与关联资源配置
        bindPlayerView(holder, bean)
        //点击事件
        bindClickListeners(holder, bean)
    }

    /**
     * 获取第一个完全可见的位置
     */
    override fun getFirstVisiblePosition(): Int {
        // Only a LinearLayoutManager is handled and any other manager gives 0;
        // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no row
        // is fully on screen, for example mid-scroll, and callers must cope with that.
        val layoutManager = recyclerView.layoutManager
        return if (layoutManager is LinearLayoutManager) {
            layoutManager.findFirstCompletelyVisibleItemPosition()
        } else {
            0
        }
    }

    //当前播放项
    var currentBean: VideoCommunityBean? = null

    /**
     * 记录当前视频播放开始时间，并隐藏封面图
     */
    override fun onVideoPlayStart() {
        // The base adapter's media item map is keyed by adapter position, so the cover is hidden
        // only when the playing position has a registered entry.
        val currentPosition = getFirstVisiblePosition()
        if (getMediaItemMap().containsKey(currentPosition)) {
            val viewHolder = getMediaItemMap().get(currentPosition)
            if (viewHolder != null) {
                //隐藏封面图
                viewHolder.holder.itemView
                    .findViewById<ImageView>(R.id.imgCover)?.visibility = View.GONE

                //记录开始时间
                val currentBean = getBeanAtVisiblePosition()
                // The local val shadows the currentBean property, which is why the assignment
                // below needs this; the start time is stored on the bean itself as well as
                // remembered in the property.
                if (currentBean != null) {
                    val startTime = System.currentTimeMillis()
                    currentBean.startTime = startTime
                    this.currentBean = currentBean

                    // Logs the video id together with the start time formatted by
                    // TimeUtils.millis2String.
                    Tag.logTag(
                        StringDecoder.decode("") + currentBean.videoId +
                            StringDecoder.decode("") + TimeUtils.millis2String(startTime)
                    )
                }
            }
        }
    }

    /**
     * 显示前后项的封面图，并上报当前视频
     */
    override fun onItemChanged() {
        // Example: when position 5 becomes current, the covers of rows 4 and 6 are made visible
        // again, so rows that leave the screen show their thumbnail; row 5 keeps its cover until
        // onVideoPlayStart hides it, and rows further away are not touched here.
        val currentPosition = getFirstVisiblePosition()

        //----------1 显示前一项的封面图----------
        if (getMediaItemMap().containsKey(currentPosition - 1)) {
            val viewHolder = getMediaItemMap().get(currentPosition - 1)
            viewHolder?.holder?.itemView
                ?.findViewById<ImageView>(R.id.imgCover)?.visibility = View.VISIBLE
        }

        //----------2 显示后一项的封面图----------
        if (getMediaItemMap().containsKey(currentPosition + 1)) {
            val viewHolder = getMediaItemMap().get(currentPosition + 1)
            viewHolder?.holder?.itemView
                ?.findViewById<ImageView>(R.id.imgCover)?.visibility = View.VISIBLE
        }

        // 上报当前视频
        val currentBean = getBeanAtVisiblePosition()
        // The report lists every linked source of the current bean through joinSourceTypes and
        // joinConfigIds; nothing is sent when no valid position is fully visible.
        if (currentBean != null) {
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    eventType = StringDecoder.decode(""),
                    pageName = StringDecoder.decode(""),
                    channel = StringDecoder.decode(""),
                    videoId = currentBean.videoId ?: "",
                    sourceTypes = joinSourceTypes(currentBean),
                    configIds = joinConfigIds(currentBean)
                )
            )
        }
    }

    fun bindPlaceholder(holder: BaseViewHolder, bean: VideoCommunityBean) {
    }

    /**
     * 封面图与PlayerView配置
     */
    fun bindPlayerView(holder: BaseViewHolder, bean: VideoCommunityBean) {
        //缩略图
        holder.itemView.findViewById<ImageView>(R.id.imgCover)
            .setImageResource(R.color.color_888888)
        // The solid color set just above clears any thumbnail left in a recycled row before
        // ImageLoader fills in thumbUrl.
        ImageLoader.with(mContext)
            .load(bean.thumbUrl)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        //画面缩放模式
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        // 隐藏 PlayerView 自带控制器
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false
        //动态子项显隐
        bindVideoCards(holder, bean)
    }

    /**
     * 绑定子布局显隐与数据（按 sourceVideoConfigList.size() 控制）
     * 1个 → 显示 includeStyle1
     * 2个 → 显示 includeStyle2
     * 3个及以上 → 显示 includeStyle3
     */
    private fun bindVideoCards(holder: BaseViewHolder, bean: VideoCommunityBean) {
        // 先全部隐藏子布局
        holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.GONE

        // All three card layouts are hidden before this point because rows are recycled; a null or
        // empty sourceVideoConfigList leaves all of them hidden.
        val configList = bean.sourceVideoConfigList ?: return
        val count = configList.size
        if (count == 0) return

        // Example: one config shows style 1, two configs show style 2, and five configs fall into
        // else, where only indices 0 to 2 are displayed and the rest are ignored.
        when (count) {
            1 -> {
                // 显示 includeStyle1
                holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.VISIBLE
                val card = configList[0]
                val style11Cover = holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle11)
                ImageLoader.with(context).load(card.thumbUrl).into(style11Cover)
                // Style 1 shows the title as given, while a null setNumStr is shown as an empty
                // string.
                holder.itemView.findViewById<TextView>(R.id.tvTitle).text = card.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNum).text =
                    card.setNumStr ?: ""
                val style11TagIcon = getTagIconRes(card.sourceType)
                // getTagIconRes returns -1 when there is no matching icon; in that case the tag
                // view's background is left as it already was.
                if (style11TagIcon != -1) {
                    holder.itemView.findViewById<TextView>(R.id.tv11).setBackgroundResource(style11TagIcon)
                }
            }

            2 -> {
                // 显示 includeStyle2
                holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.VISIBLE
                val card1 = configList[0]
                val card2 = configList[1]
                val s21Cover = holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle21)
                ImageLoader.with(context).load(card1.thumbUrl).into(s21Cover)
                holder.itemView.findViewById<TextView>(R.id.tvTitleStyle21).text = card1.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle21).text = card1.setNumStr ?: ""
                // Each card in style 2 repeats the style 1 binding of cover, title, set number and
                // tag for its own index.
                val s21TagIcon = getTagIconRes(card1.sourceType)
                if (s21TagIcon != -1) {
                    holder.itemView.findViewById<TextView>(R.id.tv21).setBackgroundResource(s21TagIcon)
                }

                val s22Cover = holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle22)
                ImageLoader.with(context).load(card2.thumbUrl).into(s22Cover)
                holder.itemView.findViewById<TextView>(R.id.tvTitleStyle22).text = card2.title
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle22).text = card2.setNumStr ?: ""
                val s22TagIcon = getTagIconRes(card2.sourceType)
                if (s22TagIcon != -1) {
                    holder.itemView.findViewById<TextView>(R.id.tv22).setBackgroundResource(s22TagIcon)
                }
            }

            else -> {
                // 3个及以上：显示 includeStyle3
                holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.VISIBLE
                // Style 3 binds covers, set numbers and tags only, with no titles.
                val card1 = configList[0]
                val card2 = configList[1]
                val card3 = configList[2]

                val s31Cover = holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle31)
                ImageLoader.with(context).load(card1.thumbUrl).into(s31Cover)
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle31).text = card1.setNumStr ?: ""
                val s31TagIcon = getTagIconRes(card1.sourceType)
                if (s31TagIcon != -1) {
                    holder.itemView.findViewById<TextView>(R.id.tv31).setBackgroundResource(s31TagIcon)
                }

                val s32Cover = holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle32)
                ImageLoader.with(context).load(card2.thumbUrl).into(s32Cover)
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle32).text = card2.setNumStr ?: ""
                val s32TagIcon = getTagIconRes(card2.sourceType)
                if (s32TagIcon != -1) {
                    holder.itemView.findViewById<TextView>(R.id.tv32).setBackgroundResource(s32TagIcon)
                }

                val s33Cover = holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle33)
                ImageLoader.with(context).load(card3.thumbUrl).into(s33Cover)
                holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle33).text = card3.setNumStr ?: ""
                val s33TagIcon = getTagIconRes(card3.sourceType)
                if (s33TagIcon != -1) {
                    holder.itemView.findViewById<TextView>(R.id.tv33).setBackgroundResource(s33TagIcon)
                }
            }
        }
    }

    /**
     * 绑定点击事件，没有根View的点击监听
     */
    fun bindClickListeners(holder: BaseViewHolder, bean: VideoCommunityBean) {
        //封面点击：上报后进行播放/暂停切换
        holder.itemView.findViewById<View>(R.id.vCover).setOnClickListener {
            // The report reads the bean at the first fully visible position, not the bean bound to
            // this row, so it describes whichever row is on screen when the cover is tapped.
            val currentBean = getBeanAtVisiblePosition()
            if (currentBean != null) {
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.buildParams(
                        eventType = StringDecoder.decode(""),
                        pageName = StringDecoder.decode(""),
                        openMode = StringDecoder.decode(""),
                        channel = StringDecoder.decode(""),
                        videoId = currentBean.videoId ?: "",
                        sourceTypes = joinSourceTypes(currentBean),
                        configIds = joinConfigIds(currentBean)
                    )
                )
            }
            // Toggles the player shared by the base adapter: a playing video is paused, otherwise
            // playback starts.
            if (getPlayer().isPlaying) {
                pausePlayback()
            } else {
                startPlayback()
            }
        }

        //style1 单资源：点击打开
        holder.itemView.findViewById<View>(R.id.includeStyle1).setOnClickListener {
            // The bean captured here is the one bound in this convert call, and the listeners are
            // set again each time the row is rebound.
            playItem(bean, 0)
        }

        //style2 下方两个资源，分别点击进入两个资源
        holder.itemView.findViewById<View>(R.id.includeStyle2).apply {
            // Each style 2 card has its own click area, which opens the config at the matching
            // index.
            this.findViewById<ConstraintLayout>(R.id.clStyle21).setOnClickListener {
                playItem(bean, 0)
            }
            this.findViewById<ConstraintLayout>(R.id.clStyle22).setOnClickListener {
                playItem(bean, 1)
            }
        }

        //style3 三联布局
        holder.itemView.findViewById<View>(R.id.includeStyle3).apply {
            // The three style 3 click areas map to config indices 0, 1 and 2 in the same way.
            this.findViewById<ConstraintLayout>(R.id.clStyle31).setOnClickListener {
                playItem(bean, 0)
            }
            this.findViewById<ConstraintLayout>(R.id.clStyle32).setOnClickListener {
                playItem(bean, 1)
            }
            this.findViewById<ConstraintLayout>(R.id.clStyle33).setOnClickListener {
                playItem(bean, 2)
            }
        }
    }

    /**
     * 上报并打开点击的关联资源
     *
     * @param configPosition 资源在 sourceVideoConfigList 中的下标
     */
    private fun playItem(bean: VideoCommunityBean, configPosition: Int) {
        // A null list returns silently, and an index past the end does nothing; for example,
        // tapping the second card when the list holds one config opens nothing.
        val configList = bean.sourceVideoConfigList ?: return
        if (configPosition < configList.size) {
            val jumpBean = configList[configPosition]
            // Unlike the page-level reports, this one names a single source: the mapped sourceType
            // and jumpBean.id of the tapped config; the report is sent before openSource is
            // called.
            EventTracker.track(
                StringDecoder.decode(""),
                EventTracker.buildParams(
                    eventType = StringDecoder.decode(""),
                    pageName = StringDecoder.decode(""),
                    openMode = StringDecoder.decode(""),
                    channel = StringDecoder.decode(""),
                    videoId = bean.videoId ?: "",
                    sourceType = mapSourceTypeToName(jumpBean.sourceType),
                    configId = jumpBean.id
                )
            )
            //打开对应资源
            VideoCommunityPresenter.openSource(context, jumpBean)
        }
    }

    /**
     * 根据 sourceType 映射为上报用名称
     */
    fun mapSourceTypeToName(sourceType: String): String {
        // A sourceType that matches no branch maps to an empty string.
        return when (sourceType) {
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            StringDecoder.decode("") -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * 拼接视频社区关联的所有资源类型，多个用分隔符隔开
     */
    fun joinSourceTypes(bean: VideoCommunityBean): String {
        val configList = bean.sourceVideoConfigList ?: return ""
        val types = StringBuilder()
        // The separator is appended after every entry except the last. Example: three configs give
        // name0, separator, name1, separator, name2; one config gives just its name, and an empty
        // list gives an empty string.
        for (i in configList.indices) {
            if (i == configList.size - 1) {
                types.append(mapSourceTypeToName(configList[i].sourceType))
            } else {
                types.append(mapSourceTypeToName(configList[i].sourceType)).append(StringDecoder.decode(""))
            }
        }
        return types.toString()
    }

    /**
     * 拼接视频社区关联的所有资源 configId，多个用分隔符隔开
     */
    fun joinConfigIds(bean: VideoCommunityBean): String {
        val configList = bean.sourceVideoConfigList ?: return ""
        val ids = StringBuilder()
        for (i in configList.indices) {
            if (i == configList.size - 1) {
                // Same joining scheme as joinSourceTypes, but it reads each config's configId
                // without mapping it, whereas playItem reports the id field.
                ids.append(configList[i].configId)
            } else {
                ids.append(configList[i].configId).append(StringDecoder.decode(""))
            }
        }
        return ids.toString()
    }

    /**
     * 获取tag图标，无对应图标时返回 -1
     */
    fun getTagIconRes(sourceType: String): Int {
        // Icon lookup by sourceType; -1 stands for no icon, and every caller in bindVideoCards
        // checks for it before setting a background.
        return when (sourceType) {
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_dynamic
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_static
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_3d
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_magic
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_grivaty
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_pet
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_tra
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_theme
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_widget
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_charge
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_decorate
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_text_lock
            StringDecoder.decode("") -> R.mipmap.icon_video_community_tag_mul
            else -> -1
        }
    }

    /**
     * 根据当前可见位置获取VideoCommunityBean
     */
    fun getBeanAtVisiblePosition(): VideoCommunityBean? {
        val visiblePos = getFirstVisiblePosition()
        // Rejects -1 (no fully visible row) and any position at or past the end of data, returning
        // null in those cases.
        return if (visiblePos >= 0 && visiblePos < data.size) {
            data[visiblePos]
        } else null
    }
}
