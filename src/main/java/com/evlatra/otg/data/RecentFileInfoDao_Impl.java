/*
 * Backs RecentFileInfoDao with plain SQL on the recent table of eleven columns. A single insertion
 * adapter serves both insert methods with INSERT OR REPLACE, and a single shared statement serves
 * deleteAll; both are set up in the constructor, so it must run before any call. Reads acquire a
 * pooled query, run it through DBUtil and rebuild each row with the six-argument constructor
 * followed by five setters, finding columns by name rather than position. The write binding and
 * the read mapping cover the same eleven columns, so a column added to one must be added to the
 * other.
 */
package com.evlatra.otg.data;

import android.database.Cursor;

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
 * Maps RecentFileInfo objects to and from the recent table. Every write runs in its own transaction,
 * and every read builds new objects from a cursor that is closed before returning.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentFileInfoDao_Impl implements RecentFileInfoDao {
  // The database every statement and query of this object runs against, held for the object's
  // lifetime.
  private final RoomDatabase __db;

  // Shared by both insert methods; it keeps one prepared statement and rebinds its eleven values
  // for each row.
  private final EntityInsertionAdapter<RecentFileInfo> __insertionAdapterOfRecentFileInfo;

  // Holds the prepared DELETE so repeated deleteAll calls reuse it between acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RecentFileInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Created once here; its query and bind method below fix the column order for every insert.
    this.__insertionAdapterOfRecentFileInfo = new EntityInsertionAdapter<RecentFileInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with a stored one on a unique key replace it instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `recent` (`path`,`title`,`parent`,`size`,`lastModifyTime`,`fileType`,`lastAccessTime`,`rootType`,`smallMediaIconResId`,`uri`,`defaultIcon`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column list of the query: 1 path, 2 title, 3
      // parent, 4 size, and so on up to 11.
      @Override
      public void bind(SupportSQLiteStatement stmt, RecentFileInfo value) {
        // bindString does not accept null, so each text value is checked first and a null is
        // stored as SQL NULL.
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getParent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParent());
        }
        // Numbers have no null case; int values such as fileType widen to long for bindLong.
        stmt.bindLong(4, value.getSize());
        stmt.bindLong(5, value.getLastModifyTime());
        stmt.bindLong(6, value.getFileType());
        // lastAccessTime is read straight from the field here, while the reads restore it through
        // setLastAccessTime.
        stmt.bindLong(7, value.lastAccessTime);
        stmt.bindLong(8, value.getRootType());
        stmt.bindLong(9, value.getSmallMediaIconResId());
        // uri may be null as well, so it gets the same null check as the text columns above.
        if (value.getUri() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUri());
        }
        // defaultIcon closes the list as placeholder 11, the last column named in the query.
        stmt.bindLong(11, value.getDefaultIcon());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No placeholders, so nothing is bound before it runs.
        final String _query = "DELETE FROM recent";
        return _query;
      }
    };
  }

  @Override
  public void insertAllRecent(final List<RecentFileInfo> fileInfos) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction for the whole list: if any row fails, setTransactionSuccessful is skipped
    // and endTransaction rolls every row back; an empty list commits with nothing written.
    __db.beginTransaction();
    try {
      // The adapter runs its statement once per list element, rebinding the values each time.
      __insertionAdapterOfRecentFileInfo.insert(fileInfos);
      // Marked only after the insert returns, so endTransaction in finally commits on success and
      // rolls back on an exception.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same adapter and transaction pattern as insertAllRecent for a single row, so a failure leaves
  // the table as it was.
  @Override
  public void insertRecent(final RecentFileInfo file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecentFileInfo.insert(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the count of deleted rows it returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // No ORDER BY, so rows come in SQLite's order; FileRepository.getRecentFiles sorts them by
  // lastAccessTime, newest first, afterwards.
  @Override
  public List<RecentFileInfo> getRecentFiles() {
    final String _sql = "SELECT * FROM recent";
    // A pooled query with no arguments; the release in finally hands it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once per query; a missing column throws before any row is
      // read.
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessTime");
      final int _cursorIndexOfRootType = CursorUtil.getColumnIndexOrThrow(_cursor, "rootType");
      final int _cursorIndexOfSmallMediaIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMediaIconResId");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfDefaultIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultIcon");
      // Sized from the row count; an empty table gives an empty list, never null.
      final List<RecentFileInfo> _result = new ArrayList<RecentFileInfo>(_cursor.getCount());
      // moveToNext starts before the first row, so the first call lands on row one and the loop
      // ends after the last row.
      while (_cursor.moveToNext()) {
        final RecentFileInfo _item;
        final String _tmpPath;
        // getString yields null for a NULL column, so path, title, parent and uri can come back
        // null.
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpParent;
        _tmpParent = _cursor.getString(_cursorIndexOfParent);
        final long _tmpSize;
        // Numeric columns use getLong or getInt to match the widths bound on insert.
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final long _tmpLastModifyTime;
        _tmpLastModifyTime = _cursor.getLong(_cursorIndexOfLastModifyTime);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final long _tmpLastAccessTime;
        _tmpLastAccessTime = _cursor.getLong(_cursorIndexOfLastAccessTime);
        final int _tmpRootType;
        _tmpRootType = _cursor.getInt(_cursorIndexOfRootType);
        final int _tmpSmallMediaIconResId;
        _tmpSmallMediaIconResId = _cursor.getInt(_cursorIndexOfSmallMediaIconResId);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final int _tmpDefaultIcon;
        _tmpDefaultIcon = _cursor.getInt(_cursorIndexOfDefaultIcon);
        // Only six columns go through the constructor; the other five are set afterwards, matching
        // placeholders 7 to 11 of the write binding.
        _item = new RecentFileInfo(_tmpPath,_tmpTitle,_tmpParent,_tmpSize,_tmpLastModifyTime,_tmpFileType);
        _item.setLastAccessTime(_tmpLastAccessTime);
        _item.setRootType(_tmpRootType);
        _item.setSmallMediaIconResId(_tmpSmallMediaIconResId);
        // uri is restored with its setter, so a NULL column leaves it null.
        _item.setUri(_tmpUri);
        _item.setDefaultIcon(_tmpDefaultIcon);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a column lookup or a row throws.
      _cursor.close();
      // release returns the query object to the shared pool; it must not be used afterwards.
      _statement.release();
    }
  }

  // Looks up one path; a null path binds SQL NULL, and since path = NULL matches no row, the
  // result is then null.
  @Override
  public RecentFileInfo getRecentFile(final String path) {
    // The ? is bound below rather than joined into the text, so every character of path is
    // compared as plain text.
    final String _sql = "SELECT * FROM recent WHERE path = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Argument positions are 1-based, matching the single ? in the query.
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looked up even when no row matches, so a missing column still throws.
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessTime");
      final int _cursorIndexOfRootType = CursorUtil.getColumnIndexOrThrow(_cursor, "rootType");
      final int _cursorIndexOfSmallMediaIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMediaIconResId");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfDefaultIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultIcon");
      final RecentFileInfo _result;
      // Only the first row is read; with no match the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpParent;
        _tmpParent = _cursor.getString(_cursorIndexOfParent);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final long _tmpLastModifyTime;
        _tmpLastModifyTime = _cursor.getLong(_cursorIndexOfLastModifyTime);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final long _tmpLastAccessTime;
        _tmpLastAccessTime = _cursor.getLong(_cursorIndexOfLastAccessTime);
        final int _tmpRootType;
        _tmpRootType = _cursor.getInt(_cursorIndexOfRootType);
        final int _tmpSmallMediaIconResId;
        _tmpSmallMediaIconResId = _cursor.getInt(_cursorIndexOfSmallMediaIconResId);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final int _tmpDefaultIcon;
        _tmpDefaultIcon = _cursor.getInt(_cursorIndexOfDefaultIcon);
        // Built the same way as each row of getRecentFiles.
        _result = new RecentFileInfo(_tmpPath,_tmpTitle,_tmpParent,_tmpSize,_tmpLastModifyTime,_tmpFileType);
        _result.setLastAccessTime(_tmpLastAccessTime);
        _result.setRootType(_tmpRootType);
        _result.setSmallMediaIconResId(_tmpSmallMediaIconResId);
        _result.setUri(_tmpUri);
        _result.setDefaultIcon(_tmpDefaultIcon);
      } else {
        // FileRepository.updateRecentFileInfo treats this null as a file never recorded and writes
        // nothing.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Rows whose path starts with /storage/, newest lastModifyTime first; this orders by
  // modification, not by when the file was opened.
  @Override
  public List<RecentFileInfo> getRecentFilesSD() {
    // LIKE with a trailing % is a prefix test, and SQLite's LIKE ignores ASCII case; rows with
    // equal lastModifyTime have no fixed order.
    final String _sql = "SELECT * FROM recent WHERE path LIKE '/storage/%' ORDER BY lastModifyTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same blocking-call check as every other method here.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessTime");
      final int _cursorIndexOfRootType = CursorUtil.getColumnIndexOrThrow(_cursor, "rootType");
      final int _cursorIndexOfSmallMediaIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMediaIconResId");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfDefaultIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultIcon");
      // Same row mapping as getRecentFiles; an empty result is an empty list.
      final List<RecentFileInfo> _result = new ArrayList<RecentFileInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecentFileInfo _item;
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpParent;
        _tmpParent = _cursor.getString(_cursorIndexOfParent);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final long _tmpLastModifyTime;
        _tmpLastModifyTime = _cursor.getLong(_cursorIndexOfLastModifyTime);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final long _tmpLastAccessTime;
        _tmpLastAccessTime = _cursor.getLong(_cursorIndexOfLastAccessTime);
        final int _tmpRootType;
        _tmpRootType = _cursor.getInt(_cursorIndexOfRootType);
        final int _tmpSmallMediaIconResId;
        _tmpSmallMediaIconResId = _cursor.getInt(_cursorIndexOfSmallMediaIconResId);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final int _tmpDefaultIcon;
        _tmpDefaultIcon = _cursor.getInt(_cursorIndexOfDefaultIcon);
        _item = new RecentFileInfo(_tmpPath,_tmpTitle,_tmpParent,_tmpSize,_tmpLastModifyTime,_tmpFileType);
        _item.setLastAccessTime(_tmpLastAccessTime);
        _item.setRootType(_tmpRootType);
        _item.setSmallMediaIconResId(_tmpSmallMediaIconResId);
        _item.setUri(_tmpUri);
        _item.setDefaultIcon(_tmpDefaultIcon);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Union of the two prefix tests: a row matches when its path starts with /storage/ or with
  // /mnt/, and each row appears once.
  @Override
  public List<RecentFileInfo> getRecentFilesSDAndOTG() {
    // Same ordering as getRecentFilesSD, so rows of both prefixes are interleaved by
    // lastModifyTime.
    final String _sql = "SELECT * FROM recent WHERE path LIKE '/storage/%' OR path LIKE '/mnt/%' ORDER BY lastModifyTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessTime");
      final int _cursorIndexOfRootType = CursorUtil.getColumnIndexOrThrow(_cursor, "rootType");
      final int _cursorIndexOfSmallMediaIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMediaIconResId");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfDefaultIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultIcon");
      final List<RecentFileInfo> _result = new ArrayList<RecentFileInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecentFileInfo _item;
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpParent;
        _tmpParent = _cursor.getString(_cursorIndexOfParent);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final long _tmpLastModifyTime;
        _tmpLastModifyTime = _cursor.getLong(_cursorIndexOfLastModifyTime);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final long _tmpLastAccessTime;
        _tmpLastAccessTime = _cursor.getLong(_cursorIndexOfLastAccessTime);
        final int _tmpRootType;
        _tmpRootType = _cursor.getInt(_cursorIndexOfRootType);
        final int _tmpSmallMediaIconResId;
        _tmpSmallMediaIconResId = _cursor.getInt(_cursorIndexOfSmallMediaIconResId);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final int _tmpDefaultIcon;
        _tmpDefaultIcon = _cursor.getInt(_cursorIndexOfDefaultIcon);
        _item = new RecentFileInfo(_tmpPath,_tmpTitle,_tmpParent,_tmpSize,_tmpLastModifyTime,_tmpFileType);
        _item.setLastAccessTime(_tmpLastAccessTime);
        _item.setRootType(_tmpRootType);
        _item.setSmallMediaIconResId(_tmpSmallMediaIconResId);
        _item.setUri(_tmpUri);
        _item.setDefaultIcon(_tmpDefaultIcon);
        _result.add(_item);
      }
      // The list is built fresh for each call and holds no reference to the cursor.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Only paths starting with /mnt/, newest lastModifyTime first.
  @Override
  public List<RecentFileInfo> getRecentFilesOTG() {
    // Rows under /storage/ are left out here.
    final String _sql = "SELECT * FROM recent WHERE path LIKE '/mnt/%' ORDER BY lastModifyTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final int _cursorIndexOfLastAccessTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAccessTime");
      final int _cursorIndexOfRootType = CursorUtil.getColumnIndexOrThrow(_cursor, "rootType");
      final int _cursorIndexOfSmallMediaIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMediaIconResId");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfDefaultIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultIcon");
      final List<RecentFileInfo> _result = new ArrayList<RecentFileInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecentFileInfo _item;
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpParent;
        _tmpParent = _cursor.getString(_cursorIndexOfParent);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final long _tmpLastModifyTime;
        _tmpLastModifyTime = _cursor.getLong(_cursorIndexOfLastModifyTime);
        final int _tmpFileType;
        _tmpFileType = _cursor.getInt(_cursorIndexOfFileType);
        final long _tmpLastAccessTime;
        _tmpLastAccessTime = _cursor.getLong(_cursorIndexOfLastAccessTime);
        final int _tmpRootType;
        _tmpRootType = _cursor.getInt(_cursorIndexOfRootType);
        final int _tmpSmallMediaIconResId;
        _tmpSmallMediaIconResId = _cursor.getInt(_cursorIndexOfSmallMediaIconResId);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        final int _tmpDefaultIcon;
        _tmpDefaultIcon = _cursor.getInt(_cursorIndexOfDefaultIcon);
        // Each row becomes a new RecentFileInfo; the list holds no object shared with earlier
        // calls.
        _item = new RecentFileInfo(_tmpPath,_tmpTitle,_tmpParent,_tmpSize,_tmpLastModifyTime,_tmpFileType);
        _item.setLastAccessTime(_tmpLastAccessTime);
        _item.setRootType(_tmpRootType);
        _item.setSmallMediaIconResId(_tmpSmallMediaIconResId);
        _item.setUri(_tmpUri);
        _item.setDefaultIcon(_tmpDefaultIcon);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing in finally frees the cursor even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
