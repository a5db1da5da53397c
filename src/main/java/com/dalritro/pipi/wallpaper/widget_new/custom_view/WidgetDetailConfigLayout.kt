/*
 * Hosts the widget editing panel: it inflates one layout holding every config sub-view, shows only
 * the sub-views the bound provider's config list asks for, and passes each user change back to
 * that provider. The constructor posts inflation and listener setup. bindProvider then posts
 * refreshConfigs, which hides everything, shows and fills the matching views, and records their
 * titles per widget code. Every listener callback calls a provider method and then usually
 * addConfig, which records the changed item per widget code and sets the change flag. saveConfigs
 * joins both records into one tracking event, when each is non-empty, and then asks the provider
 * to save.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerEditView
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import org.greenrobot.eventbus.EventBus

import unnamed.BaseWidgetEditProvider
import unnamed.ChangeListener
import unnamed.EffectId
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * Acts as the provider's ChangeListener, so the provider can push an app selection back into the
 * visible sub-views through onAppSelected.
 */
class WidgetDetailConfigLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), ChangeListener {

    /**
     * Every use goes through a safe call, so before bindProvider each callback does nothing on the
     * provider side and only the local bookkeeping runs.
     */
    var baseAppWidgetEditProvider: BaseWidgetEditProvider? = null
    /**
     * Set to true by addConfig and back to false by refreshConfigs, so it marks user edits made
     * since the config views were last filled.
     */
    var change: Boolean = false

    /**
     * Maps a view id to the view found for it. It is filled lazily by findCachedView and never
     * cleared, so views must not be replaced after the first lookup.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Keyed by widget code; each set holds the names of the config items shown for that widget.
     * Being a set, repeated refreshes add no duplicates.
     */
    private val titleSets = mutableMapOf<String, HashSet<String>>()
    /**
     * Keyed by widget code; each set holds the names or values of the items the user actually
     * changed, filled only through addConfig.
     */
    private val valueSets = mutableMapOf<String, HashSet<String>>()

    /**
     * Both steps are posted so they run from the view's message queue after construction;
     * setupListeners must follow inflateLayout because every lookup it makes needs the inflated
     * children.
     */
    init {
        post {
            inflateLayout()
            setupListeners()
        }
    }

    // 配置更改
    private fun addConfig(clazz: Class<out EditConfig>, value: String = "") {
        // Records one user change for the current widget; the type name comes from
        // EditConfig.typeNames unless the caller passes an explicit value.
        change = true
        // With no provider or no info, the empty string is the key, so changes made before binding
        // are still kept, under that key.
        val code = baseAppWidgetEditProvider?.getInfo()?.code ?: ""
        // Reuses the set already stored for this code, or starts a new one for a first change.
        val hh = valueSets[code] ?: HashSet()
        // An explicit value wins over the type name. Custom text passes its own title, so editing
        // two texts titled A and B stores both A and B, while repeated color changes store the one
        // type name only once.
        if (value.isNotEmpty()) {
            hh.add(value)
        } else {
            // A class missing from the typeNames map adds nothing, but the (possibly empty) set is
            // still stored under the code below.
            val typeNames = EditConfig.typeNames()[clazz]
            typeNames?.let { hh.add(it) }
        }
        // Needed for the new-set case; for an existing set this re-puts the same instance.
        valueSets[code] = hh

    }

