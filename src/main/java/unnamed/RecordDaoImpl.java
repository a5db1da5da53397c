/*
 * Stores and reads WidgetUpdateParams rows of id, widgetId and widgetUpdateAt through Room on the
 * given RoomDatabase. The constructor builds reusable insert, delete and update adapters plus one
 * shared statement, whose SQL text comes from StringDecoder.decode; the read methods take their
 * SQL from it too, acquire a pooled RoomSQLiteQuery, bind arguments from index 1 and read columns
 * by name. Every write runs between beginTransaction and endTransaction, and an exception before
 * setTransactionSuccessful rolls it back. observeById instead returns LiveData that reruns its
 * query when the tracked table changes.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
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
import java.util.concurrent.Callable;

/**
 * Implements the abstract AppWidgetDao; saveWidgetConfig is the one method that delegates to the
 * superclass.
 */
public final class RecordDaoImpl extends AppWidgetDao {
    /**
     * Every statement, cursor and transaction in this class goes through this database.
     */
    private final RoomDatabase database;
    /**
     * Inserts one entity and returns its row id, binding three values in column order.
     */
    private final EntityInsertionAdapter<WidgetUpdateParams> insertAdapter;
    /**
     * Binds only the id, so the entity's other fields play no part in what it deletes.
     */
    private final EntityDeletionOrUpdateAdapter<WidgetUpdateParams> deleteAdapter;
    /**
     * Binds all three fields and then the id again as a fourth argument.
     */
    private final EntityDeletionOrUpdateAdapter<WidgetUpdateParams> updateAdapter;
    /**
     * Its only user in this class is updateTime, which binds a time at index 1 and an id at index
     * 2.
     */
    private final SharedSQLiteStatement deleteByIdStatement;

