package com.evlatra.otg.information;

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

/**
 * Maps ImageInfo objects to and from the image_info table; each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageInfoDao_Impl implements ImageInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ImageInfo> __insertionAdapterOfImageInfo;

  private final EntityDeletionOrUpdateAdapter<ImageInfo> __deletionAdapterOfImageInfo;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ImageInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImageInfo = new EntityInsertionAdapter<ImageInfo>(__db) {
      @Override
      public String createQuery() {
        // path is the primary key, so inserting an ImageInfo whose path already exists replaces
        // the old row rather than failing. For example, re-caching an edited image overwrites its
        // earlier size and lastModifyTime.
        return "INSERT OR REPLACE INTO `image_info` (`path`,`name`,`size`,`lastModifyTime`,`width`,`height`,`dateTaken`,`camera`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageInfo value) {
        // Parameters are 1-based and follow the column order of the INSERT. A null string is bound
        // as SQL NULL.
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The int width and height are widened to long, since the statement binds only longs for
        // integers.
        stmt.bindLong(3, value.getSize());
        stmt.bindLong(4, value.getLastModifyTime());
        stmt.bindLong(5, value.getWidth());
        stmt.bindLong(6, value.getHeight());
        if (value.getDateTaken() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDateTaken());
        }
        if (value.getCamera() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCamera());
        }
      }
    };
    this.__deletionAdapterOfImageInfo = new EntityDeletionOrUpdateAdapter<ImageInfo>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so the other fields of the passed object play no part in
        // which row is removed.
        return "DELETE FROM `image_info` WHERE `path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageInfo value) {
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This has the same effect as the deletion adapter above, but takes a bare path, so
        // callers need no ImageInfo object.
        final String _query = "DELETE FROM image_info WHERE path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM image_info";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ImageInfo file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds the entity and runs the INSERT inside the transaction begun above. If it
      // throws, setTransactionSuccessful is skipped, and endTransaction rolls the change back.
      __insertionAdapterOfImageInfo.insert(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ImageInfo files) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of removed rows is not returned. A path with no row deletes nothing and raises
      // no error.
      __deletionAdapterOfImageInfo.handle(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String path) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out one shared compiled statement. The release in the finally block gives it
    // back even if the delete throws, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction has ended, so it is never handed out
      // again while still in use here.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // An empty table makes this a no-op that still commits.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public ImageInfo getFile(final String path) {
    final String _sql = "SELECT * FROM image_info WHERE path = ?";
    // The query object comes from a pool sized for one argument and is returned to that pool in
    // the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the column is missing, so a table without one of these eight columns
      // fails here instead of returning partial data.
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfDateTaken = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTaken");
      final int _cursorIndexOfCamera = CursorUtil.getColumnIndexOrThrow(_cursor, "camera");
      final ImageInfo _result;
      // Only the first row is read. Because path is the primary key, at most one row can match.
      if(_cursor.moveToFirst()) {
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final long _tmpLastModifyTime;
        _tmpLastModifyTime = _cursor.getLong(_cursorIndexOfLastModifyTime);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final String _tmpDateTaken;
        _tmpDateTaken = _cursor.getString(_cursorIndexOfDateTaken);
        final String _tmpCamera;
        _tmpCamera = _cursor.getString(_cursorIndexOfCamera);
        _result = new ImageInfo(_tmpPath,_tmpName,_tmpSize,_tmpLastModifyTime,_tmpWidth,_tmpHeight,_tmpDateTaken,_tmpCamera);
      } else {
        // A path with no cached row returns null, so callers must check for it before using the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query is released even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
