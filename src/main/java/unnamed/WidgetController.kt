/*
 * Loads widget data from a remote widget API and from the local AppWidgetDatabase, and passes each
 * result to whichever of six optional listener fields is set at that moment. Network fetches send
 * a JSONObject of parameters, read one string field of the response, parse it with Gson into a DTO
 * and filter it into pets, AirPods items or raw lists. Database reads and writes run on
 * ThreadUtils IO tasks, and their onSuccess forwards non-null results. Widget clicks are gated by
 * VIP state, the widget's vipStatus and ad settings, and end in dispatchCallback, which chooses
 * the listener from triggerType.
 */
package unnamed

import android.app.Activity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetBean
import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetDetailInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import org.json.JSONObject

/**
 * 小部件数据加载
 */
class WidgetController() {

    /**
     * Each listener is read only when a response or click result arrives, so it must be bound
     * before that moment; while a field is null, the matching result is silently dropped.
     */
    private var airpodsCallback: AirpodsCallback? = null
    private var widgetCallback: WidgetCallback? = null
    private var widgetListCallback: WidgetListCallback? = null
    private var petCallback: PetCallback? = null
    private var widgetDtoCallback: WidgetDtoCallback? = null
    private var itemCallback: ItemCallback? = null
    /**
     * Added to the parameters of every network request this class sends.
     */
    private val requestType = 109

    fun getAirpodsCallback(): AirpodsCallback? = airpodsCallback

    fun getWidgetCallback(): WidgetCallback? = widgetCallback

    fun getWidgetListCallback(): WidgetListCallback? = widgetListCallback

    fun getPetCallback(): PetCallback? = petCallback

    fun getWidgetDtoCallback(): WidgetDtoCallback? = widgetDtoCallback

    fun getItemCallback(): ItemCallback? = itemCallback

    /**
     * The bind methods take a non-null listener, while the set methods below accept null so a
     * caller can detach one; both simply overwrite the field.
     */
    fun bindPetCallback(callback: PetCallback) {
        petCallback = callback
    }

    fun bindWidgetCallback(callback: WidgetCallback) {
        widgetCallback = callback
    }

    fun bindItemCallback(callback: ItemCallback) {itemCallback = callback}

    fun bindAirpodsCallback(callback: AirpodsCallback) {
        airpodsCallback = callback
    }

    fun bindWidgetDtoCallback(callback: WidgetDtoCallback) {
        widgetDtoCallback = callback
    }

    fun setAirpodsCallback(callback: AirpodsCallback?) {
        airpodsCallback = callback
    }

    fun setWidgetCallback(callback: WidgetCallback?) {
        widgetCallback = callback
    }

    fun setItemCallback(callback: ItemCallback?){itemCallback = callback}

    fun setPetCallback(callback: PetCallback?) {petCallback = callback}

    fun setWidgetDtoCallback(callback: WidgetDtoCallback?) {
        widgetDtoCallback = callback
    }

    fun bindWidgetListCallback(callback: WidgetListCallback){widgetListCallback = callback}

    fun setWidgetListCallback(callback: WidgetListCallback?){widgetListCallback = callback}

