/*
 * Sets up storage for the non-image details that InfoLoader caches. Room calls createOpenHelper,
 * and the returned helper drives the delegate: createAllTables on a new file, validation on an
 * existing one, dropAllTables on a destructive migration, and onOpen each time a connection opens.
 * The InvalidationTracker watches media_info for writes. clearAllTables empties and compacts the
 * file off the main thread, and mediaInfoDao hands out one DAO per database instance, created
 * lazily under a lock.
 */
package com.evlatra.otg.information;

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
 * Room database with a single `media_info` table at schema version 1, keyed by filePath; its DAO is
 * built on first request.
 */
public final class MediaInfoDatabase_Impl extends MediaInfoDatabase {
   private volatile MediaInfoDao _mediaInfoDao;

   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // The 1 is the schema version. RoomOpenHelper checks it, and the first string passed after
      // this delegate, against the value kept in room_master_table to choose between creating,
      // migrating or only validating the file.
      RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         public void createAllTables(SupportSQLiteDatabase _db) {
            // filePath is the primary key, and only artist and album may be NULL. readMedia's
            // zeros for duration, width and height on folders and non-media files are therefore
            // stored as real values rather than missing ones.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `media_info` (`filePath` TEXT NOT NULL, `name` TEXT NOT NULL, `size` INTEGER NOT NULL, `lastModifyTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `artist` TEXT, `album` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, PRIMARY KEY(`filePath`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '307178ac62f5b339abda9fb126d919e2')");
         }

         public void dropAllTables(SupportSQLiteDatabase _db) {
            // Only media_info is dropped, and each registered callback then hears of the
            // destructive migration with the same connection. _size is read once before the loop.
            _db.execSQL("DROP TABLE IF EXISTS `media_info`");
            if (MediaInfoDatabase_Impl.this.mCallbacks != null) {
               int _size = MediaInfoDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)MediaInfoDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
               }
            }

         }

         public void onCreate(SupportSQLiteDatabase _db) {
            if (MediaInfoDatabase_Impl.this.mCallbacks != null) {
               int _size = MediaInfoDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)MediaInfoDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
               }
            }

         }

         public void onOpen(SupportSQLiteDatabase _db) {
            MediaInfoDatabase_Impl.this.mDatabase = _db;
            MediaInfoDatabase_Impl.this.internalInitInvalidationTracker(_db);
            if (MediaInfoDatabase_Impl.this.mCallbacks != null) {
               int _size = MediaInfoDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)MediaInfoDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
               }
            }

         }

         public void onPreMigrate(SupportSQLiteDatabase _db) {
            // Drops Room's full-text sync triggers before migrating, although the media_info
            // schema declares no full-text table.
            DBUtil.dropFtsSyncTriggers(_db);
         }

         public void onPostMigrate(SupportSQLiteDatabase _db) {
         }

         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            // Expected shape for the comparison. Each Column gives its name, its SQL type, whether
            // it is NOT NULL, and its position in the primary key, which is 1 for filePath and 0
            // for every other column.
            HashMap<String, TableInfo.Column> _columnsMediaInfo = new HashMap<>(9);
            _columnsMediaInfo.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 1, null, 1));
            _columnsMediaInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
            _columnsMediaInfo.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
            _columnsMediaInfo.put("lastModifyTime", new TableInfo.Column("lastModifyTime", "INTEGER", true, 0, null, 1));
            _columnsMediaInfo.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
            _columnsMediaInfo.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, 1));
            _columnsMediaInfo.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, 1));
            _columnsMediaInfo.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
            _columnsMediaInfo.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _foreignKeysMediaInfo = new HashSet<>(0);
            HashSet<TableInfo.Index> _indicesMediaInfo = new HashSet<>(0);
            TableInfo _infoMediaInfo = new TableInfo("media_info", _columnsMediaInfo, _foreignKeysMediaInfo, _indicesMediaInfo);
            TableInfo _existingMediaInfo = TableInfo.read(_db, "media_info");
            if (!_infoMediaInfo.equals(_existingMediaInfo)) {
               return new RoomOpenHelper.ValidationResult(false, "media_info(com.evlatra.otg.information.MediaInfo).\n Expected:\n" + _infoMediaInfo + "\n Found:\n" + _existingMediaInfo);
            } else {
               return new RoomOpenHelper.ValidationResult(true, null);
            }
         }
      }, "307178ac62f5b339abda9fb126d919e2", "39f77e8aa678d28f2734988b38d7b18c");
      // The configuration's file name and factory decide which SQLite helper is built. The
      // RoomOpenHelper is its callback, so the delegate's hooks run when that helper first opens
      // the file.
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
      SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
      return _helper;
   }

   protected InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
      // Only media_info is tracked, with no shadow tables or views, so Room's observers are told
      // only of changes to that one table.
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"media_info"});
   }

   public void clearAllTables() {
      // Throws when called on the main thread unless the builder allowed main-thread queries,
      // since the delete, checkpoint and VACUUM all block.
      super.assertNotMainThread();
      SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

      try {
         super.beginTransaction();
         // DELETE keeps the table and its schema, so the value in room_master_table still matches
         // on the next open.
         _db.execSQL("DELETE FROM `media_info`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }

      }

   }

   public MediaInfoDao mediaInfoDao() {
      if (this._mediaInfoDao != null) {
         return this._mediaInfoDao;
      } else {
         synchronized(this) {
            if (this._mediaInfoDao == null) {
               this._mediaInfoDao = new MediaInfoDao_Impl(this);
            }

            return this._mediaInfoDao;
         }
      }
   }
}
