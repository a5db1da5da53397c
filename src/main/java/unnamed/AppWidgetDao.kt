/*
 * Room DAO for WidgetUpdateParams rows in the DesktopAppWidgetPo table. It finds rows by
 * myWidgetId or by id, deletes them and stamps updateTime. Saving a widget config goes through a
 * separate config DAO and is paired with an updateTime stamp.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import androidx.room.Transaction
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase

@Dao
abstract class AppWidgetDao : BaseDao<WidgetUpdateParams>() {

    @Transaction
    open fun saveWidgetConfig(widgetId: Int, config: String) {
        AppWidgetDatabase.getInstance().configDao.saveWidgetConfig(widgetId, config);
        updateTime(widgetId);
    }

    fun updateConfigJson(widgetId: Int, config: String) = saveWidgetConfig(widgetId, config)

    @Query("select * from DesktopAppWidgetPo where myWidgetId in (:ids)")
    abstract fun findByIds(ids: List<Int>): List<WidgetUpdateParams>

    @Query("select * from DesktopAppWidgetPo")
    abstract fun findAll(): List<WidgetUpdateParams>


    /**
     * When no time is passed, the current epoch milliseconds are written to every row whose
     * myWidgetId matches.
     */
    @Query("update DesktopAppWidgetPo set updateTime=:updateTime where myWidgetId=:myWidgetId")
    abstract fun updateTime(myWidgetId: Int, updateTime: Long = System.currentTimeMillis())

    @Delete
    abstract fun delete(params: WidgetUpdateParams)

    /**
     * This query and findById match the id column, while findByIds matches myWidgetId, so the two
     * kinds of lookup expect different numbers.
     */
    @Query("select * from DesktopAppWidgetPo where id = :appWidgetId")
    abstract fun observeById(appWidgetId: Int): LiveData<WidgetUpdateParams>


    @Query("select * from DesktopAppWidgetPo where id = :appWidgetId")
    abstract fun findById(appWidgetId: Int): WidgetUpdateParams?

}
