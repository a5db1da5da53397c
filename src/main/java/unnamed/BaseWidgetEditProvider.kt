/*
 * Drives the edit preview of one widget record; style subclasses override whichever open hooks
 * they need and leave the rest as no-ops or empty defaults. bindView builds the preview once,
 * taking the content view or layout from the hooks, and runs the one-time setup hooks; refresh
 * then runs every refresh hook in a fixed order. The edit entry points mark the record edited and
 * call the hooks for that kind of change, often several differently named hooks for the same
 * change. createWidgetInfo copies the record with the first non-empty config JSON a hook gives,
 * and save runs the save and report hooks before clearing the edited flag.
 */
package unnamed

import android.content.Context
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * 小组件编辑预览：为一条小组件记录填充预览布局，接收编辑页的各项修改并生成要保存的记录。
 *
 * 各样式子类以不同的名字覆写同一类钩子（布局、配置 JSON、背景、透明度、文字颜色……），
 * 编辑页只调用 on…Choose / bindView / refresh / save / createWidgetInfo，由这里分发到全部钩子。
 */
abstract class BaseWidgetEditProvider(val appWidgetPo: WidgetInfo) {

    /**
     * Null until the first bindView; while it is null, refresh does nothing and every view
     * accessor throws.
     */
    private var boundView: View? = null
    /**
     * The last context given to bindView or attachContext; refresh() and onLocationChoose fall
     * back on it.
     */
    private var attachedContext: Context? = null
    private var currentScene: WidgetProviderScene = WidgetProviderScene.MY_WIDGET
    private var changeCallback: ChangeListener? = null
    /**
     * Created on the first location choice that has a context, then reused for later ones.
     */
    private var weatherFetcher: WeatherFetcher? = null

    /** 编辑后是否有未保存的修改 */
    var edited: Boolean = false
        /**
         * Set by most edit handlers and cleared only by save.
         */
        private set

    // ---- 记录 ----
    val widget: WidgetInfo get() = appWidgetPo
    /**
     * The JVM name is changed because the default getter name would clash with the getInfo()
     * function below; widgetInfo, widgetView, rootView and contentView do the same with their
     * matching functions.
     */
    val info: WidgetInfo
        @JvmName("infoProperty") get() = appWidgetPo
    val widgetInfo: WidgetInfo
        @JvmName("widgetInfoProperty") get() = appWidgetPo

    fun getWidgetInfo(): WidgetInfo = appWidgetPo
    fun getInfo(): WidgetInfo = appWidgetPo
    fun getWidgetConfig(): WidgetInfo = appWidgetPo
    fun getWidgetData(): WidgetInfo = appWidgetPo

    val scene: WidgetProviderScene get() = currentScene
    fun setScene(scene: WidgetProviderScene) {
        currentScene = scene
    }

    // ---- 预览视图 ----
    val widgetView: View
        @JvmName("widgetViewProperty") get() = requireView()
    val view: View get() = requireView()
    val rootView: View
        @JvmName("rootViewProperty") get() = requireView()
    val hostView: View get() = requireView()
    val contentView: View
        @JvmName("contentViewProperty") get() = requireView()

    fun getPreviewView(): View = requireView()
    fun getRootView(): View = requireView()
    fun getWidgetView(): View = requireView()
    fun getContentView(): View = requireView()
    fun createView(): View = requireView()

    /**
     * Every view accessor goes through here, so calling any of them before bindView throws with
     * the widget code in the message.
     */
    private fun requireView(): View =
        boundView ?: throw IllegalStateException("preview of ${appWidgetPo.code} is not bound yet")

    /**
     * Sets the context without building the preview; refresh still does nothing until bindView has
     * run.
     */
    fun attachContext(context: Context) {
        attachedContext = context
    }

    /** 按记录的样式填充预览布局放入 [container]，然后按配置刷新 */
    fun bindView(context: Context, container: ViewGroup) {
        attachedContext = context
        // Building and the setup hooks run only on the first bind; later calls just refresh the
        // existing view.
        if (boundView == null) {
            val layout = layoutOf(appWidgetPo.code)
            // A view from createContentView wins; otherwise the first non-zero layout id from the
            // hooks is inflated, and with none the preview is an empty FrameLayout.
            boundView = createContentView(context) ?: if (layout != 0) {
                // attachToRoot is false, so the container only lends layout params and the view is
                // not added to it here.
                LayoutInflater.from(context).inflate(layout, container, false)
            } else {
                FrameLayout(context)
            }
            // The one-argument initView is the hook, not the two-argument binder, so this does not
            // recurse.
            initView(context)
            initPreview(context)
            initEditor(context)
            onCreate(context)
            initWithContext(context)
            setupBars(context)
        }
        // Runs on every bind, including the first, after the setup hooks.
        refresh(context)
    }

