/*
 * Stores and reads comic favourite rows in the t_comic_favour table through a RoomDatabase. The
 * constructor builds the write statements once: an INSERT OR REPLACE, an UPDATE keyed on id, and
 * two single-argument DELETE statements that are reused between calls. The two bulk deletes build
 * new SQL on each call because their placeholder count follows the list size. Every write runs
 * between beginTransaction and endTransaction, so an exception rolls it back. Every read binds its
 * argument into an acquired RoomSQLiteQuery, turns rows into entities through
 * __entityCursorConverter, and closes the cursor and releases the query in finally.
 */
package com.home.udianshijia.ui.bean;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Comic favourites: CommonConfig keeps one row per comicId. The id is generated on the
 * first insert (nullif(?, 0)); a replace passes the stored id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ComicFavourDao_Impl implements ComicFavourDao {
  // The database that every statement here is compiled against and every transaction is opened on;
  // the adapters and shared statements below are all built around it.
  private final RoomDatabase __db;

  // Its bind fills all 18 columns of a ComicFavour in the order of the INSERT column list, so the
  // column list and the bind indexes must be changed together.
  private final EntityInsertionAdapter<ComicFavour> __insertionAdapterOfComicFavour;

  // Writes every column of the row whose id equals the entity's id; only updateChannelFavour uses
  // it.
  private final EntityDeletionOrUpdateAdapter<ComicFavour> __updateAdapterOfComicFavour;

  // One DELETE by comicId that is reused between calls: acquire hands out the statement and
  // release must follow, so the next caller can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChannelFavourByComicId;

  // Same reuse scheme as the comicId delete, keyed on id instead.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChannelFavour;

  // Only wires the adapters and shared statements to __db; their SQL runs when a DAO method uses
  // them.
  public ComicFavourDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfComicFavour = new EntityInsertionAdapter<ComicFavour>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, while any other id is written as given.
        // With OR REPLACE, a new row that clashes with an existing row on a unique or primary key
        // removes that row first. For example, id 0 stores NULL in the id slot, and id 12 writes
        // 12, replacing a row that already holds 12 under such a key.
        return "INSERT OR REPLACE INTO `t_comic_favour` (`id`,`comicId`,`title`,`imageUrl`,`focus`,`score`,`videoCount`,`latestOrder`,`vodClass`,`remarks`,`historyEpisode`,`historyEpisodeIntro`,`historyPosition`,`historyDuration`,`created`,`isVault`,`description`,`playUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ComicFavour value) {
        // Bound as a plain long; the mapping of 0 to NULL is done by the SQL, not here.
        stmt.bindLong(1, value.getId());
        // Nullable String fields bind NULL rather than an empty string, so a null field comes back
        // as null through the converter's isNull check.
        if (value.getComicId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getComicId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageUrl());
        }
        if (value.getFocus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFocus());
        }
        // Bound as a double, but the converter reads it back with getFloat, so the value
        // round-trips at float precision.
        stmt.bindDouble(6, value.getScore());
        stmt.bindLong(7, value.getVideoCount());
        stmt.bindLong(8, value.getLatestOrder());
        if (value.getVodClass() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVodClass());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRemarks());
        }
        stmt.bindLong(11, value.getHistoryEpisode());
        if (value.getHistoryEpisodeIntro() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getHistoryEpisodeIntro());
        }
        stmt.bindLong(13, value.getHistoryPosition());
        stmt.bindLong(14, value.getHistoryDuration());
        stmt.bindLong(15, value.getCreated());
        final int _tmp;
        // Stored as 1 for true and 0 for false; the converter treats any non-zero value as true.
        _tmp = value.isVault() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        if (value.getDescription() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDescription());
        }
        if (value.getPlayUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPlayUrl());
        }
      }
    };
    this.__updateAdapterOfComicFavour = new EntityDeletionOrUpdateAdapter<ComicFavour>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its change. If no row
        // has the entity's id, nothing changes and no error is raised.
        return "UPDATE OR ABORT `t_comic_favour` SET `id` = ?,`comicId` = ?,`title` = ?,`imageUrl` = ?,`focus` = ?,`score` = ?,`videoCount` = ?,`latestOrder` = ?,`vodClass` = ?,`remarks` = ?,`historyEpisode` = ?,`historyEpisodeIntro` = ?,`historyPosition` = ?,`historyDuration` = ?,`created` = ?,`isVault` = ?,`description` = ?,`playUrl` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ComicFavour value) {
        stmt.bindLong(1, value.getId());
        if (value.getComicId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getComicId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageUrl());
        }
        if (value.getFocus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFocus());
        }
        stmt.bindDouble(6, value.getScore());
        stmt.bindLong(7, value.getVideoCount());
        stmt.bindLong(8, value.getLatestOrder());
        if (value.getVodClass() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVodClass());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getRemarks());
        }
        stmt.bindLong(11, value.getHistoryEpisode());
        if (value.getHistoryEpisodeIntro() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getHistoryEpisodeIntro());
        }
        stmt.bindLong(13, value.getHistoryPosition());
        stmt.bindLong(14, value.getHistoryDuration());
        stmt.bindLong(15, value.getCreated());
        final int _tmp;
        _tmp = value.isVault() ? 1 : 0;
        stmt.bindLong(16, _tmp);
        if (value.getDescription() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getDescription());
        }
        if (value.getPlayUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPlayUrl());
        }
        // Index 19 is the WHERE id and index 1 sets the same value, so an update never moves a row
        // to a different id.
        stmt.bindLong(19, value.getId());
      }
    };
    this.__preparedStmtOfDeleteChannelFavourByComicId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The upper-case table name reaches t_comic_favour because SQLite table names are
        // case-insensitive.
        final String _query = "DELETE FROM T_COMIC_FAVOUR WHERE comicId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChannelFavour = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM T_COMIC_FAVOUR WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertChannelFavour(final ComicFavour favourChannel) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the transaction back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfComicFavour.insert(favourChannel);
      // Must come after the write and before endTransaction; without it, the finally block would
      // roll the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateChannelFavour(final ComicFavour favourChannel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows from handle is not returned, and an entity whose id matches no
      // row leaves the table unchanged.
      __updateAdapterOfComicFavour.handle(favourChannel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChannelFavourByComicId(final String channelId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts; the release in finally
    // hands it back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChannelFavourByComicId.acquire();
    int _argIndex = 1;
    // A null comicId binds NULL, and comicId = NULL is never true in SQL, so that call deletes
    // nothing.
    if (channelId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, channelId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChannelFavourByComicId.release(_stmt);
    }
  }

  @Override
  public void deleteChannelFavour(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChannelFavour.acquire();
    int _argIndex = 1;
    // Removes only rows holding this id; an id not in the table removes nothing and raises no
    // error.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChannelFavour.release(_stmt);
    }
  }

  @Override
  public ComicFavour getChannelById(final long id) {
    final String _sql = "SELECT * FROM T_COMIC_FAVOUR WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ComicFavour _result;
      // Only the first row is converted; no matching row gives null, which callers must handle.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ComicFavour> getChannelByTitle(final String title) {
    final String _sql = "SELECT * FROM T_COMIC_FAVOUR WHERE title=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null title binds NULL, and title = NULL matches no row, so the result is an empty list
    // rather than null.
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the cursor's row count; an empty cursor gives an empty list.
      final List<ComicFavour> _result = new ArrayList<ComicFavour>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ComicFavour _item;
        _item = __entityCursorConverter(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ComicFavour> getAllChannelFavour() {
    // Newest first by created: rows with created 300 and 100 come back as 300, then 100. Rows with
    // equal created values have no guaranteed order.
    final String _sql = "SELECT * FROM T_COMIC_FAVOUR ORDER BY created DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);

    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ComicFavour> _result = new ArrayList<ComicFavour>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ComicFavour _item;
        _item = __entityCursorConverter(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ComicFavour getChannelFavourByComicId(final String channelId) {
    final String _sql = "SELECT * FROM T_COMIC_FAVOUR WHERE comicId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ComicFavour _result;
      // If several rows share this comicId, only the first row the cursor returns is used. No
      // match, or a null comicId, gives null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteChannelsByChannelIds(final List<Long> channelIds) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on each call because its placeholder count follows the list size. For
    // example, [3, null, 7] gives id IN (?,?,?) bound to 3, NULL and 7, which deletes rows 3 and
    // 7; the NULL slot matches nothing.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM T_COMIC_FAVOUR WHERE id IN (");
    // A null list throws NullPointerException here, before any SQL runs.
    final int _inputSize = channelIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call rather than shared, because the text changes with the list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : channelIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChannelsByChannelComicIds(final List<String> channelComicIds) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same shape keyed on comicId: ["a", "b"] gives comicId IN (?,?), with each String bound in
    // list order.
    _stringBuilder.append("DELETE FROM T_COMIC_FAVOUR WHERE comicId IN (");
    final int _inputSize = channelComicIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : channelComicIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Maps the cursor's current row to a new ComicFavour; callers position the cursor first. Column
  // indexes are looked up by name on each call, so the column order of SELECT * does not matter,
  // and a missing column throws.
  private ComicFavour __entityCursorConverter(Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfComicId = CursorUtil.getColumnIndexOrThrow(_cursor, "comicId");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
    final int _cursorIndexOfFocus = CursorUtil.getColumnIndexOrThrow(_cursor, "focus");
    final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
    final int _cursorIndexOfVideoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCount");
    final int _cursorIndexOfLatestOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "latestOrder");
    final int _cursorIndexOfVodClass = CursorUtil.getColumnIndexOrThrow(_cursor, "vodClass");
    final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
    final int _cursorIndexOfHistoryEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "historyEpisode");
    final int _cursorIndexOfHistoryEpisodeIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "historyEpisodeIntro");
    final int _cursorIndexOfHistoryPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "historyPosition");
    final int _cursorIndexOfHistoryDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "historyDuration");
    final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
    final int _cursorIndexOfIsVault = CursorUtil.getColumnIndexOrThrow(_cursor, "isVault");
    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
    final int _cursorIndexOfPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playUrl");
    final ComicFavour _entity = new ComicFavour();
    final long _tmpId;
    _tmpId = _cursor.getLong(_cursorIndexOfId);
    _entity.setId(_tmpId);
    final String _tmpComicId;
    if (_cursor.isNull(_cursorIndexOfComicId)) {
      _tmpComicId = null;
    } else {
      _tmpComicId = _cursor.getString(_cursorIndexOfComicId);
    }
    _entity.setComicId(_tmpComicId);
    final String _tmpTitle;
    if (_cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    }
    _entity.setTitle(_tmpTitle);
    final String _tmpImageUrl;
    if (_cursor.isNull(_cursorIndexOfImageUrl)) {
      _tmpImageUrl = null;
    } else {
      _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
    }
    _entity.setImageUrl(_tmpImageUrl);
    final String _tmpFocus;
    if (_cursor.isNull(_cursorIndexOfFocus)) {
      _tmpFocus = null;
    } else {
      _tmpFocus = _cursor.getString(_cursorIndexOfFocus);
    }
    _entity.setFocus(_tmpFocus);
    final float _tmpScore;
    _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
    _entity.setScore(_tmpScore);
    final int _tmpVideoCount;
    _tmpVideoCount = _cursor.getInt(_cursorIndexOfVideoCount);
    _entity.setVideoCount(_tmpVideoCount);
    final int _tmpLatestOrder;
    _tmpLatestOrder = _cursor.getInt(_cursorIndexOfLatestOrder);
    _entity.setLatestOrder(_tmpLatestOrder);
    final String _tmpVodClass;
    if (_cursor.isNull(_cursorIndexOfVodClass)) {
      _tmpVodClass = null;
    } else {
      _tmpVodClass = _cursor.getString(_cursorIndexOfVodClass);
    }
    _entity.setVodClass(_tmpVodClass);
    final String _tmpRemarks;
    if (_cursor.isNull(_cursorIndexOfRemarks)) {
      _tmpRemarks = null;
    } else {
      _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
    }
    _entity.setRemarks(_tmpRemarks);
    final int _tmpHistoryEpisode;
    _tmpHistoryEpisode = _cursor.getInt(_cursorIndexOfHistoryEpisode);
    _entity.setHistoryEpisode(_tmpHistoryEpisode);
    final String _tmpHistoryEpisodeIntro;
    if (_cursor.isNull(_cursorIndexOfHistoryEpisodeIntro)) {
      _tmpHistoryEpisodeIntro = null;
    } else {
      _tmpHistoryEpisodeIntro = _cursor.getString(_cursorIndexOfHistoryEpisodeIntro);
    }
    _entity.setHistoryEpisodeIntro(_tmpHistoryEpisodeIntro);
    final long _tmpHistoryPosition;
    _tmpHistoryPosition = _cursor.getLong(_cursorIndexOfHistoryPosition);
    _entity.setHistoryPosition(_tmpHistoryPosition);
    final long _tmpHistoryDuration;
    _tmpHistoryDuration = _cursor.getLong(_cursorIndexOfHistoryDuration);
    _entity.setHistoryDuration(_tmpHistoryDuration);
    final long _tmpCreated;
    _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
    _entity.setCreated(_tmpCreated);
    final boolean _tmpIsVault;
    final int _tmp;
    _tmp = _cursor.getInt(_cursorIndexOfIsVault);
    // Any non-zero value reads as true, so a stored 2 would still give true.
    _tmpIsVault = _tmp != 0;
    _entity.setVault(_tmpIsVault);
    final String _tmpDescription;
    if (_cursor.isNull(_cursorIndexOfDescription)) {
      _tmpDescription = null;
    } else {
      _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
    }
    _entity.setDescription(_tmpDescription);
    final String _tmpPlayUrl;
    if (_cursor.isNull(_cursorIndexOfPlayUrl)) {
      _tmpPlayUrl = null;
    } else {
      _tmpPlayUrl = _cursor.getString(_cursorIndexOfPlayUrl);
    }
    _entity.setPlayUrl(_tmpPlayUrl);
    return _entity;
  }

  // Empty because every field maps to a SQLite type without a TypeConverter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
