/*
 * Maps rows of one database table to WidgetInfo objects and back through Room, for a DAO whose
 * abstract methods come from ConfigDao. Every read follows the same path: acquire a pooled
 * RoomSQLiteQuery, bind arguments, run it with DBUtil.query, look up the seven column indices
 * once, build one WidgetInfo per row, then close the cursor and release the query in a finally
 * block. Writes go through either a SharedSQLiteStatement (updateName, deleteById) or an entity
 * adapter (insertItem, deleteItems), each inside a transaction on the shared RoomDatabase. Every
 * method blocks the calling thread and first checks that no suspending transaction is active.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Each override is self-contained: no method calls another, so changing one query leaves the
 * others untouched.
 */
public final class ItemDaoImpl extends ConfigDao {
  /**
   * The single database all statements compile against and all transactions run on; adapters and
   * shared statements below are bound to it at construction.
   */
  private final RoomDatabase database;

  /**
   * Compiles its insert query once and rebinds it for each entity passed to insertAndReturnId.
   */
  private final EntityInsertionAdapter<WidgetInfo> insertAdapter;

  /**
   * Used by deleteItems through handleMultiple. Its statement takes eight parameters, unlike the
   * seven of the insert adapter.
   */
  private final EntityDeletionOrUpdateAdapter<WidgetInfo> deleteOrUpdateAdapter;

  /**
   * Reused across calls to updateName. Acquire and release must stay paired, or later calls
   * compile a fresh statement each time instead of sharing one.
   */
  private final SharedSQLiteStatement updateStatement;

  /**
   * Reused across calls to deleteById under the same acquire/release pairing as updateStatement.
   */
  private final SharedSQLiteStatement deleteStatement;

