/*
 * Room data-access object for the WidgetInfo table. It has abstract queries that Room generates,
 * plus concrete wrappers that forward to them under other names with no added logic.
 */
package unnamed

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/** 小组件配置（[WidgetInfo]）表 */
@Dao
abstract class ConfigDao {

    /**
     * Matches any of the given codes; Room expands the list into the IN clause.
     */
    @Query("select * from WidgetInfo where code in (:codes)")
    abstract fun findByIds(codes: List<String>): List<WidgetInfo>

    /**
     * Substring match: 'clock' finds every name containing it. A % or _ in the argument acts as a
     * LIKE wildcard.
     */
    @Query("select * from WidgetInfo where name like '%' || :name || '%'")
    abstract fun findByName(name: String): List<WidgetInfo>

    /**
     * Null when no row has this id; findEntityById runs the same query.
     */
    @Query("select * from WidgetInfo where id = :id")
    abstract fun findById(id: Int): WidgetInfo?

    @Query("update WidgetInfo set config = :config where id = :id")
    abstract fun updateName(id: Int, config: String)

    @Query("select * from WidgetInfo where id = :id")
    abstract fun findEntityById(id: Int): WidgetInfo?

    @Query("delete from WidgetInfo where id = :id")
    abstract fun deleteById(id: Int)

    /**
     * limit 1 returns just one of the rows that share the code, in no stated order.
     */
    @Query("select * from WidgetInfo where code = :code limit 1")
    abstract fun findFirstByName(code: String): WidgetInfo?

    @Query("select * from WidgetInfo")
    abstract fun getAll(): List<WidgetInfo>

    /**
     * Deletes by primary key and returns how many rows were removed.
     */
    @Delete
    abstract fun deleteItems(vararg items: WidgetInfo): Int

    /**
     * A row with the same primary key is replaced; the returned value is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertItem(item: WidgetInfo): Long

    @Query("select * from WidgetInfo where category = :category")
    abstract fun findAllByName(category: String): List<WidgetInfo>

    fun findConfigById(id: Int): WidgetInfo? = findById(id)

    fun findConfigsByIds(codes: List<String>): List<WidgetInfo> = findByIds(codes)

    /**
     * Writes the config column through updateName.
     */
    fun saveWidgetConfig(id: Int, config: String) = updateName(id, config)

    fun insert(info: WidgetInfo): Long = insertItem(info)

    fun getById(id: Int): WidgetInfo? = findEntityById(id)

    fun queryByCategory(category: String): List<WidgetInfo> = findAllByName(category)

    fun searchByName(name: String): List<WidgetInfo> = findByName(name)

    /**
     * Looks the row up by the info's code, not by its id.
     */
    fun findByInfo(info: WidgetInfo): WidgetInfo? = findFirstByName(info.code)

    /**
     * A one-element list, so this returns every row with exactly this code.
     */
    fun queryByType(code: String): List<WidgetInfo> = findByIds(listOf(code))
}