    fun initView(context: Context, container: ViewGroup) = bindView(context, container)

    fun refresh() {
        // With no stored context and no bound view there is nothing to redraw, so it returns
        // silently.
        val context = attachedContext ?: boundView?.context ?: return
        refresh(context)
    }

    /** 按当前配置重画预览（调用各样式的刷新钩子） */
    open fun refresh(context: Context) {
        if (boundView == null) return
        refreshView(context)
        // These overloads are the hooks with the same names; the binder needs a container, so
        // nothing here re-enters bindView.
        bindView(context)
        bind(context)
        onBind(context)
        onBindView(context)
        applyConfig(context)
        refreshAll(context)
        bindView()
        rebindView()
        refreshView()
        updateView()
        refreshContent()
        onRefresh()
    }

    /**
     * All seven hooks are called every time, though only the first non-zero id counts: if
     * getLayoutRes gives 0 and getLayoutId gives a layout id, that id wins; all zeros give 0,
     * which bindView turns into an empty FrameLayout.
     */
    fun layoutOf(code: String): Int = listOf(
        getLayoutRes(code), getLayoutId(code), layoutIdOf(code), getLayoutForCode(code),
        getPreviewLayoutRes(code), getPreviewLayout(code), getLayoutPreview(code)
    ).firstOrNull { it != 0 } ?: 0

    // ---- 样式覆写的钩子：布局 ----
    /** 样式自己生成预览视图时覆写（不按布局填充） */
    open fun createContentView(context: Context): View? = null
    open fun getLayoutRes(code: String): Int = 0
    open fun getLayoutId(code: String): Int = 0
    open fun layoutIdOf(code: String): Int = 0
    open fun getLayoutForCode(code: String): Int = 0
    open fun getPreviewLayoutRes(code: String): Int = 0
    open fun getPreviewLayout(code: String): Int = 0
    open fun getLayoutPreview(code: String): Int = 0
    /**
     * Code and type checks default to accepting everything, and useTwoType to false, until a style
     * overrides them.
     */
    open fun isValidCode(code: String): Boolean = true
    open fun isSupportedCode(code: String): Boolean = true
    open fun supportsWidget(type: String): Boolean = true
    open fun isAvailable(code: String): Boolean = true
    open fun useTwoType(code: String): Boolean = false

    // ---- 钩子：初始化与刷新 ----
    open fun initView(context: Context) {}
    open fun initPreview(context: Context) {}
    open fun initEditor(activity: Context) {}
    open fun onCreate(context: Context) {}
    open fun initWithContext(context: Context) {}
    open fun setupBars(context: Context) {}
    open fun refreshView(context: Context) {}
    open fun bindView(context: Context) {}
    open fun bind(context: Context) {}
    open fun onBind(context: Context) {}
    open fun onBindView(context: Context) {}
    open fun applyConfig(context: Context) {}
    open fun refreshAll(context: Context) {}
    open fun bindView() {}
    open fun rebindView() {}
    open fun refreshView() {}
    open fun updateView() {}
    open fun refreshContent() {}
    open fun onRefresh() {}
    open fun updateText() {}
    open fun updateClickText() {}
    open fun refreshBorder() {}
    open fun refreshPreview(position: Int) {}
    open fun playAnimation() {}
    open fun playAnimations() {}
    open fun playLayoutAnimation() {}
    open fun restartLayoutAnimation() {}
    open fun onPreviewStateChanged(enabled: Boolean) {}
    open fun onOptionSelected(value: String) {}

    // ---- 钩子：配置 ----
    open fun toJson(): String = ""
    open fun serializeConfig(): String = ""
    open fun getConfigJson(): String = ""
    open fun configJson(): String = ""
    open fun getDataJson(): String = ""
    open fun getEditConfigs(): List<EditConfig> = emptyList()
    open fun editConfigs(): List<EditConfig> = emptyList()
    open fun getEditType(): List<EditConfig> = emptyList()
    open fun getPreviewSizes(): List<Size> = emptyList()
    open fun getSupportedSizes(): List<Size> = emptyList()
    open fun getPreviewSize(): Size? = null
    open fun getAvatarList(): ArrayList<CustomAvatarBean> = ArrayList()
    open fun defaultAvatars(): ArrayList<CustomAvatarBean> = ArrayList()
    open fun getDefaultAppBeans(): ArrayList<QuickStartAppBean> = ArrayList()
    open fun getDailyNum(): Int = 0
    open fun randomBackground(): String = ""
    /**
     * Title and tag default to the record's name and code.
     */
    open fun getTitle(): String = appWidgetPo.name
    open fun getWidgetTag(): String = appWidgetPo.code
    open fun getWidgetTips(): String = ""

