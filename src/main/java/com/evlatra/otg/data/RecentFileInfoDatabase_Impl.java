/*
 * Sets up the SQLite storage for recent-file entries. createOpenHelper wraps a RoomOpenHelper
 * delegate that creates, drops and validates the `recent` table, and hands that helper to the
 * configured SQLite helper factory. The invalidation tracker watches the same table so that
 * observers learn of writes. clearAllTables empties the table inside a transaction and then
 * compacts the file. recentFileInfoDao lazily builds one DAO that every caller shares. The table
 * name and columns in createAllTables must match onValidateSchema, or Room rejects the newly
 * created schema.
 */
package com.evlatra.otg.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database with a single `recent` table at schema version 6, keyed by path; its DAO is
 * built on first request.
 */
public final class RecentFileInfoDatabase_Impl extends RecentFileInfoDatabase {
   /**
    * Volatile so that the unlocked null check in recentFileInfoDao sees a fully built DAO
    * published by another thread; it stays null until the first request.
    */
   private volatile RecentFileInfoDao _recentFileInfoDao;

   /**
    * The delegate's version 6 and the identity hash passed below are what RoomOpenHelper compares
    * against the file on open, to decide whether to create, migrate or refuse the database.
    */
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
         public void createAllTables(SupportSQLiteDatabase _db) {
            // `path` is the primary key, so a second row with the same path conflicts with the
            // first; `parent` and `uri` are the only columns allowed to be NULL.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `recent` (`path` TEXT NOT NULL, `title` TEXT NOT NULL, `parent` TEXT, `size` INTEGER NOT NULL, `lastModifyTime` INTEGER NOT NULL, `fileType` INTEGER NOT NULL, `lastAccessTime` INTEGER NOT NULL, `rootType` INTEGER NOT NULL, `smallMediaIconResId` INTEGER NOT NULL, `uri` TEXT, `defaultIcon` INTEGER NOT NULL, PRIMARY KEY(`path`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Records the schema identity hash in the file; on later opens RoomOpenHelper reads it
            // back and refuses to open if it differs from the hash given to the constructor.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '13bde3fd69128f8ef67a38dcf8840255')");
         }

