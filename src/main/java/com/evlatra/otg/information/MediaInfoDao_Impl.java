/*
 * Turns MediaInfoDao calls into SQL on the media_info table of the given RoomDatabase. The
 * constructor prepares four statements once: an insert adapter and a delete adapter that bind a
 * whole MediaInfo, and two shared parameterized deletes. Every write follows the same order:
 * Room's suspending-transaction check, beginTransaction, the statement, setTransactionSuccessful,
 * then endTransaction in finally, so a failure rolls back. getFile builds a MediaInfo from one row
 * or returns null, and InfoLoader reaches insert and getFile through MediaInfoRepository.
 */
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
 * Maps MediaInfo objects to and from the media_info table; each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MediaInfoDao_Impl implements MediaInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MediaInfo> __insertionAdapterOfMediaInfo;

  private final EntityDeletionOrUpdateAdapter<MediaInfo> __deletionAdapterOfMediaInfo;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MediaInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaInfo = new EntityInsertionAdapter<MediaInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a second insert for the same filePath overwrite the row. InfoLoader
        // relies on this when a file's modification time no longer matches and its details are
        // read again.
        return "INSERT OR REPLACE INTO `media_info` (`filePath`,`name`,`size`,`lastModifyTime`,`duration`,`artist`,`album`,`width`,`height`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaInfo value) {
        // Positions 1 to 9 follow the column list in createQuery. A null string binds SQL NULL,
        // and the int width and height are bound as longs.
        if (value.getFilePath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFilePath());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getSize());
        stmt.bindLong(4, value.getLastModifyTime());
        stmt.bindLong(5, value.getDuration());
        if (value.getArtist() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getArtist());
        }
        if (value.getAlbum() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAlbum());
        }
        stmt.bindLong(8, value.getWidth());
        stmt.bindLong(9, value.getHeight());
      }
    };
    this.__deletionAdapterOfMediaInfo = new EntityDeletionOrUpdateAdapter<MediaInfo>(__db) {
      @Override
      public String createQuery() {
        // Deletes by primary key only, so every field of the given object other than filePath is
        // ignored.
        return "DELETE FROM `media_info` WHERE `filePath` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MediaInfo value) {
        if (value.getFilePath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFilePath());
        }
      }
    };
    // A SharedSQLiteStatement compiles its query once and lends it out through acquire and
    // release, so each caller must release what it acquired.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM media_info WHERE filePath = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM media_info";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MediaInfo file) {
    // Room's check that this blocking write is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMediaInfo.insert(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MediaInfo files) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMediaInfo.handle(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String path) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released in finally after endTransaction, so it
    // returns to the shared slot even when the delete throws. A null path binds NULL, and since
    // filePath = NULL never matches in SQL, nothing is deleted.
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
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public MediaInfo getFile(final String path) {
    final String _sql = "SELECT * FROM media_info WHERE filePath = ?";
    // Takes a pooled query with room for one argument, and the release in the finally below
    // returns it to the pool.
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
      // Indices are looked up by name in the SELECT * result, so the table's column order does not
      // matter, and a missing column throws instead of reading the wrong field.
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final MediaInfo _result;
      // filePath is the primary key, so at most one row matches. An empty cursor yields null,
      // which InfoLoader treats as nothing cached.
      if(_cursor.moveToFirst()) {
        final String _tmpFilePath;
        _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final long _tmpLastModifyTime;
        _tmpLastModifyTime = _cursor.getLong(_cursorIndexOfLastModifyTime);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result = new MediaInfo(_tmpFilePath,_tmpName,_tmpSize,_tmpLastModifyTime,_tmpDuration,_tmpArtist,_tmpAlbum,_tmpWidth,_tmpHeight);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, whether the mapping
      // returned or threw.
      _cursor.close();
      _statement.release();
    }
  }
}