    /** 编辑页要显示的配置项 */
    fun getConfigs(): List<EditConfig> =
        listOf(getEditConfigs(), editConfigs(), getEditType()).firstOrNull { it.isNotEmpty() } ?: emptyList()

    /**
     * Uses the first non-empty of the two size lists; if both are empty it falls back to the
     * single preview size, or to an empty list when that is null.
     */
    fun getSizes(): MutableList<Size> {
        val sizes = listOf(getPreviewSizes(), getSupportedSizes()).firstOrNull { it.isNotEmpty() }
            ?: listOfNotNull(getPreviewSize())
        // A fresh mutable copy, so the caller may change it without touching the hook's list.
        return sizes.toMutableList()
    }

    /**
     * Background and photo ratios are both the first size from getSizes, or null when there are
     * none.
     */
    fun getBackgroundAspectRatio(): Size? = getSizes().firstOrNull()

    fun getPhotoAspectRatio(): Size? = getSizes().firstOrNull()

    /**
     * ifEmpty calls defaultAvatars only when getAvatarList gives an empty list.
     */
    fun getAvatars(): ArrayList<CustomAvatarBean> = getAvatarList().ifEmpty { defaultAvatars() }

    fun getLocalApps(): ArrayList<QuickStartAppBean> = getDefaultAppBeans()

    /** 当前编辑结果的配置 JSON（样式没有给出时保留原配置） */
    fun currentConfigJson(): String =
        listOf(toJson(), serializeConfig(), getConfigJson(), configJson(), getDataJson(), randomBackground())
            .firstOrNull { it.isNotEmpty() } ?: appWidgetPo.config

    /** 带上当前配置的记录，交给保存 */
    fun createWidgetInfo(): WidgetInfo = appWidgetPo.copy(config = currentConfigJson())

    // ---- 钩子：背景、透明度、文字颜色等 ----
    open fun updateBackgroundColor(choose: BackgroundColorChoose) {}
    open fun setBackgroundColor(choose: BackgroundColorChoose) {}
    open fun applyBackgroundColor(choose: BackgroundColorChoose) {}
    open fun onBackgroundChanged(choose: BackgroundColorChoose) {}
    open fun onBackgroundChange(choose: BackgroundColorChoose) {}
    open fun onBackgroundColorChosen(choose: BackgroundColorChoose) {}
    open fun setBackgroundColor4(choose: BackgroundColorChoose) {}
    open fun changeBackground(index: Int) {}

    open fun updateAlpha(alpha: Int) {}
    open fun applyAlpha(alpha: Int) {}
    open fun setAlpha(alpha: Int) {}
    open fun setAlpha4(alpha: Int) {}
    open fun setBackgroundAlpha(alpha: Int) {}
    open fun onAlphaChanged(alpha: Int) {}
    open fun onAlphaChange(alpha: Int) {}

    open fun updateTextColor(bean: ColorBean) {}
    open fun setTextColor(bean: ColorBean) {}
    open fun applyTextColor(bean: ColorBean) {}
    open fun onTextColorChanged(bean: ColorBean) {}
    open fun onTextColorChange(bean: ColorBean) {}
    open fun setTextColor5(bean: ColorBean) {}

    open fun applyGender(gender: Int) {}
    open fun setTimeFormat(is24Hour: Boolean) {}
    open fun applyTimeFormat(is24Hour: Boolean) {}
    open fun setSelectedFileUrl(fileUrl: String) {}
    open fun loadPhoto(index: Int) {}
    open fun loadPhoto(group: Int, item: Int) {}
    open fun loadSubPhoto(index: Int, subIndex: Int) {}
    open fun updatePhoto(index: Int) {}
    open fun updateAvatar() {}
    open fun onAvatarChanged() {}
    open fun onAppBeanChanged(bean: QuickStartAppBean) {}
    open fun bindWeather(weather: WeatherFetcher.LocationWeather?) {}
    open fun onWeatherUpdated(weather: WeatherFetcher.LocationWeather?) {}

    open fun onSave() {}
    open fun saveConfig() {}
    open fun reportData() {}
    open fun reportEvent() {}
    open fun reportUsage() {}
    open fun reportLocation() {}

    open fun setChangeListener(listener: ChangeListener) {}
    open fun setCallback(callback: ChangeListener) {}

    // ---- 编辑页调用 ----
    fun attach(listener: ChangeListener) {
        // Kept for onAppChoose, which forwards the chosen app; both listener hooks also receive
        // it.
        changeCallback = listener
        setChangeListener(listener)
        setCallback(listener)
    }