    // 刷新配置UI
    private fun refreshConfigs() {
        // A refresh starts a clean state, so only edits made after this point count as changes.
        change = false
        // 隐藏所有配置项
        findCachedView<BackgroundAlphaView>(R.id.backgroundAlphaView)!!.visibility = View.GONE
        findCachedView<BackgroundColorView>(R.id.backgroundColorView)!!.visibility = View.GONE
        findCachedView<TextColorView>(R.id.textColorView)!!.visibility = View.GONE
        findCachedView<StudentGenderView>(R.id.studentGenderView)!!.visibility = View.GONE
        findCachedView<ClockTimeFormatView>(R.id.timeFormatView)!!.visibility = View.GONE
        findCachedView<PhotoSelectView>(R.id.photoSelectView)!!.visibility = View.GONE
        findCachedView<IconColumnView>(R.id.iconColumView)!!.visibility = View.GONE
        findCachedView<IconColumnView>(R.id.iconColumView)!!.visibility = View.GONE
        findCachedView<IconCornerView>(R.id.iconCornerView)!!.visibility = View.GONE
        findCachedView<CurAppView>(R.id.curAppView)!!.visibility = View.GONE
        findCachedView<MultiPhotoSelectView>(R.id.multiPhotoSelectView)!!.visibility = View.GONE
        findCachedView<PicturePollingIntervalView>(R.id.picturePollingIntervalView)!!.visibility =
            View.GONE
        findCachedView<PictureBorderSelectView>(R.id.pictureBorderSelectView)!!.visibility =
            View.GONE
        findCachedView<CustomTextInputView>(R.id.customTextInputView)!!.visibility = View.GONE
        findCachedView<SpecialEffectsSelectView>(R.id.specialEffectsSelectView)!!.visibility =
            View.GONE
        findCachedView<WoodenFishSoundListView>(R.id.woodenFishSoundList)!!.visibility = View.GONE
        findCachedView<WoodenFishTappingView>(R.id.woodenFishTappingView)!!.visibility = View.GONE
        findCachedView<MemorialDaySettingView>(R.id.memorialDaySettingView)!!.visibility = View.GONE
        findCachedView<DesktopAudioSettingView>(R.id.desktopAudioSettingView)!!.visibility =
            View.GONE
        findCachedView<CustomAvatarView>(R.id.customAvatarView)!!.visibility = View.GONE
        findCachedView<AirConditionerEditView>(R.id.airConditionerView)!!.visibility = View.GONE
        findCachedView<CustomAreaView>(R.id.customAreaView)!!.visibility = View.GONE

        // Without a provider the list is empty: every view stays hidden and an empty title set is
        // stored under the empty-string key.
        val configs = baseAppWidgetEditProvider?.getConfigs() ?: emptyList()

        val code = baseAppWidgetEditProvider?.getInfo()?.code ?: ""
        // Titles accumulate across refreshes for the same code because the existing set is reused,
        // not replaced.
        val hh = titleSets[code] ?: HashSet()

        // 显示需要的配置项
        configs.forEach { config ->
            when (config) {
                is EditConfig.BackgroundColor -> {
                    // The background color view gets the provider's background aspect ratio as
                    // well as the config, possibly null.
                    findCachedView<BackgroundColorView>(R.id.backgroundColorView)!!.run {
                        visibility = View.VISIBLE
                        applyConfig(config)
                        updateAspectRatio(baseAppWidgetEditProvider?.getBackgroundAspectRatio())
                    }
                }

                is EditConfig.TextColor -> {
                    findCachedView<TextColorView>(R.id.textColorView)!!.run {
                        visibility = View.VISIBLE
                        selectColor(config)
                    }
                }

                is EditConfig.Alpha -> {
                    findCachedView<BackgroundAlphaView>(R.id.backgroundAlphaView)!!.run {
                        visibility = View.VISIBLE
                        applyAlpha(config)
                    }
                }

                is EditConfig.StudentGender -> {
                    findCachedView<StudentGenderView>(R.id.studentGenderView)!!.run {
                        visibility = View.VISIBLE
                        setGender(config)
                    }
                }

                is EditConfig.TimeFormat -> {
                    findCachedView<ClockTimeFormatView>(R.id.timeFormatView)!!.run {
                        visibility = View.VISIBLE
                        setTimeFormat(config)
                    }
                }

                is EditConfig.PhotoSelect -> {
                    findCachedView<PhotoSelectView>(R.id.photoSelectView)!!.run {
                        visibility = View.VISIBLE
                        // The photo view receives no config value, only the provider's photo
                        // aspect ratio, which the call ignores when null.
                        setAspectRatioIfNotNull(baseAppWidgetEditProvider?.getPhotoAspectRatio())
                    }
                }

                is EditConfig.IconColumnNum -> {
                    findCachedView<IconColumnView>(R.id.iconColumView)!!.run {
                        visibility = View.VISIBLE
                        updateNum(config.iconColumnNumBean)
                    }
                }

                is EditConfig.IconCorner -> {
                    findCachedView<IconCornerView>(R.id.iconCornerView)!!.run {
                        visibility = View.VISIBLE
                        updateCorner(config)
                    }
                }

                is EditConfig.AppSelect -> {
                    findCachedView<CurAppView>(R.id.curAppView)!!.run {
                        visibility = View.VISIBLE
                        val appBean = config.quickBean
                        // With no quick-start bean the app view is shown but not bound, and its
                        // local app list is left as it was.
                        if (appBean != null) {
                            bindApp(appBean)
                            localAppList = baseAppWidgetEditProvider?.getLocalApps()
                        }
                    }
                }

                is EditConfig.MultiPhotoSelect -> {
                    findCachedView<MultiPhotoSelectView>(R.id.multiPhotoSelectView)!!.run {
                        visibility = View.VISIBLE
                        setEditConfig(config)
                        // With no provider the multi-photo view gets an empty size list.
                        val sizes = baseAppWidgetEditProvider?.getSizes() ?: mutableListOf()
                        updateAspectRatios(sizes)
                    }
                }

                is EditConfig.PicturePollingInterval -> {
                    findCachedView<PicturePollingIntervalView>(R.id.picturePollingIntervalView)!!.run {
                        visibility = View.VISIBLE
                        setInterval(config)
                    }
                }

                is EditConfig.PictureBorder -> {
                    findCachedView<PictureBorderSelectView>(R.id.pictureBorderSelectView)!!.run {
                        visibility = View.VISIBLE
                        setCurrentBorder(config)
                    }
                }

                is EditConfig.CustomText -> {
                    findCachedView<CustomTextInputView>(R.id.customTextInputView)!!.run {
                        visibility = View.VISIBLE
                        bindCustomText(config)
                    }
                }

                is EditConfig.SpecialEffects -> {
                    findCachedView<SpecialEffectsSelectView>(R.id.specialEffectsSelectView)!!.run {
                        visibility = View.VISIBLE
                        selectEffect(config)
                    }
                }

                is EditConfig.WoodenFishSound -> {
                    findCachedView<WoodenFishSoundListView>(R.id.woodenFishSoundList)!!.run {
                        visibility = View.VISIBLE
                        selectSound(config)
                    }
                }

                is EditConfig.WoodenFishTappingMethod -> {
                    findCachedView<WoodenFishTappingView>(R.id.woodenFishTappingView)!!.run {
                        visibility = View.VISIBLE
                        setTappingMethod(config)
                    }
                }

                is EditConfig.MemorialDaySetting -> {
                    findCachedView<MemorialDaySettingView>(R.id.memorialDaySettingView)!!.run {
                        visibility = View.VISIBLE
                        setMemorialDaySetting(config)
                    }
                }

                is EditConfig.DesktopAudioSetting -> {
                    findCachedView<DesktopAudioSettingView>(R.id.desktopAudioSettingView)!!.run {
                        visibility = View.VISIBLE
                        bindSetting(config)
                    }
                }

                is EditConfig.CustomAvatar -> {
                    findCachedView<CustomAvatarView>(R.id.customAvatarView)!!.run {
                        visibility = View.VISIBLE
                        // Avatars default to an empty list when there is no provider.
                        val avatars = baseAppWidgetEditProvider?.getAvatars() ?: ArrayList()
                        bindAvatar(config, avatars)
                        // The default of one 4 by 3 size applies only when there is no provider;
                        // if the provider returns an empty list, setSize is skipped. Only the
                        // first size is ever used.
                        val size = baseAppWidgetEditProvider?.getSizes() ?: mutableListOf(Size(4, 3))
                        if (size.isNotEmpty()) {
                            setSize(size[0])
                        }
                    }
                }

                is EditConfig.AirConditioner -> {
                    findCachedView<AirConditionerEditView>(R.id.airConditionerView)!!.run {
                        visibility = View.VISIBLE
                        bindConfig(config)
                    }
                }

                is EditConfig.CustomAreaWeather -> {
                    findCachedView<CustomAreaView>(R.id.customAreaView)!!.run {
                        visibility = View.VISIBLE
                        bindWeather(config)
                    }
                }
            }
            // A second pass over the same config records its title. Custom text uses its own
            // title, the desktop audio setting adds four fixed decoded labels, and every other
            // type adds its typeNames entry when there is one.
            when (config) {
                is EditConfig.CustomText -> hh.add(config.title)
                is EditConfig.DesktopAudioSetting -> hh.addAll(
                    listOf(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )

                else -> {
                    // Looks up the runtime class of the config, so a subclass missing from the map
                    // contributes no title.
                    val typeNames = EditConfig.typeNames()[config::class.java]
                    typeNames?.let { hh.add(it) }
                }
            }
        }
        // Reads the code again rather than reusing the one above; both match unless the provider's
        // info changed during the loop.
        titleSets[baseAppWidgetEditProvider?.getInfo()?.code ?: ""] = hh
    }

    // 设置所有监听器
    private fun setupListeners() {
        // 主题风格
        findCachedView<ThemeStyleView>(R.id.themeStyleView)!!.setListeners(
            object : ThemeStyleView.ThemeSelectListener {
                // A theme selection is accepted but has no effect and records no change.
                override fun onThemeSelected(theme: WidgetTheme) { }
            })

        // 背景颜色
        findCachedView<BackgroundColorView>(R.id.backgroundColorView)!!.setListeners(
            object : BackgroundColorView.OnColorSelectedListener {
                override fun onColorSelected(choose: BackgroundColorChoose) {
                    // Each listener below follows this order: hand the choice to the provider
                    // first, then record it through addConfig.
                    baseAppWidgetEditProvider?.onBackgroundChoose(choose)
                    addConfig(EditConfig.BackgroundColor::class.java)
                }
            })

        // 背景透明度
        findCachedView<BackgroundAlphaView>(R.id.backgroundAlphaView)!!.setListeners(object :
            BackgroundAlphaView.AlphaListener {
            override fun onAlphaChanged(alpha: Int) {
                baseAppWidgetEditProvider?.onBackgroundAlpha(alpha)
                addConfig(EditConfig.Alpha::class.java)
            }
        })

        // 文字颜色
        findCachedView<TextColorView>(R.id.textColorView)!!.setListeners(object :
            TextColorView.ColorSelectListener {
            override fun onColorSelected(bean: ColorBean) {
                baseAppWidgetEditProvider?.onTextColorChoose(bean)
                addConfig(EditConfig.TextColor::class.java)
            }
        })

        // 性别选择
        findCachedView<StudentGenderView>(R.id.studentGenderView)!!.listener = (object :
            StudentGenderView.GenderChangeListener {
            override fun onGenderChanged(gender: Int) {
                baseAppWidgetEditProvider?.onGenderChoose(gender)
                addConfig(EditConfig.StudentGender::class.java)
            }
        })

        // 时间格式
        findCachedView<ClockTimeFormatView>(R.id.timeFormatView)!!.listener = (object :
            ClockTimeFormatView.FormatListener {
            override fun onFormatChanged(is24Hour: Boolean) {
                change = true
                baseAppWidgetEditProvider?.onTimeFormatChoose(is24Hour)
                addConfig(EditConfig.TimeFormat::class.java)
            }
        })

        // 照片选择
        findCachedView<PhotoSelectView>(R.id.photoSelectView)!!.listener = (object :
            PhotoSelectView.OnPhotoSelectListener {
            override fun onPhotoSelected(path: String) {
                baseAppWidgetEditProvider?.onPhotoChoose(path)
                addConfig(EditConfig.PhotoSelect::class.java)
            }
        })

        // 图标列数
        findCachedView<IconColumnView>(R.id.iconColumView)!!.listener = (object :
            IconColumnView.OnNumChangeListener {
            override fun onNumChanged(numBean: IconColumnNumBean) {
                baseAppWidgetEditProvider?.onIconColumnChoose(numBean)
                addConfig(EditConfig.IconColumnNum::class.java)
            }
        })

        // 图标圆角
        findCachedView<IconCornerView>(R.id.iconCornerView)!!.listener = (object :
            IconCornerView.OnCornerChangeListener {
            override fun onCornerChanged(corner: EditConfig.IconCorner) {
                baseAppWidgetEditProvider?.onIconCornerChoose(corner)
                addConfig(EditConfig.IconCorner::class.java)
            }
        })

        // 应用选择
        findCachedView<CurAppView>(R.id.curAppView)?.listener = (object :
            CurAppView.OnAppSelectListener {
            override fun onAppSelected(bean: QuickStartAppBean) {
                baseAppWidgetEditProvider?.onAppChoose(bean)
                addConfig(EditConfig.AppSelect::class.java)
            }
        })

        // 多图选择
        findCachedView<MultiPhotoSelectView>(R.id.multiPhotoSelectView)?.selectedListener = (object :
            MultiPhotoSelectView.OnPhotoSelectedListener {
            override fun onPhotoRemoved(position: Int) {
                baseAppWidgetEditProvider?.onMultiPhotoRemoved(position)
                addConfig(EditConfig.MultiPhotoSelect::class.java)
            }

            override fun onPhotoClicked(position: Int, size: Int) {
                // A click is only forwarded; it does not count as a change, while a removal does.
                baseAppWidgetEditProvider?.onMultiPhotoClicked(position, size)
            }
        })

        // 图片轮播时间间隔
        findCachedView<PicturePollingIntervalView>(R.id.picturePollingIntervalView)?.listener = (object :
            PicturePollingIntervalView.IntervalChangeListener {
            override fun onIntervalChanged() {
                // Only the change is recorded; the provider is not notified from this callback.
                addConfig(EditConfig.PicturePollingInterval::class.java)
            }
        })

        // 图片边框选择
        findCachedView<PictureBorderSelectView>(R.id.pictureBorderSelectView)?.listener = (object :
            PictureBorderSelectView.OnBorderChangeListener {
            override fun onBorderChanged() {
                // Sends a tracking event built from the launcher state. The page text comes from a
                // weakly held activity and falls back to an empty string when that activity or
                // state is gone.
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.widgetDesktop(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        fromPage = WidgetDetailAct.launcher.state?.activityRef?.get()?.getStatusTextOrDefault()
                            ?: "",
                        widgetCategrayName = WidgetDetailAct.launcher.state?.widgetCode ?: ""
                    )
                )
                baseAppWidgetEditProvider?.onPictureBorderChoose()
                addConfig(EditConfig.PictureBorder::class.java)
            }
        })

        // 自定义文字
        findCachedView<CustomTextInputView>(R.id.customTextInputView)?.listener = (object :
            CustomTextInputView.TextChangeListener {
            override fun onTextChanged(text: EditConfig.CustomText) {
                baseAppWidgetEditProvider?.onCustomTextChoose()
                // Passes the text's title as the recorded value, so each distinct title counts
                // separately, matching the titles collected in refreshConfigs.
                addConfig(text::class.java, text.title)
            }
        })

        // 特效选择
        findCachedView<SpecialEffectsSelectView>(R.id.specialEffectsSelectView)?.listener = (object :
            SpecialEffectsSelectView.EffectSelectListener {
            override fun onSelected() {
                baseAppWidgetEditProvider?.onEffectChoose()
                addConfig(EditConfig.SpecialEffects::class.java)
            }
        })

        // 木鱼声音列表
        findCachedView<WoodenFishSoundListView>(R.id.woodenFishSoundList)?.listener = (object :
            WoodenFishSoundListView.OnSoundSelectedListener {
            override fun onSoundSelected(sound: String) {
                baseAppWidgetEditProvider?.onSoundChoose(sound)
                addConfig(EditConfig.WoodenFishSound::class.java)
            }
        })

        // 木鱼点击方式
        findCachedView<WoodenFishTappingView>(R.id.woodenFishTappingView)?.listener = (object :
            WoodenFishTappingView.AutoModeListener {
            override fun onAutoModeChanged(isAuto: Boolean) {
                baseAppWidgetEditProvider?.onTappingModeChoose(isAuto)
                addConfig(EditConfig.WoodenFishTappingMethod::class.java)
            }
        })

        // 纪念日设置
        findCachedView<MemorialDaySettingView>(R.id.memorialDaySettingView)?.listener = (object :
            MemorialDaySettingView.ChangeListener {
            override fun onChanged() {
                baseAppWidgetEditProvider?.onMemorialDayChoose()
                addConfig(EditConfig.MemorialDaySetting::class.java)
            }
        })

        // 桌面音频设置
        findCachedView<DesktopAudioSettingView>(R.id.desktopAudioSettingView)?.updateListener = (
            object : DesktopAudioSettingView.UpdateListener {
                override fun onUpdate() {
                    // A plain update is forwarded to the provider without recording a change.
                    baseAppWidgetEditProvider?.onAudioUpdate()
                }

                override fun onTextUpdate(sound: String) {
                    // A text update records the sound string itself as the value and does not
                    // notify the provider.
                    addConfig(EditConfig.DesktopAudioSetting::class.java, sound)
                }
            })

        // 自定义头像
        findCachedView<CustomAvatarView>(R.id.customAvatarView)?.listener = (object :
            CustomAvatarView.OnAvatarSelectListener {
            override fun onAvatarSelected(avatar: EditConfig.CustomAvatar) {
                baseAppWidgetEditProvider?.onAvatarChoose()
                addConfig(EditConfig.DesktopAudioSetting::class.java)
            }
        })

        // 空调设置
        findCachedView<AirConditionerEditView>(R.id.airConditionerView)?.listener = (object :
            AirConditionerEditView.EditListener {
            // 特效改变
            override fun onEffectChanged(isEnabled: Boolean) {
                // The provider receives the enabled flag, and the change is recorded under the air
                // conditioner type name.
                baseAppWidgetEditProvider?.onAirConditionerChoose(isEnabled)
                addConfig(EditConfig.AirConditioner::class.java)
            }

            // 控制小组件点击
            override fun onControlClick() {
                // Tracks the control click, then opens the detail screen with the 42 air
                // conditioner type code and the current widget code.
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.widgetDesktop(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        fromPage = WidgetDetailAct.launcher.state?.activityRef?.get()?.getStatusTextOrDefault()
                            ?: "",
                        widgetCategrayName = WidgetDetailAct.launcher.state?.widgetCode ?: ""
                    )
                )
                WidgetDetailAct.launcher.startWithCodes(
                    context,
                    WidgetType.Creativity_AirConditioner_42.code,
                    baseAppWidgetEditProvider?.getInfo()?.code ?: ""
                )
            }

            override fun onOpenClick() {
                // Same tracking as the control click, plus the unlock way from the launcher state,
                // before opening the 22 air conditioner variant.
                EventTracker.track(
                    StringDecoder.decode(""), EventTracker.widgetDesktop(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        enableWay = WidgetDetailAct.launcher.state?.unlockWay ?: "",
                        fromPage = WidgetDetailAct.launcher.state?.activityRef?.get()?.getStatusTextOrDefault()
                            ?: "",
                        widgetCategrayName = WidgetDetailAct.launcher.state?.widgetCode ?: ""
                    )
                )
                WidgetDetailAct.launcher.startWithCodes(
                    context,
                    WidgetType.Creativity_AirConditioner_22.code,
                    baseAppWidgetEditProvider?.getInfo()?.code ?: ""
                )
            }

            override fun onPreviewClick() {
                // Posts the cold effect's name on the default EventBus; whatever subscribes there
                // plays the preview, and no change is recorded.
                EventBus.getDefault().post(EffectId(SpecialEffects.Cold.effectName))
            }
        })