  public ItemDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<WidgetInfo>(database) {
      @Override
      public String createQuery() {
        return StringDecoder.decode("");
      }

      @Override
      public void bind(SupportSQLiteStatement statement, WidgetInfo entity) {
        // Positions 1 to 7 follow the WidgetInfo constructor order (id, code, name, category,
        // config JSON, VIP status, status), which must match the column order in the insert query.
        statement.bindLong(1, entity.getIdValue());
        // Android's bindString rejects a null value, so each nullable string is bound explicitly
        // as SQL NULL instead.
        if (entity.getCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCode());
        }
        if (entity.getNameValue() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNameValue());
        }
        if (entity.getCategoryValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCategoryValue());
        }
        if (entity.getConfigJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getConfigJson());
        }
        // The int fields widen to long because SupportSQLiteStatement offers only bindLong for
        // integers.
        statement.bindLong(6, entity.getVipStatusValue());
        statement.bindLong(7, entity.getStatus());
      }
    };
    this.deleteOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<WidgetInfo>(database) {
      @Override
      public String createQuery() {
        return StringDecoder.decode("");
      }

      @Override
      public void bind(SupportSQLiteStatement statement, WidgetInfo entity) {
        // The first seven bindings repeat the insert adapter's order exactly.
        statement.bindLong(1, entity.getIdValue());
        if (entity.getCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCode());
        }
        if (entity.getNameValue() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNameValue());
        }
        if (entity.getCategoryValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getCategoryValue());
        }
        if (entity.getConfigJson() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getConfigJson());
        }
        statement.bindLong(6, entity.getVipStatusValue());
        statement.bindLong(7, entity.getStatus());
        // The id is bound a second time as the eighth parameter, so the paired query must expect
        // exactly eight placeholders with the row id last.
        statement.bindLong(8, entity.getIdValue());
      }
    };
    // createQuery runs only when the shared statement is first compiled, not on every acquire.
    this.updateStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        StringDecoder.decode("");
        final String _query = StringDecoder.decode("");
        return _query;
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        StringDecoder.decode("");
        final String _query = StringDecoder.decode("");
        return _query;
      }
    };
  }

  @Override
  public List<WidgetInfo> findByIds(List<String> ids) {
    // Builds the SQL at call time because the number of placeholders depends on how many ids are
    // passed.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decode(""));
    _stringBuilder.append(StringDecoder.decode(""));
    _stringBuilder.append(StringDecoder.decode(""));
    final int _inputSize = ids.size();
    // Appends one "?" per id, comma separated. For ids ["a", "b", "c"] this adds "?,?,?" and
    // _inputSize is 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(StringDecoder.decode(""));
    final String _sql = _stringBuilder.toString();
    // The query has no fixed arguments, so the count equals the list size. An empty list gives
    // zero placeholders and zero arguments.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds ids in list order starting at index 1. A null element becomes SQL NULL, and duplicates
    // are bound as separate arguments.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Throws if called inside a suspending transaction, where a blocking query on this thread is
    // not allowed.
    database.assertNotSuspendingTransaction();
    // The false argument skips copying the cursor into memory, and null means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Indices are resolved once before the loop. A column missing from the result makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      // The list is sized to the row count up front, so it never grows during the loop.
      final List<WidgetInfo> _result = new ArrayList<WidgetInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetInfo _item_1;
        final int _tmpId;
        // A NULL integer column reads as 0, while a NULL text column reads as null.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipStatus;
        _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // Argument order here must match WidgetInfo's constructor. Swapping two String columns
        // would compile but silently mix up the fields.
        _item_1 = new WidgetInfo(_tmpId,_tmpCode,_tmpName,_tmpCategory,_tmpConfigJson,_tmpVipStatus,_tmpStatus);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WidgetInfo> findByName(String name) {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    // Exactly one argument slot is reserved, matching the single name parameter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name is bound as SQL NULL rather than skipped, so the argument count stays at one.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The transaction check comes after binding but before the query executes, so a failing check
    // still leaves the acquired statement unreleased.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      // Returns an empty list, never null, when no rows match.
      final List<WidgetInfo> _result = new ArrayList<WidgetInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetInfo _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipStatus;
        _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new WidgetInfo(_tmpId,_tmpCode,_tmpName,_tmpCategory,_tmpConfigJson,_tmpVipStatus,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WidgetInfo findById(int id) {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    // The int id is bound as a long at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final WidgetInfo _result;
      // Only the first row is read; any further rows are ignored.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipStatus;
        _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result = new WidgetInfo(_tmpId,_tmpCode,_tmpName,_tmpCategory,_tmpConfigJson,_tmpVipStatus,_tmpStatus);
      } else {
        // No matching row yields null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateName(int id, String name) {
    // The check happens before the shared statement is acquired, so a failed check leaves the
    // statement untouched.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateStatement.acquire();
    int _argIndex = 1;
    // The name goes to parameter 1 and the id to parameter 2. This order must match the
    // placeholders in the update query.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    // The transaction starts only after binding, so a binding failure never leaves a transaction
    // open.
    database.beginTransaction();
    try {
      // The affected-row count is discarded, so the caller cannot tell whether any row changed.
      _stmt.executeUpdateDelete();
      // If executeUpdateDelete throws, this line is skipped and endTransaction rolls the change
      // back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Releasing after the transaction ends lets the next updateName call reuse the same compiled
      // statement.
      updateStatement.release(_stmt);
    }
  }

  @Override
  public WidgetInfo findEntityById(int id) {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    // Same flow as findById (one long argument, first row only, null when empty) but with its own
    // query string.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final WidgetInfo _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipStatus;
        _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result = new WidgetInfo(_tmpId,_tmpCode,_tmpName,_tmpCategory,_tmpConfigJson,_tmpVipStatus,_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(int id) {
    database.assertNotSuspendingTransaction();
    // Only the id is bound. The statement's query must take exactly one parameter.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    // Wrapped in a transaction like updateName, so a failed delete rolls back and the statement is
    // still released.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public WidgetInfo findFirstByName(String name) {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    // Same single-argument binding as findByName, but only the first row is turned into a
    // WidgetInfo.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final WidgetInfo _result;
      // When several rows match, the one returned is whichever the query yields first.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipStatus;
        _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result = new WidgetInfo(_tmpId,_tmpCode,_tmpName,_tmpCategory,_tmpConfigJson,_tmpVipStatus,_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WidgetInfo> getAll() {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    // No arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      // An empty table gives an empty list.
      final List<WidgetInfo> _result = new ArrayList<WidgetInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetInfo _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipStatus;
        _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new WidgetInfo(_tmpId,_tmpCode,_tmpName,_tmpCategory,_tmpConfigJson,_tmpVipStatus,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteItems(WidgetInfo... entities) {
    database.assertNotSuspendingTransaction();
    // Starts at zero, so an empty varargs array returns 0 after committing an empty transaction.
    int _total = 0;
    database.beginTransaction();
    try {
      // handleMultiple binds and runs the adapter's statement once per entity and returns the
      // summed affected-row counts. For three entities where two rows exist, the result is 2.
      _total += deleteOrUpdateAdapter.handleMultiple(entities);
      database.setTransactionSuccessful();
      // Returning inside the try still runs endTransaction. The transaction commits because it was
      // marked successful just before.
      return _total;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public long insertItem(WidgetInfo widgetInfo) {
    // A single insert gets its own transaction so the insert and id lookup commit together.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Returns the row id reported by the insert; an insert that fails to add a row returns -1.
      long _result = insertAdapter.insertAndReturnId(widgetInfo);
      database.setTransactionSuccessful();
      return _result;
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<WidgetInfo> findAllByName(String name) {
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    // Binds one name argument and collects every returned row, unlike findFirstByName which keeps
    // only the first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in the other name lookups, null is bound as SQL NULL.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfConfigJson = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfVipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      // Always returns a non-null list, possibly empty.
      final List<WidgetInfo> _result = new ArrayList<WidgetInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WidgetInfo _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpConfigJson;
        _tmpConfigJson = _cursor.getString(_cursorIndexOfConfigJson);
        final int _tmpVipStatus;
        _tmpVipStatus = _cursor.getInt(_cursorIndexOfVipStatus);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new WidgetInfo(_tmpId,_tmpCode,_tmpName,_tmpCategory,_tmpConfigJson,_tmpVipStatus,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are released even when a column lookup or row mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
