/*
 * Sends analytics events through BaseTracker's dispatch and offers a family of static helpers that
 * build their fields. Builder functions turn their arguments into a JSONObject and skip nulls.
 * Sender functions take an event name and data, turn the data into a JSONObject, log it under TAG
 * and send it from a fresh EventTracker whose callback ignores the result. A caller usually builds
 * the fields with one helper and passes them to a sender. Java code reaches both through the
 * static methods or through the instance property.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

/**
 * An instance carries an event name and a tracker name read from StringTable, and every event,
 * static or not, ends in its private sendEvent.
 */
internal class EventTracker : BaseTracker() {
    /**
     * Read once when the tracker is built; only the instance report sends under this name.
     */
    private val eventName: String = StringTable.decode("")

    /**
     * Turns the key into the request name with toKey and supplies an empty JSONObject when json is
     * null. It then hands the filled builder to dispatch together with plus, which is false unless
     * a caller passes it.
     */
    private fun sendEvent(key: String, json: JSONObject?, callback: ApiCallbacks.JsonCallback, plus: Boolean = false) {
        val builder = ApiCallbacks.EventRequestBuilder()
        builder.setName(toKey(key)).setParams(json ?: JSONObject())
        builder.setCallback(callback)
        dispatch(builder, plus)
    }

    /**
     * Decoded again on each call rather than stored like eventName.
     */
    override fun getTrackerName(): String = StringTable.decode("")

    /**
     * Unlike the companion's report, this one sends under the fixed eventName and lets the caller
     * see the result through its own callback.
     */
    fun report(json: JSONObject, callback: ApiCallbacks.JsonCallback) = sendEvent(eventName, json, callback)

