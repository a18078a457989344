/*
 * Ties the image_info table into Room's open lifecycle. createOpenHelper wraps a delegate in a
 * RoomOpenHelper and hands that to the configuration's SQLite factory, so the delegate's hooks
 * create, drop, validate and announce the table when the file is first opened. onOpen stores the
 * handle and binds the tracker from createInvalidationTracker before any registered callbacks see
 * the database. clearAllTables and imageInfoDao both work through that same open helper and
 * database instance.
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
 * Room database with a single `image_info` table at schema version 1, keyed by path; its DAO is
 * built on first request.
 */
public final class ImageInfoDatabase_Impl extends ImageInfoDatabase {
   /**
    * imageInfoDao reads this without the lock on its fast path, and volatile makes a thread that
    * sees it non-null also see the finished DAO.
    */
   private volatile ImageInfoDao _imageInfoDao;

   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         public void createAllTables(SupportSQLiteDatabase _db) {
            // path is the primary key, so each file has at most one row. dateTaken and camera are
            // the only nullable columns, which matches readImage in InfoLoader: it leaves them
            // null when EXIF has no date or no make and model.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `image_info` (`path` TEXT NOT NULL, `name` TEXT NOT NULL, `size` INTEGER NOT NULL, `lastModifyTime` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `dateTaken` TEXT, `camera` TEXT, PRIMARY KEY(`path`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // The fixed id keeps a single row, replaced on each create. Its value equals the first
            // string given to RoomOpenHelper below, and RoomOpenHelper compares the two on later
            // opens to detect a changed schema.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f5839ab1b5ae47b68611ecd0972f515')");
         }

         public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `image_info`");
            if (ImageInfoDatabase_Impl.this.mCallbacks != null) {
               int _size = ImageInfoDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)ImageInfoDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
               }
            }

         }

         public void onCreate(SupportSQLiteDatabase _db) {
            if (ImageInfoDatabase_Impl.this.mCallbacks != null) {
               int _size = ImageInfoDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)ImageInfoDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
               }
            }

         }

         public void onOpen(SupportSQLiteDatabase _db) {
            // The handle and tracker are set before the callback loop, so a callback that queries
            // or observes image_info from onOpen already works against this connection.
            ImageInfoDatabase_Impl.this.mDatabase = _db;
            ImageInfoDatabase_Impl.this.internalInitInvalidationTracker(_db);
            if (ImageInfoDatabase_Impl.this.mCallbacks != null) {
               int _size = ImageInfoDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)ImageInfoDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
               }
            }

         }

         public void onPreMigrate(SupportSQLiteDatabase _db) {
            DBUtil.dropFtsSyncTriggers(_db);
         }

         public void onPostMigrate(SupportSQLiteDatabase _db) {
         }

         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            HashMap<String, TableInfo.Column> _columnsImageInfo = new HashMap<>(8);
            _columnsImageInfo.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, 1));
            _columnsImageInfo.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
            _columnsImageInfo.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
            _columnsImageInfo.put("lastModifyTime", new TableInfo.Column("lastModifyTime", "INTEGER", true, 0, null, 1));
            _columnsImageInfo.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
            _columnsImageInfo.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
            _columnsImageInfo.put("dateTaken", new TableInfo.Column("dateTaken", "TEXT", false, 0, null, 1));
            _columnsImageInfo.put("camera", new TableInfo.Column("camera", "TEXT", false, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _foreignKeysImageInfo = new HashSet<>(0);
            HashSet<TableInfo.Index> _indicesImageInfo = new HashSet<>(0);
            TableInfo _infoImageInfo = new TableInfo("image_info", _columnsImageInfo, _foreignKeysImageInfo, _indicesImageInfo);
            // Reads the table as it exists on disk. TableInfo equality compares column names,
            // types, nullability, primary-key positions, foreign keys and indices, and any
            // difference fails the open with both shapes in the message.
            TableInfo _existingImageInfo = TableInfo.read(_db, "image_info");
            if (!_infoImageInfo.equals(_existingImageInfo)) {
               return new RoomOpenHelper.ValidationResult(false, "image_info(com.evlatra.otg.information.ImageInfo).\n Expected:\n" + _infoImageInfo + "\n Found:\n" + _existingImageInfo);
            } else {
               return new RoomOpenHelper.ValidationResult(true, null);
            }
         }
      }, "5f5839ab1b5ae47b68611ecd0972f515", "4eb8085a3ab16dbd169026e5928e9074");
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
      SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
      return _helper;
   }

   protected InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"image_info"});
   }

   public void clearAllTables() {
      super.assertNotMainThread();
      SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

      try {
         super.beginTransaction();
         _db.execSQL("DELETE FROM `image_info`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // Both steps run after endTransaction, even when the delete threw. The FULL checkpoint
         // moves write-ahead log pages into the main file. VACUUM, which SQLite refuses inside a
         // transaction, is skipped if an outer transaction is still open.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }

      }

   }

   public ImageInfoDao imageInfoDao() {
      // Double-checked creation: the unlocked check avoids synchronizing once the DAO exists, and
      // the second check under the lock stops two threads that both saw null from building two
      // DAOs.
      if (this._imageInfoDao != null) {
         return this._imageInfoDao;
      } else {
         synchronized(this) {
            if (this._imageInfoDao == null) {
               this._imageInfoDao = new ImageInfoDao_Impl(this);
            }

            return this._imageInfoDao;
         }
      }
   }
}
