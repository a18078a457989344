/*
 * Maps rows of the files table to and from FileInfo objects through Room, against the RoomDatabase
 * given to the constructor. Each write runs in its own transaction, and a finally block ends it,
 * so an exception rolls that write back. The constructor prepares three adapters for whole-object
 * insert, delete and update, plus nine shared statements for targeted deletes and column updates;
 * each statement is acquired, bound, executed and released within one call. Each read binds its
 * arguments into a pooled RoomSQLiteQuery and walks the cursor. Every FileInfo read builds the
 * object from six columns and applies the other nine with setters, turning stored 0/1 integers
 * back into booleans.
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

/**
 * Holds one adapter or shared statement per write method, all tied to the same database. Read
 * methods keep no state between calls and build their query on each call, so the fields below are
 * used only by writes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FileInfoDao_Impl implements FileInfoDao {
  // The database every method runs against; writes use its beginTransaction,
  // setTransactionSuccessful and endTransaction calls, and reads pass it to DBUtil.query.
  private final RoomDatabase __db;

  // Supplies the INSERT OR REPLACE statement used by insert and insertAll: a new row that collides
  // with an existing one on a unique constraint replaces that row instead of failing.
  private final EntityInsertionAdapter<FileInfo> __insertionAdapterOfFileInfo;

  // Deletes the row whose path equals the path held by a FileInfo; delete(FileInfo) is the only
  // caller in this class.
  private final EntityDeletionOrUpdateAdapter<FileInfo> __deletionAdapterOfFileInfo;

  // Rewrites all fifteen columns of the row whose path equals the object's own path; updateFile is
  // its only caller.
  private final EntityDeletionOrUpdateAdapter<FileInfo> __updateAdapterOfFileInfo;

  // Backs deleteAllFilesUnderFolderPath, which compares parent with LIKE rather than with =.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFilesUnderFolderPath;

  // Backs deleteFilesFromParentPath, an exact match on the parent column.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFilesFromParentPath;

  // Backs deleteFilesInSubfolders, which matches parent by a string prefix built in SQL.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFilesInSubfolders;

  // Backs delete(String), the same path-equality delete as the deletion adapter but driven by a
  // plain string instead of a FileInfo.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Backs deleteAllFromRoot, filtering on rootType alone.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromRoot;

  // Backs the no-argument deleteAll, which empties the table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // The _1 field backs the overload deleteAll(int), which filters by fileType; the two deleteAll
  // methods share a name but not a statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll_1;

  // Backs updateFileName, which changes title and path together for one row.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFileName;

  // Backs setFolderScanned, which changes only the hasScanned column.
  private final SharedSQLiteStatement __preparedStmtOfSetFolderScanned;

  // Only supplies SQL text through createQuery overrides and binding code for the adapters; the
  // statements themselves are obtained when a method acquires or uses them later. Every field is
  // final and set here, so the instance is fully built before any method runs.
  public FileInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFileInfo = new EntityInsertionAdapter<FileInfo>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list fixes the placeholder numbers used by bind below:
        // hasScanned is 1 and fileType is 15. Adding, removing or reordering a column means
        // changing this list and every bindX index together, or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `files` (`hasScanned`,`isSelected`,`defaultIcon`,`rootType`,`uri`,`subtitle`,`infoIcon`,`smallMediaIconResId`,`isShowTitleLayout`,`path`,`title`,`parent`,`size`,`lastModifyTime`,`fileType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileInfo value) {
        // Booleans are stored as integers: true binds 1 and false binds 0. The read methods turn
        // any non-zero value back into true, so these two sides must stay in step.
        final int _tmp;
        _tmp = value.getHasScanned() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSelected() ? 1 : 0;
        stmt.bindLong(2, _tmp_1);
        // defaultIcon and rootType go straight in as integers at positions 3 and 4, with no null
        // check since they are bound through bindLong.
        stmt.bindLong(3, value.getDefaultIcon());
        stmt.bindLong(4, value.getRootType());
        // Nullable strings bind SQL NULL rather than passing null to bindString; the same guard
        // repeats below for subtitle, path, title and parent.
        if (value.getUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUri());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubtitle());
        }
        // infoIcon and smallMediaIconResId fill positions 7 and 8, then the third boolean,
        // isShowTitleLayout, is converted to 1 or 0 for position 9.
        stmt.bindLong(7, value.getInfoIcon());
        stmt.bindLong(8, value.getSmallMediaIconResId());
        final int _tmp_2;
        _tmp_2 = value.isShowTitleLayout() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        if (value.getPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPath());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTitle());
        }
        if (value.getParent() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getParent());
        }
        // size, lastModifyTime and fileType close the list at 13 to 15, in the same order as the
        // column list in createQuery.
        stmt.bindLong(13, value.getSize());
        stmt.bindLong(14, value.getLastModifyTime());
        stmt.bindLong(15, value.getFileType());
      }
    };
    this.__deletionAdapterOfFileInfo = new EntityDeletionOrUpdateAdapter<FileInfo>(__db) {
      @Override
      public String createQuery() {
        // A FileInfo whose path is null binds NULL here, and path = NULL is never true in SQL, so
        // such an object deletes nothing.
        return "DELETE FROM `files` WHERE `path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileInfo value) {
        if (value.getPath() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPath());
        }
      }
    };
    this.__updateAdapterOfFileInfo = new EntityDeletionOrUpdateAdapter<FileInfo>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT: if the new values break a constraint, this statement's changes are
        // undone and an exception reaches updateFile, whose transaction then ends without being
        // marked successful.
        return "UPDATE OR ABORT `files` SET `hasScanned` = ?,`isSelected` = ?,`defaultIcon` = ?,`rootType` = ?,`uri` = ?,`subtitle` = ?,`infoIcon` = ?,`smallMediaIconResId` = ?,`isShowTitleLayout` = ?,`path` = ?,`title` = ?,`parent` = ?,`size` = ?,`lastModifyTime` = ?,`fileType` = ? WHERE `path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FileInfo value) {
        // Positions 1 to 15 mirror the insertion adapter's binding one for one; only the extra
        // WHERE argument at 16 is new.
        final int _tmp;
        _tmp = value.getHasScanned() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSelected() ? 1 : 0;
        stmt.bindLong(2, _tmp_1);
        stmt.bindLong(3, value.getDefaultIcon());
        stmt.bindLong(4, value.getRootType());
        if (value.getUri() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUri());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSubtitle());
        }
        stmt.bindLong(7, value.getInfoIcon());
        stmt.bindLong(8, value.getSmallMediaIconResId());
        final int _tmp_2;
        _tmp_2 = value.isShowTitleLayout() ? 1 : 0;
        stmt.bindLong(9, _tmp_2);
        // The path written into the SET clause at 10 is the same value used as the WHERE key at
        // 16, so this update leaves the row's path as it was; changing a path goes through
        // updateFileName instead.
        if (value.getPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPath());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTitle());
        }
        if (value.getParent() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getParent());
        }
        stmt.bindLong(13, value.getSize());
        stmt.bindLong(14, value.getLastModifyTime());
        stmt.bindLong(15, value.getFileType());
        // Position 16 fills the WHERE `path` = ? placeholder; a null path here matches no row, so
        // nothing is updated.
        if (value.getPath() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPath());
        }
      }
    };
    this.__preparedStmtOfDeleteAllFilesUnderFolderPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The argument is used as the LIKE pattern unchanged and no wildcard is appended, so a
        // caller wanting every row below a folder supplies its own %, and any _ or % inside the
        // path also acts as a wildcard. SQLite's default LIKE ignores case for ASCII letters, so
        // /Music and /music match alike.
        final String _query = "DELETE FROM files WHERE parent LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFilesFromParentPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Exact match on parent: it removes only the direct children of the folder, not rows
        // further down and not the folder's own row.
        final String _query = "DELETE FROM files WHERE parent = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFilesInSubfolders = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Compares the first length(path)+1 characters of parent with path plus a slash. Example
        // with path /a: length is 2, so the first 3 characters of parent are compared with /a/. A
        // parent of /a/b gives /a/ and is deleted; a parent of /ab gives /ab and is kept; a parent
        // of /a gives /a and is kept, so direct children are left for deleteFilesFromParentPath.
        final String _query = "DELETE FROM files WHERE substr(parent, 1, length(?) + 1) = ? || '/'";
        return _query;
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the rows whose path equals the argument; rows that list this path as their
        // parent are not touched.
        final String _query = "DELETE FROM files WHERE path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFromRoot = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with the given rootType, across all folders and file types.
        final String _query = "DELETE FROM files WHERE rootType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No placeholder, so deleteAll binds nothing before executing.
        final String _query = "DELETE FROM files";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one fileType regardless of rootType or folder.
        final String _query = "DELETE FROM files WHERE fileType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFileName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is new title, new path, old path; updateFileName binds its arguments
        // in that order, not in its own parameter order. Only title and path change; the parent
        // column of this row and of any rows that name the old path as parent stay as they were.
        final String _query = "UPDATE files SET title = ?, path = ? WHERE path = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetFolderScanned = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only hasScanned for one path and leaves the other fourteen columns intact,
        // unlike updateFile, which rewrites every column.
        final String _query = "UPDATE files SET hasScanned = ? WHERE path = ?";
        return _query;
      }
    };
  }

  // The assert is Room's check that this blocking call is not made from within a suspending
  // transaction on this database. endTransaction in finally commits only if
  // setTransactionSuccessful was reached, so an exception from the adapter rolls the insert back
  // and still propagates to the caller.
  @Override
  public void insert(final FileInfo file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFileInfo.insert(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list goes in under one transaction, so a failure partway through leaves none of its
  // rows written, and an empty list commits an empty transaction. The adapter inserts in list
  // order, so two entries that collide on a unique constraint leave only the later one.
  @Override
  public void insertAll(final List<FileInfo> files) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFileInfo.insert(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // handle binds the object's path and runs the delete; a path with no matching row changes
  // nothing and raises no error.
  @Override
  public void delete(final FileInfo file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFileInfo.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Changes the existing row with the same path, if any; when none matches nothing is written and
  // no row is added, whereas insert would add one.
  @Override
  public void updateFile(final FileInfo file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFileInfo.handle(file);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The argument is bound before the transaction begins, while release sits in the finally next to
  // endTransaction so the shared statement is handed back even when the delete throws. A null path
  // binds NULL, and LIKE NULL matches no row.
  @Override
  public void deleteAllFilesUnderFolderPath(final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFilesUnderFolderPath.acquire();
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
      __preparedStmtOfDeleteAllFilesUnderFolderPath.release(_stmt);
    }
  }

  // Removes rows whose parent equals path exactly. Calling this and deleteFilesInSubfolders with
  // the same path together clears every descendant of the folder, though the folder's own row,
  // whose path is the argument, stays.
  @Override
  public void deleteFilesFromParentPath(final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFilesFromParentPath.acquire();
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
      __preparedStmtOfDeleteFilesFromParentPath.release(_stmt);
    }
  }

  // path fills both placeholders, once inside length(?) and once in ? || '/', and it is bound with
  // bindString without the null guard the other methods use, so callers pass a non-null path.
  @Override
  public void deleteFilesInSubfolders(final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFilesInSubfolders.acquire();
    _stmt.bindString(1, path);
    _stmt.bindString(2, path);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFilesInSubfolders.release(_stmt);
    }
  }

  // Deletes the row or rows whose path equals the argument; a null path binds NULL and so deletes
  // nothing.
  @Override
  public void delete(final String path) {
    __db.assertNotSuspendingTransaction();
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

  // rootType is the only argument and is bound as a long before the transaction begins.
  @Override
  public void deleteAllFromRoot(final int rootType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFromRoot.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, rootType);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFromRoot.release(_stmt);
    }
  }

  // Empties the files table in one statement and one transaction; there is nothing to bind.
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

  // Overload of deleteAll that binds fileType as its sole argument; rows of other file types are
  // kept.
  @Override
  public void deleteAll(final int fileType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, fileType);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll_1.release(_stmt);
    }
  }

  // Binds newFileName to title, newPath to the new path and oldPath to the WHERE key. Example:
  // updateFileName("/a/x.txt", "/a/y.txt", "y.txt") turns the row at /a/x.txt into title y.txt at
  // path /a/y.txt. If oldPath matches no row nothing changes; if the new values violate a
  // constraint, executeUpdateDelete throws and endTransaction rolls the change back.
  @Override
  public void updateFileName(final String oldPath, final String newPath, final String newFileName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFileName.acquire();
    int _argIndex = 1;
    if (newFileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newFileName);
    }
    _argIndex = 2;
    if (newPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newPath);
    }
    _argIndex = 3;
    if (oldPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, oldPath);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFileName.release(_stmt);
    }
  }

  // isScanned becomes 1 or 0 as in the adapters and is bound first, matching SET before WHERE; a
  // null path matches no row, so the call then changes nothing.
  @Override
  public void setFolderScanned(final String path, final boolean isScanned) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFolderScanned.acquire();
    int _argIndex = 1;
    final int _tmp = isScanned ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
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
      __preparedStmtOfSetFolderScanned.release(_stmt);
    }
  }

  // Returns the rows with the given fileType and rootType, sorted by title and, for equal titles,
  // oldest lastModifyTime first. A match of nothing yields an empty list, not null. The finally
  // block closes the cursor and hands the query back to its pool, so neither may be used after
  // return.
  @Override
  public List<FileInfo> getAllMediaFile(final int mediaFileType, final int rootType) {
    final String _sql = "SELECT * FROM files WHERE fileType = ? AND rootType = ? ORDER BY title ASC, lastModifyTime ASC";
    // The 2 is the count of ? placeholders in the SQL; mediaFileType fills the first and rootType
    // the second, matching the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaFileType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, rootType);
    __db.assertNotSuspendingTransaction();
    // Reads run without an explicit transaction; the cursor is drained into the list before it is
    // closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query instead of per row;
      // getColumnIndexOrThrow fails the whole call if SELECT * does not return a column of that
      // name.
      final int _cursorIndexOfHasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScanned");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfDefaultIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultIcon");
      final int _cursorIndexOfRootType = CursorUtil.getColumnIndexOrThrow(_cursor, "rootType");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfInfoIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "infoIcon");
      final int _cursorIndexOfSmallMediaIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMediaIconResId");
      final int _cursorIndexOfIsShowTitleLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTitleLayout");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      // Presized to the cursor's row count, so adding the rows below does not grow the list.
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileInfo _item;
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
        // Six columns go into the constructor; the other nine, read below, are applied with
        // setters, so whatever the constructor sets for those fields is replaced by the stored
        // values.
        _item = new FileInfo(_tmpPath,_tmpTitle,_tmpParent,_tmpSize,_tmpLastModifyTime,_tmpFileType);
        final boolean _tmpHasScanned;
        final int _tmp;
        // Any non-zero integer reads back as true, matching the 1 written by the adapters and by
        // setFolderScanned.
        _tmp = _cursor.getInt(_cursorIndexOfHasScanned);
        _tmpHasScanned = _tmp != 0;
        _item.setHasScanned(_tmpHasScanned);
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        _item.setSelected(_tmpIsSelected);
        final int _tmpDefaultIcon;
        _tmpDefaultIcon = _cursor.getInt(_cursorIndexOfDefaultIcon);
        _item.setDefaultIcon(_tmpDefaultIcon);
        final int _tmpRootType;
        _tmpRootType = _cursor.getInt(_cursorIndexOfRootType);
        _item.setRootType(_tmpRootType);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _item.setUri(_tmpUri);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.setSubtitle(_tmpSubtitle);
        final int _tmpInfoIcon;
        _tmpInfoIcon = _cursor.getInt(_cursorIndexOfInfoIcon);
        _item.setInfoIcon(_tmpInfoIcon);
        final int _tmpSmallMediaIconResId;
        _tmpSmallMediaIconResId = _cursor.getInt(_cursorIndexOfSmallMediaIconResId);
        _item.setSmallMediaIconResId(_tmpSmallMediaIconResId);
        final boolean _tmpIsShowTitleLayout;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShowTitleLayout);
        _tmpIsShowTitleLayout = _tmp_2 != 0;
        _item.setShowTitleLayout(_tmpIsShowTitleLayout);
        // Rows are added in cursor order, which is the ORDER BY order of the query.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same SQL and the same mapping as getAllMediaFile, so for the same arguments both
  // return the same rows in the same order.
  @Override
  public List<FileInfo> getMediaFiles(final int mediaFileType, final int rootType) {
    final String _sql = "SELECT * FROM files WHERE fileType = ? AND rootType = ? ORDER BY title ASC, lastModifyTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaFileType);
    _argIndex = 2;
    // rootType fills the second placeholder; the signature lists the arguments in the same order
    // as the WHERE clause.
    _statement.bindLong(_argIndex, rootType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScanned");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfDefaultIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultIcon");
      final int _cursorIndexOfRootType = CursorUtil.getColumnIndexOrThrow(_cursor, "rootType");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfInfoIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "infoIcon");
      final int _cursorIndexOfSmallMediaIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMediaIconResId");
      final int _cursorIndexOfIsShowTitleLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTitleLayout");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      // Empty result: the loop body never runs and an empty list is returned.
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileInfo _item;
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
        _item = new FileInfo(_tmpPath,_tmpTitle,_tmpParent,_tmpSize,_tmpLastModifyTime,_tmpFileType);
        final boolean _tmpHasScanned;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasScanned);
        _tmpHasScanned = _tmp != 0;
        _item.setHasScanned(_tmpHasScanned);
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        _item.setSelected(_tmpIsSelected);
        final int _tmpDefaultIcon;
        _tmpDefaultIcon = _cursor.getInt(_cursorIndexOfDefaultIcon);
        _item.setDefaultIcon(_tmpDefaultIcon);
        final int _tmpRootType;
        _tmpRootType = _cursor.getInt(_cursorIndexOfRootType);
        _item.setRootType(_tmpRootType);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _item.setUri(_tmpUri);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.setSubtitle(_tmpSubtitle);
        final int _tmpInfoIcon;
        _tmpInfoIcon = _cursor.getInt(_cursorIndexOfInfoIcon);
        _item.setInfoIcon(_tmpInfoIcon);
        final int _tmpSmallMediaIconResId;
        _tmpSmallMediaIconResId = _cursor.getInt(_cursorIndexOfSmallMediaIconResId);
        _item.setSmallMediaIconResId(_tmpSmallMediaIconResId);
        final boolean _tmpIsShowTitleLayout;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShowTitleLayout);
        _tmpIsShowTitleLayout = _tmp_2 != 0;
        _item.setShowTitleLayout(_tmpIsShowTitleLayout);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Searches every rootType and folder. key is used as the LIKE pattern as given, with no
  // wildcards added, so a key of song matches only titles equal to song ignoring ASCII case, while
  // %song% matches any title containing it. mediaType is bound first because fileType comes first
  // in the WHERE clause. There is no ORDER BY, so row order is whatever SQLite returns.
  @Override
  public List<FileInfo> getSearchFilesByType(final String key, final int mediaType) {
    final String _sql = "SELECT * FROM files WHERE fileType = ? AND title LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mediaType);
    _argIndex = 2;
    // A null key binds NULL; title LIKE NULL is never true, so the result is then an empty list.
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScanned");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfDefaultIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultIcon");
      final int _cursorIndexOfRootType = CursorUtil.getColumnIndexOrThrow(_cursor, "rootType");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfInfoIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "infoIcon");
      final int _cursorIndexOfSmallMediaIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMediaIconResId");
      final int _cursorIndexOfIsShowTitleLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTitleLayout");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      // The mapping from here on matches the other list reads column for column.
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileInfo _item;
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
        _item = new FileInfo(_tmpPath,_tmpTitle,_tmpParent,_tmpSize,_tmpLastModifyTime,_tmpFileType);
        final boolean _tmpHasScanned;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasScanned);
        _tmpHasScanned = _tmp != 0;
        _item.setHasScanned(_tmpHasScanned);
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        _item.setSelected(_tmpIsSelected);
        final int _tmpDefaultIcon;
        _tmpDefaultIcon = _cursor.getInt(_cursorIndexOfDefaultIcon);
        _item.setDefaultIcon(_tmpDefaultIcon);
        final int _tmpRootType;
        _tmpRootType = _cursor.getInt(_cursorIndexOfRootType);
        _item.setRootType(_tmpRootType);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _item.setUri(_tmpUri);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.setSubtitle(_tmpSubtitle);
        final int _tmpInfoIcon;
        _tmpInfoIcon = _cursor.getInt(_cursorIndexOfInfoIcon);
        _item.setInfoIcon(_tmpInfoIcon);
        final int _tmpSmallMediaIconResId;
        _tmpSmallMediaIconResId = _cursor.getInt(_cursorIndexOfSmallMediaIconResId);
        _item.setSmallMediaIconResId(_tmpSmallMediaIconResId);
        final boolean _tmpIsShowTitleLayout;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShowTitleLayout);
        _tmpIsShowTitleLayout = _tmp_2 != 0;
        _item.setShowTitleLayout(_tmpIsShowTitleLayout);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Narrows the search to one rootType and to paths matching currentPath as a LIKE pattern; with a
  // currentPath of /music/% it finds files at any depth below /music, not only its direct
  // children. Arguments are bound in WHERE order, rootType, mediaType, currentPath, key, which
  // differs from the parameter order.
  @Override
  public List<FileInfo> getSearchFilesByType(final int rootType, final String key, final int mediaType,
      final String currentPath) {
    final String _sql = "SELECT * FROM files WHERE rootType = ? AND fileType = ? AND path LIKE ? AND title LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rootType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mediaType);
    _argIndex = 3;
    // A null currentPath or key binds NULL, and a LIKE against NULL is never true, so either being
    // null yields an empty list.
    if (currentPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, currentPath);
    }
    _argIndex = 4;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScanned");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfDefaultIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultIcon");
      final int _cursorIndexOfRootType = CursorUtil.getColumnIndexOrThrow(_cursor, "rootType");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfInfoIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "infoIcon");
      final int _cursorIndexOfSmallMediaIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMediaIconResId");
      final int _cursorIndexOfIsShowTitleLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTitleLayout");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      // No ORDER BY here either, so callers that need a stable order sort the list themselves.
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileInfo _item;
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
        _item = new FileInfo(_tmpPath,_tmpTitle,_tmpParent,_tmpSize,_tmpLastModifyTime,_tmpFileType);
        final boolean _tmpHasScanned;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasScanned);
        _tmpHasScanned = _tmp != 0;
        _item.setHasScanned(_tmpHasScanned);
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        _item.setSelected(_tmpIsSelected);
        final int _tmpDefaultIcon;
        _tmpDefaultIcon = _cursor.getInt(_cursorIndexOfDefaultIcon);
        _item.setDefaultIcon(_tmpDefaultIcon);
        final int _tmpRootType;
        _tmpRootType = _cursor.getInt(_cursorIndexOfRootType);
        _item.setRootType(_tmpRootType);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _item.setUri(_tmpUri);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.setSubtitle(_tmpSubtitle);
        final int _tmpInfoIcon;
        _tmpInfoIcon = _cursor.getInt(_cursorIndexOfInfoIcon);
        _item.setInfoIcon(_tmpInfoIcon);
        final int _tmpSmallMediaIconResId;
        _tmpSmallMediaIconResId = _cursor.getInt(_cursorIndexOfSmallMediaIconResId);
        _item.setSmallMediaIconResId(_tmpSmallMediaIconResId);
        final boolean _tmpIsShowTitleLayout;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShowTitleLayout);
        _tmpIsShowTitleLayout = _tmp_2 != 0;
        _item.setShowTitleLayout(_tmpIsShowTitleLayout);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Combines a LIKE match on title with an exact parent, so only the direct children of folderPath
  // are searched, across every fileType and rootType. key fills placeholder 1 and folderPath
  // placeholder 2, matching their order in the SQL.
  @Override
  public List<FileInfo> getSearchFilesAtFolder(final String key, final String folderPath) {
    final String _sql = "SELECT * FROM files WHERE title LIKE ? AND parent = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    _argIndex = 2;
    // A null folderPath binds NULL; parent = NULL never holds, so the result is then empty
    // whatever the key.
    if (folderPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderPath);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScanned");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfDefaultIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultIcon");
      final int _cursorIndexOfRootType = CursorUtil.getColumnIndexOrThrow(_cursor, "rootType");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfInfoIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "infoIcon");
      final int _cursorIndexOfSmallMediaIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMediaIconResId");
      final int _cursorIndexOfIsShowTitleLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTitleLayout");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      // The size comes from the filtered result, so it reflects only the rows that passed both
      // conditions.
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileInfo _item;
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
        _item = new FileInfo(_tmpPath,_tmpTitle,_tmpParent,_tmpSize,_tmpLastModifyTime,_tmpFileType);
        final boolean _tmpHasScanned;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasScanned);
        _tmpHasScanned = _tmp != 0;
        _item.setHasScanned(_tmpHasScanned);
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        _item.setSelected(_tmpIsSelected);
        final int _tmpDefaultIcon;
        _tmpDefaultIcon = _cursor.getInt(_cursorIndexOfDefaultIcon);
        _item.setDefaultIcon(_tmpDefaultIcon);
        final int _tmpRootType;
        _tmpRootType = _cursor.getInt(_cursorIndexOfRootType);
        _item.setRootType(_tmpRootType);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _item.setUri(_tmpUri);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.setSubtitle(_tmpSubtitle);
        final int _tmpInfoIcon;
        _tmpInfoIcon = _cursor.getInt(_cursorIndexOfInfoIcon);
        _item.setInfoIcon(_tmpInfoIcon);
        final int _tmpSmallMediaIconResId;
        _tmpSmallMediaIconResId = _cursor.getInt(_cursorIndexOfSmallMediaIconResId);
        _item.setSmallMediaIconResId(_tmpSmallMediaIconResId);
        final boolean _tmpIsShowTitleLayout;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShowTitleLayout);
        _tmpIsShowTitleLayout = _tmp_2 != 0;
        _item.setShowTitleLayout(_tmpIsShowTitleLayout);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the direct children of parent across all file types, sorted by title ascending; a null
  // parent returns an empty list because parent = NULL never holds.
  @Override
  public List<FileInfo> getAllFileInfos(final String parent) {
    final String _sql = "SELECT * FROM files WHERE parent = ? ORDER BY title ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (parent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parent);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // As in the other reads, a missing column makes getColumnIndexOrThrow throw before any row
      // is read, and the finally block still closes the cursor.
      final int _cursorIndexOfHasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScanned");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfDefaultIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultIcon");
      final int _cursorIndexOfRootType = CursorUtil.getColumnIndexOrThrow(_cursor, "rootType");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfInfoIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "infoIcon");
      final int _cursorIndexOfSmallMediaIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMediaIconResId");
      final int _cursorIndexOfIsShowTitleLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTitleLayout");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileInfo _item;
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
        _item = new FileInfo(_tmpPath,_tmpTitle,_tmpParent,_tmpSize,_tmpLastModifyTime,_tmpFileType);
        final boolean _tmpHasScanned;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasScanned);
        _tmpHasScanned = _tmp != 0;
        _item.setHasScanned(_tmpHasScanned);
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        _item.setSelected(_tmpIsSelected);
        final int _tmpDefaultIcon;
        _tmpDefaultIcon = _cursor.getInt(_cursorIndexOfDefaultIcon);
        _item.setDefaultIcon(_tmpDefaultIcon);
        final int _tmpRootType;
        _tmpRootType = _cursor.getInt(_cursorIndexOfRootType);
        _item.setRootType(_tmpRootType);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _item.setUri(_tmpUri);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.setSubtitle(_tmpSubtitle);
        final int _tmpInfoIcon;
        _tmpInfoIcon = _cursor.getInt(_cursorIndexOfInfoIcon);
        _item.setInfoIcon(_tmpInfoIcon);
        final int _tmpSmallMediaIconResId;
        _tmpSmallMediaIconResId = _cursor.getInt(_cursorIndexOfSmallMediaIconResId);
        _item.setSmallMediaIconResId(_tmpSmallMediaIconResId);
        final boolean _tmpIsShowTitleLayout;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShowTitleLayout);
        _tmpIsShowTitleLayout = _tmp_2 != 0;
        _item.setShowTitleLayout(_tmpIsShowTitleLayout);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like getAllFileInfos but also filtered by fileType; parent is bound first and fileType second,
  // in the same order as the SQL.
  @Override
  public List<FileInfo> getFiles(final String parent, final int fileType) {
    final String _sql = "SELECT * FROM files WHERE parent = ? and fileType = ? ORDER BY title ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (parent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parent);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, fileType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScanned");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfDefaultIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultIcon");
      final int _cursorIndexOfRootType = CursorUtil.getColumnIndexOrThrow(_cursor, "rootType");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfInfoIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "infoIcon");
      final int _cursorIndexOfSmallMediaIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMediaIconResId");
      final int _cursorIndexOfIsShowTitleLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTitleLayout");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      // Rows with an equal title keep no fixed relative order, since the sort has only one key.
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileInfo _item;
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
        _item = new FileInfo(_tmpPath,_tmpTitle,_tmpParent,_tmpSize,_tmpLastModifyTime,_tmpFileType);
        final boolean _tmpHasScanned;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasScanned);
        _tmpHasScanned = _tmp != 0;
        _item.setHasScanned(_tmpHasScanned);
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        _item.setSelected(_tmpIsSelected);
        final int _tmpDefaultIcon;
        _tmpDefaultIcon = _cursor.getInt(_cursorIndexOfDefaultIcon);
        _item.setDefaultIcon(_tmpDefaultIcon);
        final int _tmpRootType;
        _tmpRootType = _cursor.getInt(_cursorIndexOfRootType);
        _item.setRootType(_tmpRootType);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _item.setUri(_tmpUri);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.setSubtitle(_tmpSubtitle);
        final int _tmpInfoIcon;
        _tmpInfoIcon = _cursor.getInt(_cursorIndexOfInfoIcon);
        _item.setInfoIcon(_tmpInfoIcon);
        final int _tmpSmallMediaIconResId;
        _tmpSmallMediaIconResId = _cursor.getInt(_cursorIndexOfSmallMediaIconResId);
        _item.setSmallMediaIconResId(_tmpSmallMediaIconResId);
        final boolean _tmpIsShowTitleLayout;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShowTitleLayout);
        _tmpIsShowTitleLayout = _tmp_2 != 0;
        _item.setShowTitleLayout(_tmpIsShowTitleLayout);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The path argument is bound to the parent column, so this returns the child of that folder with
  // the largest lastModifyTime among rows of the given fileType. LIMIT 1 keeps at most one row;
  // when several share the newest time, the SQL does not fix which of them comes back.
  @Override
  public FileInfo getFirstFile(final String path, final int fileType) {
    final String _sql = "SELECT * FROM files WHERE parent = ? and fileType = ? ORDER BY lastModifyTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, fileType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScanned");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfDefaultIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultIcon");
      final int _cursorIndexOfRootType = CursorUtil.getColumnIndexOrThrow(_cursor, "rootType");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfInfoIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "infoIcon");
      final int _cursorIndexOfSmallMediaIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMediaIconResId");
      final int _cursorIndexOfIsShowTitleLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTitleLayout");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final FileInfo _result;
      // moveToFirst is false on an empty cursor, which is how the null result arises; callers
      // check for null before use.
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
        // The single row is mapped into _result directly instead of a list item, with the same
        // six-constructor, nine-setter split as the list reads.
        _result = new FileInfo(_tmpPath,_tmpTitle,_tmpParent,_tmpSize,_tmpLastModifyTime,_tmpFileType);
        final boolean _tmpHasScanned;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasScanned);
        _tmpHasScanned = _tmp != 0;
        _result.setHasScanned(_tmpHasScanned);
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        _result.setSelected(_tmpIsSelected);
        final int _tmpDefaultIcon;
        _tmpDefaultIcon = _cursor.getInt(_cursorIndexOfDefaultIcon);
        _result.setDefaultIcon(_tmpDefaultIcon);
        final int _tmpRootType;
        _tmpRootType = _cursor.getInt(_cursorIndexOfRootType);
        _result.setRootType(_tmpRootType);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _result.setUri(_tmpUri);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _result.setSubtitle(_tmpSubtitle);
        final int _tmpInfoIcon;
        _tmpInfoIcon = _cursor.getInt(_cursorIndexOfInfoIcon);
        _result.setInfoIcon(_tmpInfoIcon);
        final int _tmpSmallMediaIconResId;
        _tmpSmallMediaIconResId = _cursor.getInt(_cursorIndexOfSmallMediaIconResId);
        _result.setSmallMediaIconResId(_tmpSmallMediaIconResId);
        final boolean _tmpIsShowTitleLayout;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShowTitleLayout);
        _tmpIsShowTitleLayout = _tmp_2 != 0;
        _result.setShowTitleLayout(_tmpIsShowTitleLayout);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // COUNT(path) counts the rows with this parent and fileType whose path is not NULL; the path
  // argument is bound to the parent column. An aggregate without GROUP BY returns exactly one row,
  // so an empty folder gives 0 from the count itself.
  @Override
  public int getFilesCount(final String path, final int fileType) {
    final String _sql = "SELECT COUNT(path) FROM files WHERE parent = ? and fileType = ? ORDER BY title ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, fileType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Column 0 is the lone COUNT value; no name lookup is needed since the query returns one
      // unnamed column.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Fallback for a cursor with no row at all, which the aggregate query above does not
        // produce.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sums size over the direct children of parent with the given fileType by wrapping the filtered
  // rows in a subquery. Example: children sized 100 and 250 give 350. With no matching rows SUM
  // returns SQL NULL yet one row still comes back, so the value returned is whatever getLong
  // yields for NULL, not the else branch. SQLite raises an error if an integer total overflows 64
  // bits.
  @Override
  public long getFilesSize(final String parent, final int fileType) {
    final String _sql = "SELECT SUM(size) FROM (SELECT * FROM files WHERE parent = ? and fileType = ? ORDER BY title ASC)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (parent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parent);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, fileType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        // getLong reads the sum at column 0 as a 64-bit value, the same width that size is read
        // with elsewhere.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up the row whose path equals the argument and returns null when none exists, including
  // when path is null. If several rows matched, only the first one the cursor yields is mapped.
  @Override
  public FileInfo getFile(final String path) {
    final String _sql = "SELECT * FROM files WHERE path = ?";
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
      final int _cursorIndexOfHasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScanned");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfDefaultIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultIcon");
      final int _cursorIndexOfRootType = CursorUtil.getColumnIndexOrThrow(_cursor, "rootType");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfInfoIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "infoIcon");
      final int _cursorIndexOfSmallMediaIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMediaIconResId");
      final int _cursorIndexOfIsShowTitleLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTitleLayout");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      final FileInfo _result;
      // moveToFirst both checks for a row and positions the cursor on it; the rest of the cursor,
      // if any, is ignored.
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
        _result = new FileInfo(_tmpPath,_tmpTitle,_tmpParent,_tmpSize,_tmpLastModifyTime,_tmpFileType);
        final boolean _tmpHasScanned;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasScanned);
        _tmpHasScanned = _tmp != 0;
        _result.setHasScanned(_tmpHasScanned);
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        _result.setSelected(_tmpIsSelected);
        final int _tmpDefaultIcon;
        _tmpDefaultIcon = _cursor.getInt(_cursorIndexOfDefaultIcon);
        _result.setDefaultIcon(_tmpDefaultIcon);
        final int _tmpRootType;
        _tmpRootType = _cursor.getInt(_cursorIndexOfRootType);
        _result.setRootType(_tmpRootType);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _result.setUri(_tmpUri);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _result.setSubtitle(_tmpSubtitle);
        final int _tmpInfoIcon;
        _tmpInfoIcon = _cursor.getInt(_cursorIndexOfInfoIcon);
        _result.setInfoIcon(_tmpInfoIcon);
        final int _tmpSmallMediaIconResId;
        _tmpSmallMediaIconResId = _cursor.getInt(_cursorIndexOfSmallMediaIconResId);
        _result.setSmallMediaIconResId(_tmpSmallMediaIconResId);
        final boolean _tmpIsShowTitleLayout;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShowTitleLayout);
        _tmpIsShowTitleLayout = _tmp_2 != 0;
        _result.setShowTitleLayout(_tmpIsShowTitleLayout);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns rows with the literal fileType 0 whose path appears as the parent of at least one row
  // with the given fileType and rootType. The rootType filter applies to those child rows, not to
  // the returned rows. IN lists each parent once, so a folder appears once however many children
  // match. Example: a row /m with fileType 0, plus rows with parent /m, fileType 2 and rootType 1;
  // calling (1, 2) returns the /m row once.
  @Override
  public List<FileInfo> getFoldersWhichContainMediaFile(final int rootType, final int fileType) {
    final String _sql = "SELECT * FROM files WHERE fileType = 0 AND path IN (SELECT parent FROM files WHERE fileType = ? AND rootType = ?) ORDER BY title";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // fileType is bound first and rootType second, the reverse of the parameter order, to follow
    // the subquery's WHERE clause.
    _statement.bindLong(_argIndex, fileType);
    _argIndex = 2;
    _statement.bindLong(_argIndex, rootType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfHasScanned = CursorUtil.getColumnIndexOrThrow(_cursor, "hasScanned");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfDefaultIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultIcon");
      final int _cursorIndexOfRootType = CursorUtil.getColumnIndexOrThrow(_cursor, "rootType");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfInfoIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "infoIcon");
      final int _cursorIndexOfSmallMediaIconResId = CursorUtil.getColumnIndexOrThrow(_cursor, "smallMediaIconResId");
      final int _cursorIndexOfIsShowTitleLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowTitleLayout");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfParent = CursorUtil.getColumnIndexOrThrow(_cursor, "parent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfLastModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifyTime");
      final int _cursorIndexOfFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "fileType");
      // ORDER BY title with no direction sorts ascending; a folder whose children do not match the
      // subquery does not appear, so the list can be empty.
      final List<FileInfo> _result = new ArrayList<FileInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FileInfo _item;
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
        _item = new FileInfo(_tmpPath,_tmpTitle,_tmpParent,_tmpSize,_tmpLastModifyTime,_tmpFileType);
        final boolean _tmpHasScanned;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfHasScanned);
        _tmpHasScanned = _tmp != 0;
        _item.setHasScanned(_tmpHasScanned);
        final boolean _tmpIsSelected;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_1 != 0;
        _item.setSelected(_tmpIsSelected);
        final int _tmpDefaultIcon;
        _tmpDefaultIcon = _cursor.getInt(_cursorIndexOfDefaultIcon);
        _item.setDefaultIcon(_tmpDefaultIcon);
        final int _tmpRootType;
        _tmpRootType = _cursor.getInt(_cursorIndexOfRootType);
        _item.setRootType(_tmpRootType);
        final String _tmpUri;
        _tmpUri = _cursor.getString(_cursorIndexOfUri);
        _item.setUri(_tmpUri);
        final String _tmpSubtitle;
        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        _item.setSubtitle(_tmpSubtitle);
        final int _tmpInfoIcon;
        _tmpInfoIcon = _cursor.getInt(_cursorIndexOfInfoIcon);
        _item.setInfoIcon(_tmpInfoIcon);
        final int _tmpSmallMediaIconResId;
        _tmpSmallMediaIconResId = _cursor.getInt(_cursorIndexOfSmallMediaIconResId);
        _item.setSmallMediaIconResId(_tmpSmallMediaIconResId);
        final boolean _tmpIsShowTitleLayout;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsShowTitleLayout);
        _tmpIsShowTitleLayout = _tmp_2 != 0;
        _item.setShowTitleLayout(_tmpIsShowTitleLayout);
        // Each mapped row is a new FileInfo, so the returned objects can be changed without
        // affecting the table until they are written back through insert or updateFile.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
