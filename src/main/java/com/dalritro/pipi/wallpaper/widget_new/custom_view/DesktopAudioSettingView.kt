/*
 * A ConstraintLayout panel edits an EditConfig.DesktopAudioSetting through several controls: a
 * voice from a presenter-loaded hot list shown in a dialog or from a local audio file, an avatar
 * from a horizontal list, and two texts. Each choice is written into the bound setting, and
 * updateListener is told about it. Until bindSetting attaches a setting, edits still update the
 * views but are written nowhere. Remote voices are downloaded in two steps, audio then icon, and
 * progress and playback states are posted on the default EventBus keyed by voice id. One
 * SoundPlayer is shared by the preview button and the dialog, and it is released with the
 * presenter when a hosting FragmentActivity is destroyed.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.DesktopHotAudioDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.DesktopAudioAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import java.util.UUID
import unnamed.AudioStateEvent
import unnamed.DesktopAudioOverlay
import unnamed.DialogHelper
import unnamed.DownloadCallback
import unnamed.DownloadPaths
import unnamed.MyImageEngine
import unnamed.ImageLoader
import unnamed.MediaPicker
import unnamed.MediaType2
import unnamed.PickCallback
import unnamed.SoundPlayer
import unnamed.StringTable
import unnamed.VoiceListCallback
import unnamed.VoicePresenter
import unnamed.VoiceState
import unnamed.WidgetHelper

/**
 * Acts as the presenter's VoiceListCallback, so loaded voices arrive in onVoiceList and load
 * errors in onVoiceError.
 */
class DesktopAudioSettingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), VoiceListCallback {

    /**
     * Gets onUpdate after every change to the setting and onTextUpdate after user-driven changes;
     * while null, changes are applied without notice.
     */
    var updateListener: UpdateListener? = null
    /**
     * The setting being edited; it is null until bindSetting, and every write to it goes through a
     * safe call.
     */
    private var setting: EditConfig.DesktopAudioSetting? = null
    /**
     * The voice shown in the cover, title and duration views and played by the preview button; it
     * is set only by setCurrentVoice and applyVoice.
     */
    private var currentVoice: DesktopAudioBean? = null
    /**
     * Toggle state of the preview button; it is flipped after each tap and cleared when playback
     * reaches STATE_ENDED.
     */
    private var isPlaying = false
    /**
     * Hot voices from the presenter; bindSetting requests a load only while this is empty, and the
     * dialog is handed this same list.
     */
    private val voiceList = ArrayList<DesktopAudioBean>()
    /**
     * Created on first use, it registers this view as its callback, so results come back to
     * onVoiceList and onVoiceError.
     */
    private val presenter by lazy {
        VoicePresenter().apply {
            attach(this@DesktopAudioSettingView)
        }
    }

    private val soundPlayer = SoundPlayer()
    /**
     * Id of the last voice played from the hot dialog, read by flushPendingState before any new
     * playback starts.
     */
    private var pendingVoiceId = ""

    /**
     * Built on the first tap of the hot-audio entry; its callbacks route play, download and
     * selection of dialog items back into this view.
     */
    private val desktopHotAudioDialog by lazy {
        DesktopHotAudioDialog(context,
            object : DesktopAudioPlayView.AudioCallback {
                override fun onPlay(bean: DesktopAudioBean) {
                    // Only voices that already have a local audio file can be played; the shared
                    // player is switched from whatever it played before.
                    if (!bean.localVoicePath.isNullOrEmpty()) {
                        flushPendingState()
                        pendingVoiceId = bean.voiceId ?: ""
                        soundPlayer.playUri(context, bean.localVoicePath, object : Player.Listener {
                            override fun onPlaybackStateChanged(playbackState: Int) {
                                super.onPlaybackStateChanged(playbackState)
                                // Forwards every playback state of the dialog-started clip on the
                                // EventBus, keyed by its voice id.
                                postAudioState(bean.voiceId ?: "", playbackState)
                            }
                        })
                    }
                }

                override fun onDownload(bean: DesktopAudioBean) {
                    // Both flags are false, so this only caches the files and posts progress
                    // without selecting the voice.
                    downloadVoice(bean, false, false)
                }

                override fun onStop(bean: DesktopAudioBean) {
                    // Selecting needs both the audio and the icon locally; otherwise both are
                    // downloaded with fromHotAudio set, and downloadVoice selects the voice once
                    // the icon arrives.
                    if (!bean.localVoicePath.isNullOrEmpty() && !bean.localIconPath.isNullOrEmpty()) {
                        selectHotAudio(bean)
                    } else {
                        downloadVoice(bean, false, true)
                    }
                }
            })
    }

