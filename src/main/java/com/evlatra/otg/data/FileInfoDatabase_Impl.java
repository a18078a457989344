/*
 * Room database holding one table, files, at schema version 15, with the same structure as the
 * backup database but over fifteen columns. createOpenHelper builds the RoomOpenHelper whose
 * delegate creates the table and identity row, drops it for destructive migration, forwards
 * create/open/drop events to registered callbacks, and validates the existing table on open.
 * Opening stores the database and starts an invalidation tracker that watches only files.
 * fileInfoDao lazily creates one DAO instance shared by all callers, and clearAllTables wipes the
 * table outside the main thread.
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

public final class FileInfoDatabase_Impl extends FileInfoDatabase {
   private volatile FileInfoDao _fileInfoDao;

   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // Version 15 is the schema version Room compares with the stored one to decide whether
      // migration is needed.
      RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
         public void createAllTables(SupportSQLiteDatabase _db) {
            // Flag-like fields such as hasScanned, isSelected and isShowTitleLayout are stored as
            // INTEGER NOT NULL; only uri, subtitle and parent may be NULL, and path is the primary
            // key.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`hasScanned` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `defaultIcon` INTEGER NOT NULL, `rootType` INTEGER NOT NULL, `uri` TEXT, `subtitle` TEXT, `infoIcon` INTEGER NOT NULL, `smallMediaIconResId` INTEGER NOT NULL, `isShowTitleLayout` INTEGER NOT NULL, `path` TEXT NOT NULL, `title` TEXT NOT NULL, `parent` TEXT, `size` INTEGER NOT NULL, `lastModifyTime` INTEGER NOT NULL, `fileType` INTEGER NOT NULL, PRIMARY KEY(`path`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The identity row with id 42 stores the schema hash that Room reads back on later
            // opens; it must change together with the table definition.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8c24a77046f099b1c219886107fa463a')");
         }

         // Only files is dropped; room_master_table is left for Room to manage.
         public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `files`");
            if (FileInfoDatabase_Impl.this.mCallbacks != null) {
               int _size = FileInfoDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)FileInfoDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
               }
            }

         }

         // Runs only when the database file is first created, after createAllTables, and just
         // forwards to each registered callback.
         public void onCreate(SupportSQLiteDatabase _db) {
            if (FileInfoDatabase_Impl.this.mCallbacks != null) {
               int _size = FileInfoDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)FileInfoDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
               }
            }

         }

         // Order matters: the database is stored and the tracker initialised before callbacks, so
         // their queries and observers work.
         public void onOpen(SupportSQLiteDatabase _db) {
            FileInfoDatabase_Impl.this.mDatabase = _db;
            FileInfoDatabase_Impl.this.internalInitInvalidationTracker(_db);
            if (FileInfoDatabase_Impl.this.mCallbacks != null) {
               int _size = FileInfoDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)FileInfoDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
               }
            }

         }

         // Clears Room's FTS sync triggers before a migration runs; this schema declares no FTS
         // tables.
         public void onPreMigrate(SupportSQLiteDatabase _db) {
            DBUtil.dropFtsSyncTriggers(_db);
         }

         public void onPostMigrate(SupportSQLiteDatabase _db) {
         }

         // Rebuilds the expected files schema and compares it with what SQLite reports; any
         // difference in a column's type, nullability or primary-key position fails validation.
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            HashMap<String, TableInfo.Column> _columnsFileInfo = new HashMap<>(15);
            _columnsFileInfo.put("hasScanned", new TableInfo.Column("hasScanned", "INTEGER", true, 0, null, 1));
            _columnsFileInfo.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, 1));
            _columnsFileInfo.put("defaultIcon", new TableInfo.Column("defaultIcon", "INTEGER", true, 0, null, 1));
            _columnsFileInfo.put("rootType", new TableInfo.Column("rootType", "INTEGER", true, 0, null, 1));
            _columnsFileInfo.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, 1));
            _columnsFileInfo.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, 1));
            _columnsFileInfo.put("infoIcon", new TableInfo.Column("infoIcon", "INTEGER", true, 0, null, 1));
            _columnsFileInfo.put("smallMediaIconResId", new TableInfo.Column("smallMediaIconResId", "INTEGER", true, 0, null, 1));
            _columnsFileInfo.put("isShowTitleLayout", new TableInfo.Column("isShowTitleLayout", "INTEGER", true, 0, null, 1));
            // path is the only column with primary-key position 1, matching PRIMARY KEY(`path`) in
            // the CREATE statement.
            _columnsFileInfo.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, 1));
            _columnsFileInfo.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
            _columnsFileInfo.put("parent", new TableInfo.Column("parent", "TEXT", false, 0, null, 1));
            // size and lastModifyTime are INTEGER NOT NULL, so the stored value is always a
            // number, never NULL.
            _columnsFileInfo.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
            _columnsFileInfo.put("lastModifyTime", new TableInfo.Column("lastModifyTime", "INTEGER", true, 0, null, 1));
            _columnsFileInfo.put("fileType", new TableInfo.Column("fileType", "INTEGER", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _foreignKeysFileInfo = new HashSet<>(0);
            HashSet<TableInfo.Index> _indicesFileInfo = new HashSet<>(0);
            TableInfo _infoFileInfo = new TableInfo("files", _columnsFileInfo, _foreignKeysFileInfo, _indicesFileInfo);
            TableInfo _existingFileInfo = TableInfo.read(_db, "files");
            // TableInfo.equals compares columns, foreign keys and indices; here both sets are
            // empty, so only the fifteen columns decide the result.
            if (!_infoFileInfo.equals(_existingFileInfo)) {
               return new RoomOpenHelper.ValidationResult(false, "files(com.evlatra.otg.data.FileInfo).\n Expected:\n" + _infoFileInfo + "\n Found:\n" + _existingFileInfo);
            } else {
               return new RoomOpenHelper.ValidationResult(true, null);
            }
         }
      }, "8c24a77046f099b1c219886107fa463a", "15b3501f2e3dca1add9b70f8082835a0");
      // The helper is built under the configured name with the Room open helper as its callback,
      // so every open goes through the delegate above.
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
      SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
      return _helper;
   }

   /**
    * Observers are notified only for changes to files; there are no shadow tables or views to map.
    */
   protected InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"files"});
   }

   /**
    * Must run off the main thread; rows are deleted in one transaction and, afterwards, the WAL is
    * checkpointed in full.
    */
   public void clearAllTables() {
      super.assertNotMainThread();
      SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

      try {
         super.beginTransaction();
         _db.execSQL("DELETE FROM `files`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         // VACUUM is skipped if a caller's outer transaction is still open, because SQLite cannot
         // vacuum inside a transaction.
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }

      }

   }

   /**
    * Returns the same DAO on every call; the volatile field plus the locked recheck ensure only
    * one instance is ever created, even when threads race on first use.
    */
   public FileInfoDao fileInfoDao() {
      if (this._fileInfoDao != null) {
         return this._fileInfoDao;
      } else {
         synchronized(this) {
            if (this._fileInfoDao == null) {
               this._fileInfoDao = new FileInfoDao_Impl(this);
            }

            return this._fileInfoDao;
         }
      }
   }
}