         // Used on destructive migration: it drops only the data table, leaving room_master_table,
         // then calls onDestructiveMigration on each registered callback in list order.
         public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `recent`");
            // Guarded because mCallbacks may be null when no callbacks were added; the size is
            // read once before looping.
            if (RecentFileInfoDatabase_Impl.this.mCallbacks != null) {
               int _size = RecentFileInfoDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)RecentFileInfoDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
               }
            }

         }

         // Runs for a brand-new file after createAllTables; it only forwards the event to
         // callbacks.
         public void onCreate(SupportSQLiteDatabase _db) {
            if (RecentFileInfoDatabase_Impl.this.mCallbacks != null) {
               int _size = RecentFileInfoDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)RecentFileInfoDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
               }
            }

         }

         public void onOpen(SupportSQLiteDatabase _db) {
            // The handle is stored and invalidation tracking is set up on this connection before
            // any callback runs, so callbacks see a tracked, open database.
            RecentFileInfoDatabase_Impl.this.mDatabase = _db;
            RecentFileInfoDatabase_Impl.this.internalInitInvalidationTracker(_db);
            if (RecentFileInfoDatabase_Impl.this.mCallbacks != null) {
               int _size = RecentFileInfoDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)RecentFileInfoDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
               }
            }

         }

         public void onPreMigrate(SupportSQLiteDatabase _db) {
            // Drops full-text-search sync triggers before migrations run; this schema declares no
            // FTS tables.
            DBUtil.dropFtsSyncTriggers(_db);
         }

         public void onPostMigrate(SupportSQLiteDatabase _db) {
         }

         // Builds the expected TableInfo and compares it with TableInfo.read of the live table;
         // any difference in column name, type, nullability or primary-key position yields an
         // invalid result.
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            HashMap<String, TableInfo.Column> _columnsRecentFileInfo = new HashMap<>(11);
            // The fourth argument, 1, makes path the first and only primary-key column; every
            // other column passes 0.
            _columnsRecentFileInfo.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, 1));
            _columnsRecentFileInfo.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
            _columnsRecentFileInfo.put("parent", new TableInfo.Column("parent", "TEXT", false, 0, null, 1));
            _columnsRecentFileInfo.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
            _columnsRecentFileInfo.put("lastModifyTime", new TableInfo.Column("lastModifyTime", "INTEGER", true, 0, null, 1));
            _columnsRecentFileInfo.put("fileType", new TableInfo.Column("fileType", "INTEGER", true, 0, null, 1));
            _columnsRecentFileInfo.put("lastAccessTime", new TableInfo.Column("lastAccessTime", "INTEGER", true, 0, null, 1));
            _columnsRecentFileInfo.put("rootType", new TableInfo.Column("rootType", "INTEGER", true, 0, null, 1));
            _columnsRecentFileInfo.put("smallMediaIconResId", new TableInfo.Column("smallMediaIconResId", "INTEGER", true, 0, null, 1));
            _columnsRecentFileInfo.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, 1));
            _columnsRecentFileInfo.put("defaultIcon", new TableInfo.Column("defaultIcon", "INTEGER", true, 0, null, 1));
            // Both sets are empty: the table is expected to have no foreign keys and no indices
            // beyond its primary key.
            HashSet<TableInfo.ForeignKey> _foreignKeysRecentFileInfo = new HashSet<>(0);
            HashSet<TableInfo.Index> _indicesRecentFileInfo = new HashSet<>(0);
            TableInfo _infoRecentFileInfo = new TableInfo("recent", _columnsRecentFileInfo, _foreignKeysRecentFileInfo, _indicesRecentFileInfo);
            TableInfo _existingRecentFileInfo = TableInfo.read(_db, "recent");
            if (!_infoRecentFileInfo.equals(_existingRecentFileInfo)) {
               // The message names the table and the entity class, then dumps the expected and
               // found descriptions for comparison.
               return new RoomOpenHelper.ValidationResult(false, "recent(com.evlatra.otg.data.RecentFileInfo).\n Expected:\n" + _infoRecentFileInfo + "\n Found:\n" + _existingRecentFileInfo);
            } else {
               return new RoomOpenHelper.ValidationResult(true, null);
            }
         }
      }, "13bde3fd69128f8ef67a38dcf8840255", "5d9a22c70518bbdee157371a87f2b24a");
      // Takes the context and file name from the Room configuration and installs this
      // RoomOpenHelper as the callback, so the helper's create, upgrade and open events reach the
      // delegate above.
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
      SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
      return _helper;
   }

   /**
    * Only `recent` is tracked; no shadow tables or views map onto it, so both maps are empty.
    */
   protected InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"recent"});
   }

   public void clearAllTables() {
      // Fails on the main thread unless the builder allowed main-thread queries.
      super.assertNotMainThread();
      SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

      try {
         super.beginTransaction();
         // Deletes rows instead of dropping the table, so the schema and the identity row stay
         // valid.
         _db.execSQL("DELETE FROM `recent`");
         super.setTransactionSuccessful();
      } finally {
         // In finally, endTransaction rolls back if setTransactionSuccessful was never reached,
         // for example when the DELETE throws.
         super.endTransaction();
         // A full WAL checkpoint copies the deletions into the main database file before VACUUM.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         // VACUUM cannot run inside a transaction, so if the caller still holds an outer one the
         // file is simply not compacted.
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }

      }

   }

   /**
    * Double-checked locking: the fast path reads the volatile field without a lock, and the
    * synchronized re-check means two threads racing on the first call still share one instance.
    */
   public RecentFileInfoDao recentFileInfoDao() {
      if (this._recentFileInfoDao != null) {
         return this._recentFileInfoDao;
      } else {
         synchronized(this) {
            if (this._recentFileInfoDao == null) {
               this._recentFileInfoDao = new RecentFileInfoDao_Impl(this);
            }

            return this._recentFileInfoDao;
         }
      }
   }
}
