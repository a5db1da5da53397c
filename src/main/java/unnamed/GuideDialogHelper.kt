package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Opens the app's tutorials: the web course for widgets, icons and themes, the permission course for
 * the floating window and accessibility.
 */
object GuideDialogHelper {

    const val WEB_COURSE = "com.dalritro.pipi.wallpaper.widget.WidgetCourseAct"
    const val PERMISSION_COURSE = "com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct"

    @JvmStatic
    fun show(context: Context) = open(context, WEB_COURSE)

    /** [newTask]: start the course in a task of its own (asked from outside an activity). */
    @JvmStatic
    @JvmOverloads
    fun showGuide(activity: Context, newTask: Boolean = false) = open(activity, WEB_COURSE, newTask)

    @JvmStatic
    fun showGuideDialog(context: Context) = open(context, WEB_COURSE)

    @JvmStatic
    fun showCompatibilityGuideDialog(context: Context) = open(context, WEB_COURSE)

    @JvmStatic
    @JvmOverloads
    fun showCustomizeIconTutorial(context: Context, newTask: Boolean = false) = open(context, WEB_COURSE, newTask)

    @JvmStatic
    @JvmOverloads
    fun showThemeDetailsTutorial(context: Context, newTask: Boolean = false) = open(context, WEB_COURSE, newTask)

    @JvmStatic
    fun showFloatGuide(context: Context) = open(context, PERMISSION_COURSE)

    @JvmStatic
    fun showAccessibleGuide(context: Context) = open(context, PERMISSION_COURSE)

    private fun open(context: Context, className: String, newTask: Boolean = false) {
        val intent = Intent().setClassName(context.packageName, className)
        if (newTask || context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
