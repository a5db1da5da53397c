/*
 * Callbacks for the followed-subjects screen: the loaded list, which may be null, or an error
 * code.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/**
 * 关注的专题列表
 */
interface SubjectView : BaseView {
    fun onSubjectsLoaded(list: ArrayList<TagGroupBean>?)

    fun onLoadError(i: Int)
}