    /**
     * Only creates the adapter objects; Room asks each one for its SQL through createQuery when
     * that statement is first compiled.
     */
    public RecordDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<WidgetUpdateParams>(database) {
            @Override
            public String createQuery() {
                return StringDecoder.decode("");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetUpdateParams entity) {
                // Indices must match the placeholder order of the insert SQL: 1 id, 2 widgetId, 3
                // widgetUpdateAt.
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getWidgetId());
                statement.bindLong(3, entity.getWidgetUpdateAt());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<WidgetUpdateParams>(database) {
            @Override
            public String createQuery() {
                return StringDecoder.decode("");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetUpdateParams entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<WidgetUpdateParams>(database) {
            @Override
            public String createQuery() {
                return StringDecoder.decode("");
            }

            @Override
            public void bind(SupportSQLiteStatement statement, WidgetUpdateParams entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getWidgetId());
                statement.bindLong(3, entity.getWidgetUpdateAt());
                // Index 4 repeats the id after the three column values, so the update SQL must
                // have four placeholders with the id last.
                statement.bindLong(4, entity.getId());
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                StringDecoder.decode("");
                return StringDecoder.decode("");
            }
        };
    }

    @Override
    public List<WidgetUpdateParams> findByIds(List<Integer> ids) {
        // The SQL fragments and the placeholder list are appended to this empty builder in order.
        StringBuilder sb = StringUtil.newStringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(""));
        // A null ids list throws NullPointerException here, before any query is built.
        final int _inputSize = ids.size();
        // Writes one comma-separated ? per id: for ids [3, null, 7] it appends ?,?,? and _argCount
        // becomes 3.
        StringUtil.appendPlaceholders(sb, _inputSize);
        sb.append(StringDecoder.decode(""));
        final String _sql = sb.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binding follows list order, so the i-th id lands on placeholder i, and duplicates are
        // bound twice.
        for (Integer _item : ids) {
            // A null element is bound as SQL NULL rather than unboxed, which would throw; [3,
            // null, 7] binds 3 at 1, NULL at 2 and 7 at 3.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Room check that rejects this blocking call while a suspending (coroutine) transaction is
        // open on another thread.
        database.assertNotSuspendingTransaction();
        // false tells DBUtil not to copy the cursor into memory, and null means no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException if the result lacks a column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfWidgetUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            // Presized from the cursor's row count, so a query with no matches returns an empty
            // list, never null.
            final List<WidgetUpdateParams> _result = new ArrayList<WidgetUpdateParams>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WidgetUpdateParams _item_1;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpWidgetId;
                _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                final long _tmpWidgetUpdateAt;
                _tmpWidgetUpdateAt = _cursor.getLong(_cursorIndexOfWidgetUpdateAt);
                _item_1 = new WidgetUpdateParams(_tmpId,_tmpWidgetId,_tmpWidgetUpdateAt);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally returns the RoomSQLiteQuery to
            // Room's pool even when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same read path as findByIds but with no arguments, so the query is acquired with an argument
     * count of 0.
     */
    @Override
    public List<WidgetUpdateParams> findAll() {
        StringDecoder.decode("");
        final String _sql = StringDecoder.decode("");
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfWidgetUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final List<WidgetUpdateParams> _result = new ArrayList<WidgetUpdateParams>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final WidgetUpdateParams _item;
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpWidgetId;
                _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                final long _tmpWidgetUpdateAt;
                _tmpWidgetUpdateAt = _cursor.getLong(_cursorIndexOfWidgetUpdateAt);
                _item = new WidgetUpdateParams(_tmpId,_tmpWidgetId,_tmpWidgetUpdateAt);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void updateTime(int id, long time) {
        database.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement; it is released in finally so the next
        // caller can reuse it.
        final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
        int _argIndex = 1;
        // Time goes to index 1 and id to index 2, the reverse of this method's parameter order.
        _stmt.bindLong(_argIndex, time);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            // The affected-row count is discarded, so an id with no matching row passes silently.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByIdStatement.release(_stmt);
        }
    }

    /**
     * If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls
     * the insert back.
     */
    @Override
    public long insert(WidgetUpdateParams createParams) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long _result = insertAdapter.insertAndReturnId(createParams);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Wraps the superclass logic in one transaction, so its database work commits only if it
     * returns normally; unlike the other writes, it skips assertNotSuspendingTransaction.
     */
    @Override
    public void saveWidgetConfig(int appWidgetId, String config) {
        database.beginTransaction();
        try {
            super.saveWidgetConfig(appWidgetId, config);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(WidgetUpdateParams appWidget) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle matches on the bound id, and its row count is discarded.
            deleteAdapter.handle(appWidget);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The query is acquired and bound once, before any observer exists, and every rerun of call()
     * reuses it.
     */
    @Override
    public LiveData<WidgetUpdateParams> observeById(int widgetId) {
        StringDecoder.decode("");
        final String _sql = StringDecoder.decode("");
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, widgetId);
        // The table array is what the invalidation tracker watches, and false marks the query as
        // not run in a transaction; Room reruns call() while the LiveData is active and a watched
        // table changes.
        return database.getInvalidationTracker().createLiveData(new String[]{StringDecoder.decode("")}, false, new Callable<WidgetUpdateParams>() {
            @Override
            public void finalize() {
                _statement.release();
            }

            @Override
            public WidgetUpdateParams call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                    final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                    final int _cursorIndexOfWidgetUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
                    final WidgetUpdateParams _result;
                    // Only the first row is read; when no row matches, observers receive null.
                    if(_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final int _tmpWidgetId;
                        _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                        final long _tmpWidgetUpdateAt;
                        _tmpWidgetUpdateAt = _cursor.getLong(_cursorIndexOfWidgetUpdateAt);
                        _result = new WidgetUpdateParams(_tmpId,_tmpWidgetId,_tmpWidgetUpdateAt);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * _total starts at 0 and takes the row count handleMultiple reports across all given entities,
     * so an empty array returns 0.
     */
    @Override
    public int update(WidgetUpdateParams... updateParams) {
        int _total = 0;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            _total += updateAdapter.handleMultiple(updateParams);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Blocking single-row lookup that binds id at index 1 and returns the first matching row, or
     * null when none matches.
     */
    @Override
    public WidgetUpdateParams findById(int id) {
        StringDecoder.decode("");
        final String _sql = StringDecoder.decode("");
        final int _argCount = 1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final int _cursorIndexOfWidgetUpdateAt = CursorUtil.getColumnIndexOrThrow(_cursor, StringDecoder.decode(""));
            final WidgetUpdateParams _result;
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpWidgetId;
                _tmpWidgetId = _cursor.getInt(_cursorIndexOfWidgetId);
                final long _tmpWidgetUpdateAt;
                _tmpWidgetUpdateAt = _cursor.getLong(_cursorIndexOfWidgetUpdateAt);
                _result = new WidgetUpdateParams(_tmpId,_tmpWidgetId,_tmpWidgetUpdateAt);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