    /**
     * Marks the edit before the hooks run, then calls every background hook in turn; a style
     * overriding more than one of them sees the same choice once per override.
     */
    open fun onBackgroundChoose(choose: BackgroundColorChoose) {
        edited = true
        updateBackgroundColor(choose)
        setBackgroundColor(choose)
        applyBackgroundColor(choose)
        onBackgroundChanged(choose)
        onBackgroundChange(choose)
        onBackgroundColorChosen(choose)
        setBackgroundColor4(choose)
    }

    /**
     * Same pattern for alpha; the value is also passed on to changeBackground.
     */
    open fun onBackgroundAlpha(alpha: Int) {
        edited = true
        updateAlpha(alpha)
        applyAlpha(alpha)
        setAlpha(alpha)
        setAlpha4(alpha)
        setBackgroundAlpha(alpha)
        onAlphaChanged(alpha)
        onAlphaChange(alpha)
        changeBackground(alpha)
    }

    /**
     * The text colour goes to all six text-colour hooks.
     */
    open fun onTextColorChoose(bean: ColorBean) {
        edited = true
        updateTextColor(bean)
        setTextColor(bean)
        applyTextColor(bean)
        onTextColorChanged(bean)
        onTextColorChange(bean)
        setTextColor5(bean)
    }

    open fun onGenderChoose(gender: Int) {
        edited = true
        applyGender(gender)
    }

    open fun onTimeFormatChoose(is24Hour: Boolean) {
        edited = true
        setTimeFormat(is24Hour)
        applyTimeFormat(is24Hour)
    }

    /**
     * The path goes to the style first so that the following refresh can show it; refresh returns
     * early if no context is known.
     */
    open fun onPhotoChoose(path: String) {
        edited = true
        setSelectedFileUrl(path)
        refresh()
    }

    open fun onIconColumnChoose(numBean: IconColumnNumBean) {
        edited = true
        refresh()
    }

    open fun onIconCornerChoose(corner: EditConfig.IconCorner) {
        edited = true
        refresh()
    }

    open fun onAppChoose(bean: QuickStartAppBean) {
        edited = true
        onAppBeanChanged(bean)
        // Null-safe: before attach is called there is no listener, and only the hook sees the app.
        changeCallback?.onAppSelected(bean)
    }

    open fun onMultiPhotoRemoved(position: Int) {
        edited = true
        updatePhoto(position)
        loadPhoto(position)
    }

    /**
     * Only loads and previews the photo, so edited is left as it is.
     */
    open fun onMultiPhotoClicked(position: Int, size: Int) {
        loadPhoto(position, size)
        loadSubPhoto(position, size)
        refreshPreview(position)
    }

    open fun onPictureBorderChoose() {
        edited = true
        refreshBorder()
    }

    open fun onCustomTextChoose() {
        edited = true
        updateText()
        updateClickText()
    }

    open fun onEffectChoose() {
        edited = true
        playAnimation()
        playAnimations()
        restartLayoutAnimation()
    }

    open fun onSoundChoose(sound: String) {
        edited = true
        onOptionSelected(sound)
    }

    open fun onTappingModeChoose(isAuto: Boolean) {
        edited = true
        onPreviewStateChanged(isAuto)
    }

    open fun onMemorialDayChoose() {
        edited = true
        refreshContent()
        updateView()
    }

    open fun onAudioUpdate() {
        edited = true
        refreshContent()
    }

    open fun onAvatarChoose() {
        edited = true
        updateAvatar()
        onAvatarChanged()
    }

    open fun onAirConditionerChoose(isEnabled: Boolean) {
        edited = true
        onPreviewStateChanged(isEnabled)
    }

    /** 选了地区：按地区取天气，交给样式显示 */
    open fun onLocationChoose(bean: LocationBean) {
        edited = true
        reportLocation()
        // Without a context the weather is not fetched, though edited is already set and the
        // location reported.
        val context = attachedContext ?: return
        // The fetcher is cached on first use, so repeated choices share one instance.
        val fetcher = weatherFetcher ?: WeatherFetcher(context).also { weatherFetcher = it }
        fetcher.fetchWeather(bean) { result ->
            val weather = result.getOrNull()
            bindWeather(weather)
            onWeatherUpdated(weather)
        }
    }

    /** 保存前：各样式收尾并上报 */
    fun save() {
        // The style finishes its config and reports before edited is cleared, so the flag stays
        // set if any hook throws.
        onSave()
        saveConfig()
        reportData()
        reportEvent()
        reportUsage()
        edited = false
    }

    /**
     * The subclass name with the widget code in parentheses.
     */
    override fun toString(): String = "${javaClass.simpleName}(${appWidgetPo.code})"
}