    private val avatarAdapter = AvatarAdapter()
    /**
     * The click handler picks its action by position, so this order is fixed: index 0 is no avatar
     * (type -1), 1 is take picture (type 0), 2 follows the voice cover (type 1), and one type-2
     * entry follows for each DesktopAudioAvatarEnum value except Default. Each bean is built with
     * itemType 0, which is then overwritten in apply.
     */
    private val avatarList: ArrayList<DesktopAudioAvatarBean> by lazy {
        ArrayList<DesktopAudioAvatarBean>().apply {
            // 添加"无头像"选项
            add(DesktopAudioAvatarBean(itemType = 0).apply {
                itemType = -1
            })
            
            // 添加"拍照"选项
            add(DesktopAudioAvatarBean(itemType = 0).apply {
                itemType = 0
            })

            // 添加默认头像（跟随当前音频封面）
            add(DesktopAudioAvatarBean(itemType = 0).apply {
                itemType = 1
            })
            
            // 添加其余内置头像
            DesktopAudioAvatarEnum.values()
                .filter { it != DesktopAudioAvatarEnum.Default }
                .forEach { avatarEnum ->
                    add(DesktopAudioAvatarBean(itemType = 0).apply {
                        resName = avatarEnum.resName
                        itemType = 2
                    })
                }
        }
    }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_desktop_audio, this)
        // Passes the current voiceList on every open, so a list loaded after the first open is
        // still shown.
        findViewById<TextView>(R.id.tvHotAudio).setOnClickListener { v ->
            desktopHotAudioDialog.setAudioList(voiceList)
            DialogHelper.Builder(context)
                .setCancelable(false)
                .asCustom(desktopHotAudioDialog)
                .show()
        }
        // Opens a single-audio picker; the chosen file becomes a voice with a random UUID id, so
        // it never matches a hot voice id.
        findViewById<LinearLayout>(R.id.llLocalAudio)
            .setOnClickListener { v ->
                MediaPicker
                    .create(context)
                    .mediaType(MediaType2.audio())
                    .maxSelect(1)
                    .enableCrop(false)
                    .showCamera(true)
                    .maxFileSize(20 * 1024)
                    .minSelect(1)
                    .imageEngine(MyImageEngine.createImageEngine())
                    .forResult(object : PickCallback<LocalMedia> {
                        override fun onResult(result: ArrayList<LocalMedia>?) {
                            result?.run {
                                // maxSelect and minSelect are both 1, so only the first entry is
                                // read.
                                val localMedia = this[0]

                                // Builds minutes:seconds, treating duration as milliseconds:
                                // 125000 gives 125 s, that is 2 minutes and 5 seconds, and each
                                // part under 10 gets the StringTable prefix. Minutes are taken
                                // modulo 60, so 3725000 gives 62 minutes, shown as 2.
                                val audioStringTime = (((localMedia.duration / 1000) / 60) % 60).let {
                                    val temp = if (it < 10) "${StringTable.decode("")}$it" else "$it"
                                    "$temp:"
                                }.plus(
                                    ((localMedia.duration / 1000) % 60).let {
                                        if (it < 10) "${StringTable.decode("")}$it" else "$it"
                                    }
                                )

                                val desktopAudioBean = DesktopAudioBean(
                                    UUID.randomUUID().toString(),
                                    localMedia.path,
                                    "",
                                    "",
                                    "",
                                    audioStringTime,
                                    localMedia.realPath,
                                    "",
                                    true
                                )
                                // auto is false, so onTextUpdate fires as it does for any user
                                // choice.
                                setCurrentVoice(desktopAudioBean, false)
                            }
                        }

                        override fun onCancel() {

                        }
                    })
            }

        // Debounced so that rapid taps cannot start two playbacks; a tap with no currentVoice does
        // nothing.
        ClickUtils.applySingleDebouncing(findViewById<ImageView>(R.id.ivAudioPlay)) { v ->
                currentVoice?.run {
                    // Stopping releases the player and restores the play icon at once.
                    if (isPlaying) {
                        soundPlayer.release()
                        findViewById<ImageView>(R.id.ivAudioPlay).setImageResource(R.mipmap.img_widget_desktop_audio_setting_play)
                    } else {
                        // Posts a state for the dialog's last played voice before the shared
                        // player switches to this voice.
                        flushPendingState()
                        soundPlayer.playUri(context, localVoicePath, object : Player.Listener {
                            override fun onPlaybackStateChanged(playbackState: Int) {
                                super.onPlaybackStateChanged(playbackState)
                                when (playbackState) {
                                    Player.STATE_READY -> {
                                        // The stop icon appears only once the player reports
                                        // ready, not at the moment of the tap.
                                        findViewById<ImageView>(R.id.ivAudioPlay).setImageResource(R.mipmap.img_widget_desktop_audio_setting_stop)
                                    }
                                    Player.STATE_ENDED -> {
                                        findViewById<ImageView>(R.id.ivAudioPlay).setImageResource(R.mipmap.img_widget_desktop_audio_setting_play)
                                        // Resets the toggle when the clip finishes, so the next
                                        // tap plays again instead of releasing.
                                        isPlaying = false
                                    }
                                    else -> {}
                                }
                            }
                        })
                    }
                    // Flipped after either branch, so a play tap leaves it true and a stop tap
                    // leaves it false.
                    isPlaying = !isPlaying
                }
            }

        // Only a view hosted in a FragmentActivity releases the presenter and player; with any
        // other context they are never released here.
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    // Reading the lazy presenter here creates it if it was never used.
                    presenter.release()
                    soundPlayer.release()
                }
            })
        }

        // 初始化头像列表
        findViewById<RecyclerView>(R.id.rvAvatar).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = avatarAdapter
        }

        // Actions are chosen by position and rely on the avatarList order; each branch records the
        // choice in setting.avatar, moves the highlight and calls onUpdate.
        avatarAdapter.setOnItemClickListener { adapter, view, position ->
            val avatarBean = avatarAdapter.data[position]
            when (position) {
                0 -> {
                    setting?.avatar?.disable()
                    avatarAdapter.updateSelection(position)
                    notifyUpdate()
                }
                // The picture entry is selected only when the picker returns at least one path; a
                // cancelled pick keeps the old selection.
                1 -> WidgetHelper.pickImages(context, 1,  1f, 1f, object : WidgetHelper.ImagesCallback {
                    override fun onResult(filePathList: List<String>) {
                        if (filePathList.isNotEmpty()) {
                            setting?.avatar?.picture(filePathList[0])
                            avatarAdapter.updateSelection(position)
                            notifyUpdate()
                        }
                    }
                })
                2 -> {
                    // Depending on the current voice, the type-1 entry holds either a downloaded
                    // icon path or a resource name, both set in updateViews.
                    setting?.avatar?.defaultAvatar(avatarBean.filePath, avatarBean.resName)
                    avatarAdapter.updateSelection(position)
                    notifyUpdate()
                }
                else -> {
                    setting?.avatar?.otherResource(avatarBean.resName)
                    avatarAdapter.updateSelection(position)
                    notifyUpdate()
                }
            }
            // Runs right after the when for every avatar tap, not inside the picker callback.
            notifyTextUpdate(StringTable.decode(""))
        }

        findViewById<CustomEditText>(R.id.etComponentInput).setOnTextChangeListener(
            object : CustomEditText.OnTextChangeListener {
                override fun onTextChange(text: String) {
                    // Returns early when the text equals the stored one, so setting the same text
                    // into the input does not notify again if the input reports it.
                    if (TextUtils.equals(setting?.componentText, text)) return
                    setting?.componentText = text
                    notifyUpdate()
                    notifyTextUpdate(StringTable.decode(""))
                }
            }
        )

        findViewById<CustomEditText>(R.id.etMessageInput).setOnTextChangeListener(
            object : CustomEditText.OnTextChangeListener {
                override fun onTextChange(text: String) {
                    if (TextUtils.equals(setting?.messageText, text)) return
                    setting?.messageText = text
                    notifyUpdate()
                    notifyTextUpdate(StringTable.decode(""))
                }
            }
        )

        // 设置默认数据
        avatarAdapter.setNewData(avatarList)
    }

    /**
     * 绑定数据
     */
    fun bindSetting(setting: EditConfig.DesktopAudioSetting) {
        this.setting = setting

        // Voices are requested only while the list is empty; later binds reuse the list already
        // loaded.
        if (voiceList.isEmpty()) {
            // 显示加载状态
            findViewById<View>(R.id.loadingView).visibility = VISIBLE
            presenter.loadVoices()
        }

        // auto is true, so binding calls onUpdate but not onTextUpdate.
        setCurrentVoice(setting.voice, true)

        // An empty stored text leaves the input as it is instead of clearing it.
        if (setting.componentText.isNotEmpty()) {
            findViewById<CustomEditText>(R.id.etComponentInput).setText(setting.componentText)
        }

        if (setting.messageText.isNotEmpty()) {
            findViewById<CustomEditText>(R.id.etMessageInput).setText(setting.messageText)
        }
    }

    interface UpdateListener {
        fun onUpdate()

        fun onTextUpdate(tag: String)
    }

    /**
     * 更新视图
     */
    private fun updateViews() {
        // Does nothing without a current voice. A local voice shows the Default avatar resource as
        // its cover, and a remote voice loads its downloaded icon, but only into a
        // FragmentActivity that is not destroyed.
        currentVoice?.run {
            if (localVoice) {
                findViewById<CircleImageView>(R.id.ivAudioCover)
                    .setImageResource(DesktopAudioAvatarEnum.Default.resId)
            } else {
                if (context is FragmentActivity) {
                    if (!(context as FragmentActivity).isDestroyed) {
                        ImageLoader.with(context)
                            .load(localIconPath)
                            .into(findViewById<CircleImageView>(R.id.ivAudioCover))
                    }
                }
            }
            findViewById<TextView>(R.id.tvAudioTitle).text = voiceName ?: ""
            findViewById<TextView>(R.id.tvAudioDuration).text = timeout ?: ""

            // Points the cover-following entry (type 1) at the new voice: a local voice gets the
            // Default resource name, a remote voice its icon path, and a remote voice without an
            // icon clears both.
            avatarList.find { bean ->
                bean.itemType == 1
            }?.run {
                when {
                    localVoice -> {
                        filePath = ""
                        resName = DesktopAudioAvatarEnum.Default.resName
                    }

                    localIconPath.isNotEmpty() -> {
                        filePath = localIconPath
                        resName = ""
                    }

                    else -> {
                        filePath = ""
                        resName = ""
                    }
                }
                avatarAdapter.notifyDataSetChanged()

                // Inside this block itemType belongs to the saved avatar; if it follows the cover,
                // the saved avatar is moved to the new voice's cover as well.
                setting?.avatar?.run {
                    if (itemType == 1) {
                        if (localVoice) {
                            defaultAvatar("", DesktopAudioAvatarEnum.Default.resName)
                        } else {
                            defaultAvatar(localIconPath, "")
                        }
                    }
                }
            }

            // Highlights the entry that matches the saved avatar; with no match, such as a
            // resource name absent from the list, position 2 is highlighted.
            setting?.avatar?.run {
                val index = avatarAdapter.data.indexOfFirst {
                    isSameAvatar(it, this)
                }
                avatarAdapter.updateSelection(if (index < 0) 2 else index)
            }
        }
    }

    /**
     * 填充输入框数据
     */
    private fun fillInputs() {
        // Overwrites both inputs with the voice's name and description, using empty text when
        // either is null.
        currentVoice?.run {
            findViewById<CustomEditText>(R.id.etComponentInput).setText(voiceName ?: "")
            findViewById<CustomEditText>(R.id.etMessageInput).setText(voiceDesc ?: "")
        }
    }

    /**
     * 通知更新
     */
    private fun notifyUpdate() {
        updateListener?.onUpdate()
    }

    private fun notifyTextUpdate(tag: String) {
        updateListener?.onTextUpdate(tag)
    }

    /**
     * 选择热门音频
     */
    private fun selectHotAudio(bean: DesktopAudioBean) {
        // Called from the dialog's stop action and after a download started from the dialog has
        // finished.
        desktopHotAudioDialog.resetList()
        setCurrentVoice(bean, false)
    }

    /**
     * 设置当前音频
     */
    private fun setCurrentVoice(bean: DesktopAudioBean, auto: Boolean) {
        // Unlike applyVoice, this keeps the stored texts; auto is true only for bindSetting, which
        // skips onTextUpdate.
        currentVoice = bean
        setting?.voice = bean
        updateViews()
        notifyUpdate()
        if (!auto) {
            notifyTextUpdate(StringTable.decode(""))
        }
    }

    /**
     * 下载语音
     */
    private fun downloadVoice(
        bean: DesktopAudioBean,
        firstEnter: Boolean,
        fromHotAudio: Boolean
    ) {
        // A null url or id falls back to an empty string, and the voice's progress is posted as 0
        // before the download starts.
        val downloadUrl = bean.voiceUrl ?: ""
        postVoiceState(bean.voiceId ?: "", 0)
        DownloadHelper.download(downloadUrl,
            DownloadPaths.voiceFilePath(context, bean.voiceId ?: ""),
            object : DownloadCallback<String> {
                override fun onProgress(current: Int, total: Int) {
                    // Progress is scaled to a percent and capped at 99: 995 of 1000 rounds to 100
                    // and is posted as 99, so 100 is posted only after the icon also arrives.
                    postVoiceState(bean.voiceId ?: "", (current * 100f / total).roundToInt().let {
                        if (it >= 100) 99 else it
                    })
                }

                override fun onSuccess(t: String) {
                    // The audio path is stored before the icon download, so a failed icon leaves a
                    // bean with audio but no icon, which onStop and onVoiceList treat as not yet
                    // downloaded.
                    bean.localVoicePath = t

                    val iconUrl = bean.iconUrl ?: ""
                    DownloadHelper.download(iconUrl,
                        DownloadPaths.iconFilePath(context, bean.voiceId ?: ""),
                        object : DownloadCallback<String> {
                            override fun onProgress(current: Int, total: Int) {

                            }

                            override fun onSuccess(t: String) {
                                bean.localIconPath = t
                                postVoiceState(bean.voiceId ?: "", 100)
                                // firstEnter comes only from onVoiceList and applies the voice
                                // together with its texts; fromHotAudio comes from the dialog's
                                // stop action.
                                if (firstEnter) {
                                    onVoiceReady(bean)
                                } else if (fromHotAudio) {
                                    selectHotAudio(bean)
                                }
                            }

                            override fun onFailure() {
                                // Either failure posts 0 with the fail flag; a download started
                                // from the dialog also re-enables the dialog's clicks.
                                postVoiceState(bean.voiceId ?: "", 0, true)
                                if (fromHotAudio) {
                                    desktopHotAudioDialog.enableClicks()
                                }
                            }
                        })
                }

                override fun onFailure() {
                    postVoiceState(bean.voiceId ?: "", 0, true)
                    if (fromHotAudio) {
                        desktopHotAudioDialog.enableClicks()
                    }
                }
            })
    }

    /**
     * 判断是否是同一个头像
     */
    private fun isSameAvatar(
        bean: DesktopAudioAvatarBean,
        avatar: DesktopAudioAvatarBean
    ) = if (bean.itemType == -1 && avatar.itemType == -1) {
        // Types -1, 0 and 1 match on type alone because the list holds one entry of each; type 2
        // also needs equal resource names.
        true
    } else if (bean.itemType == 0 && avatar.itemType == 0) {
        true
    } else if (bean.itemType == 1 && avatar.itemType == 1) {
        true
    } else bean.itemType == 2 && avatar.itemType == 2 && TextUtils.equals(
        bean.resName,
        avatar.resName
    )


    /**
     * Replaces the cached list. When the bound voice has an empty id, the first listed voice
     * becomes current, at once if both its files are local and otherwise after downloadVoice
     * fetches them, and the loading view stays until then. A null setting, voice or id skips this
     * and only hides the loading view.
     */
    override fun onVoiceList(list: ArrayList<DesktopAudioBean>) {
        voiceList.clear()
        voiceList.addAll(list)
        if (setting?.voice?.voiceId?.isEmpty() == true && list.isNotEmpty()) {
            val desktopAudioBean = list.first()
            if (desktopAudioBean.localVoicePath.isNotEmpty() && desktopAudioBean.localIconPath.isNotEmpty()) {
                onVoiceReady(desktopAudioBean)
            } else {
                downloadVoice(desktopAudioBean, true, false)
            }
        } else {
            findViewById<View>(R.id.loadingView).visibility = GONE
        }
    }

    private fun onVoiceReady(desktopAudioBean: DesktopAudioBean) {
        findViewById<View>(R.id.loadingView).visibility = GONE
        // applyVoice stores the texts before fillInputs writes them, so the input listeners find
        // equal text and return.
        applyVoice(desktopAudioBean)
        fillInputs()
    }

    /**
     * Unlike setCurrentVoice, this also overwrites both texts from the voice and never sends
     * onTextUpdate.
     */
    private fun applyVoice(voice: DesktopAudioBean) {
        currentVoice = voice
        setting?.voice = voice
        setting?.componentText = voice.voiceName ?: ""
        setting?.messageText = voice.voiceDesc ?: ""
        updateViews()
        notifyUpdate()
    }

    private fun postVoiceState(
        voiceId: String,
        voicePro: Int,
        voiceDownloadFail: Boolean = false
    ) {
        // Download progress and the fail flag are published per voice id on the default EventBus.
        EventBus.getDefault()
            .post(VoiceState(voiceId, voicePro, voiceDownloadFail))
    }

    private fun postAudioState(voiceId: String, voicePlayStatus: Int) {
        EventBus.getDefault().post(AudioStateEvent(voiceId, voicePlayStatus))
    }

    private fun flushPendingState() {
        if (pendingVoiceId.isNotEmpty()) {
            // pendingVoiceId is never cleared, so each later playback repeats this post for the
            // same id.
            postAudioState(pendingVoiceId, 4)
        }
    }

    override fun onVoiceError(code: Int) {
        // A load error only hides the loading view; voiceList keeps whatever it held.
        findViewById<View>(R.id.loadingView).visibility = GONE
    }

    /**
     * Four layouts are keyed by itemType: -1 and 0 have fixed layouts with no bound data, while 1
     * and 2 share one avatar layout.
     */
    class AvatarAdapter : BaseMultiItemQuickAdapter<DesktopAudioAvatarBean, BaseViewHolder>(null) {
        /**
         * -1 means no row is highlighted.
         */
        private var selectedPosition = -1

        init {
            addItemType(-1, R.layout.item_widget_config_for_desktop_audio_avatar_disable)
            addItemType(0, R.layout.item_widget_config_for_desktop_audio_avatar_picture)
            addItemType(1, R.layout.item_widget_config_for_desktop_audio_avatar)
            addItemType(2, R.layout.item_widget_config_for_desktop_audio_avatar)
        }

        override fun convert(helper: BaseViewHolder, item: DesktopAudioAvatarBean) {
            when (item.itemType) {
                1 ->
                    DesktopAudioOverlay
                        .loadAvatarInto(helper.itemView.findViewById(R.id.ivAvatar), item)

                2 ->
                    DesktopAudioOverlay.findAvatarByResName(item.resName)?.run {
                        helper.itemView.findViewById<ImageView>(R.id.ivAvatar)
                            .setImageResource(resId)
                    }
            }
            // Only types 1 and 2 draw the highlight, so selecting position 0 or 1 clears the old
            // highlight without showing a new one.
            if (item.itemType == 1 || item.itemType == 2) {
                if (selectedPosition == helper.layoutPosition) {
                    helper.itemView.findViewById<View>(R.id.vSelected).visibility = View.VISIBLE
                    helper.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.VISIBLE
                } else {
                    helper.itemView.findViewById<View>(R.id.vSelected).visibility = View.GONE
                    helper.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.GONE
                }
            }
        }

        /**
         * Rebinds only the old and new rows, so the highlight never stays on two rows at once.
         */
        fun updateSelection(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            if (oldPosition >= 0) notifyItemChanged(oldPosition)
            if (position >= 0) notifyItemChanged(position)
        }
    }
}