        // 地区天气
        findCachedView<CustomAreaView>(R.id.customAreaView)!!.listener = (object :
            CustomAreaView.OnAreaSelectListener {
            override fun onAreaSelected(bean: LocationBean, preview: Boolean) {
                // The provider always gets the chosen location, but the change is recorded only
                // when preview is true.
                baseAppWidgetEditProvider?.onLocationChoose(bean)
                if (preview) {
                    addConfig(EditConfig.CustomAreaWeather::class.java)
                }
            }
        })
    }

    /**
     * Binds a provider and gives it this view as its change listener. The refresh is posted so it
     * runs after the init post has inflated the layout and set the listeners, and after any
     * pending layout work.
     */
    fun bindProvider(qr: BaseWidgetEditProvider) {
        this.baseAppWidgetEditProvider = qr
        qr.attach(this)
        post {
            refreshConfigs()
        }
    }

    /**
     * Called by the provider when an app is chosen; each view is updated only if the current
     * configs made it visible.
     */
    override fun onAppSelected(bean: QuickStartAppBean) {
        if (findCachedView<CurAppView>(R.id.curAppView)!!.visibility == View.VISIBLE) {
            findCachedView<CurAppView>(R.id.curAppView)!!.bindApp(bean)
        }

        // When the photo view is shown, its aspect ratio is re-read from the provider after the
        // app change.
        if (findCachedView<PhotoSelectView>(R.id.photoSelectView)!!.visibility == View.VISIBLE) {
            // 照片选择
            findCachedView<PhotoSelectView>(R.id.photoSelectView)!!.setAspectRatioIfNotNull(
                baseAppWidgetEditProvider?.getPhotoAspectRatio()
            )
        }
    }

    /**
     * Ends an editing session: tracks what was shown and changed for the current widget code, then
     * saves.
     */
    fun saveConfigs() {
        val code = baseAppWidgetEditProvider?.getInfo()?.code ?: ""
        // A code with no stored set yields an empty string, as does an empty set.
        val titleString = titleSets[code]?.joinToString(StringDecoder.decode("")) ?: ""
        val textString = valueSets[code]?.joinToString(StringDecoder.decode("")) ?: ""
        // Tracking needs both strings. If the configs were shown but nothing was changed, the
        // value string is empty and no event is sent, yet saving still happens.
        if (titleString.isNotEmpty() && textString.isNotEmpty()) {
            EventTracker.track(
                StringDecoder.decode(""), EventTracker.widgetDesktop(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    titleString,
                    textString,
                    fromPage = WidgetDetailAct.launcher.state?.activityRef?.get()?.getStatusTextOrDefault()
                        ?: "",
                    widgetCategrayName = WidgetDetailAct.launcher.state?.widgetCode ?: ""
                )
            )
        }
        // Runs whether or not the event was sent; nothing here clears titleSets or valueSets, so a
        // later save for the same code reports the accumulated sets again.
        baseAppWidgetEditProvider?.save()
    }


    /**
     * 从缓存中获取指定的 View 实例，如果缓存中不存在，则从根布局中查找并返回。
     *
     * @param id 请求的 View 的资源 ID。
     * @return [T?] 如果找到，返回指定类型的 View 实例；否则返回 null。
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findCachedView(id: Int): T? {
        // 从缓存中查找 View，如果找到则返回
        return viewCache[id] as? T ?: run {
            // 如果缓存中没有找到，则从根布局中查找
            val view = findViewById<T>(id)
            // 更新缓存
            if (view != null) {
                // Only found views are cached, so an id missing from the layout is searched again
                // on every call. Because of type erasure the cast is unchecked, and a wrong type
                // surfaces as an error where the caller uses the view.
                viewCache[id] = view
            }
            view
        }
    }

    /**
     * Inflating with this as the root attaches the children directly to this LinearLayout; it runs
     * once, from the init post, and a second call would add a second set of children.
     */
    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.layout_widget_detail_config, this)
    }
}
