package unnamed

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag

/**
 * Description 页面tag工具类
 */
object PageTags {

    /**
     * 获取Activity中的页面标记值
     *
     * @param context Activity
     * @return 页面标记值
     */
    fun getPageTag(context: Activity?): PageTag {
        val pageTag = when (context) {
            is BaseActivity -> context.pageTag
            else -> PageTag.UNKNOWN
        }
        return pageTag
    }

    /**
     * 向Intent中设置页面标记值
     *
     * @param intent  Intent
     * @param pageTag 页面标记值
     */
    fun putPageTag(intent: Intent, pageTag: PageTag) {
        intent.putExtra(StringDecoder.decode(""), pageTag.id)
    }

    /**
     * 根据标识Id，获取对应枚举值
     *
     * @param id 标识Id
     * @return 页面标记值枚举值
     */
    fun getPageTagById(id: Int): PageTag {
        if (id < 0) {
            return PageTag.UNKNOWN
        }

        PageTag.values().forEach {
            if (it.id == id) {
                return it
            }
        }

        return PageTag.UNKNOWN
    }
}
