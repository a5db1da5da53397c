/*
 * Fetches home-screen wallpaper data over JSON requests and hands the parsed results to whichever
 * listener is registered for that kind of data. Each load method builds a request body with
 * JSONObject and passes it, with an anonymous JsonCallback, to a fresh EventTracker2. On success
 * it reads one field of the reply with GsonUtils and calls the matching listener; on failure most
 * methods call that listener's loadState. Listeners come from the public fields, the constructor,
 * the with/set methods or attach, and each callback reads its field only when the reply arrives.
 * Mixed feeds go through parseBeanList and parseBean, and convertItems maps home item types to
 * display types.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.executeOnMain
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.HomeItemBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean

import org.json.JSONException
import org.json.JSONObject

import unnamed.ApiCallbacks.JsonCallback
import unnamed.Callback3
import unnamed.Callback4
import unnamed.CategoryView
import unnamed.DayRecommendView
import unnamed.EventTracker2
import unnamed.GravityListener
import unnamed.HomeTabView
import unnamed.HomeView
import unnamed.LoadView
import unnamed.LandingCallback
import unnamed.LandingListener
import unnamed.MagicListListener
import unnamed.MakeResultView
import unnamed.PopularRecommendView
import unnamed.RecommendView
import unnamed.StringDecoder
import unnamed.SuggestView
import unnamed.TagGroupView
import unnamed.TopicView
import unnamed.UserInfoListener2
import unnamed.WallPaperCallback
import unnamed.WallPaperListView
import unnamed.WallPaperListView2
import unnamed.WallPaperLoadCallback
import unnamed.WallPaperView
import unnamed.WallpaperAppState
import unnamed.WallpaperListContract

class HomePresenter {

    /**
     * General page listener. Several methods check it with is against HomeView, SuggestView or
     * HomeTabView before using it, and the failure paths of every method that reports through it
     * call its loadState.
     */
    var view: Callback3? = null

    /**
     * Each listener field below receives the results of one or more load methods. A null field
     * turns the ?. call into a no-op, so a reply that arrives with no listener is dropped without
     * error. This listener gets header data from loadTagGroups and list data from
     * loadTagGroupList.
     */
    var tagGroupCallback: TagGroupView? = null

    var gravityCallback: GravityListener? = null

    /**
     * Shared by loadWallPaperInfo, loadWallPapersByTagId, loadWallPapersByKeyword,
     * loadWallPapersByCategory and loadWallPapersByLayout. When several of these are in flight,
     * all their replies land on the same listener.
     */
    var wallPaperListCallback: WallPaperListView2? = null

    var topWallpaperCallback: WallpaperListContract? = null

    var hotCallback: WallPaperLoadCallback? = null

    var dayRecommendCallback: DayRecommendView? = null

    var recommendCallback: RecommendView? = null

    /**
     * Typed WallPaperView and fed by loadRecommendWallPapers. It is a different field from
     * wallpaperCallback below, which differs only in letter case.
     */
    var wallPaperCallback: WallPaperView? = null

    var landingCallback: LandingCallback? = null

    var magicBeanCallback: MakeResultView? = null

    var userInfoCallback: UserInfoListener2? = null

    var popularCallback: PopularRecommendView? = null

    /**
     * Fed by both loadMagicList and loadMagicByKeyword.
     */
    var magicCallback: MagicListListener? = null

    /**
     * Fed by loadLandingDefault, loadLandingByKeyword and loadLandingList, so the listener cannot
     * tell which of them answered.
     */
    var landingListCallback: LandingListener? = null

    /**
     * Typed WallPaperListView and fed only by loadWallPaperList.
     */
    var wallpaperCallback: WallPaperListView? = null

    var categoryCallback: CategoryView? = null

    var topicCallback: TopicView? = null

    /**
     * Delegates to the primary constructor with a null view, so listeners have to be assigned
     * afterwards.
     */
    constructor() : this(null)

    constructor(view: Callback3?) {
        this.view = view
    }

    /**
     * 把首页条目的类型转换成壁纸的展示类型
     */
    private fun convertItems(list: ArrayList<HomeItemBean>, pageNo: Int): ArrayList<WallPaperBean> {
        // Items whose data is null are skipped, so the result can be shorter than the input.
        // Otherwise the input order is kept.
        val result = ArrayList<WallPaperBean>()
        list.forEach {
            // pageNo is written before the type switch, so every non-null bean carries the page it
            // came from. For example, all items passed with pageNo 3 get pageNo 3.
            val wallPaperBean = it.data
            wallPaperBean?.pageNo = pageNo
            // Maps item type to display type: 0 to 0, 1 to 5, 2 to 6, 3 to 8, 6 to 11 and 10 to
            // 12. Any other item type, such as 4, leaves the bean's type as Gson parsed it.
            when (it.type) {
                0 -> {
                    wallPaperBean?.type = 0
                }
                1 -> {
                    wallPaperBean?.type = 5
                }
                2 -> {
                    wallPaperBean?.type = 6
                }
                3 -> {
                    wallPaperBean?.type = 8
                }
                6 -> {
                    wallPaperBean?.type = 11
                }
                10 -> {
                    wallPaperBean?.type = 12
                }
            }

            // return@forEach ends only the current iteration, so it acts as continue for a null
            // bean.
            result.add(wallPaperBean ?: return@forEach)
        }
        return result
    }

    /**
     * Chooses a bean class from the integer type field of one mixed-list item and deserializes the
     * whole item JSON into that class. It returns null for types without a branch, such as 5 or 8,
     * and for any item Gson fails on, after logging the error message.
     */
    private fun parseBean(jsonObject: JSONObject): BaseBean? {
        // optInt yields 0 when the field is missing or not numeric, so such an item is parsed as a
        // WallPaperBean.
        val type = jsonObject.optInt(StringDecoder.decode(""))
        // The item is turned back into text because GsonUtils.fromJson is given a JSON string
        // here.
        val jsonBean = jsonObject.toString()
        val wallPaperBean: BaseBean? = when (type) {
            // 壁纸
            0 -> {
                try {
                    GsonUtils.fromJson(jsonBean, WallPaperBean::class.java)
                } catch (e: Exception) {
                    Tag.logTag(StringDecoder.decode("") + e.message)
                    null
                }
            }
            // Type 1 deserializes to the same class as type 0.
            1 -> {
                try {
                    GsonUtils.fromJson(jsonBean, WallPaperBean::class.java)
                } catch (e: Exception) {
                    Tag.logTag(StringDecoder.decode("") + e.message)
                    null
                }
            }
            // 重力
            2 -> {
                try {
                    GsonUtils.fromJson(jsonBean, GravityBean::class.java)
                } catch (e: Exception) {
                    Tag.logTag(StringDecoder.decode("") + e.message)
                    null
                }
            }
            // 魔法
            3 -> {
                try {
                    GsonUtils.fromJson(jsonBean, MagicBean::class.java)
                } catch (e: Exception) {
                    Tag.logTag(StringDecoder.decode("") + e.message)
                    null
                }
            }
            // 落屏
            4 -> {
                try {
                    GsonUtils.fromJson(jsonBean, LandingBean::class.java)
                } catch (e: Exception) {
                    Tag.logTag(StringDecoder.decode("") + e.message)
                    null
                }
            }
            // Type 6 maps to TouchWallpaperBean and type 7 to AvatarBean.
            6 -> {
                try {
                    GsonUtils.fromJson(jsonBean, TouchWallpaperBean::class.java)
                } catch (e: Exception) {
                    Tag.logTag(StringDecoder.decode("") + e.message)
                    null
                }
            }
            7 -> {
                try {
                    GsonUtils.fromJson(jsonBean, AvatarBean::class.java)
                } catch (e: Exception) {
                    Tag.logTag(StringDecoder.decode("") + e.message)
                    null
                }
            }
            else -> null
        }
        return wallPaperBean
    }

    /**
     * Assigns categoryCallback and returns this so the call can be chained, as in
     * HomePresenter().withCategoryCallback(v).loadCategoryList5().
     */
    fun withCategoryCallback(categoryCallback: CategoryView): HomePresenter {
        this.categoryCallback = categoryCallback
        return this
    }

    /**
     * 加载分类列表
     */
    fun loadCategoryList5(type: Int = 0) {
        // Results go to categoryCallback, and a null parse result arrives there as an empty list
        // rather than null.
        EventTracker2().reportCount(type, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<CategoryBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(CategoryBean::class.java)
                )
                categoryCallback?.showCategories(list ?: arrayListOf())
            }

            override fun onFailure(t: JSONObject?) {
                categoryCallback?.loadState()
            }
        })
    }

    /**
     * 加载首页分类列表
     */
    fun loadCategories(type: Int = 0) {
        // Unlike loadCategoryList5, results go to view and only when view implements HomeView.
        // Otherwise the parsed list is discarded.
        EventTracker2().reportIndex(type, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<CategoryBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(CategoryBean::class.java)
                )
                if (view is HomeView) {
                    (view as HomeView).showCategoryList(list ?: arrayListOf())
                }
            }

            override fun onFailure(t: JSONObject?) {
                // loadState is declared on Callback3 itself, so failure reaches view whatever
                // other interface it implements.
                view?.loadState()
            }
        })
    }

    /**
     * 获取壁纸列表
     */
    fun loadWallPaperList(type: Int, pageNo: Int = 10) {
        // Sends type, pageNo and a fixed 0. The reply list goes to wallpaperCallback, not to
        // wallPaperCallback.
        EventTracker2().trackEvent64(JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), 0)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )
                // The non-null assertion means a reply whose list field parses to null throws here
                // and never reaches the listener.
                wallpaperCallback?.showWallPapers(list!!)
            }

            override fun onFailure(t: JSONObject?) {
                wallpaperCallback?.loadState()
            }
        })
    }

    /**
     * 获取落屏数据
     */
    fun loadLanding() {
        // Takes no parameters and parses the reply field as a single LandingBean for
        // landingCallback.
        EventTracker2().sendEvent07(object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val landingBean = GsonUtils.fromJson(
                    t?.optString(StringDecoder.decode("")),
                    LandingBean::class.java,
                )
                landingCallback?.onLanding(landingBean!!)
            }

            override fun onFailure(t: JSONObject?) {
                landingCallback?.loadState()
            }
        })
    }

    /**
     * 加载落屏列表
     */
    fun loadLandingDefault() {
        // Fixed query made of a decoded string value, 1 and 4. Results share landingListCallback
        // with the two other landing list loaders.
        EventTracker2().trackEvent27(JSONObject().apply {
            put(StringDecoder.decode(""), StringDecoder.decode(""))
            put(StringDecoder.decode(""), 1)
            put(StringDecoder.decode(""), 4)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<LandingBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(LandingBean::class.java)
                )
                landingListCallback?.onLandingsLoaded(list ?: arrayListOf())
            }

            override fun onFailure(t: JSONObject?) {
                landingListCallback?.loadState()
            }
        })
    }

    /**
     * 按关键字加载落屏列表
     */
    fun loadLandingByKeyword(keyword: String, pageNo: Int) {
        // Same request as loadLandingDefault, but with the caller's keyword and pageNo and with 10
        // in place of the fixed values.
        EventTracker2().trackEvent27(JSONObject().apply {
            put(StringDecoder.decode(""), keyword)
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), 10)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<LandingBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(LandingBean::class.java)
                )
                landingListCallback?.onLandingsLoaded(list ?: arrayListOf())
            }

            override fun onFailure(t: JSONObject?) {
                landingListCallback?.loadState()
            }
        })
    }

    /**
     * 加载落屏列表
     */
    fun loadLandingList(type: Int) {
        // Goes through trackEvent10 rather than trackEvent27 and sends type together with 10.
        EventTracker2().trackEvent10(JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), 10)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<LandingBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(LandingBean::class.java)
                )
                landingListCallback?.onLandingsLoaded(list ?: arrayListOf())
            }

            override fun onFailure(t: JSONObject?) {
                landingListCallback?.loadState()
            }
        })
    }

    /**
     * 获取用户信息
     */
    fun loadUserInfo() {
        // The reply field is parsed as one UserInfoBean and asserted non-null before
        // userInfoCallback is called.
        EventTracker2().sendEvent16(object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val userInfo = GsonUtils.fromJson(
                    t?.optString(StringDecoder.decode("")),
                    UserInfoBean::class.java,
                )
                userInfoCallback?.onUserInfoChanged(userInfo!!)
            }

            override fun onFailure(t: JSONObject?) {
                userInfoCallback?.loadState()
            }
        })
    }

    /**
     * 提交建议
     */
    fun postSuggest(keyword: String, type: Int = 0) {
        // On success it moves to the main thread through executeOnMain and notifies view only when
        // view is a SuggestView. The reply body is not read.
        EventTracker2().trackEvent17(JSONObject().apply {
            put(StringDecoder.decode(""), keyword)
            put(StringDecoder.decode(""), type)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                if (view is SuggestView) {
                    executeOnMain {
                        val suggestView = (view as SuggestView)
                        suggestView.onSubmitSuccess()
                    }
                }
            }

            override fun onFailure(t: JSONObject?) {
                view?.loadState()
            }
        })
    }

    /**
     * JSONObject.put is declared to throw JSONException, hence the annotation. The success path
     * reuses SuggestView.onSubmitSuccess and expects view to implement SuggestView.
     */
    @Throws(JSONException::class)
    fun loadRecommendInfo(type: Int, pageNo: Int) {
        EventTracker2().trackEvent50(JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), pageNo)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val suggestView = (view as SuggestView)
                suggestView.onSubmitSuccess()
            }

            override fun onFailure(t: JSONObject?) {
                view?.loadState()
            }
        })
    }

    /**
     * 获取首页头部推荐信息
     */
    fun postRecommendInfo4HomeHeader() {
        // Parses a HomeDayRecommendInfo and, when view is a HomeTabView, delivers it on the main
        // thread. This is one of only two methods here that switch threads with executeOnMain.
        EventTracker2().sendEvent21(object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                // Parsing runs on the callback's own thread, before the switch to the main thread.
                val homeDayRecommendInfo = GsonUtils.fromJson(
                    t?.optString(StringDecoder.decode("")),
                    HomeDayRecommendInfo::class.java,
                )

                if (view is HomeTabView) {
                    executeOnMain {
                        val homeInsertView = (view as HomeTabView)
                        homeInsertView.onDayRecommendLoaded(homeDayRecommendInfo)
                    }
                }
            }

            override fun onFailure(t: JSONObject?) {
                view?.loadState()
            }
        })
    }

    /**
     * Logs the whole reply before parsing. Results go to wallPaperListCallback, which four other
     * loaders also feed.
     */
    fun loadWallPaperInfo(categoryId: Int) {
        EventTracker2().trackEvent13(JSONObject().apply {
            put(StringDecoder.decode(""), categoryId)
            put(StringDecoder.decode(""), 22)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                Tag.logMessage(StringDecoder.decode("") + t)
                val homeWallPaperBeans = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )
                wallPaperListCallback?.onDataLoaded(homeWallPaperBeans!!)
            }

            override fun onFailure(t: JSONObject?) {
                wallPaperListCallback?.loadState()
            }
        })
    }

    /**
     * 获取重力壁纸列表
     */
    fun loadGravityList(type: Int) {
        // Sends type with 21. A null parse result reaches gravityCallback as an empty list.
        EventTracker2().trackEvent42(JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), 21)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val gravityListBeans = GsonUtils.fromJson<ArrayList<GravityBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(GravityBean::class.java)
                )
                gravityCallback?.onGravityChanged(gravityListBeans ?: arrayListOf())
            }

            override fun onFailure(t: JSONObject?) {
                gravityCallback?.loadState()
            }
        })
    }

    /**
     * Same shape as loadWallPaperInfo but goes through trackEvent58. The parameter named type is
     * sent where loadWallPaperInfo sends categoryId.
     */
    fun loadWallPapersByTagId(type: Int) {
        EventTracker2().trackEvent58(JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), 22)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                Tag.logMessage(StringDecoder.decode("") + t)
                val homeWallPaperBeans = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )
                wallPaperListCallback?.onDataLoaded(homeWallPaperBeans!!)
            }

            override fun onFailure(t: JSONObject?) {
                wallPaperListCallback?.loadState()
            }
        })
    }

    /**
     * 获取魔法壁纸详情
     */
    fun loadMagicBean() {
        // The parsed MagicBean is passed to magicBeanCallback without a null check or default.
        EventTracker2().sendEvent06(object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val magicBean = GsonUtils.fromJson(
                    t?.optString(StringDecoder.decode("")),
                    MagicBean::class.java
                )
                magicBeanCallback?.showMagicBean(magicBean)
            }

            override fun onFailure(t: JSONObject?) {
                magicBeanCallback?.loadState()
            }
        })
    }

    /**
     * 获取每日推荐列表
     */
    fun loadDayRecommendList(type: Int) {
        // Sends only type. The reply is one DayRecommendListBean for dayRecommendCallback.
        EventTracker2().trackEvent52(JSONObject().apply {
            put(StringDecoder.decode(""), type)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val dayRecommendBean = GsonUtils.fromJson(
                    t?.optString(StringDecoder.decode("")),
                    DayRecommendListBean::class.java,
                )
                dayRecommendCallback?.onDayListSuccess(dayRecommendBean!!)
            }

            override fun onFailure(t: JSONObject?) {
                dayRecommendCallback?.loadState()
            }
        })
    }

    /**
     * Reports to the callback argument instead of a field, so calls made at the same time each
     * reach their own caller. On failure the callback is never called; the reply is only logged.
     */
    fun loadDayRecommend(callback: Callback4<HomeDayRecommendBean>) {
        EventTracker2().sendEvent03(object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val dayRecommendBean = GsonUtils.fromJson(
                    t?.optString(StringDecoder.decode("")),
                    HomeDayRecommendBean::class.java,
                )
                // This return leaves onSuccess without calling back when parsing gives null.
                callback.call(dayRecommendBean ?: return)
            }

            override fun onFailure(t: JSONObject?) {
                Tag.logTag(StringDecoder.decode("") + t)
            }
        })
    }

    /**
     * 获取推荐壁纸列表
     */
    fun loadRecommendWallPapers() {
        // Takes no parameters. The list goes to wallPaperCallback.showRecommendList.
        EventTracker2().sendEvent19(object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )
                wallPaperCallback?.showRecommendList(list!!)
            }

            override fun onFailure(t: JSONObject?) {
                wallPaperCallback?.loadState()
            }
        })
    }

    /**
     * Sends type, 22, keyword and pageNo. Here pageNo is the first parameter, unlike in the other
     * loaders.
     */
    fun loadWallPapersByKeyword(pageNo: Int, keyword: String, type: Int) {
        EventTracker2().trackEvent51(JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), 22)
            put(StringDecoder.decode(""), keyword)
            put(StringDecoder.decode(""), pageNo)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )
                wallPaperListCallback?.onDataLoaded(list!!)
            }

            override fun onFailure(t: JSONObject?) {
                wallPaperListCallback?.loadState()
            }
        })
    }

    /**
     * 获取标签分组
     */
    @Throws(JSONException::class)
    fun loadTagGroups(type: Int = 0) {
        // Results go to tagGroupCallback.onHeaderDataLoaded, while loadTagGroupList feeds the same
        // listener's onDataLoaded.
        EventTracker2().trackEvent48(JSONObject().apply {
            put(StringDecoder.decode(""), type)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val tagGroupList = GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(TagGroupBean::class.java)
                )
                tagGroupCallback?.onHeaderDataLoaded(tagGroupList ?: arrayListOf())
            }

            override fun onFailure(t: JSONObject?) {
                tagGroupCallback?.loadState()
            }
        })
    }

    /**
     * 获取标签分组列表
     */
    fun loadTagGroupList(type: Int, pageNo: Int, pageSize: Int = 0) {
        // pageSize defaults to 0 and is sent as given.
        EventTracker2().trackEvent44(JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), pageSize)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<TagGroupBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(TagGroupBean::class.java)
                )
                tagGroupCallback?.onDataLoaded(list ?: arrayListOf())
            }

            override fun onFailure(t: JSONObject?) {
                tagGroupCallback?.loadState()
            }
        })
    }

    /**
     * 获取魔法壁纸列表
     */
    fun loadMagicList(type: Int) {
        // Loads the magic list by type with 16. loadMagicByKeyword feeds the same magicCallback.
        EventTracker2().trackEvent45(JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), 16)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val magicListBeans = GsonUtils.fromJson<ArrayList<MagicBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(MagicBean::class.java)
                )

                magicCallback?.onMagicListLoaded(magicListBeans ?: arrayListOf())
            }

            override fun onFailure(t: JSONObject?) {
                magicCallback?.loadState()
            }
        })
    }

    /**
     * 按关键字获取魔法壁纸列表
     */
    fun loadMagicByKeyword(type: Int, keyword: String? = "") {
        // keyword defaults to an empty string but may be null. JSONObject.put with a null value
        // removes the key instead of storing null, so a null keyword is left out of the body.
        EventTracker2().trackEvent06(JSONObject().apply {
            put(StringDecoder.decode(""), keyword)
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), 16)
            put(StringDecoder.decode(""), 0)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val magicListBeans = GsonUtils.fromJson<ArrayList<MagicBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(MagicBean::class.java)
                )

                magicCallback?.onMagicListLoaded(magicListBeans ?: arrayListOf())
            }

            override fun onFailure(t: JSONObject?) {
                magicCallback?.loadState()
            }
        })
    }

    /**
     * 获取混合数据
     */
    fun loadMixedList(
        type: Int, pageNo: Int = 20, tagIds: String, recommendIds: String,
        onError: () -> Unit, onSuccess: (ArrayList<BaseBean>) -> Unit
    ) {
        // The result goes to the caller's lambdas rather than to a field. Parsing is delegated to
        // parseBeanList, which can throw.
        EventTracker2().trackEvent12(JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), tagIds)
            put(StringDecoder.decode(""), recommendIds)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                // Any exception from parseBeanList becomes a single onError call, and so does one
                // thrown by the caller's onSuccess lambda.
                try {
                    onSuccess.invoke(parseBeanList(t))
                } catch (e: Exception) {
                    onError.invoke()
                }
            }

            override fun onFailure(t: JSONObject?) {
                onError.invoke()
            }
        })
    }

    /**
     * A null list is ignored. A non-null list goes to view cast as WallPaperCallback, so this path
     * needs view to implement that interface.
     */
    fun loadWallPapersPage(type: Int, pageNo: Int = 20) {
        EventTracker2().trackEvent19(JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), 0)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )
                if (list != null) {
                    (view as WallPaperCallback).onWallPapersLoaded(list)
                }
            }

            override fun onFailure(t: JSONObject?) {
                view?.loadState()
            }
        })
    }

    /**
     * 推荐列表
     */
    fun loadWallPapersFilter(type: Int, pageNo: Int, pageSize: Int = 10, sort: Int = 0, keyword: String? = "") {
        // Sends type, pageNo, pageSize, sort and a login flag. The reply holds HomeItemBean items,
        // which convertItems turns into WallPaperBean with display types before they reach a
        // HomeTabView.
        EventTracker2().trackEvent20(JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), sort)
            // Sends 1 when no user is logged in and 0 when one is, as WallpaperAppState reports at
            // the moment of the request.
            put(StringDecoder.decode(""), if (WallpaperAppState.isUserLoggedIn().not()) 1 else 0)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<HomeItemBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(HomeItemBean::class.java)
                )
                if (view is HomeTabView) {
                    val homeInsertView = (view as HomeTabView)
                    // pageNo is passed through so each converted bean records the page it came
                    // from.
                    homeInsertView.performHomeTabListData(convertItems(list!!, pageNo))
                }
            }

            override fun onFailure(t: JSONObject?) {
                view?.loadState()
            }
        })
    }

    /**
     * 获取热门推荐
     */
    fun loadPopularRecommend() {
        // Sends a single fixed 0. The reply is one PopularRecommendBean, asserted non-null.
        EventTracker2().trackEvent(JSONObject().apply {
            put(StringDecoder.decode(""), 0)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val result = GsonUtils.fromJson(
                    t?.optString(StringDecoder.decode("")),
                    PopularRecommendBean::class.java,
                )
                popularCallback?.bindRecommend(result!!)
            }

            override fun onFailure(t: JSONObject?) {
                popularCallback?.loadState()
            }
        })
    }

    /**
     * Sends only type. The list goes to the shared wallPaperListCallback.
     */
    fun loadWallPapersByCategory(type: Int) {
        EventTracker2().trackEvent36(JSONObject().apply {
            put(StringDecoder.decode(""), type)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )
                wallPaperListCallback?.onDataLoaded(list!!)
            }

            override fun onFailure(t: JSONObject?) {
                wallPaperListCallback?.loadState()
            }
        })
    }

    /**
     * Results go to hotCallback, and a null parse result arrives there as an empty list.
     */
    fun loadFreshWallPapers(type: Int, pageNo: Int = 10, pageSize: Int = 0) {
        EventTracker2().trackEvent47(JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), pageSize)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )

                hotCallback?.onWallPaperLoaded(list ?: arrayListOf())
            }

            override fun onFailure(t: JSONObject?) {
                hotCallback?.loadState()
            }
        })
    }

    /**
     * Sends type, pageNo, pageSize and sort to trackEvent56. The listener is topWallpaperCallback,
     * which attach can also set.
     */
    fun loadTopWallPapers(type: Int, pageNo: Int, pageSize: Int = 10, sort: Int = 0, keyword: String? = "") {
        EventTracker2().trackEvent56(JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), sort)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )

                topWallpaperCallback?.onWallpapersLoaded(list ?: arrayListOf())
            }

            override fun onFailure(t: JSONObject?) {
                topWallpaperCallback?.loadState()
            }
        })
    }

    /**
     * Goes through trackEvent53 and uses the same shared list listener as the other loaders that
     * report to wallPaperListCallback.
     */
    fun loadWallPapersByLayout(type: Int, pageNo: Int = 10, pageSize: Int = 0) {
        EventTracker2().trackEvent53(JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), pageSize)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val list = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                    t?.optString(StringDecoder.decode("")),
                    GsonUtils.getListType(WallPaperBean::class.java)
                )
                wallPaperListCallback?.onDataLoaded(list!!)
            }

            override fun onFailure(t: JSONObject?) {
                wallPaperListCallback?.loadState()
            }
        })
    }

    /**
     * Reads an array field of a mixed feed, turns each element into a bean with parseBean and
     * keeps the non-null ones in array order. A missing array, a non-object element or any other
     * error is rethrown as a new Exception whose message comes from StringDecoder, without the
     * original exception attached.
     */
    @Throws(Exception::class)
    fun parseBeanList(jsonObject: JSONObject?): ArrayList<BaseBean> {
        val data = ArrayList<BaseBean>()
        // Null input returns before the try, so it gives an empty list rather than an exception.
        if (jsonObject == null) return data
        try {
            // optJSONArray returns null when the field is absent or not an array, and the !! below
            // then throws inside the try.
            val list = jsonObject.optJSONArray(StringDecoder.decode(""))
            Tag.logTag(StringDecoder.decode("") + list)
            val length = list!!.length()
            for (i in 0 until length) {
                // The cast fails for elements that are not objects, such as a bare number inside
                // the array.
                val json = list[i] as JSONObject
                val bean = parseBean(json)
                // Items of unknown type, or that fail to parse, come back null and are left out.
                // For example, a 5-item array with one type-5 item yields 4 beans.
                if (bean != null) {
                    data.add(bean)
                }
            }
        } catch (e: Exception) {
            throw Exception(StringDecoder.decode(""))
        }
        return data
    }

    /**
     * 主题壁纸接口
     */
    fun loadTopicWallPapers(type: Int, pageNo: Int, pageSize: Int = 26, sort: Int = 0) {
        // pageSize defaults to 26. The reply is one TopicWallPaperBean for topicCallback. The
        // order of the put calls does not matter to JSONObject.
        EventTracker2().trackEvent59(JSONObject().apply {
            put(StringDecoder.decode(""), type)
            put(StringDecoder.decode(""), pageSize)
            put(StringDecoder.decode(""), pageNo)
            put(StringDecoder.decode(""), sort)
        }, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                val topicWallPaperBean = GsonUtils.fromJson<TopicWallPaperBean>(
                    t?.optString(StringDecoder.decode("")),
                    TopicWallPaperBean::class.java
                )

                topicCallback?.bindTopicData(topicWallPaperBean!!)
            }

            override fun onFailure(t: JSONObject?) {
                topicCallback?.loadState()
            }
        })
    }

    /**
     * The set methods below assign the public fields directly. The ones that take a nullable
     * argument can also clear a listener.
     */
    fun setWallpaperCallbackAlt(callback: WallPaperListView?) {
        this.wallpaperCallback = callback
    }

    fun setWallPaperListCallbackAlt(callback: WallPaperListView2?) {
        this.wallPaperListCallback = callback
    }

    /**
     * Sets wallPaperCallback (WallPaperView), which is a different field from the
     * wallpaperCallback set by setWallpaperCallbackAlt.
     */
    fun setWallPaperCallbackAlt(callback: WallPaperView) {
        this.wallPaperCallback = callback
    }

    fun setRecommendCallbackAlt(callback: RecommendView?) {
        this.recommendCallback = callback
    }

    fun setDayRecommendCallbackAlt(callback: DayRecommendView) {
        this.dayRecommendCallback = callback
    }

    fun setHotCallbackAlt(callback: WallPaperLoadCallback?) {
        this.hotCallback = callback
    }

    fun setTagGroupCallbackAlt(callback: TagGroupView?) {
        this.tagGroupCallback = callback
    }

    fun setGravityCallbackAlt(callback: GravityListener) {
        this.gravityCallback = callback
    }

    fun setMagicCallbackAlt(callback: MagicListListener) {
        this.magicCallback = callback
    }

    fun setMagicBeanCallbackAlt(callback: MakeResultView) {
        this.magicBeanCallback = callback
    }

    fun setLandingCallbackAlt(callback: LandingCallback) {
        this.landingCallback = callback
    }

    fun setLandingListCallbackAlt(callback: LandingListener) {
        this.landingListCallback = callback
    }

    fun setUserInfoCallbackAlt(callback: UserInfoListener2) {
        this.userInfoCallback = callback
    }

    fun setPopularCallbackChecked(callback: PopularRecommendView) {
        this.popularCallback = callback
    }

    fun setTopicCallbackAlt(callback: TopicView?) {
        this.topicCallback = callback
    }

    fun setTopWallpaperCallbackAlt(callback: WallpaperListContract?) {
        this.topWallpaperCallback = callback
    }

    /**
     * Listener for follow-state changes. attach sets it and updateConcern notifies it.
     */
    var loadCallback: LoadView? = null

    /** A page that lists what this presenter loads: its data and its follow state come back to [view]. */
    fun attach(view: Any) {
        // Each check is independent, so one object that implements several of these interfaces
        // fills several fields at once. Fields whose interface it lacks keep their current value.
        if (view is TopicView) topicCallback = view
        if (view is LoadView) loadCallback = view
        if (view is WallpaperListContract) topWallpaperCallback = view
    }

    /** Follows (1) or stops following (2) the tag [tagType]; the page flips its follow state when the server agrees. */
    fun updateConcern(tagType: Int, action: Int) {
        // Keys here are plain string literals, and put returns the same JSONObject, so the calls
        // chain.
        val params = JSONObject().put("tagType", tagType).put("action", action)
        // Uses the static postJson with a path instead of a fresh EventTracker2 instance, and the
        // callback defines only onSuccess.
        EventTracker2.postJson(CONCERN_PATH, params, object : JsonCallback {
            override fun onSuccess(t: JSONObject?) {
                // The reply body is not read; a successful reply alone triggers
                // onFollowStateCheck.
                loadCallback?.onFollowStateCheck()
            }
        })
    }

    companion object {
        /**
         * Joined at compile time from EventTracker2.PATH_PREFIX. Because this is const,
         * PATH_PREFIX must also be a compile-time constant.
         */
        private const val CONCERN_PATH = EventTracker2.PATH_PREFIX + "updateConcern"
    }

}