    /**
     * Sends a fixed 1, the id and requestType, then parses one string field of the response into
     * WidgetDetailInfoDto. widgetCallback gets widgetInfoList only when the response, the parsed
     * DTO and the list are all non-null, and otherwise nothing is reported; a request failure
     * reports onLoadError(0).
     */
    fun fetchWidgetDetail(id: String){
        val props = JSONObject()
        props.put(StringDecoder.decode(""), 1)
        props.put(StringDecoder.decode(""), id)
        props.put(StringDecoder.decode(""), requestType)
        WidgetApi().requestWidgetDetail(props, object : ApiCallbacks.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                widgetCallback?.onLoadError(0)
            }

            override fun onSuccess(response: JSONObject?) {
                val widgetInfoDto = response?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        WidgetDetailInfoDto::class.java
                    )
                }
                widgetInfoDto?.widgetInfoList?.let {
                    widgetCallback?.onAppWidgetsLoaded(it)
                }
            }
        })
    }

    /**
     * 加载小部件列表
     *
     */
    fun fetchIslandPets() {
        val props = JSONObject()
        props.put(StringDecoder.decode(""), StringDecoder.decode(""))
        props.put(StringDecoder.decode(""), requestType)
        WidgetApi().requestWidgetList(props, object : ApiCallbacks.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                // loadFailure is called before the fallback list, so a listener sees the failure
                // first and then still receives one default pet to display.
                petCallback?.loadFailure()
                val petList = arrayListOf<IslandPetBean>()
                petList.add(0, IslandPetBean.createDefault())
                // 设置展示pet
                petCallback?.onPetsLoaded(petList)
            }

            override fun onSuccess(response: JSONObject?) {
                val result = response?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        WidgetListDto::class.java)
                }
                val petList = arrayListOf<IslandPetBean>()
                // The default pet is always at index 0, so the list holds one entry plus each
                // recognised pet; for three widgets where one maps to IslandPetEnum.Null, the
                // result has 3 entries.
                petList.add(0, IslandPetBean.createDefault())
                val dtoList = result?.widgetInfoList ?: emptyList()
                if (dtoList.isNotEmpty()) {
                    // Only the first group's widgetList is read, and any later groups in
                    // widgetInfoList are ignored.
                    val widgetList = dtoList[0].widgetList
                    widgetList?.forEach {
                        val widgetInfoBean = it
                        // A null widgetCode is mapped as an empty string, so the mapper always
                        // receives a non-null code.
                        val widgetCode = widgetInfoBean.widgetCode ?: ""
                        val pet = IslandPetMapper.toPetEnum(widgetCode)
                        val islandPetBean = IslandPetBean()
                        islandPetBean.pet = pet
                        islandPetBean.widgetInfoBean = widgetInfoBean

                        // Widgets whose code maps to IslandPetEnum.Null are left out, so unknown
                        // codes never reach the pet list.
                        if (pet != IslandPetEnum.Null) {
                            petList.add(islandPetBean)
                        }
                    }
                }
                // 设置展示pet
                petCallback?.onPetsLoaded(petList)
            }
        })
    }

    /**
     * 加载小部件列表
     *
     */
    fun fetchWidgetDto(widgetCode: String = "") {
        // Sends the given widgetCode and requestType. An empty default code is passed through
        // unchanged.
        val props = JSONObject()
        props.put(StringDecoder.decode(""), widgetCode)
        props.put(StringDecoder.decode(""), requestType)
        WidgetApi().requestWidgetList(props, object : ApiCallbacks.JsonCallback {
            override fun onFailure(response: JSONObject?) {
            }
            override fun onSuccess(response: JSONObject?) {
                val result = response?.let {
                    GsonUtils.fromJson(
                        it.optString(StringDecoder.decode("")),
                        WidgetListDto::class.java)
                }
                result?.let {
                    // The whole parsed DTO is forwarded without filtering, unlike the pet and
                    // AirPods fetches.
                    widgetDtoCallback?.onWidgetDtoLoaded(it)
                }
            }
        })
    }

    /**
     * Inserts config and then reads it back by the row id that insert returns, so the listener
     * gets the row as stored rather than the object that was passed in.
     */
    fun loadWidgetItem(config: WidgetInfo, triggerType: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetInfo>(){
            override fun doInBackground(): WidgetInfo? {
                val inId = AppWidgetDatabase.getInstance().getConfigDao().insert(config)
                // The returned id is narrowed with toInt before the lookup, so this path relies on
                // ids staying within Int range.
                val widgetInfo = AppWidgetDatabase.getInstance().getConfigDao().findById(inId.toInt())
                return widgetInfo
            }
            override fun onSuccess(result: WidgetInfo?) {
                // If no row is found, no listener is told; onFail and onCancel are also silent
                // here.
                if (result == null) return
                widgetCallback?.onWidgetResult(result, triggerType)
            }
            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    /**
     * The record is deleted before the group is queried, so if config belonged to groupId, the
     * list shown no longer contains it.
     */
    fun loadWidgetsByGroup(config: WidgetInfo, groupId: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetInfo>>(){
            override fun doInBackground(): List<WidgetInfo> {
                AppWidgetDatabase.getInstance().getConfigDao().deleteById(config.id)
                return AppWidgetDatabase.getInstance().getConfigDao().queryByCategory(groupId)
            }
            override fun onSuccess(result: List<WidgetInfo>?) {
                if (result == null) return
                // The DAO result is copied into a new ArrayList before it is handed over, so the
                // listener gets its own list instance.
                widgetListCallback?.showWidgets(ArrayList<WidgetInfo>().also { it.addAll(result) })
            }
            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    /**
     * A missing record is turned into an IllegalStateException whose message ends with recordId.
     * This routes it to onFail, which reports onLoadError(0), while most other database loads here
     * stay silent on failure.
     */
    fun loadWidgetById(recordId: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetInfo>(){
            override fun doInBackground(): WidgetInfo? {
                return AppWidgetDatabase.getInstance().getConfigDao().getById(recordId)
                    ?: throw IllegalStateException(StringDecoder.decode("") + recordId)
            }
            override fun onSuccess(result: WidgetInfo?) {
                if (result == null) return
                widgetCallback?.onWidgetAdded(result)
            }
            override fun onCancel() {}
            override fun onFail(t: Throwable?) {
                widgetCallback?.onLoadError(0)
            }
        })
    }

    fun searchWidgets(query: String){
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetInfo>>(){
            override fun doInBackground(): List<WidgetInfo> {
                return AppWidgetDatabase.getInstance().getConfigDao().searchByName(query)
            }
            override fun onSuccess(result: List<WidgetInfo>?) {
                if (result == null) return
                widgetListCallback?.showWidgets(ArrayList<WidgetInfo>().also { it.addAll(result) })
            }
            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    /**
     * Uses the same category query as loadWidgetsByGroup but deletes nothing first.
     */
    fun queryWidgetListByCode(code: String) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<List<WidgetInfo>>(){
            override fun doInBackground(): List<WidgetInfo> {
                return AppWidgetDatabase.getInstance().getConfigDao().queryByCategory(code)
            }
            override fun onSuccess(result: List<WidgetInfo>?) {
                if (result == null) return
                widgetListCallback?.showWidgets(ArrayList<WidgetInfo>().also { it.addAll(result) })
            }
            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    /**
     * Looks up the stored row that matches config and passes it to itemCallback only when one
     * exists.
     */
    fun queryItemInfo(config: WidgetInfo) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetInfo>(){
            override fun doInBackground(): WidgetInfo? {
                return AppWidgetDatabase.getInstance().getConfigDao().findByInfo(config)
            }
            override fun onSuccess(result: WidgetInfo?) {
                if (result == null) return
                itemCallback?.onAddWidget(result)
            }
            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    /**
     * Writes configJson through the widget DAO and then reads the row back by the same id through
     * the config DAO. The result goes to onWidgetResult with triggerType fixed at 0.
     */
    fun loadWidgetDefault(config: WidgetInfo) {
        ThreadUtils.executeByIo(object : ThreadUtils.Task<WidgetInfo>(){
            override fun doInBackground(): WidgetInfo? {
                AppWidgetDatabase.getInstance().getWidgetDao().updateConfigJson(
                    config.id,
                    config.configJson
                )
                return AppWidgetDatabase.getInstance().getConfigDao().findById(config.id)
            }
            override fun onSuccess(result: WidgetInfo?) {
                if (result == null) return
                widgetCallback?.onWidgetResult(result, 0)
            }
            override fun onCancel() {}
            override fun onFail(t: Throwable?) {}
        })
    }

    /**
     * 加载小部件列表
     *
     */
    fun fetchAirpodsItems() {
        val props = JSONObject()
        props.put(StringDecoder.decode(""), StringDecoder.decode(""))
        props.put(StringDecoder.decode(""), requestType)
        WidgetApi().requestWidgetList(props, object : ApiCallbacks.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                airpodsCallback?.onRequestFailed(0)
            }
            override fun onSuccess(response: JSONObject?) {
                val result = response?.let {
                    GsonUtils.fromJson(it.optString(StringDecoder.decode("")),
                        WidgetListDto::class.java)
                }
                val itemList = mutableListOf<AirpodsItem>()
                val dtoList = result?.widgetInfoList ?: emptyList()
                if (dtoList.isNotEmpty()) {
                    val widgetList = dtoList[0].widgetList
                    widgetList?.forEach {
                        // Each widget is matched by widgetCode against the AirpodsStyleEnum
                        // values; the first matching style is used, and widgets with no match are
                        // skipped.
                        val styleEnum = AirpodsStyleEnum.values().firstOrNull { style ->
                            style.widgetCode == it.widgetCode
                        }
                        if (styleEnum != null) {
                            itemList.add(AirpodsItem(it, styleEnum))
                        }
                    }
                }
                // Unlike the pet list, no default entry is added, so a successful response with no
                // matching widgets delivers an empty list.
                airpodsCallback?.onWidgetsLoaded(ArrayList(itemList))
            }
        })
    }

    /**
     * 处理微件点击
     *
     * @param itemBean 微件
     */
    fun onWidgetClick(activity: Activity, itemBean: WidgetInfo? = null,
                      itemBeanNew: WidgetInfoBean? = null, triggerType: Int) {
        // vipStatus is taken from itemBean first, then from itemBeanNew; when both are absent the
        // value 2 is used, so the click takes the free path.
        val widgetType = itemBean?.vipStatusValue ?: itemBeanNew?.vipStatus ?: 2
        // 事件上报
        val bean = if (triggerType == 3) {
            val beanTemp = EventHelper()
            beanTemp.bean = itemBeanNew
            beanTemp.actionType = 12
            beanTemp.fromPage = StringDecoder.decode("")
            beanTemp
        } else {
            val beanTemp = EventHelper()
            beanTemp.bean = itemBean ?: itemBeanNew
            beanTemp.actionType = 13
            beanTemp.fromPage = StringDecoder.decode("")
            beanTemp

        }
        // 普通免费、VIP
        if (WallpaperAppState.isVipType1() || widgetType == 2) {
            dispatchCallback(triggerType)
        }
        // 看广告
        else if (widgetType == 0) {
            // 关
            if (!NewAppWidgetManager.isFeatureEnabled()) {
                showModuleDialog(activity, itemBean, itemBeanNew, bean, triggerType)
            }
            // 开
            else {
                showRewardAdThenNotify(activity, itemBean, itemBeanNew, triggerType)
            }
        }
        else if (widgetType == 1) {
            // 有广告
            if (WallpaperAppState.isAdAllowed()) {
                dispatchCallback(triggerType)
            }
            else {
                ActionRouter.route(activity, bean)
            }
        }
    }

    /**
     * Shows a progress overlay and then a forced reward ad, whose tag depends on whether
     * triggerType is 3. The rewarded, closed and failed events each call dispatchCallback, while a
     * cancel only hides the overlay and dispatches nothing.
     */
    private fun showRewardAdThenNotify(activity: Activity, itemBean: WidgetInfo?,
                                       itemBeanNew: WidgetInfoBean?, triggerType: Int) {
        WallpaperAppState.showProgressOverlay(StringDecoder.decode(""), 1, activity)
        AdController.Builder(if (triggerType == 3) AdTag.AD_44025 else AdTag.AD_44029)
            .forceShow()
            .setContainer(AdSlotState())
            .setListener(object : AdEventAdapter() {
                override fun onAdRewarded(ad: AdController) {
                    WallpaperAppState.hideProgressOverlay(activity)
                    dispatchCallback(triggerType)
                }
                override fun onAdClosed(ad: AdController) {
                    dispatchCallback(triggerType)
                }
                override fun onAdFailed(ad: AdController) {
                    dispatchCallback(triggerType)
                }
                override fun onAdCancelled(ad: AdController) {
                    WallpaperAppState.hideProgressOverlay(activity)
                }
            })
            .build()
            .show(activity)
    }

    private fun showModuleDialog(activity: Activity, itemBean: WidgetInfo?, itemBeanNew: WidgetInfoBean?,
                                 helper: EventHelper, triggerType: Int) {
        // The reward ad flow starts only from the dialog's onAction; what other dialog outcomes do
        // is decided inside showSupportAuthor.
        WallPaperModuleHelper.showSupportAuthor(activity, helper,
            object : ActionCallback {
                override fun onAction() {
                    showRewardAdThenNotify(activity, itemBean, itemBeanNew, triggerType)
                }
            })
    }

    /**
     * triggerType 2 goes to itemCallback, 3 to petCallback and 4 to airpodsCallback, and every
     * other value, including 0 and 1, goes to widgetCallback. The value itself is passed through
     * unchanged.
     */
    private fun dispatchCallback(triggerType: Int) {
        when(triggerType) {
            2 -> {
                itemCallback?.onItemAction(triggerType)
            }
            3 -> {
                petCallback?.notifyResult(triggerType)
            }
            4 -> {
                airpodsCallback?.showPermissionDialog(triggerType)
            }
            else -> {
                widgetCallback?.onProviderAction(triggerType)
            }
        }
    }

}
