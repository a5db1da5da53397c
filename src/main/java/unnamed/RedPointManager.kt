package unnamed

import com.blankj.utilcode.util.SPUtils

/** Red dots of entries the user has not opened yet. */
object RedPointManager {

    private const val KEY_NEW_PEOPLE = "red_point_new_people_checked"

    /** The new-user gift was shown: its red dot goes away. */
    fun checkNewPeople() {
        SPUtils.getInstance().put(KEY_NEW_PEOPLE, true)
    }
}
