/*
 * Room database holding one table, backup, at schema version 1. createOpenHelper wires a
 * RoomOpenHelper delegate whose hooks create, drop, open and validate the schema, and forwards
 * lifecycle events to any registered callbacks. onOpen stores the open database and starts the
 * invalidation tracker, which watches only the backup table. The DAO is created lazily once and
 * shared, and clearAllTables empties the table, then checkpoints and vacuums.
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

public final class BackupFileDatabase_Impl extends BackupFileDatabase {
   /**
    * volatile so a DAO written inside the synchronized block is visible to threads that read it
    * without locking.
    */
   private volatile BackupFileDao _backupFileDao;

   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // The delegate carries schema version 1, and the two hash strings passed after it let Room
      // compare the stored schema identity on open.
      RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         public void createAllTables(SupportSQLiteDatabase _db) {
            // path is the primary key and uri is the only nullable column; this must agree with
            // onValidateSchema, or a freshly created database fails validation.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `backup` (`path` TEXT NOT NULL, `mediaType` INTEGER NOT NULL, `rootType` INTEGER NOT NULL, `uri` TEXT, PRIMARY KEY(`path`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a9a4cd74dbd4733d41915b8f4ace795a')");
         }

         // Called for destructive migration: the table is dropped and each callback is told
         // through onDestructiveMigration.
         public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `backup`");
            if (BackupFileDatabase_Impl.this.mCallbacks != null) {
               int _size = BackupFileDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)BackupFileDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
               }
            }

         }

         public void onCreate(SupportSQLiteDatabase _db) {
            if (BackupFileDatabase_Impl.this.mCallbacks != null) {
               int _size = BackupFileDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)BackupFileDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
               }
            }

         }

         // mDatabase and the invalidation tracker are set before user callbacks run, so code in
         // onOpen already sees a usable, tracked database.
         public void onOpen(SupportSQLiteDatabase _db) {
            BackupFileDatabase_Impl.this.mDatabase = _db;
            BackupFileDatabase_Impl.this.internalInitInvalidationTracker(_db);
            if (BackupFileDatabase_Impl.this.mCallbacks != null) {
               int _size = BackupFileDatabase_Impl.this.mCallbacks.size();

               for(int _i = 0; _i < _size; ++_i) {
                  ((RoomDatabase.Callback)BackupFileDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
               }
            }

         }

         public void onPreMigrate(SupportSQLiteDatabase _db) {
            DBUtil.dropFtsSyncTriggers(_db);
         }

         public void onPostMigrate(SupportSQLiteDatabase _db) {
         }

         // Each Column is built from name, type, not-null flag, primary-key position (1 for path,
         // 0 otherwise), default and origin; the four entries must match the CREATE statement.
         public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            HashMap<String, TableInfo.Column> _columnsBackup = new HashMap<>(4);
            _columnsBackup.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, 1));
            _columnsBackup.put("mediaType", new TableInfo.Column("mediaType", "INTEGER", true, 0, null, 1));
            _columnsBackup.put("rootType", new TableInfo.Column("rootType", "INTEGER", true, 0, null, 1));
            _columnsBackup.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, 1));
            HashSet<TableInfo.ForeignKey> _foreignKeysBackup = new HashSet<>(0);
            HashSet<TableInfo.Index> _indicesBackup = new HashSet<>(0);
            TableInfo _infoBackup = new TableInfo("backup", _columnsBackup, _foreignKeysBackup, _indicesBackup);
            TableInfo _existingBackup = TableInfo.read(_db, "backup");
            if (!_infoBackup.equals(_existingBackup)) {
               // On mismatch the message lists the expected and found table so the failing open
               // shows both schemas.
               return new RoomOpenHelper.ValidationResult(false, "backup(com.evlatra.otg.data.BackupFile).\n Expected:\n" + _infoBackup + "\n Found:\n" + _existingBackup);
            } else {
               return new RoomOpenHelper.ValidationResult(true, null);
            }
         }
      }, "a9a4cd74dbd4733d41915b8f4ace795a", "60cc4d788693b2ae1ef57510a957e20e");
      SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
      SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
      return _helper;
   }

   /**
    * No shadow tables or views; only changes to backup notify observers.
    */
   protected InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"backup"});
   }

   /**
    * Deletes rows inside a transaction, then, in finally, forces a full WAL checkpoint and runs
    * VACUUM only when no outer transaction is still open, since SQLite refuses VACUUM inside a
    * transaction.
    */
   public void clearAllTables() {
      super.assertNotMainThread();
      SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();

      try {
         super.beginTransaction();
         _db.execSQL("DELETE FROM `backup`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }

      }

   }

   /**
    * Double-checked locking: the fast path skips the lock once the DAO exists, and the second null
    * check inside the lock stops two racing threads from each creating one.
    */
   public BackupFileDao backupDao() {
      if (this._backupFileDao != null) {
         return this._backupFileDao;
      } else {
         synchronized(this) {
            if (this._backupFileDao == null) {
               this._backupFileDao = new BackupFileDao_Impl(this);
            }

            return this._backupFileDao;
         }
      }
   }
}
