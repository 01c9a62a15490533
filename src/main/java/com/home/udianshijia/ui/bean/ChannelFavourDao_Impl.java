/*
 * Carries out every ChannelFavourDao operation against the RoomDatabase passed to the constructor.
 * Writes run inside a database transaction that is committed only when the statement finishes
 * without throwing. Reads map cursor columns back onto ChannelFavour setters. The insert and
 * update adapters and the single-id delete statement are built once in the constructor and reused
 * on every call. The list delete and both queries build their SQL on each call, because the
 * lookup's argument and the list's length vary.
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
 * Silences unchecked and deprecation warnings for the Room helper APIs used below.
 */
@SuppressWarnings(value = { "unchecked", "deprecation" })
public final class ChannelFavourDao_Impl implements ChannelFavourDao {
  // The database that provides transactions, statement compilation and queries for all methods.
  private final RoomDatabase __db;

  // Binds a ChannelFavour to the INSERT OR REPLACE statement. It backs insertChannelFavour.
  private final EntityInsertionAdapter<ChannelFavour> __insertionAdapterOfChannelFavour;

  // Binds a ChannelFavour to the UPDATE statement. It backs updateChannelFavour.
  private final EntityDeletionOrUpdateAdapter<ChannelFavour> __updateAdapterOfChannelFavour;

  // Holds the single-id DELETE statement, so that it can be acquired and released on each call
  // instead of being compiled anew.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChannelFavour;

