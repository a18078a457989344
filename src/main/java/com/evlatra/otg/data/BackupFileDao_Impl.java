/*
 * Room DAO over the backup table, with each write run in its own transaction on the shared
 * RoomDatabase. Two adapters (insert-or-replace, delete by path) plus one pooled delete-all
 * statement are built once in the constructor and reused by every call. Each write asserts it is
 * not inside a suspending transaction, begins a transaction, marks it successful only after the
 * statement runs, and ends it in finally, so a thrown exception rolls the change back. The single
 * query binds its two filters, maps each cursor row to a BackupFile, and always frees the cursor
 * and query.
 */
package com.evlatra.otg.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class BackupFileDao_Impl implements BackupFileDao {
   private final RoomDatabase __db;
   private final EntityInsertionAdapter<BackupFile> __insertionAdapterOfBackupFile;
   private final EntityDeletionOrUpdateAdapter<BackupFile> __deletionAdapterOfBackupFile;
   private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

   public BackupFileDao_Impl(RoomDatabase __db) {
      this.__db = __db;
      // INSERT OR REPLACE means a row whose path matches an existing one replaces it rather than
      // failing, since path is the table's primary key.
      this.__insertionAdapterOfBackupFile = new EntityInsertionAdapter<BackupFile>(__db) {
         public String createQuery() {
            return "INSERT OR REPLACE INTO `backup` (`path`,`mediaType`,`rootType`,`uri`) VALUES (?,?,?,?)";
         }

         // Binds in column order: 1 path, 2 mediaType, 3 rootType, 4 uri. Strings may bind as
         // NULL, while the two ints always bind as long values.
         public void bind(SupportSQLiteStatement stmt, BackupFile value) {
            if (value.getPath() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getPath());
            }

            stmt.bindLong(2, value.getMediaType());
            stmt.bindLong(3, value.getRootType());
            if (value.getUri() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getUri());
            }

         }
      };
      // Deletes by primary key only, so any other fields on the passed BackupFile are ignored.
      this.__deletionAdapterOfBackupFile = new EntityDeletionOrUpdateAdapter<BackupFile>(__db) {
         public String createQuery() {
            return "DELETE FROM `backup` WHERE `path` = ?";
         }

         public void bind(SupportSQLiteStatement stmt, BackupFile value) {
            if (value.getPath() == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value.getPath());
            }

         }
      };
      // One compiled statement shared across calls; acquire and release must stay paired, or the
      // next deleteAll cannot reuse it.
      this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
         public String createQuery() {
            return "DELETE FROM backup";
         }
      };
   }

   public void insert(BackupFile file) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfBackupFile.insert(file);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * The whole list is written inside one transaction, so if any row fails, none of the rows are
    * kept.
    */
   public void insertAll(List<BackupFile> files) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__insertionAdapterOfBackupFile.insert(files);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   public void delete(BackupFile file) {
      this.__db.assertNotSuspendingTransaction();
      this.__db.beginTransaction();

      try {
         this.__deletionAdapterOfBackupFile.handle(file);
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
      }

   }

   /**
    * The statement is acquired before the transaction begins and released in finally after it
    * ends, so it goes back to the pool even when the delete throws.
    */
   public void deleteAll() {
      this.__db.assertNotSuspendingTransaction();
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
      this.__db.beginTransaction();

      try {
         _stmt.executeUpdateDelete();
         this.__db.setTransactionSuccessful();
      } finally {
         this.__db.endTransaction();
         this.__preparedStmtOfDeleteAll.release(_stmt);
      }

   }

   /**
    * Returns every row matching both filters; no match gives an empty list, never null.
    */
   public List<BackupFile> getLastBackupFolders(int rootType, int mediaType) {
      String _sql = "SELECT * FROM backup WHERE rootType = ? AND mediaType = ?";
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      // Placeholder 1 takes rootType and 2 takes mediaType, matching their order in the SQL, e.g.
      // (2, 5) runs "rootType = 2 AND mediaType = 5".
      int _argIndex = 1;
      _statement.bindLong(_argIndex, rootType);
      _argIndex = 2;
      _statement.bindLong(_argIndex, mediaType);
      this.__db.assertNotSuspendingTransaction();
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<BackupFile> _output;
      try {
         int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
         int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
         int _cursorIndexOfRootType = CursorUtil.getColumnIndexOrThrow(_cursor, "rootType");
         int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
         // Sized from the cursor's row count so the list does not grow while rows are added.
         List<BackupFile> _result = new ArrayList<>(_cursor.getCount());

         while(_cursor.moveToNext()) {
            // uri may come back null because its column is nullable; path, mediaType and rootType
            // are NOT NULL in the schema.
            String _item_path = _cursor.getString(_cursorIndexOfPath);
            int _item_mediaType = _cursor.getInt(_cursorIndexOfMediaType);
            int _item_rootType = _cursor.getInt(_cursorIndexOfRootType);
            String _item_uri = _cursor.getString(_cursorIndexOfUri);
            BackupFile _item = new BackupFile(_item_path, _item_mediaType, _item_rootType, _item_uri);
            _result.add(_item);
         }

         _output = _result;
      } finally {
         // Runs even if a column lookup throws, so the cursor is closed and the query object
         // returned for reuse.
         _cursor.close();
         _statement.release();
      }

      return _output;
   }
}
