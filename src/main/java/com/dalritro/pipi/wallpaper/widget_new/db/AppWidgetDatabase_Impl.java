/*
 * Supplies Room with the open helper, invalidation tracker and data-access objects for a version-1
 * schema whose validation checks two tables. createOpenHelper wraps a RoomOpenHelper delegate
 * whose hooks build, drop and validate the schema, record the opened database and forward
 * lifecycle events to registered callbacks. The configured factory then turns that callback into
 * the real helper. clearAllTables runs its statements inside one transaction, and each getter
 * lazily builds one DAO that all later callers share.
 */
package com.dalritro.pipi.wallpaper.widget_new.db;

import static unnamed.StringDecoder.decode;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import unnamed.AppWidgetDao;
import unnamed.ConfigDao;
import unnamed.ItemDaoImpl;
import unnamed.RecordDaoImpl;

public final class AppWidgetDatabase_Impl extends AppWidgetDatabase {
  /**
   * Written only under the lock in getWidgetDao; volatile so a thread taking the unlocked fast
   * path sees a fully built instance.
   */
  private volatile AppWidgetDao widgetDao;

  private volatile ConfigDao widgetConfigDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version; the two trailing decoded strings are the identity hashes
    // RoomOpenHelper compares with the stored one on open to detect a schema change without a
    // migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Room calls this only for a new database file; the four statements run in order.
        _db.execSQL(decode(""));
        _db.execSQL(decode(""));
        _db.execSQL(decode(""));
        _db.execSQL(decode(""));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(decode(""));
        _db.execSQL(decode(""));
        // mCallbacks is null when no callback was registered on the builder, so every forwarding
        // loop checks it first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Listeners learn that existing data was discarded rather than migrated.
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker is set up, because the invalidation tracker and later queries
        // reach the database through this handle.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before any migration step touches the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The first table is expected to have seven non-null columns; only the column with
        // primary-key position 1 is the key, and the table has no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsWidgetEntity = new HashMap<String, TableInfo.Column>(7);
        _columnsWidgetEntity.put(decode(""), new TableInfo.Column(decode(""), decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetEntity.put(decode(""), new TableInfo.Column(decode(""), decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetEntity.put(decode(""), new TableInfo.Column(decode(""), decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetEntity.put(decode(""), new TableInfo.Column(decode(""), decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetEntity.put(decode(""), new TableInfo.Column(decode(""), decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetEntity.put(decode(""), new TableInfo.Column(decode(""), decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetEntity.put(decode(""), new TableInfo.Column(decode(""), decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidgetEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidgetEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidgetEntity = new TableInfo(decode(""), _columnsWidgetEntity, _foreignKeysWidgetEntity, _indicesWidgetEntity);
        final TableInfo _existingWidgetEntity = TableInfo.read(_db, decode(""));
        // TableInfo.equals compares the name, columns, foreign keys and indices; any mismatch
        // fails the open with both descriptions in the message.
        if (!_infoWidgetEntity.equals(_existingWidgetEntity)) {
          return new RoomOpenHelper.ValidationResult(false, decode("") + _infoWidgetEntity + decode("") + _existingWidgetEntity);
        }
        // The second table is expected to have three non-null columns, one of which is the primary
        // key.
        final HashMap<String, TableInfo.Column> _columnsWidgetRecordEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsWidgetRecordEntity.put(decode(""), new TableInfo.Column(decode(""), decode(""), true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetRecordEntity.put(decode(""), new TableInfo.Column(decode(""), decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidgetRecordEntity.put(decode(""), new TableInfo.Column(decode(""), decode(""), true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWidgetRecordEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWidgetRecordEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWidgetRecordEntity = new TableInfo(decode(""), _columnsWidgetRecordEntity, _foreignKeysWidgetRecordEntity, _indicesWidgetRecordEntity);
        final TableInfo _existingWidgetRecordEntity = TableInfo.read(_db, decode(""));
        if (!_infoWidgetRecordEntity.equals(_existingWidgetRecordEntity)) {
          return new RoomOpenHelper.ValidationResult(false, decode("") + _infoWidgetRecordEntity + decode("") + _existingWidgetRecordEntity);
        }
        // Reached only when both tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, decode(""), decode(""));
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both maps are empty because there are no shadow tables or views; the two decoded names are
    // the tables watched for change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, decode(""), decode(""));
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both statements commit together or not at all.
      super.beginTransaction();
      _db.execSQL(decode(""));
      _db.execSQL(decode(""));
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether it committed or not; the cursor is closed at once
      // since only the statement's effect matters.
      _db.query(decode("")).close();
      // Skipped while an outer transaction is still open, since endTransaction above only closed
      // the nested one.
      if (!_db.inTransaction()) {
        _db.execSQL(decode(""));
      }
    }
  }

  @Override
  public AppWidgetDao getWidgetDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check under
    // the lock stops two threads from each building an instance.
    if (widgetDao != null) {
      return widgetDao;
    } else {
      synchronized(this) {
        if(widgetDao == null) {
          widgetDao = new RecordDaoImpl(this);
        }
        return widgetDao;
      }
    }
  }

  @Override
  public ConfigDao getConfigDao() {
    // Same lazy pattern as getWidgetDao, locking on this database, so there is one ConfigDao per
    // database object.
    if (widgetConfigDao != null) {
      return widgetConfigDao;
    } else {
      synchronized(this) {
        if(widgetConfigDao == null) {
          widgetConfigDao = new ItemDaoImpl(this);
        }
        return widgetConfigDao;
      }
    }
  }
}
