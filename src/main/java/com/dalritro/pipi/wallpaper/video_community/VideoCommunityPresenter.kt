/*
 * Routes a video-community item to the matching material detail screen and loads the pages of the
 * video list. openSource branches on the item's sourceType. Most branches call
 * requestConfigDetail, which goes through requestJson to EventTracker2.trackEvent35; they then
 * take the first bean of the reply with parseFirstItem and start an activity tagged
 * PageTag.VIDEO_COMMUNITY. THEME and TRANSPARENT open their screens straight away, without a
 * request. loadVideoList uses EventTracker2.trackEvent30 and hands the parsed page, or null, to
 * its callback.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject
import unnamed.ApiCallbacks
import unnamed.EventTracker2
import unnamed.LoadingHelper
import unnamed.PreviewArgs
import unnamed.StringDecoder
import unnamed.WidgetHelper

/**
 * A stateless singleton: each call makes a new JSONObject and a new EventTracker2, so concurrent
 * requests share nothing here except the global LoadingHelper.
 */
object VideoCommunityPresenter {
    /**
     * 请求某个 id的详情 详情数据为json类型
     */
    fun requestIdDetail(
        id: String,
        sourceType: String,
        callBack:(json: JSONObject) -> Unit
    ){
        // Two decoded keys carry the id and the source type, and requestJson sends them; the
        // callback runs only when a non-null reply arrives.
        val jsonArgs = JSONObject().apply {
            put(StringDecoder.decode(""), id)
            put(StringDecoder.decode(""), sourceType)
        }
        requestJson(jsonArgs,callBack)
    }

    /**
     * 请求某个 configId的详情 详情数据为json类型
     */
    fun requestConfigDetail(
        configId: String,
        sourceType: String,
        callBack:(json: JSONObject) -> Unit
    ){
        // Same shape as requestIdDetail but keyed by configId; every openSource branch that
        // fetches data uses this form, except FONT.
        val jsonArgs = JSONObject().apply {
            put(StringDecoder.decode(""), configId)
            put(StringDecoder.decode(""), sourceType)
        }

        requestJson(jsonArgs,callBack)
    }

    private fun requestJson(
        jsonArgs: JSONObject,
        callBack:(json: JSONObject) -> Unit
    ) {
        // The loading indicator is shown before the request and hidden in both callbacks, so each
        // request adds one show and exactly one hide.
        LoadingHelper.show()
        EventTracker2().trackEvent35(jsonArgs,object : ApiCallbacks.JsonCallback{
            override fun onSuccess(json: JSONObject?) {
                LoadingHelper.hide()
                // A successful call with a null body returns without calling the caller's
                // callback, so the caller gets no signal at all, the same as on failure.
                if(json == null){
                    return
                }
                callBack.invoke(json)
            }
            override fun onFailure(json: JSONObject?) {
                // Failure only hides the loading indicator; callBack is not invoked, so the
                // caller's navigation never happens.
                LoadingHelper.hide()
            }
        })
    }

