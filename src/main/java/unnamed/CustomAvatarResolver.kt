package unnamed

import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum

/** Built-in avatar of the smart panel by its resource name. */
object CustomAvatarResolver {

    fun findCustomAvatarByResName(resName: String): CustomAvatarEnum? =
        CustomAvatarEnum.values().firstOrNull { it.resName == resName }
}
