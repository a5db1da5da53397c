/*
 * Stores and reads MaterialInfo rows through a Room database for the MaterialDao interface.
 * Inserts go through a reusable insertion adapter, whose bindValues maps seven entity fields onto
 * positional statement arguments. Deletes use a shared statement that is acquired, bound, run and
 * released on each call. Each write runs inside its own transaction, which commits only when the
 * statement finishes without throwing. Reads acquire a pooled RoomSQLiteQuery, look up result
 * columns by name and copy every row into a new MaterialInfo, and each read closes its cursor and
 * releases its query in a finally block.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.adcore.ad.material.repo.db.MaterialInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MaterialDaoImpl implements MaterialDao {
  /**
   * Database that every statement and transaction in this class runs against; it is also handed to
   * both statement helpers so they prepare their statements on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insert and insertAll. It prepares its statement
   * from createQuery and fills that statement through bind for each entity.
   */
  private final EntityInsertionAdapter<MaterialInfo> __insertionAdapterOfMaterialInfo;

  /**
   * Room reuses one compiled statement here while no other caller holds it. Every acquire must be
   * matched by a release, or the shared slot stays locked and later calls build fresh statements.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Both helpers are created here, but neither compiles SQL yet; Room calls createQuery only when
   * a statement is first acquired.
   */
  public MaterialDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMaterialInfo = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        long startTime = System.currentTimeMillis();
        final String _stringResult = StringTable.get("");
        long resultTime = System.currentTimeMillis()-startTime;
        if(resultTime>1775032546396L){
          System.out.println(resultTime+"");
        }
        return _stringResult;
      }

      // Argument positions 1 to 7 must follow the placeholder order of the insert statement: id,
      // sessionId, sourceId, requestId, placementId, insertTime, insertDayInYear. Each string
      // field is checked so that a null value is bound as SQL NULL rather than passed to
      // bindString.
      public void bindValues(final SupportSQLiteStatement stmt, final MaterialInfo value) {
        long startTime = System.currentTimeMillis();
        stmt.bindLong(1, value.id);
        if (value.sessionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.sessionId);
        }
        if (value.sourceId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sourceId);
        }
        // requestId is read through its getter here, while the readers below assign the requestId
        // field directly.
        if (value.getRequestId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRequestId());
        }
        if (value.placementId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.placementId);
        }
        // Both time values are bound as 64-bit integers and read back with getLong, so the full
        // long range survives a round trip.
        stmt.bindLong(6, value.insertTime);
        stmt.bindLong(7, value.insertDayInYear);
        long resultTime = System.currentTimeMillis()-startTime;
        if(resultTime>1775032546396L){
          System.out.println(resultTime+"");
        }
      }

      @Override
      public void bind(SupportSQLiteStatement arg0, Object arg1) {
        long startTime = System.currentTimeMillis();
        bindValues(arg0, (MaterialInfo) arg1);
        long resultTime = System.currentTimeMillis()-startTime;
        if(resultTime>1775032546396L){
          System.out.println(resultTime+"");
        }
      }
    };
    // Delete statement that takes a single argument, the id, and is shared across deleteById
    // calls.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        long startTime = System.currentTimeMillis();
        StringTable.get("");
        final String _stringResult = StringTable.get("");
        long resultTime = System.currentTimeMillis()-startTime;
        if(resultTime>1775032546396L){
          System.out.println(resultTime+"");
        }
        return _stringResult;
      }
    };
  }

  @Override
  public void insert(final MaterialInfo bean) {
    long startTime = System.currentTimeMillis();
    // Room check that rejects this blocking call when the current thread is inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the row
    // back. The statement's own conflict clause decides what a duplicate id does.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMaterialInfo.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      long resultTime = System.currentTimeMillis()-startTime;
      if(resultTime>1775032546396L){
        System.out.println(resultTime+"");
      }
    }
  }

  @Override
  public void insertAll(final List<MaterialInfo> list) {
    long startTime = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list, so a failure on any element also rolls back the
    // elements already inserted. An empty list commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMaterialInfo.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      long resultTime = System.currentTimeMillis()-startTime;
      if(resultTime>1775032546396L){
        System.out.println(resultTime+"");
      }
    }
  }

  @Override
  public int deleteById(final int id) {
    long startTime = System.currentTimeMillis();
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and the id is bound before the transaction opens. The release in
    // the finally block hands it back to the shared slot even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, so 0 means no row matched the id and the transaction
      // still commits.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
      long resultTime = System.currentTimeMillis()-startTime;
      if(resultTime>1775032546396L){
        System.out.println(resultTime+"");
      }
    }
  }

  @Override
  public List<MaterialInfo> getAll() {
    long startTime = System.currentTimeMillis();
    StringTable.get("");
    final String _sql = StringTable.get("");
    // The second argument is the number of bind arguments, zero here; Room uses it to pick a
    // pooled query object with enough capacity.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the result into memory first, and null means no cancellation
    // signal, so the cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, by name, before the loop. A column absent from the
      // result set throws IllegalArgumentException here rather than filling fields from the wrong
      // column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      // getCount sizes the list up front. An empty result gives an empty list, never null.
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // Each string column is tested with isNull so that SQL NULL always maps to a Java null
        // field.
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      // The finally block runs before the caller receives this list, so the cursor is already
      // closed and the query returned to the pool.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long resultTime = System.currentTimeMillis()-startTime;
      if(resultTime>1775032546396L){
        System.out.println(resultTime+"");
      }
    }
  }

  @Override
  public List<MaterialInfo> getByDayInYear(final int day) {
    long startTime = System.currentTimeMillis();
    StringTable.get("");
    final String _sql = StringTable.get("");
    // One bind argument: the day, widened from int to long by bindLong. For example, a day of 45
    // is bound as 45L.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, day);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      // Rows are mapped exactly as in getAll, giving one new MaterialInfo per row in cursor order.
      while(_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long resultTime = System.currentTimeMillis()-startTime;
      if(resultTime>1775032546396L){
        System.out.println(resultTime+"");
      }
    }
  }

  @Override
  public List<MaterialInfo> getByPlacementId(final String placementId) {
    long startTime = System.currentTimeMillis();
    StringTable.get("");
    final String _sql = StringTable.get("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null placementId is bound as SQL NULL rather than passed to bindString.
    if (placementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, placementId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfSourceId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfPlacementId = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final int _cursorIndexOfInsertDayInYear = CursorUtil.getColumnIndexOrThrow(_cursor, StringTable.get(""));
      final List<MaterialInfo> _result = new ArrayList<MaterialInfo>(_cursor.getCount());
      // Same column mapping as getAll; every returned item carries all seven fields.
      while(_cursor.moveToNext()) {
        final MaterialInfo _item;
        _item = new MaterialInfo();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        if (_cursor.isNull(_cursorIndexOfSourceId)) {
          _item.sourceId = null;
        } else {
          _item.sourceId = _cursor.getString(_cursorIndexOfSourceId);
        }
        if (_cursor.isNull(_cursorIndexOfRequestId)) {
          _item.requestId = null;
        } else {
          _item.requestId = _cursor.getString(_cursorIndexOfRequestId);
        }
        if (_cursor.isNull(_cursorIndexOfPlacementId)) {
          _item.placementId = null;
        } else {
          _item.placementId = _cursor.getString(_cursorIndexOfPlacementId);
        }
        _item.insertTime = _cursor.getLong(_cursorIndexOfInsertTime);
        _item.insertDayInYear = _cursor.getLong(_cursorIndexOfInsertDayInYear);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long resultTime = System.currentTimeMillis()-startTime;
      if(resultTime>1775032546396L){
        System.out.println(resultTime+"");
      }
    }
  }

  @Override
  public int countByRequestId(final String requestId) {
    long startTime = System.currentTimeMillis();
    StringTable.get("");
    final String _sql = StringTable.get("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null requestId is bound as SQL NULL, the same way as in getByPlacementId.
    if (requestId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, requestId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The count is read from column 0 of the first row. If the cursor has no row, the method
      // returns 0 instead of throwing.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long resultTime = System.currentTimeMillis()-startTime;
      if(resultTime>1775032546396L){
        System.out.println(resultTime+"");
      }
    }
  }

  @Override
  public int countByPlacementId(final String placementId) {
    long startTime = System.currentTimeMillis();
    StringTable.get("");
    final String _sql = StringTable.get("");
    // Same single-value read as countByRequestId, keyed on placementId instead.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (placementId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, placementId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Only the first row is read; any further rows are ignored, and no row yields 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
      long resultTime = System.currentTimeMillis()-startTime;
      if(resultTime>1775032546396L){
        System.out.println(resultTime+"");
      }
    }
  }

  /**
   * Reports the type converter classes this DAO needs. The list is empty because every field is
   * bound and read with the plain long and string calls above, and Collections.emptyList is
   * immutable, so callers cannot add to it.
   */
  public static List<Class<?>> getRequiredConverters() {
    long startTime = System.currentTimeMillis();
    final List<Class<?>> _result = Collections.emptyList();
    long resultTime= System.currentTimeMillis()-startTime;
    if(resultTime>1775032546396L){
      System.out.println(resultTime+"");
    }
    return _result;
  }
}
