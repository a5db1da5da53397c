package unnamed

import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.theme.ThemeBean

/**
 * The theme entry of the assorted wallpapers: while the page shows, the first listed theme is loaded;
 * [show] opens its icon and widget set-up sheet, [pause] closes it (all shortcuts were added).
 */
class ThemeHelper(private val activity: BaseActivity) {
    private var theme: ThemeBean? = null
    private var loading = false
    private var dialog: AssortedThemeSetIconAndWidgetDialog? = null

    fun resume() {
        if (theme != null || loading) return
        loading = true
        ThemeListPresenter().attachView(object : ThemeListView {
            override fun execThemeListData(data: ArrayList<ThemeBean>) {
                loading = false
                theme = data.firstOrNull()
            }

            override fun onTabChanged(tabPosition: Int) {}
        }).loadThemeList(1, 1, "")
    }

    fun pause() {
        dialog?.dismiss()
        dialog = null
    }

    fun show() {
        val bean = theme
        if (bean == null || activity.isFinishing) {
            resume()
            return
        }
        val sheet = AssortedThemeSetIconAndWidgetDialog(activity, bean)
        dialog = sheet
        DialogHelper.Builder(activity).asCustom(sheet).show()
    }
}
