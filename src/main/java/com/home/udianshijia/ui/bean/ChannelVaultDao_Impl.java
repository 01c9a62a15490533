/*
 * Implements ChannelVaultDao on top of one RoomDatabase. The constructor prepares three reusable
 * statement holders: an insert, an update and a single-id delete. The four write methods each open
 * a transaction on __db, run their statement, mark the transaction successful and end it in
 * finally. The two read methods run a pooled query, map cursor columns by name into ChannelVault
 * objects, and close the cursor and release the query in finally. Every DAO method first asserts
 * it is not running inside a suspending transaction.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChannelVaultDao_Impl implements ChannelVaultDao {
  // This is the database that all statements are compiled against and on which every write
  // transaction is opened and closed.
  private final RoomDatabase __db;

  // This holder binds a ChannelVault into the INSERT OR REPLACE statement built below;
  // insertChannelVault is its only user.
  private final EntityInsertionAdapter<ChannelVault> __insertionAdapterOfChannelVault;

  // This holder runs the UPDATE OR ABORT statement below for one entity, matching rows by id.
  private final EntityDeletionOrUpdateAdapter<ChannelVault> __updateAdapterOfChannelVault;

  // This is one compiled single-id delete, shared across calls. Each use must acquire it and then
  // release it so that later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChannelVault;

  // The constructor only builds the statement holders; no SQL runs here.
  public ChannelVaultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannelVault = new EntityInsertionAdapter<ChannelVault>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the bind positions used in bind(): 1 is id, 2 is title, and so on
        // through 19, which is created. If a column is added or reordered, both the SQL and every
        // bind index must change together.
        return "INSERT OR REPLACE INTO `t_channel_vault` (`id`,`title`,`image_url`,`focus`,`score`,`video_count`,`latest_order`,`period`,`types`,`vod_class`,`director`,`main_charactor`,`remarks`,`channel_type`,`history_episode`,`history_episode_intro`,`history_position`,`history_duration`,`created`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelVault value) {
        // Position 1 is the primary key. String columns are checked for null and get SQL NULL
        // instead of a string; primitive columns are bound directly because they cannot be null.
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getFocus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFocus());
        }
        // The float score is widened to double for binding, and the readers below narrow it back
        // with getFloat.
        stmt.bindDouble(5, value.getScore());
        // The int and long fields (counts, order, type, episode, position, duration, created) all
        // bind through bindLong.
        stmt.bindLong(6, value.getVideoCount());
        stmt.bindLong(7, value.getLatestOrder());
        if (value.getPeriod() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPeriod());
        }
        if (value.getTypes() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTypes());
        }
        if (value.getVodClass() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVodClass());
        }
        if (value.getDirector() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDirector());
        }
        if (value.getMainCharactor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMainCharactor());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRemarks());
        }
        stmt.bindLong(14, value.getChannelType());
        stmt.bindLong(15, value.getHistoryEpisode());
        if (value.getHistoryEpisodeIntro() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getHistoryEpisodeIntro());
        }
        stmt.bindLong(17, value.getHistoryPosition());
        stmt.bindLong(18, value.getHistoryDuration());
        stmt.bindLong(19, value.getCreated());
      }
    };
    this.__updateAdapterOfChannelVault = new EntityDeletionOrUpdateAdapter<ChannelVault>(__db) {
      @Override
      public String createQuery() {
        // id is assigned its own value, and the WHERE clause uses that same id, so this update
        // rewrites the other columns of an existing row and never moves a row to a new key. When
        // no row has that id, nothing changes. OR ABORT makes a constraint violation fail the
        // statement with an exception.
        return "UPDATE OR ABORT `t_channel_vault` SET `id` = ?,`title` = ?,`image_url` = ?,`focus` = ?,`score` = ?,`video_count` = ?,`latest_order` = ?,`period` = ?,`types` = ?,`vod_class` = ?,`director` = ?,`main_charactor` = ?,`remarks` = ?,`channel_type` = ?,`history_episode` = ?,`history_episode_intro` = ?,`history_position` = ?,`history_duration` = ?,`created` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelVault value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getFocus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFocus());
        }
        stmt.bindDouble(5, value.getScore());
        stmt.bindLong(6, value.getVideoCount());
        stmt.bindLong(7, value.getLatestOrder());
        if (value.getPeriod() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPeriod());
        }
        if (value.getTypes() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTypes());
        }
        if (value.getVodClass() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getVodClass());
        }
        if (value.getDirector() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDirector());
        }
        if (value.getMainCharactor() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMainCharactor());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRemarks());
        }
        stmt.bindLong(14, value.getChannelType());
        stmt.bindLong(15, value.getHistoryEpisode());
        if (value.getHistoryEpisodeIntro() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getHistoryEpisodeIntro());
        }
        stmt.bindLong(17, value.getHistoryPosition());
        stmt.bindLong(18, value.getHistoryDuration());
        stmt.bindLong(19, value.getCreated());
        // Position 20 is the WHERE id. It comes from the same getId() as position 1, which is why
        // the key cannot change.
        stmt.bindLong(20, value.getId());
      }
    };
    // The delete SQL has one placeholder, which deleteChannelVault binds with the id to remove.
    this.__preparedStmtOfDeleteChannelVault = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM T_CHANNEL_VAULT WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertChannelVault(final ChannelVault doneInfo) {
    // This is Room's check against a blocking DAO call made from inside a suspending (coroutine)
    // transaction; it fails such calls before any work starts.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert did not throw. endTransaction in
    // finally then commits the transaction, or rolls it back if an exception skipped that step.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannelVault.insert(doneInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateChannelVault(final ChannelVault doneInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle executes the update for this one entity. The row count it produces is not used, so
      // updating an id with no row ends quietly.
      __updateAdapterOfChannelVault.handle(doneInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteChannelVault(final long id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts. It is released in
    // finally after endTransaction, so it is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChannelVault.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The number of deleted rows is ignored; deleting an id that has no row succeeds and changes
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChannelVault.release(_stmt);
    }
  }

  @Override
  public ChannelVault getChannelById(final long id) {
    final String _sql = "SELECT * FROM T_CHANNEL_VAULT WHERE id=?";
    // This takes a pooled query with one argument slot, which is filled with the id at position 1.
    // The release in finally returns the query to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, by name, before any row is read.
      // getColumnIndexOrThrow throws if the result lacks a column the entity expects, for example
      // when the table's schema differs from ChannelVault.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfFocus = CursorUtil.getColumnIndexOrThrow(_cursor, "focus");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfVideoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "video_count");
      final int _cursorIndexOfLatestOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_order");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
      final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
      final int _cursorIndexOfVodClass = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_class");
      final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
      final int _cursorIndexOfMainCharactor = CursorUtil.getColumnIndexOrThrow(_cursor, "main_charactor");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfChannelType = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_type");
      final int _cursorIndexOfHistoryEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "history_episode");
      final int _cursorIndexOfHistoryEpisodeIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "history_episode_intro");
      final int _cursorIndexOfHistoryPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "history_position");
      final int _cursorIndexOfHistoryDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "history_duration");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      final ChannelVault _result;
      // Because id is the primary key, at most one row matches. An empty cursor makes the method
      // return null, so callers must check for null rather than expect an empty object.
      if(_cursor.moveToFirst()) {
        _result = new ChannelVault();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        // Nullable text columns are turned back into Java null. Primitive columns are read
        // directly, mirroring how bind() wrote them.
        _result.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
        _result.setImageUrl(_cursor.isNull(_cursorIndexOfImageUrl) ? null : _cursor.getString(_cursorIndexOfImageUrl));
        _result.setFocus(_cursor.isNull(_cursorIndexOfFocus) ? null : _cursor.getString(_cursorIndexOfFocus));
        _result.setScore(_cursor.getFloat(_cursorIndexOfScore));
        _result.setVideoCount(_cursor.getInt(_cursorIndexOfVideoCount));
        _result.setLatestOrder(_cursor.getInt(_cursorIndexOfLatestOrder));
        _result.setPeriod(_cursor.isNull(_cursorIndexOfPeriod) ? null : _cursor.getString(_cursorIndexOfPeriod));
        _result.setTypes(_cursor.isNull(_cursorIndexOfTypes) ? null : _cursor.getString(_cursorIndexOfTypes));
        _result.setVodClass(_cursor.isNull(_cursorIndexOfVodClass) ? null : _cursor.getString(_cursorIndexOfVodClass));
        _result.setDirector(_cursor.isNull(_cursorIndexOfDirector) ? null : _cursor.getString(_cursorIndexOfDirector));
        _result.setMainCharactor(_cursor.isNull(_cursorIndexOfMainCharactor) ? null : _cursor.getString(_cursorIndexOfMainCharactor));
        _result.setRemarks(_cursor.isNull(_cursorIndexOfRemarks) ? null : _cursor.getString(_cursorIndexOfRemarks));
        _result.setChannelType(_cursor.getInt(_cursorIndexOfChannelType));
        _result.setHistoryEpisode(_cursor.getInt(_cursorIndexOfHistoryEpisode));
        _result.setHistoryEpisodeIntro(_cursor.isNull(_cursorIndexOfHistoryEpisodeIntro) ? null : _cursor.getString(_cursorIndexOfHistoryEpisodeIntro));
        _result.setHistoryPosition(_cursor.getLong(_cursorIndexOfHistoryPosition));
        _result.setHistoryDuration(_cursor.getLong(_cursorIndexOfHistoryDuration));
        _result.setCreated(_cursor.getLong(_cursorIndexOfCreated));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first, then the pooled query is released. The finally block covers
      // both the normal return and an exception thrown while mapping.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChannelVault> getAllChannelVault() {
    final String _sql = "SELECT * FROM T_CHANNEL_VAULT ORDER BY created DESC";
    // The SQL has no placeholders, so the pooled query is taken with zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
      final int _cursorIndexOfFocus = CursorUtil.getColumnIndexOrThrow(_cursor, "focus");
      final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
      final int _cursorIndexOfVideoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "video_count");
      final int _cursorIndexOfLatestOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "latest_order");
      final int _cursorIndexOfPeriod = CursorUtil.getColumnIndexOrThrow(_cursor, "period");
      final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
      final int _cursorIndexOfVodClass = CursorUtil.getColumnIndexOrThrow(_cursor, "vod_class");
      final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
      final int _cursorIndexOfMainCharactor = CursorUtil.getColumnIndexOrThrow(_cursor, "main_charactor");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final int _cursorIndexOfChannelType = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_type");
      final int _cursorIndexOfHistoryEpisode = CursorUtil.getColumnIndexOrThrow(_cursor, "history_episode");
      final int _cursorIndexOfHistoryEpisodeIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "history_episode_intro");
      final int _cursorIndexOfHistoryPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "history_position");
      final int _cursorIndexOfHistoryDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "history_duration");
      final int _cursorIndexOfCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "created");
      // The list is sized to the row count up front. An empty table yields an empty list, never
      // null.
      final List<ChannelVault> _result = new ArrayList<ChannelVault>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row in the SQL's order,
      // created descending. Rows with equal created values have no defined order relative to each
      // other.
      while(_cursor.moveToNext()) {
        final ChannelVault _item;
        _item = new ChannelVault();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
        _item.setImageUrl(_cursor.isNull(_cursorIndexOfImageUrl) ? null : _cursor.getString(_cursorIndexOfImageUrl));
        _item.setFocus(_cursor.isNull(_cursorIndexOfFocus) ? null : _cursor.getString(_cursorIndexOfFocus));
        _item.setScore(_cursor.getFloat(_cursorIndexOfScore));
        _item.setVideoCount(_cursor.getInt(_cursorIndexOfVideoCount));
        _item.setLatestOrder(_cursor.getInt(_cursorIndexOfLatestOrder));
        _item.setPeriod(_cursor.isNull(_cursorIndexOfPeriod) ? null : _cursor.getString(_cursorIndexOfPeriod));
        _item.setTypes(_cursor.isNull(_cursorIndexOfTypes) ? null : _cursor.getString(_cursorIndexOfTypes));
        _item.setVodClass(_cursor.isNull(_cursorIndexOfVodClass) ? null : _cursor.getString(_cursorIndexOfVodClass));
        _item.setDirector(_cursor.isNull(_cursorIndexOfDirector) ? null : _cursor.getString(_cursorIndexOfDirector));
        _item.setMainCharactor(_cursor.isNull(_cursorIndexOfMainCharactor) ? null : _cursor.getString(_cursorIndexOfMainCharactor));
        _item.setRemarks(_cursor.isNull(_cursorIndexOfRemarks) ? null : _cursor.getString(_cursorIndexOfRemarks));
        _item.setChannelType(_cursor.getInt(_cursorIndexOfChannelType));
        _item.setHistoryEpisode(_cursor.getInt(_cursorIndexOfHistoryEpisode));
        _item.setHistoryEpisodeIntro(_cursor.isNull(_cursorIndexOfHistoryEpisodeIntro) ? null : _cursor.getString(_cursorIndexOfHistoryEpisodeIntro));
        _item.setHistoryPosition(_cursor.getLong(_cursorIndexOfHistoryPosition));
        _item.setHistoryDuration(_cursor.getLong(_cursorIndexOfHistoryDuration));
        _item.setCreated(_cursor.getLong(_cursorIndexOfCreated));
        _result.add(_item);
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
    // The SQL is built per call because the number of placeholders depends on the list size. For
    // example, [3, 7, 9] produces DELETE FROM T_CHANNEL_VAULT WHERE id IN (?,?,?), with 3, 7 and 9
    // bound to positions 1, 2 and 3.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM T_CHANNEL_VAULT WHERE id IN (");
    // A null list throws NullPointerException here. An empty list yields IN (), which SQLite
    // accepts and which deletes no rows. SQLite caps the number of host parameters per statement,
    // so a very long list can fail to compile.
    final int _inputSize = channelIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Unlike the single-id delete, this statement is compiled fresh each time, because its text
    // changes with the list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : channelIds) {
      // A null element binds SQL NULL. Since id = NULL never matches, that element removes
      // nothing, while the other ids still bind at their own positions.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction opens. The delete itself then commits or rolls back
    // as one unit, in the same pattern as the other write methods.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // This returns an empty list because no type converters are needed: every column maps to a
  // primitive or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
