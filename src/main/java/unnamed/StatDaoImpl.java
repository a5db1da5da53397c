/*
 * Implements StatEventDao over a Room database for Stat rows. Every SQL text and column name is
 * produced at call time by StringDecoder.decode. Writes run inside a transaction that commits only
 * if setTransactionSuccessful is reached. Reads go through cursors that are closed, and their
 * queries released, in finally blocks. List-based updates compile a fresh statement sized to the
 * id list. The two fixed statements are shared SQLiteStatements acquired and released per call.
 * Each method also measures its own duration and prints it only when it exceeds a fixed constant.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.talratra.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @see StatEventDao
 * @see Stat
 */
public final class StatDaoImpl implements StatEventDao {
  /**
   * Every public method calls assertNotSuspendingTransaction on it before touching the database.
   */
  private final RoomDatabase database;

  /**
   * Binds one Stat into seven positional parameters; the decoded insert text must list its columns
   * in the same order bindStat uses.
   */
  private final EntityInsertionAdapter<Stat> insertAdapter;

  /**
   * Acquired and released only in deleteUploaded.
   */
  private final SharedSQLiteStatement clearStatement;

  /**
   * Acquired and released only in resetStuckUploads.
   */
  private final SharedSQLiteStatement deleteStatement;

  public StatDaoImpl(final RoomDatabase database) {
    this.database = database;
    // Built as a raw EntityInsertionAdapter, so bind receives Object and casts it, and a non-Stat
    // entity throws ClassCastException.
    this.insertAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        final long begin = System.currentTimeMillis();
        // The adapter compiles its statement from this text, and the timing check around it never
        // alters the returned string.
        final java.lang.String _result = StringDecoder.decode("");
          final long end = System.currentTimeMillis();
          final long cost = end - begin;
          if (cost > 1775032543335L) {
              System.out.println(cost + "");
          }
          return _result;
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final Object entity) {
          final long begin = System.currentTimeMillis();
          bindStat(statement, (Stat) entity);
          final long end = System.currentTimeMillis();
          final long cost = end - begin;
          if (cost > 1775032543335L) {
              System.out.println(cost + "");
          }
      }

