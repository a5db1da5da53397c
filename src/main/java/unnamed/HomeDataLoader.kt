/*
 * Sends paged list requests through EventTracker2 and passes the parsed results to the held view.
 * Each method fills a JSONObject and sends it with a JsonCallback. On success the callback reads
 * one string field, parses it with GsonUtils into a bean list and hands the list to the view, cast
 * to the interface that method serves. Failures report a fixed -1 code. The view property is
 * mutable and is only read when a callback fires, so reassigning it sends pending results to the
 * new view.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject

class HomeDataLoader(var view: BaseView) {

    /**
     * The callbacks cast view to WallpaperListView without a check, so view must implement that
     * interface before this is called; loadGravities has the same rule for GravityListView.
     */
    fun loadWallpapers(suggestId: Int, size: Int, type: Int = 0) {
        val obj = JSONObject()
        obj.put("", suggestId)
        obj.put("", size)
        obj.put("", type)

        EventTracker2().trackEvent16(obj, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.let { GsonUtils.fromJson(it.optString(""), GsonUtils.getListType(WallPaperBean::class.java)) as ArrayList<WallPaperBean> }
                (view as WallpaperListView).onWallpapersLoaded(list!!)
            }

            override fun onFailure(response: JSONObject?) {
                (view as WallpaperListView).onWallpapersLoadFailed(-1)
            }
        })
    }

    fun loadGravities(channelId: Int, size: Int, type: Int = 0) {
        val obj = JSONObject()
        obj.put("", channelId)
        obj.put("", size)
        obj.put("", type)

        EventTracker2().trackEvent28(obj, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.let { GsonUtils.fromJson(it.optString(""), GsonUtils.getListType(GravityBean::class.java)) as ArrayList<GravityBean> }
                (view as GravityListView).onGravitiesLoaded(list!!)
            }

            override fun onFailure(response: JSONObject?) {
                (view as GravityListView).onGravitiesLoadFailed(-1)
            }
        })
    }

    fun loadWallpapersByKind(kind: Int, folder: String, count: Int = 10, index: Int = 0) {
        val eventName = when(folder) {
            "" -> ""
            "" -> ""
            "" -> ""
            "" -> ""
            else -> ""
        }
        val obj = JSONObject()
        obj.put("", kind)
        obj.put("", count)
        obj.put("", index)

        // Unlike the fixed trackEventNN calls, this passes the event name chosen from folder;
        // count defaults to 10 and index to 0.
        EventTracker2().trackKeyedEvent(obj, eventName, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.let { GsonUtils.fromJson(it.optString(""), GsonUtils.getListType(WallPaperBean::class.java)) as ArrayList<WallPaperBean> }
                // view is a var property, so the is check cannot smart-cast it and an explicit
                // cast follows; any other view type drops the result silently.
                if (view is CategoryListView) (view as CategoryListView).onDataLoaded(list!!)
            }

            override fun onFailure(response: JSONObject?) {
                (view as? CategoryListView)?.onLoadError(-1)
            }
        })
    }

    fun loadTagGroups(scrollTop: Int, menuId: Int, type: Int = 0) {
        val obj = JSONObject()
        obj.put("", scrollTop)
        obj.put("", menuId)
        obj.put("", type)

        EventTracker2().trackEvent05(obj, object : ApiCallbacks.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                val list = response?.let { GsonUtils.fromJson(it.optString(""), GsonUtils.getListType(TagGroupBean::class.java)) as ArrayList<TagGroupBean> }
                // Here a null list is passed on as it is, rather than forced non-null.
                if (view is SubjectView) (view as SubjectView).onSubjectsLoaded(list)
            }

            override fun onFailure(response: JSONObject?) {
                (view as? SubjectView)?.onLoadError(-1)
            }
        })
    }
}