    /**
     * 跳转到各个素材详情
     */
    fun openSource(context: Context, configBean: VideoConfigBean){
        // No else branch: a sourceType that matches none of these constants does nothing. Every
        // fetching branch drops the reply quietly when parseFirstItem returns null.
        when(configBean.sourceType) {
            // The static branch and the dynamic branch below are the same except for the type
            // argument, 0 here and 1 there.
            LauncherSourceType.STATIC_WALLPAPER -> { // 静态壁纸
                requestConfigDetail(
                    configBean.configId, configBean.sourceType
                ) { json ->
                    val wallPaperBean = parseFirstItem<WallPaperBean?>(json)
                    if (wallPaperBean != null) {
                        DetailPresenter.start(
                            context,
                            PreviewArgs(
                                arrayListOf(wallPaperBean),
                                0
                            ),
                            pageTag = PageTag.VIDEO_COMMUNITY, type = 0
                        )
                    }
                }
            }

            LauncherSourceType.DYNAMIC_WALLPAPER -> { // 动态壁纸
                requestConfigDetail(
                    configBean.configId, configBean.sourceType
                ) { json ->
                    val wallPaperBean = parseFirstItem<WallPaperBean?>(json)
                    if (wallPaperBean != null) {
                        DetailPresenter.start(
                            context,
                            PreviewArgs(
                                arrayListOf(wallPaperBean),
                                0
                            ),
                            pageTag = PageTag.VIDEO_COMMUNITY, type = 1
                        )
                    }
                }
            }

            // The single GravityBean is wrapped in a GravityBeanList with position 0, so the
            // preview opens on that one item.
            LauncherSourceType.GRAVITY -> { // 重力
                requestConfigDetail(
                    configBean.configId, configBean.sourceType
                ) { json ->
                    val wallPaperBean = parseFirstItem<GravityBean?>(json)
                    if (wallPaperBean != null) {
                        GravityPreviewActivity.start(
                            context,
                            GravityBeanList().apply {
                                this.listData = arrayListOf(wallPaperBean)
                                this.position = 0
                            },
                            PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }

            LauncherSourceType.MAGIC -> { // 魔法
                requestConfigDetail(
                    configBean.configId, configBean.sourceType
                ) { json ->
                    val magicBean = parseFirstItem<MagicBean?>(json)
                    if (magicBean != null) {
                        MagicPreviewActicity.launch(
                            context,
                            magicBean,
                            pageTag = PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }

            // The landing list is filled through setListData rather than by assigning a property,
            // and its position is set to 0 so the preview starts at the only entry.
            LauncherSourceType.CPI -> { // 落地

                requestConfigDetail(
                    configBean.configId, configBean.sourceType
                ) { json ->
                    val landingBean = parseFirstItem<LandingBean?>(json)
                    if (landingBean != null) {
                        LandingPreviewActivity.start(
                            context,
                            LandingBeanList().apply {
                                setListData(arrayListOf(landingBean))
                                this.position = 0
                            },
                            pageTag = PageTag.VIDEO_COMMUNITY,
                        )
                    }
                }

            }

            LauncherSourceType.PET -> { // 宠物
                requestConfigDetail(
                    configBean.configId, configBean.sourceType
                ) { json ->
                    val petBean = parseFirstItem<PetBean?>(json)
                    if (petBean != null) {
                        PetDetailAct.start(
                            context,
                            petBean,
                            PageTag.VIDEO_COMMUNITY
                        )
                    }
                }

            }

            // The theme screen takes the configId directly, so no request or loading indicator
            // comes before it.
            LauncherSourceType.THEME -> {
                ThemeDetailAct.start(context, configBean.configId, pageTag = PageTag.VIDEO_COMMUNITY)
            }

            LauncherSourceType.WIDGET -> {
                requestConfigDetail(
                    configBean.configId, configBean.sourceType
                ) { json ->
                    val widgetInfoBean = parseFirstItem<WidgetInfoBean?>(json)
                    if (widgetInfoBean != null) {
                        val widgetCode = widgetInfoBean.widgetCode
                        val widgetCategory = widgetInfoBean.widgetCategory
                        // Both fields must be non-empty. TextUtils.isEmpty is true for null, so
                        // the !! operators below cannot meet a null value.
                        if (!TextUtils.isEmpty(widgetCode) && !TextUtils.isEmpty(widgetCategory)) {
                            WidgetHelper.openWidget(
                                context,
                                widgetCode!!,
                                widgetCategory!!
                            )
                        }
                    }
                }
            }

            // Uses the same WallPaperBean path as the static wallpaper branch, type 0, but passes
            // targetScene SET_CHARGE_ANIM so the detail screen starts in that scene.
            LauncherSourceType.CHARGE_ANIM -> {
                requestConfigDetail(
                    configBean.configId, configBean.sourceType
                ) { json ->
                    val wallPaperBean = parseFirstItem<WallPaperBean?>(json)
                    if (wallPaperBean != null) {
                        DetailPresenter.start(
                            context,
                            PreviewArgs(
                                arrayListOf(wallPaperBean),
                                0
                            ),
                            pageTag = PageTag.VIDEO_COMMUNITY, type = 0, targetScene = DetailPresenter.TargetScene.SET_CHARGE_ANIM
                        )
                    }
                }
            }

            // Sends the WallPaperBean to DecorateDetailActivity instead of DetailPresenter.
            LauncherSourceType.DECORATE -> {
                requestConfigDetail(
                    configBean.configId, configBean.sourceType
                ) { json ->
                    val wallPaperBean = parseFirstItem<WallPaperBean?>(json)
                    if (wallPaperBean != null) {
                        DecorateDetailActivity.start(
                            context,
                            wallPaperBean,
                            pageTag = PageTag.VIDEO_COMMUNITY
                        )
                    }
                }
            }

            LauncherSourceType.FONT -> {
                // The only branch that calls requestIdDetail with configBean.id. It parses the
                // whole list under a decoded key and passes every item to MulticlassWallpaperAct,
                // not only the first.
                requestIdDetail(configBean.id, configBean.sourceType){json->
                    val wallPaperBeans: ArrayList<WallPaperBean> = GsonUtils.fromJson(json.optString(StringDecoder.decode("")),
                        GsonUtils.getListType(WallPaperBean::class.java))
                    MulticlassWallpaperAct.launchWithList(context, wallPaperBeans, PageTag.VIDEO_COMMUNITY)
                }
            }

            LauncherSourceType.TEXT_LOCK -> {
                requestConfigDetail(
                    configBean.configId, configBean.sourceType
                ) { json ->
                    val wallPaperBean = parseFirstItem<WallPaperBean?>(json)
                    if (wallPaperBean != null) {
                        DetailPresenter.start(
                            context,
                            PreviewArgs(
                                arrayListOf(wallPaperBean),
                                0
                            ), pageTag = PageTag.VIDEO_COMMUNITY.also {
                                // also returns its receiver, so ext = 1 is set on the very object
                                // that PageTag.VIDEO_COMMUNITY yields, not on a copy, and that
                                // object is the one passed as pageTag.
                                it.ext = 1
                            }, type = 0, targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
                        )
                    }
                }
            }

            // Starts without any request; only the context and the page tag are passed.
            LauncherSourceType.TRANSPARENT -> {
                TransparentActivity.launcher.launch(
                    context, PageTag.VIDEO_COMMUNITY
                )
            }
        }
    }

    /**
     * 解析出第一个数据
     */
    @Suppress("SameParameterValue")
    inline fun <reified T> parseFirstItem(json: JSONObject): T?{
        // Reified T lets T::class.java build the Gson list type when inlined. For a reply list of
        // three beans it returns the one at index 0.
        return try {
            GsonUtils.fromJson<ArrayList<T>>(
                json.optString(
                    StringDecoder.decode("")
                ), GsonUtils.getListType(
                    T::class.java
                )).get(0)
        }catch (e: Exception){
            // Any exception turns into null: a missing or malformed string, a Gson null result
            // (NPE on get), or an empty list ([] makes get(0) throw IndexOutOfBoundsException).
            null
        }
    }


    /**
     * No loading indicator here, unlike requestJson. The callback is invoked exactly once per
     * call, either with the parsed page or with null.
     */
    fun loadVideoList(
        currentPage: Int,
        pageSize: Int,
        callBack:(dataList: ArrayList<VideoCommunityBean>?) -> Unit
    ){
        // The page number and page size go under two decoded keys, for example currentPage 2 and
        // pageSize 20 put 2 and 20 into the request.
        val jsonArgs = JSONObject().apply {
            put(StringDecoder.decode(""), currentPage)
            put(StringDecoder.decode(""), pageSize)
        }
        EventTracker2().trackEvent30(jsonArgs,object : ApiCallbacks.JsonCallback{
            override fun onSuccess(json: JSONObject?) {
                // A null reply body is mapped to null before parsing. Otherwise the list string
                // under a decoded key is parsed into VideoCommunityBean items.
                val dataList = if (json == null) null else GsonUtils.fromJson<ArrayList<VideoCommunityBean>>(
                    json.optString(
                        StringDecoder.decode("")
                    ), GsonUtils.getListType(
                        VideoCommunityBean::class.java
                    )
                )
                // An empty list is passed on as it is, so the caller can tell an empty page from
                // null.
                if(dataList != null){
                    callBack.invoke(dataList)
                }else{
                    callBack.invoke(null)
                }
            }
            override fun onFailure(json: JSONObject?) {
                // Failure is reported with the same null as a missing body, so callers cannot tell
                // a failed request from a reply with no data.
                callBack.invoke(null)
            }
        })
    }

}