      // Positions 1–7 are id, sessionId, eventName, content, statCacheTime, uploadEnable,
      // uploadSuccess; null strings become SQL NULL and booleans become 1/0, e.g. uploadEnable
      // true and uploadSuccess false bind 1 at position 6 and 0 at position 7.
      public void bindStat(final SupportSQLiteStatement statement, final Stat value) {
        final long begin = System.currentTimeMillis();
          statement.bindLong(1, value.id);
          if (value.sessionId == null) {
            statement.bindNull(2);
          } else {
            statement.bindString(2, value.sessionId);
          }
          if (value.eventName == null) {
            statement.bindNull(3);
          } else {
            statement.bindString(3, value.eventName);
          }
          if (value.content == null) {
            statement.bindNull(4);
          } else {
            statement.bindString(4, value.content);
          }
          statement.bindLong(5, value.statCacheTime);
          final int _tmp = value.uploadEnable ? 1 : 0;
          statement.bindLong(6, _tmp);
          final int _tmp_1 = value.uploadSuccess ? 1 : 0;
          statement.bindLong(7, _tmp_1);
          final long end = System.currentTimeMillis();
          final long cost = end - begin;
          if (cost > 1775032543335L) {
              System.out.println(cost + "");
          }
      }
    };
    this.clearStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
          final long begin = System.currentTimeMillis();
          StringDecoder.decode("");
        final java.lang.String _result = StringDecoder.decode("");
          final long end = System.currentTimeMillis();
          final long cost = end - begin;
          if (cost > 1775032543335L) {
              System.out.println(cost + "");
          }
          return _result;
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
          final long begin = System.currentTimeMillis();
          StringDecoder.decode("");
        final java.lang.String _result = StringDecoder.decode("");
          final long end = System.currentTimeMillis();
          final long cost = end - begin;
          if (cost > 1775032543335L) {
              System.out.println(cost + "");
          }
          return _result;
      }
    };
  }

  /**
   * Returns the shared immutable empty list from Collections, so callers cannot add to it.
   */
  public static List<Class<?>> getEmptyClassList() {
      final long begin = System.currentTimeMillis();
      final List<Class<?>> _result = Collections.emptyList();
      final long end = System.currentTimeMillis();
      final long cost = end - begin;
      if (cost > 1775032543335L) {
          System.out.println(cost + "");
      }
      return _result;
  }

  @Override
  public int getNotUploadedCount() {
      final long begin = System.currentTimeMillis();
      StringDecoder.decode("");
      final String _sql = StringDecoder.decode("");
    // Acquired with zero arguments because this query binds no parameters; it is pooled and must
    // be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // An empty cursor yields 0; otherwise the first column of the first row is read as an int.
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
        final long end = System.currentTimeMillis();
        final long cost = end - begin;
        if (cost > 1775032543335L) {
            System.out.println(cost + "");
        }
    }
  }

  @Override
  public void markUploading(final List<String> ids) {
      final long begin = System.currentTimeMillis();
    database.assertNotSuspendingTransaction();
    // The SQL is a decoded prefix, one comma-separated placeholder per id, then a decoded suffix;
    // e.g. three ids give "?,?,?" bound at positions 1, 2, 3. The statement is compiled per call
    // because the placeholder count varies.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decode(""));
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(StringDecoder.decode(""));
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id is bound as SQL NULL so later ids keep their positions.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens before the transaction; if executeUpdateDelete throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the change back.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
        final long end = System.currentTimeMillis();
        final long cost = end - begin;
        if (cost > 1775032543335L) {
            System.out.println(cost + "");
        }
    }
  }

  @Override
  public void insertAll(final List<Stat> stats) {
      final long begin = System.currentTimeMillis();
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(stats);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
        final long end = System.currentTimeMillis();
        final long cost = end - begin;
        if (cost > 1775032543335L) {
            System.out.println(cost + "");
        }
    }
  }

  @Override
  public void resetUploading(final List<String> ids) {
      final long begin = System.currentTimeMillis();
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decode(""));
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(StringDecoder.decode(""));
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
        final long end = System.currentTimeMillis();
        final long cost = end - begin;
        if (cost > 1775032543335L) {
            System.out.println(cost + "");
        }
    }
  }

  @Override
  public void insert(final Stat stat) {
    final long begin = System.currentTimeMillis();
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(stat);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      long end = System.currentTimeMillis();
      long cost = end - begin;
      if (cost > 1775032543335L) {
        System.out.println(cost + "");
      }
    }
  }

  @Override
  public List<Stat> getPendingBatch() {
      final long begin1 = System.currentTimeMillis();
    StringDecoder.decode("");
    final String _sql = StringDecoder.decode("");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if a decoded column name is absent from the result
      // set, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfStatCacheTime = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfUploadEnable = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      final int _cursorIndexOfUploadSuccess = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
      // The list is presized to the cursor's row count, and an empty cursor yields an empty list
      // rather than null.
      final List<Stat> _result = new ArrayList<Stat>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Stat _item;
          _item = new Stat();
          _item.id = _cursor.getInt(_cursorIndexOfId);
          // SQL NULL maps back to a null field, mirroring how bindStat writes nulls.
          if (_cursor.isNull(_cursorIndexOfSessionId)) {
            _item.sessionId = null;
          } else {
            _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
          }
          if (_cursor.isNull(_cursorIndexOfEventName)) {
            _item.eventName = null;
          } else {
            _item.eventName = _cursor.getString(_cursorIndexOfEventName);
          }
          if (_cursor.isNull(_cursorIndexOfContent)) {
            _item.content = null;
          } else {
            _item.content = _cursor.getString(_cursorIndexOfContent);
          }
          _item.statCacheTime = _cursor.getLong(_cursorIndexOfStatCacheTime);
          final int _tmp = _cursor.getInt(_cursorIndexOfUploadEnable);
          // Any nonzero stored value reads as true, e.g. 0 → false and 2 → true.
          _item.uploadEnable = _tmp != 0;
          final int _tmp_1 = _cursor.getInt(_cursorIndexOfUploadSuccess);
          _item.uploadSuccess = _tmp_1 != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
        final long end = System.currentTimeMillis();
        final long cost = end - begin1;
        if (cost > 1775032543335L) {
            System.out.println(cost + "");
        }
    }
  }

  @Override
  public void deleteUploaded() {
      final long begin = System.currentTimeMillis();
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearStatement.release(_stmt);
        final long end = System.currentTimeMillis();
        final long cost = end - begin;
        if (cost > 1775032543335L) {
            System.out.println(cost + "");
        }
    }
  }

  @Override
  public void markUploaded(final List<String> ids) {
      final long begin = System.currentTimeMillis();
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(StringDecoder.decode(""));
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(StringDecoder.decode(""));
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
        final long end = System.currentTimeMillis();
        final long cost = end - begin;
        if (cost > 1775032543335L) {
            System.out.println(cost + "");
        }
    }
  }

  @Override
  public void resetStuckUploads() {
      final long begin = System.currentTimeMillis();
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteStatement.release(_stmt);
        final long end = System.currentTimeMillis();
        final long cost = end - begin;
        if (cost > 1775032543335L) {
            System.out.println(cost + "");
        }
    }
  }
}