    // Event logging as the callers use it: builders gather the event's fields into a JSONObject, senders hand
    // the event to the app's event reporting
    companion object {
        // Tag for the log line each send writes before the event goes out.
        private const val TAG = "EventTracker"

        // Returns the companion itself, so Java code calling EventTracker.getInstance() reaches
        // the same static helpers, and no tracker object is created.
        @JvmStatic
        val instance: Companion
            get() = this

        // Shared by every builder. It returns a valid empty object when every argument is null, so
        // a builder never yields null.
        private fun params(positional: Array<Any?>, named: Array<Pair<String, Any?>>): JSONObject {
            val json = JSONObject()
            // Keys come from each value's slot, not from how many values were kept, so gaps stay:
            // positional values ("a", null, 3) give {"p1":"a","p3":3}.
            positional.forEachIndexed { index, value -> if (value != null) json.put("p" + (index + 1), value) }
            // Named keys are added after the positional ones, and no builder passes a named key of
            // the p-number form, so nothing is overwritten. A NaN or infinite Double as any value
            // makes put throw JSONException.
            named.forEach { (key, value) -> if (value != null) json.put(key, value) }
            return json
        }

        // Common path of every sender. A null name drops the event with no log line. Any other
        // name is turned into text with toString, so an Int name 7 is sent as "7".
        private fun send(name: Any?, data: Any?) {
            val eventName = name?.toString() ?: return
            // The data is normalised to a JSONObject: a JSONObject is used as given, and anything
            // else is wrapped as its text, so data 42 sends {"value":"42"} and a list sends its
            // toString under "value".
            val properties = when (data) {
                is JSONObject -> data
                // Null data still sends the event, with an empty object as its fields.
                null -> JSONObject()
                else -> JSONObject().put("value", data.toString())
            }
            // The line is written before sending, as for example open {"p1":"home"}, so it appears
            // even if dispatch fails afterwards.
            Tag.log("$eventName $properties", TAG)
            // A fresh tracker is made for every event. The companion may call the private
            // sendEvent because a companion shares its class's private scope.
            EventTracker().sendEvent(eventName, properties, object : ApiCallbacks.JsonCallback {
                // The outcome is dropped, so callers of the static senders learn nothing about
                // delivery.
                override fun onSuccess(json: JSONObject?) {}
            })
        }

        // Like the other two-argument senders, bdata is only another name for send. With the
        // defaults, bdata() has a null name and does nothing.
        @JvmStatic
        fun bdata(name: Any? = null, params: Any? = null) = send(name, params)

        // Builds the ad-event fields from named values only, with no p-numbered keys. Without
        // @JvmOverloads, Java callers see only the form that takes all five arguments and must
        // pass null for any they don't use.
        @JvmStatic
        fun buildAdEvent(eventKey: Any? = null, eventName: Any? = null, eventParam: Any? = null, jump: Any? = null, pageName: Any? = null): JSONObject = params(arrayOf<Any?>(), arrayOf<Pair<String, Any?>>("eventKey" to eventKey, "eventName" to eventName, "eventParam" to eventParam, "jump" to jump, "pageName" to pageName))

        // The widest event builder: positional p1 to p13 become "p1" to "p13", and each named
        // argument is stored under its own parameter name exactly as spelled. For example,
        // buildEvent("a", page = "home") gives {"p1":"a","page":"home"}.
        @JvmStatic
        fun buildEvent(p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null, p5: Any? = null, p6: Any? = null, p7: Any? = null, p8: Any? = null, p9: Any? = null, p10: Any? = null, p11: Any? = null, p12: Any? = null, p13: Any? = null, Chid4: Any? = null, aCase: Any? = null, action: Any? = null, actionContent: Any? = null, actionName: Any? = null, actionType: Any? = null, adStrategyKey: Any? = null, beanType: Any? = null, category: Any? = null, causedBy: Any? = null, cnt1: Any? = null, cnt2: Any? = null, code: Any? = null, content: Any? = null, contentName: Any? = null, contentType: Any? = null, cpId: Any? = null, currentEventFlow: Any? = null, detail: Any? = null, eType: Any? = null, elementContent: Any? = null, elementId: Any? = null, elementName: Any? = null, elemtType: Any? = null, engineKey: Any? = null, entrance: Any? = null, errorState: Any? = null, eventAction: Any? = null, eventName: Any? = null, eventSubsection: Any? = null, eventType: Any? = null, ext1: Any? = null, ext2: Any? = null, ext4: Any? = null, extAttrs1: Any? = null, extend1: Any? = null, extraParam: Any? = null, frameName: Any? = null, from: Any? = null, fromPage: Any? = null, fromPageName: Any? = null, gender: Any? = null, icId: Any? = null, itemId: Any? = null, keyword: Any? = null, label: Any? = null, location: Any? = null, module: Any? = null, module1: Any? = null, moduleName: Any? = null, objectFeature: Any? = null, objectId: Any? = null, objectType: Any? = null, object_id: Any? = null, ossKey: Any? = null, page: Any? = null, pageFrom: Any? = null, pageId: Any? = null, pageKey: Any? = null, pageName: Any? = null, pageStatus: Any? = null, pageTag: Any? = null, pageType: Any? = null, part: Any? = null, payType: Any? = null, photoCount: Any? = null, photoId: Any? = null, placementKey: Any? = null, playDuration: Any? = null, provider: Any? = null, rId: Any? = null, resourceId: Any? = null, sPage: Any? = null, selectPhotoCount: Any? = null, source: Any? = null, sourceKey: Any? = null, sourcePageType: Any? = null, spinner: Any? = null, spinnerState: Any? = null, spinnerType: Any? = null, statKey: Any? = null, state: Any? = null, style: Any? = null, summary: Any? = null, tab: Any? = null, tag: Any? = null, target: Any? = null, taskKey: Any? = null, title: Any? = null, vipTypeKey: Any? = null, wallpaperId: Any? = null, wallpaperName: Any? = null, widget: Any? = null, widgetCode: Any? = null, widgetIdentifier: Any? = null, zone: Any? = null): JSONObject = params(arrayOf<Any?>(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13), arrayOf<Pair<String, Any?>>("Chid4" to Chid4, "aCase" to aCase, "action" to action, "actionContent" to actionContent, "actionName" to actionName, "actionType" to actionType, "adStrategyKey" to adStrategyKey, "beanType" to beanType, "category" to category, "causedBy" to causedBy, "cnt1" to cnt1, "cnt2" to cnt2, "code" to code, "content" to content, "contentName" to contentName, "contentType" to contentType, "cpId" to cpId, "currentEventFlow" to currentEventFlow, "detail" to detail, "eType" to eType, "elementContent" to elementContent, "elementId" to elementId, "elementName" to elementName, "elemtType" to elemtType, "engineKey" to engineKey, "entrance" to entrance, "errorState" to errorState, "eventAction" to eventAction, "eventName" to eventName, "eventSubsection" to eventSubsection, "eventType" to eventType, "ext1" to ext1, "ext2" to ext2, "ext4" to ext4, "extAttrs1" to extAttrs1, "extend1" to extend1, "extraParam" to extraParam, "frameName" to frameName, "from" to from, "fromPage" to fromPage, "fromPageName" to fromPageName, "gender" to gender, "icId" to icId, "itemId" to itemId, "keyword" to keyword, "label" to label, "location" to location, "module" to module, "module1" to module1, "moduleName" to moduleName, "objectFeature" to objectFeature, "objectId" to objectId, "objectType" to objectType, "object_id" to object_id, "ossKey" to ossKey, "page" to page, "pageFrom" to pageFrom, "pageId" to pageId, "pageKey" to pageKey, "pageName" to pageName, "pageStatus" to pageStatus, "pageTag" to pageTag, "pageType" to pageType, "part" to part, "payType" to payType, "photoCount" to photoCount, "photoId" to photoId, "placementKey" to placementKey, "playDuration" to playDuration, "provider" to provider, "rId" to rId, "resourceId" to resourceId, "sPage" to sPage, "selectPhotoCount" to selectPhotoCount, "source" to source, "sourceKey" to sourceKey, "sourcePageType" to sourcePageType, "spinner" to spinner, "spinnerState" to spinnerState, "spinnerType" to spinnerType, "statKey" to statKey, "state" to state, "style" to style, "summary" to summary, "tab" to tab, "tag" to tag, "target" to target, "taskKey" to taskKey, "title" to title, "vipTypeKey" to vipTypeKey, "wallpaperId" to wallpaperId, "wallpaperName" to wallpaperName, "widget" to widget, "widgetCode" to widgetCode, "widgetIdentifier" to widgetIdentifier, "zone" to zone))

        // Four positional values only, with no named keys; buildEventData(null, "x") gives
        // {"p2":"x"}.
        @JvmStatic
        fun buildEventData(p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null): JSONObject = params(arrayOf<Any?>(p1, p2, p3, p4), arrayOf<Pair<String, Any?>>())

        // Five positional values plus actionName, moduleName and pageName; with only pageName set,
        // the result holds just that one entry.
        @JvmStatic
        fun buildEventJson(p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null, p5: Any? = null, actionName: Any? = null, moduleName: Any? = null, pageName: Any? = null): JSONObject = params(arrayOf<Any?>(p1, p2, p3, p4, p5), arrayOf<Pair<String, Any?>>("actionName" to actionName, "moduleName" to moduleName, "pageName" to pageName))

        // Four positional values plus named keys, some of them non-ASCII identifiers. The
        // backticked names are stored as the same strings, character for character.
        @JvmStatic
        fun buildEventParams(p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null, action: Any? = null, element: Any? = null, extra: Any? = null, page: Any? = null, qrCodeBeanId: Any? = null, state: Any? = null, `事件名称`: Any? = null, `动作`: Any? = null, `控件名称`: Any? = null, `触发方式`: Any? = null, `页面名称`: Any? = null): JSONObject = params(arrayOf<Any?>(p1, p2, p3, p4), arrayOf<Pair<String, Any?>>("action" to action, "element" to element, "extra" to extra, "page" to page, "qrCodeBeanId" to qrCodeBeanId, "state" to state, "事件名称" to `事件名称`, "动作" to `动作`, "控件名称" to `控件名称`, "触发方式" to `触发方式`, "页面名称" to `页面名称`))

        // The largest builder, with p1 to p13 and many named keys. Keys differing only in case or
        // underscores, such as pageName and pagename or objectState and object_state, stay
        // separate entries because JSONObject keys are case-sensitive.
        @JvmStatic
        fun buildParams(p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null, p5: Any? = null, p6: Any? = null, p7: Any? = null, p8: Any? = null, p9: Any? = null, p10: Any? = null, p11: Any? = null, p12: Any? = null, p13: Any? = null, EventAction: Any? = null, EventId: Any? = null, EventTarget: Any? = null, PageCode: Any? = null, action: Any? = null, actionName: Any? = null, actionType: Any? = null, actionValue: Any? = null, activityEnter: Any? = null, activityName: Any? = null, additional: Any? = null, areaIdRecord: Any? = null, attachKey: Any? = null, attribute1: Any? = null, attribute2: Any? = null, attribute3: Any? = null, attribute4: Any? = null, attribute6: Any? = null, belongExecId: Any? = null, bgColor: Any? = null, bgColorType: Any? = null, blockId: Any? = null, borderSkin: Any? = null, btnName: Any? = null, btnType: Any? = null, calledPkg: Any? = null, carouselInterval: Any? = null, carouselPhotoCount: Any? = null, category: Any? = null, categoryName: Any? = null, channel: Any? = null, cityName: Any? = null, click: Any? = null, clickTarget: Any? = null, click_position: Any? = null, cnv: Any? = null, code: Any? = null, con: Any? = null, configId: Any? = null, configIds: Any? = null, contId: Any? = null, contName: Any? = null, content: Any? = null, contentId: Any? = null, contentName: Any? = null, contentType: Any? = null, content_id: Any? = null, cpage: Any? = null, currentPage: Any? = null, currentStatusText: Any? = null, d1: Any? = null, d12: Any? = null, def: Any? = null, detailPageWidgetCode: Any? = null, detailPageWidgetFrom: Any? = null, detailPageWidgetName: Any? = null, df: Any? = null, di: Any? = null, districtCn: Any? = null, dl: Any? = null, elementContent: Any? = null, elementId: Any? = null, elementRegion: Any? = null, entrance: Any? = null, event: Any? = null, eventDesc: Any? = null, eventParameter: Any? = null, eventType: Any? = null, execId: Any? = null, exposure_module: Any? = null, extParamsProduceName: Any? = null, extend: Any? = null, extrText1: Any? = null, extra: Any? = null, extval1: Any? = null, extval2: Any? = null, from: Any? = null, fromPage: Any? = null, func: Any? = null, goodsName: Any? = null, google_pay_task_id: Any? = null, homeTabFunctionName: Any? = null, homeTabName: Any? = null, id: Any? = null, imageId: Any? = null, imageType: Any? = null, info: Any? = null, item: Any? = null, itemId: Any? = null, jumpDirect: Any? = null, keyword: Any? = null, location: Any? = null, locationid: Any? = null, materialId: Any? = null, maxCarouselPhotoCount: Any? = null, module: Any? = null, moduleId: Any? = null, moudleName: Any? = null, objectId: Any? = null, objectState: Any? = null, object_state: Any? = null, openMode: Any? = null, operate: Any? = null, orderId: Any? = null, origin: Any? = null, originId: Any? = null, originName: Any? = null, page: Any? = null, pageCate: Any? = null, pageCode: Any? = null, pageExt: Any? = null, pageId: Any? = null, pageName: Any? = null, pageValue: Any? = null, page_show: Any? = null, page_source: Any? = null, pagename: Any? = null, payScene: Any? = null, payType: Any? = null, popup: Any? = null, posi: Any? = null, progress: Any? = null, recordSource: Any? = null, scene: Any? = null, screen_name: Any? = null, screen_status: Any? = null, sex: Any? = null, situationPathCode: Any? = null, situationPathFrom: Any? = null, source: Any? = null, sourceScene: Any? = null, sourceType: Any? = null, sourceTypes: Any? = null, startBgColor: Any? = null, state: Any? = null, status: Any? = null, style: Any? = null, sub_title: Any? = null, tab: Any? = null, tabArray: Any? = null, tabName: Any? = null, targetId: Any? = null, tempId: Any? = null, theId: Any? = null, type: Any? = null, unlockWay: Any? = null, videoId: Any? = null, wallpaperKind: Any? = null, wallpaperPhotoCount: Any? = null, wallpaperSize: Any? = null, wallpaper_id: Any? = null, widgetBuild: Any? = null, widgetBuildTag: Any? = null, widgetCode: Any? = null, widgetId: Any? = null, widgetSize: Any? = null, widgetType: Any? = null, `事件名称`: Any? = null, `功能所属用户状态`: Any? = null, `功能模块名称`: Any? = null, `启动场景值`: Any? = null, `操作对象状态`: Any? = null, `用户id`: Any? = null, `逻辑模块名`: Any? = null, `页面来源`: Any? = null): JSONObject = params(arrayOf<Any?>(p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13), arrayOf<Pair<String, Any?>>("EventAction" to EventAction, "EventId" to EventId, "EventTarget" to EventTarget, "PageCode" to PageCode, "action" to action, "actionName" to actionName, "actionType" to actionType, "actionValue" to actionValue, "activityEnter" to activityEnter, "activityName" to activityName, "additional" to additional, "areaIdRecord" to areaIdRecord, "attachKey" to attachKey, "attribute1" to attribute1, "attribute2" to attribute2, "attribute3" to attribute3, "attribute4" to attribute4, "attribute6" to attribute6, "belongExecId" to belongExecId, "bgColor" to bgColor, "bgColorType" to bgColorType, "blockId" to blockId, "borderSkin" to borderSkin, "btnName" to btnName, "btnType" to btnType, "calledPkg" to calledPkg, "carouselInterval" to carouselInterval, "carouselPhotoCount" to carouselPhotoCount, "category" to category, "categoryName" to categoryName, "channel" to channel, "cityName" to cityName, "click" to click, "clickTarget" to clickTarget, "click_position" to click_position, "cnv" to cnv, "code" to code, "con" to con, "configId" to configId, "configIds" to configIds, "contId" to contId, "contName" to contName, "content" to content, "contentId" to contentId, "contentName" to contentName, "contentType" to contentType, "content_id" to content_id, "cpage" to cpage, "currentPage" to currentPage, "currentStatusText" to currentStatusText, "d1" to d1, "d12" to d12, "def" to def, "detailPageWidgetCode" to detailPageWidgetCode, "detailPageWidgetFrom" to detailPageWidgetFrom, "detailPageWidgetName" to detailPageWidgetName, "df" to df, "di" to di, "districtCn" to districtCn, "dl" to dl, "elementContent" to elementContent, "elementId" to elementId, "elementRegion" to elementRegion, "entrance" to entrance, "event" to event, "eventDesc" to eventDesc, "eventParameter" to eventParameter, "eventType" to eventType, "execId" to execId, "exposure_module" to exposure_module, "extParamsProduceName" to extParamsProduceName, "extend" to extend, "extrText1" to extrText1, "extra" to extra, "extval1" to extval1, "extval2" to extval2, "from" to from, "fromPage" to fromPage, "func" to func, "goodsName" to goodsName, "google_pay_task_id" to google_pay_task_id, "homeTabFunctionName" to homeTabFunctionName, "homeTabName" to homeTabName, "id" to id, "imageId" to imageId, "imageType" to imageType, "info" to info, "item" to item, "itemId" to itemId, "jumpDirect" to jumpDirect, "keyword" to keyword, "location" to location, "locationid" to locationid, "materialId" to materialId, "maxCarouselPhotoCount" to maxCarouselPhotoCount, "module" to module, "moduleId" to moduleId, "moudleName" to moudleName, "objectId" to objectId, "objectState" to objectState, "object_state" to object_state, "openMode" to openMode, "operate" to operate, "orderId" to orderId, "origin" to origin, "originId" to originId, "originName" to originName, "page" to page, "pageCate" to pageCate, "pageCode" to pageCode, "pageExt" to pageExt, "pageId" to pageId, "pageName" to pageName, "pageValue" to pageValue, "page_show" to page_show, "page_source" to page_source, "pagename" to pagename, "payScene" to payScene, "payType" to payType, "popup" to popup, "posi" to posi, "progress" to progress, "recordSource" to recordSource, "scene" to scene, "screen_name" to screen_name, "screen_status" to screen_status, "sex" to sex, "situationPathCode" to situationPathCode, "situationPathFrom" to situationPathFrom, "source" to source, "sourceScene" to sourceScene, "sourceType" to sourceType, "sourceTypes" to sourceTypes, "startBgColor" to startBgColor, "state" to state, "status" to status, "style" to style, "sub_title" to sub_title, "tab" to tab, "tabArray" to tabArray, "tabName" to tabName, "targetId" to targetId, "tempId" to tempId, "theId" to theId, "type" to type, "unlockWay" to unlockWay, "videoId" to videoId, "wallpaperKind" to wallpaperKind, "wallpaperPhotoCount" to wallpaperPhotoCount, "wallpaperSize" to wallpaperSize, "wallpaper_id" to wallpaper_id, "widgetBuild" to widgetBuild, "widgetBuildTag" to widgetBuildTag, "widgetCode" to widgetCode, "widgetId" to widgetId, "widgetSize" to widgetSize, "widgetType" to widgetType, "事件名称" to `事件名称`, "功能所属用户状态" to `功能所属用户状态`, "功能模块名称" to `功能模块名称`, "启动场景值" to `启动场景值`, "操作对象状态" to `操作对象状态`, "用户id" to `用户id`, "逻辑模块名" to `逻辑模块名`, "页面来源" to `页面来源`))

        // Named values only. The t_ keys and 设置 are stored as written, so a call that sets only
        // t_widget_code yields a one-entry object.
        @JvmStatic
        fun buildTrackerBean(eventAction: Any? = null, eventName: Any? = null, page: Any? = null, t_layout: Any? = null, t_showlayout: Any? = null, t_widget_code: Any? = null, `设置`: Any? = null): JSONObject = params(arrayOf<Any?>(), arrayOf<Pair<String, Any?>>("eventAction" to eventAction, "eventName" to eventName, "page" to page, "t_layout" to t_layout, "t_showlayout" to t_showlayout, "t_widget_code" to t_widget_code, "设置" to `设置`))

        // Despite its name, copy copies nothing: it builds a new JSONObject from p1 to p5 and its
        // named values, as every other builder does.
        @JvmStatic
        fun copy(p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null, p5: Any? = null, action: Any? = null, activity_index: Any? = null, activity_page: Any? = null, adCodeType: Any? = null, appParam: Any? = null, border: Any? = null, btnName: Any? = null, category: Any? = null, categoryName: Any? = null, childTitle: Any? = null, click: Any? = null, clickArea: Any? = null, content_type: Any? = null, current: Any? = null, event: Any? = null, eventName: Any? = null, extValue: Any? = null, extra: Any? = null, from: Any? = null, interval: Any? = null, itemId: Any? = null, materialOrPageId: Any? = null, max: Any? = null, operation: Any? = null, originPage: Any? = null, page: Any? = null, pageLabels: Any? = null, pageName: Any? = null, pageNme: Any? = null, pageType: Any? = null, popupName: Any? = null, position: Any? = null, productCode: Any? = null, product_type: Any? = null, scene: Any? = null, screenSwitch: Any? = null, sex: Any? = null, source: Any? = null, subAction: Any? = null, target: Any? = null, title: Any? = null, trackPackage: Any? = null, typeName: Any? = null, userId: Any? = null, value: Any? = null, wallpaperId: Any? = null, widgetCode: Any? = null, widgetState: Any? = null): JSONObject = params(arrayOf<Any?>(p1, p2, p3, p4, p5), arrayOf<Pair<String, Any?>>("action" to action, "activity_index" to activity_index, "activity_page" to activity_page, "adCodeType" to adCodeType, "appParam" to appParam, "border" to border, "btnName" to btnName, "category" to category, "categoryName" to categoryName, "childTitle" to childTitle, "click" to click, "clickArea" to clickArea, "content_type" to content_type, "current" to current, "event" to event, "eventName" to eventName, "extValue" to extValue, "extra" to extra, "from" to from, "interval" to interval, "itemId" to itemId, "materialOrPageId" to materialOrPageId, "max" to max, "operation" to operation, "originPage" to originPage, "page" to page, "pageLabels" to pageLabels, "pageName" to pageName, "pageNme" to pageNme, "pageType" to pageType, "popupName" to popupName, "position" to position, "productCode" to productCode, "product_type" to product_type, "scene" to scene, "screenSwitch" to screenSwitch, "sex" to sex, "source" to source, "subAction" to subAction, "target" to target, "title" to title, "trackPackage" to trackPackage, "typeName" to typeName, "userId" to userId, "value" to value, "wallpaperId" to wallpaperId, "widgetCode" to widgetCode, "widgetState" to widgetState))

        // Five positional values plus named keys, including non-ASCII ones kept verbatim.
        // createEvent(1, 2, action = "tap") gives an object with p1 = 1, p2 = 2 and action =
        // "tap".
        @JvmStatic
        fun createEvent(p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null, p5: Any? = null, action: Any? = null, actionType: Any? = null, addition: Any? = null, beanType: Any? = null, button: Any? = null, buttonName: Any? = null, category: Any? = null, content: Any? = null, dialogType: Any? = null, eventModule: Any? = null, eventParam1: Any? = null, eventType: Any? = null, extra: Any? = null, from: Any? = null, label: Any? = null, module: Any? = null, name: Any? = null, objectId: Any? = null, order_number: Any? = null, page: Any? = null, pageName: Any? = null, pageSource: Any? = null, pageTag: Any? = null, source: Any? = null, statistics_function_module: Any? = null, statistics_interface_category: Any? = null, statistics_template_id: Any? = null, statistics_template_version: Any? = null, subssection: Any? = null, themeId: Any? = null, value: Any? = null, `内容ID`: Any? = null, `卡片UI`: Any? = null, `模块`: Any? = null, `状态`: Any? = null, `组件ID`: Any? = null, `页面ID`: Any? = null, `页面位置`: Any? = null): JSONObject = params(arrayOf<Any?>(p1, p2, p3, p4, p5), arrayOf<Pair<String, Any?>>("action" to action, "actionType" to actionType, "addition" to addition, "beanType" to beanType, "button" to button, "buttonName" to buttonName, "category" to category, "content" to content, "dialogType" to dialogType, "eventModule" to eventModule, "eventParam1" to eventParam1, "eventType" to eventType, "extra" to extra, "from" to from, "label" to label, "module" to module, "name" to name, "objectId" to objectId, "order_number" to order_number, "page" to page, "pageName" to pageName, "pageSource" to pageSource, "pageTag" to pageTag, "source" to source, "statistics_function_module" to statistics_function_module, "statistics_interface_category" to statistics_interface_category, "statistics_template_id" to statistics_template_id, "statistics_template_version" to statistics_template_version, "subssection" to subssection, "themeId" to themeId, "value" to value, "内容ID" to `内容ID`, "卡片UI" to `卡片UI`, "模块" to `模块`, "状态" to `状态`, "组件ID" to `组件ID`, "页面ID" to `页面ID`, "页面位置" to `页面位置`))

        // Same shape as createParams but with six positional slots instead of five, so a sixth
        // value lands under "p6".
        @JvmStatic
        fun createEventData(p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null, p5: Any? = null, p6: Any? = null, action: Any? = null): JSONObject = params(arrayOf<Any?>(p1, p2, p3, p4, p5, p6), arrayOf<Pair<String, Any?>>("action" to action))

        // p1 to p5 plus action; the only difference from createEventData is the missing sixth
        // slot.
        @JvmStatic
        fun createParams(p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null, p5: Any? = null, action: Any? = null): JSONObject = params(arrayOf<Any?>(p1, p2, p3, p4, p5), arrayOf<Pair<String, Any?>>("action" to action))

        // Alias of send, so the name and data rules there apply unchanged.
        @JvmStatic
        fun doTrack(name: Any? = null, params: Any? = null) = send(name, params)

        // Four positional values plus five named event keys; event("x", eventName = "open") gives
        // p1 and eventName entries.
        @JvmStatic
        fun event(p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null, eventArea: Any? = null, eventFunction: Any? = null, eventName: Any? = null, eventPage: Any? = null, wallpaperName: Any? = null): JSONObject = params(arrayOf<Any?>(p1, p2, p3, p4), arrayOf<Pair<String, Any?>>("eventArea" to eventArea, "eventFunction" to eventFunction, "eventName" to eventName, "eventPage" to eventPage, "wallpaperName" to wallpaperName))

        // Another alias of send.
        @JvmStatic
        fun logEvent(name: Any? = null, params: Any? = null) = send(name, params)

        // Named values only; with all four given, the object has exactly actionName, moduleName,
        // pageName and widgetName.
        @JvmStatic
        fun newEventParams(actionName: Any? = null, moduleName: Any? = null, pageName: Any? = null, widgetName: Any? = null): JSONObject = params(arrayOf<Any?>(), arrayOf<Pair<String, Any?>>("actionName" to actionName, "moduleName" to moduleName, "pageName" to pageName, "widgetName" to widgetName))

        // Another alias of send; a JSONObject from any builder can be passed as params.
        @JvmStatic
        fun onEvent(name: Any? = null, params: Any? = null) = send(name, params)

        // Same as onEvent; both pass their arguments to send untouched.
        @JvmStatic
        fun onEventDt(name: Any? = null, params: Any? = null) = send(name, params)

        // Despite its name, openAudio only logs and sends an event through send.
        @JvmStatic
        fun openAudio(name: Any? = null, params: Any? = null) = send(name, params)

        // Six positional values plus clickPositionName and reserve1.
        @JvmStatic
        fun prepareData(p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null, p5: Any? = null, p6: Any? = null, clickPositionName: Any? = null, reserve1: Any? = null): JSONObject = params(arrayOf<Any?>(p1, p2, p3, p4, p5, p6), arrayOf<Pair<String, Any?>>("clickPositionName" to clickPositionName, "reserve1" to reserve1))

        // Not the instance report: this static one goes through send with an ignoring callback and
        // accepts any name and data.
        @JvmStatic
        fun report(name: Any? = null, params: Any? = null) = send(name, params)

        // Another alias of send.
        @JvmStatic
        fun reportEvent(name: Any? = null, params: Any? = null) = send(name, params)

        // Another alias of send.
        @JvmStatic
        fun sendData(name: Any? = null, params: Any? = null) = send(name, params)

        // Takes the first non-null name in the order trackPackage, action, businessId, category,
        // eventCode, eventName, key. It takes the first non-null data in the order params, event,
        // eventInfo, extra, normalTrackerBean, pageInfoBean, widgetType, and ignores the rest.
        // track(action = "click", extra = obj) sends name "click" with obj, while
        // track(trackPackage = "a", action = "b") sends under "a". When every name argument is
        // null, nothing is sent.
        @JvmStatic
        fun track(trackPackage: Any? = null, params: Any? = null, action: Any? = null, businessId: Any? = null, category: Any? = null, event: Any? = null, eventCode: Any? = null, eventInfo: Any? = null, eventName: Any? = null, extra: Any? = null, key: Any? = null, normalTrackerBean: Any? = null, pageInfoBean: Any? = null, widgetType: Any? = null) = send(trackPackage ?: action ?: businessId ?: category ?: eventCode ?: eventName ?: key, params ?: event ?: eventInfo ?: extra ?: normalTrackerBean ?: pageInfoBean ?: widgetType)

        // name wins over eventName, and params wins over event; trackEvent(eventName = "x", event
        // = 5) sends "x" with {"value":"5"}.
        @JvmStatic
        fun trackEvent(name: Any? = null, params: Any? = null, event: Any? = null, eventName: Any? = null) = send(name ?: eventName, params ?: event)

        // Another alias of send.
        @JvmStatic
        fun trackEvent01(name: Any? = null, params: Any? = null) = send(name, params)

        // Five positional values plus the enableWay, fromPage and widgetCategrayName keys.
        @JvmStatic
        fun widgetDesktop(p1: Any? = null, p2: Any? = null, p3: Any? = null, p4: Any? = null, p5: Any? = null, enableWay: Any? = null, fromPage: Any? = null, widgetCategrayName: Any? = null): JSONObject = params(arrayOf<Any?>(p1, p2, p3, p4, p5), arrayOf<Pair<String, Any?>>("enableWay" to enableWay, "fromPage" to fromPage, "widgetCategrayName" to widgetCategrayName))

        // The video-community form: its fields by name (at least six given, so it never takes the positional calls)
        @JvmStatic
        fun buildEventData(textTemp: Any?, textBgColor: Any?, textTextColor: Any? = null, eventName: Any?, videoId: Any?, time: Any? = null, source: Any?, type: Any?): JSONObject = params(arrayOf<Any?>(), arrayOf<Pair<String, Any?>>("textTemp" to textTemp, "textBgColor" to textBgColor, "textTextColor" to textTextColor, "eventName" to eventName, "videoId" to videoId, "time" to time, "source" to source, "type" to type))
    }
}