  // All three statement holders are created here but compile their SQL lazily, through the
  // createQuery callbacks.
  public ChannelFavourDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChannelFavour = new EntityInsertionAdapter<ChannelFavour>(__db) {
      @Override
      public String createQuery() {
        // The column list must follow the same order as the bind indexes 1 to 19 below. Moving a
        // column in one place but not in the other stores values in the wrong columns.
        return "INSERT OR REPLACE INTO `t_channel_favour` (`id`,`title`,`image_url`,`focus`,`score`,`video_count`,`latest_order`,`period`,`types`,`vod_class`,`director`,`main_charactor`,`remarks`,`channel_type`,`history_episode`,`history_episode_intro`,`history_position`,`history_duration`,`created`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelFavour value) {
        // Index 1 is the primary key. Primitive fields bind directly, while String fields are
        // checked for null first, because bindString does not accept null.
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
        // The float score is widened to a double for SQLite's REAL storage. The cursor reads it
        // back with getFloat.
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
        // created is written exactly as the entity holds it. An entity that has not gone through
        // addFavour stores 0 here.
        stmt.bindLong(19, value.getCreated());
      }
    };
    // The adapter's handle method runs this statement for one entity and matches the row by the
    // entity's current id.
    this.__updateAdapterOfChannelFavour = new EntityDeletionOrUpdateAdapter<ChannelFavour>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement instead of replacing a row. This
        // contrasts with the insert above.
        return "UPDATE OR ABORT `t_channel_favour` SET `id` = ?,`title` = ?,`image_url` = ?,`focus` = ?,`score` = ?,`video_count` = ?,`latest_order` = ?,`period` = ?,`types` = ?,`vod_class` = ?,`director` = ?,`main_charactor` = ?,`remarks` = ?,`channel_type` = ?,`history_episode` = ?,`history_episode_intro` = ?,`history_position` = ?,`history_duration` = ?,`created` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelFavour value) {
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
        // The 20th parameter fills the WHERE id = ? clause. The SET list rewrites id to the same
        // value, so the key is unchanged and only the other columns change.
        stmt.bindLong(20, value.getId());
      }
    };
    // The DELETE keeps its one placeholder, so the caller binds the id after acquiring the
    // statement.
    this.__preparedStmtOfDeleteChannelFavour = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM T_CHANNEL_FAVOUR WHERE id = ?";
        return _query;
      }
    };
  }

  // Wraps the insert in its own transaction. If insert throws, setTransactionSuccessful is skipped
  // and endTransaction rolls the write back.
  @Override
  public void insertChannelFavour(final ChannelFavour doneInfo) {
    // Room's check that this blocking call is not made from inside a suspending transaction. It
    // comes before any database work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChannelFavour.insert(doneInfo);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both the success path and the failure path. It commits only if
      // setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  // If no row has the entity's id, the UPDATE matches nothing and no row is inserted, so this
  // cannot create a favourite.
  @Override
  public void updateChannelFavour(final ChannelFavour doneInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and executes the UPDATE; the returned count of changed rows is
      // discarded here.
      __updateAdapterOfChannelFavour.handle(doneInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deleting an id that has no row changes nothing and raises no error.
  @Override
  public void deleteChannelFavour(final long id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement, which must be handed back through release in the finally block
    // so that later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChannelFavour.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    // The id is bound before the transaction starts; only the execution itself runs inside the
    // transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing after endTransaction returns the statement even when executeUpdateDelete throws.
      __preparedStmtOfDeleteChannelFavour.release(_stmt);
    }
  }

  // Returns the entity for the given id, or null when no row has that id. Since id is the primary
  // key, at most one row can match.
  @Override
  public ChannelFavour getChannelById(final long id) {
    final String _sql = "SELECT * FROM T_CHANNEL_FAVOUR WHERE id=?";
    // Takes a pooled query object sized for one bind argument. It must be released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The false argument asks for no cancellation signal, and the null means this query is not run
    // inside a transaction of its own.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name rather than by position, so the column order that SELECT *
      // returns does not matter. A missing column throws instead of reading the wrong data.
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
      final ChannelFavour _result;
      // Only the first row is read. When the cursor is empty the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new ChannelFavour();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _result.setTitle(_tmpTitle);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _result.setImageUrl(_tmpImageUrl);
        final String _tmpFocus;
        if (_cursor.isNull(_cursorIndexOfFocus)) {
          _tmpFocus = null;
        } else {
          _tmpFocus = _cursor.getString(_cursorIndexOfFocus);
        }
        _result.setFocus(_tmpFocus);
        // Integer and real columns are read without a null check, so a NULL stored there comes
        // back as 0.
        _result.setScore(_cursor.getFloat(_cursorIndexOfScore));
        _result.setVideoCount(_cursor.getInt(_cursorIndexOfVideoCount));
        _result.setLatestOrder(_cursor.getInt(_cursorIndexOfLatestOrder));
        final String _tmpPeriod;
        if (_cursor.isNull(_cursorIndexOfPeriod)) {
          _tmpPeriod = null;
        } else {
          _tmpPeriod = _cursor.getString(_cursorIndexOfPeriod);
        }
        _result.setPeriod(_tmpPeriod);
        final String _tmpTypes;
        if (_cursor.isNull(_cursorIndexOfTypes)) {
          _tmpTypes = null;
        } else {
          _tmpTypes = _cursor.getString(_cursorIndexOfTypes);
        }
        _result.setTypes(_tmpTypes);
        final String _tmpVodClass;
        if (_cursor.isNull(_cursorIndexOfVodClass)) {
          _tmpVodClass = null;
        } else {
          _tmpVodClass = _cursor.getString(_cursorIndexOfVodClass);
        }
        _result.setVodClass(_tmpVodClass);
        final String _tmpDirector;
        if (_cursor.isNull(_cursorIndexOfDirector)) {
          _tmpDirector = null;
        } else {
          _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
        }
        _result.setDirector(_tmpDirector);
        final String _tmpMainCharactor;
        if (_cursor.isNull(_cursorIndexOfMainCharactor)) {
          _tmpMainCharactor = null;
        } else {
          _tmpMainCharactor = _cursor.getString(_cursorIndexOfMainCharactor);
        }
        _result.setMainCharactor(_tmpMainCharactor);
        final String _tmpRemarks;
        if (_cursor.isNull(_cursorIndexOfRemarks)) {
          _tmpRemarks = null;
        } else {
          _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        }
        _result.setRemarks(_tmpRemarks);
        _result.setChannelType(_cursor.getInt(_cursorIndexOfChannelType));
        _result.setHistoryEpisode(_cursor.getInt(_cursorIndexOfHistoryEpisode));
        final String _tmpHistoryEpisodeIntro;
        if (_cursor.isNull(_cursorIndexOfHistoryEpisodeIntro)) {
          _tmpHistoryEpisodeIntro = null;
        } else {
          _tmpHistoryEpisodeIntro = _cursor.getString(_cursorIndexOfHistoryEpisodeIntro);
        }
        _result.setHistoryEpisodeIntro(_tmpHistoryEpisodeIntro);
        _result.setHistoryPosition(_cursor.getLong(_cursorIndexOfHistoryPosition));
        _result.setHistoryDuration(_cursor.getLong(_cursorIndexOfHistoryDuration));
        _result.setCreated(_cursor.getLong(_cursorIndexOfCreated));
      } else {
        // No matching row gives null, not an empty entity, so callers must check for null before
        // use.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query object happen even when mapping throws, and the
      // query object goes back to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every favourite with the largest created first. For example, rows created at 1000,
  // 3000 and 2000 come back in the order 3000, 2000, 1000.
  @Override
  public List<ChannelFavour> getAllChannelFavour() {
    final String _sql = "SELECT * FROM T_CHANNEL_FAVOUR ORDER BY created DESC";
    // Zero bind arguments, because this query has no placeholders.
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
      // The list is sized from the row count up front, and with no rows the method returns an
      // empty list, never null.
      final List<ChannelFavour> _result = new ArrayList<ChannelFavour>(_cursor.getCount());
      // moveToNext starts before the first row, so each pass builds one new entity from one row.
      while(_cursor.moveToNext()) {
        final ChannelFavour _item;
        _item = new ChannelFavour();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        _item.setImageUrl(_tmpImageUrl);
        final String _tmpFocus;
        if (_cursor.isNull(_cursorIndexOfFocus)) {
          _tmpFocus = null;
        } else {
          _tmpFocus = _cursor.getString(_cursorIndexOfFocus);
        }
        _item.setFocus(_tmpFocus);
        _item.setScore(_cursor.getFloat(_cursorIndexOfScore));
        _item.setVideoCount(_cursor.getInt(_cursorIndexOfVideoCount));
        _item.setLatestOrder(_cursor.getInt(_cursorIndexOfLatestOrder));
        final String _tmpPeriod;
        if (_cursor.isNull(_cursorIndexOfPeriod)) {
          _tmpPeriod = null;
        } else {
          _tmpPeriod = _cursor.getString(_cursorIndexOfPeriod);
        }
        _item.setPeriod(_tmpPeriod);
        final String _tmpTypes;
        if (_cursor.isNull(_cursorIndexOfTypes)) {
          _tmpTypes = null;
        } else {
          _tmpTypes = _cursor.getString(_cursorIndexOfTypes);
        }
        _item.setTypes(_tmpTypes);
        final String _tmpVodClass;
        if (_cursor.isNull(_cursorIndexOfVodClass)) {
          _tmpVodClass = null;
        } else {
          _tmpVodClass = _cursor.getString(_cursorIndexOfVodClass);
        }
        _item.setVodClass(_tmpVodClass);
        final String _tmpDirector;
        if (_cursor.isNull(_cursorIndexOfDirector)) {
          _tmpDirector = null;
        } else {
          _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
        }
        _item.setDirector(_tmpDirector);
        final String _tmpMainCharactor;
        if (_cursor.isNull(_cursorIndexOfMainCharactor)) {
          _tmpMainCharactor = null;
        } else {
          _tmpMainCharactor = _cursor.getString(_cursorIndexOfMainCharactor);
        }
        _item.setMainCharactor(_tmpMainCharactor);
        final String _tmpRemarks;
        if (_cursor.isNull(_cursorIndexOfRemarks)) {
          _tmpRemarks = null;
        } else {
          _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        }
        _item.setRemarks(_tmpRemarks);
        _item.setChannelType(_cursor.getInt(_cursorIndexOfChannelType));
        _item.setHistoryEpisode(_cursor.getInt(_cursorIndexOfHistoryEpisode));
        final String _tmpHistoryEpisodeIntro;
        if (_cursor.isNull(_cursorIndexOfHistoryEpisodeIntro)) {
          _tmpHistoryEpisodeIntro = null;
        } else {
          _tmpHistoryEpisodeIntro = _cursor.getString(_cursorIndexOfHistoryEpisodeIntro);
        }
        _item.setHistoryEpisodeIntro(_tmpHistoryEpisodeIntro);
        _item.setHistoryPosition(_cursor.getLong(_cursorIndexOfHistoryPosition));
        _item.setHistoryDuration(_cursor.getLong(_cursorIndexOfHistoryDuration));
        _item.setCreated(_cursor.getLong(_cursorIndexOfCreated));
        _result.add(_item);
      }
      // The list holds new instances, so changing them does not touch the database until they are
      // written back.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Removes the rows for all listed ids in one statement and one transaction. Ids with no row are
  // ignored.
  @Override
  public void deleteChannelsByChannelIds(final List<Long> channelIds) {
    __db.assertNotSuspendingTransaction();
    // The SQL is assembled on each call, because the number of placeholders depends on the size of
    // the list.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM T_CHANNEL_FAVOUR WHERE id IN (");
    final int _inputSize = channelIds.size();
    // Appends one comma-separated placeholder for each element. With three ids the statement ends
    // in IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in list order, so each element fills its own placeholder.
    for (Long _item : channelIds) {
      // A null element binds SQL NULL. Under SQL's IN rules a NULL never equals an id, so that
      // element deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The whole batch is one transaction, so a failure while executing leaves none of the listed
    // rows deleted.
    __db.beginTransaction();
    try {
      // One statement removes every matching row at once, rather than issuing one delete for each
      // id.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an empty list, because every column is a primitive or a String and so needs no type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
