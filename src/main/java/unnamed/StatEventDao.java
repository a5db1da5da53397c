/*
 * Room DAO for table_stat_event, whose is_upload and uploaded columns track each row's upload
 * state. Queries select up to 200 rows not yet picked up, mark rows as uploading or uploaded by
 * session_id, and move unconfirmed uploading rows back to pending. deleteUploaded removes
 * confirmed rows, and getNotUploadedCount counts pending ones.
 */
package unnamed;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.List;

/**
 * 统计事件表的 Room 数据访问接口。
 */

@Dao
public interface StatEventDao {

    /**
     * With REPLACE, a row whose primary key conflicts overwrites the existing row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Stat> stats);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Stat stats);

    /**
     * There is no ORDER BY, so which 200 pending rows are returned is not defined.
     */
    @Query("SELECT * FROM table_stat_event WHERE is_upload = 0 LIMIT 200")
    List<Stat> getPendingBatch();

    @Query("UPDATE table_stat_event SET is_upload = 1 WHERE session_id IN (:stats)")
    void markUploading(List<String> stats);

    /**
     * Only rows that are still uploading and not yet confirmed go back to pending; confirmed rows
     * stay unchanged.
     */
    @Query("UPDATE table_stat_event SET is_upload = 0 WHERE session_id IN (:stats) AND is_upload = 1 AND uploaded = 0")
    void resetUploading(List<String> stats);

    @Query("UPDATE table_stat_event SET is_upload = 0 WHERE is_upload = 1 AND uploaded = 0")
    void resetStuckUploads();

    @Query("UPDATE table_stat_event SET uploaded = 1 WHERE session_id IN (:stats)")
    void markUploaded(List<String> stats);

    @Query("DELETE FROM table_stat_event WHERE uploaded = 1")
    void deleteUploaded();

    /**
     * Rows currently marked as uploading are excluded from this count.
     */
    @Query("SELECT count(*) From  table_stat_event WHERE is_upload = 0")
    int getNotUploadedCount();
}
