/*
 * Sends search requests through RequestClient and hands the parsed results to listeners registered
 * beforehand. Each load call builds its own request and callback, and the callback reads the
 * current listener only when the response arrives, so listeners should be set first; if none is
 * set, results are dropped without error. Wallpaper results go to the tag listener, and search
 * suggestions go to the page listener.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessParentBean
import org.json.JSONObject
import unnamed.StringDecoder.decode

class SearchRepository {


    /** 标签导航的回调：页面加载状态、数据回调 */
    private var tagListener: SearchView? = null

    /** 页面视图的回调：推荐搜索词回调 */
    private var pageListener : SearchGuessCallback? = null

    /**
     * Keeps only the latest listener, replacing any earlier one.
     */
    fun setTagListener(listener: SearchView) {
        tagListener = listener
    }

    fun setPageListener(listener: SearchGuessCallback) {
        pageListener = listener
    }

    /**
     * 请求壁纸数据
     *
     * @param keyword 搜索关键字
     * @param categoryId 分类id
     * @param size 请求数量
     * @param offset 分页偏移量
     */
    fun loadWallPapers(keyword: String, categoryId: Int, size: Int = 10, offset: Int = 0) {
        // With the default size 10 and offset 0, the request asks for the first ten results for
        // the keyword and category.
        val data = JSONObject()
                .apply {
                    put(decode(""), keyword)
                    put(decode(""), categoryId)
                    put(decode(""), size)
                    put(decode(""), offset)
                }
        // A new client is created on every call, and nothing here tracks earlier requests, so
        // overlapping calls each deliver their own result.
        RequestClient().trackEvent26(data, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                //解析壁纸数据
                val wallPapers: ArrayList<WallPaperBean>? = json?.run {
                    // A null response leaves wallPapers null, so the listener is not called.
                    val wallPaperStr = optString(decode(""))
                    val type = GsonUtils.getListType(WallPaperBean::class.java)
                    return@run GsonUtils.fromJson(wallPaperStr, type)
                }
                //数据不为空时，回调给标签导航
                wallPapers?.let {
                    // An empty parsed list is still delivered; only null is skipped.
                    tagListener?.execSearchResult(it, keyword)
                }
            }

            // On failure the listener gets no data, only a loadState call.
            override fun onError(json: JSONObject?) {
                //请求失败时，通知标签导航
                tagListener?.loadState()
            }
        })
    }

    /**
     * 根据类型，加载不同的Tag标签
     *
     * @param type 标签类型
     * @param size 请求数量
     * @param offset 偏移量
     */
    fun loadTagGroups(type: Int, size: Int = 4, offset: Int = 0) {
        val data = JSONObject().apply {
            put(decode(""), offset)
            put(decode(""), type)
            put(decode(""), size)
        }
        RequestClient().trackEvent31(data, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val tagGroups: ArrayList<TagGroupBean>? = json?.run {
                    val tagGroupStr = optString(decode(""))
                    val type = GsonUtils.getListType(TagGroupBean::class.java)
                    return@run GsonUtils.fromJson(tagGroupStr, type)
                }
            }

            override fun onError(json: JSONObject?) {
                //请求失败时
            }
        })
    }


    //加载推荐搜索词
    fun loadSearchGuess() {
        RequestClient().sendEvent31(object : ApiCallbacks.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                // A null response body yields a null bean here.
                val searchGuessParentBean: SearchGuessParentBean? = json?.run {
                    val searchGuessParentBeanStr = optString(decode(""))
                    GsonUtils.fromJson(
                        searchGuessParentBeanStr, SearchGuessParentBean::class.java
                    )
                }
                //返回页面级回调
                pageListener?.onSearchGuessResult(searchGuessParentBean)
            }

            override fun onError(json: JSONObject?) {
                // Passes null on failure too, so the listener cannot tell a failed request from an
                // empty success.
                pageListener?.onSearchGuessResult(null)
            }
        })
    }


}
