/*
 * Implements ChannelHistoryDao for the t_channel_history table through the RoomDatabase given to
 * the constructor. The constructor builds three statement adapters: insert-or-replace, delete by
 * id and update by id. The three single-row write methods each run one of these adapters inside a
 * transaction of their own. The bulk delete instead builds its IN list at call time and compiles a
 * fresh statement. Both reads map the 19 columns by name onto new ChannelHistory objects, then
 * close the cursor and release the pooled query in finally. Every method blocks the calling thread
 * and first checks that it is not inside a suspending Room transaction.
 */
package com.home.udianshijia.ui.bean;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every query, statement and transaction below goes through the single RoomDatabase held in __db.
 * The suppressed warnings change nothing at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChannelHistoryDao_Impl implements ChannelHistoryDao {
  // Shared by every method, and the three adapters are built on it too, so all reads and writes
  // reach the same database.
  private final RoomDatabase __db;

  // Built once and reused by each insertChannelHistory call. The adapter keeps one statement and
  // binds fresh values into it on each call.
  private final EntityInsertionAdapter<ChannelHistory> __insertionAdapterOfChannelHistory;

  // Used by deleteChannelHistory. Its statement has a single parameter, the id.
  private final EntityDeletionOrUpdateAdapter<ChannelHistory> __deletionAdapterOfChannelHistory;

  // Used by updateChannelHistory. Its statement has 20 parameters: the 19 columns followed by the
  // id in the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<ChannelHistory> __updateAdapterOfChannelHistory;

  // Only stores the handle and creates the adapters. No SQL runs here, and each adapter's
  // statement is taken from createQuery when it is first needed.
  public ChannelHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE: inserting an id that already exists overwrites the whole row, including
    // progress and created, rather than failing.
    this.__insertionAdapterOfChannelHistory = new EntityInsertionAdapter<ChannelHistory>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the bind indices 1 to 19 below. Adding or reordering a column
        // means changing both together.
        return "INSERT OR REPLACE INTO `t_channel_history` (`id`,`title`,`image_url`,`focus`,`score`,`video_count`,`latest_order`,`period`,`types`,`vod_class`,`director`,`main_charactor`,`remarks`,`channel_type`,`history_episode`,`history_episode_intro`,`history_position`,`history_duration`,`created`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called with the adapter's statement for each inserted entity. Each index must equal the
      // column's position in the INSERT list above, or values land in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelHistory value) {
        // String columns bind NULL when the field is null. Numeric fields are primitives, so they
        // are always bound, with 0 as their default.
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
        // The float score is widened to double for binding. It is read back with getFloat, so the
        // round trip keeps the float value.
        stmt.bindDouble(5, value.getScore());
        // int fields are widened to long for binding, and getInt reads them back without loss for
        // any value that was stored from an int.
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
        // Position and duration are long fields and bind unchanged, so large millisecond values
        // keep their full range.
        stmt.bindLong(17, value.getHistoryPosition());
        stmt.bindLong(18, value.getHistoryDuration());
        // Binds whatever created the object holds. If a row read back from the table is inserted
        // again, its old created and its place in the list stay the same. Only addHistory stamps a
        // new time.
        stmt.bindLong(19, value.getCreated());
      }
    };
    // Deletes by id alone; every other field of the passed object is ignored. If no row has that
    // id, nothing happens.
    this.__deletionAdapterOfChannelHistory = new EntityDeletionOrUpdateAdapter<ChannelHistory>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `t_channel_history` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelHistory value) {
        // Binds to the single placeholder in the WHERE clause. The other 18 getters are never
        // called for a delete.
        stmt.bindLong(1, value.getId());
      }
    };
    // Rewrites all 19 columns of the row whose id matches. If no row matches, nothing is changed
    // and nothing is inserted.
    this.__updateAdapterOfChannelHistory = new EntityDeletionOrUpdateAdapter<ChannelHistory>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint failure undoes only this statement and throws. The exception
        // then leaves updateChannelHistory before setTransactionSuccessful, so the transaction
        // rolls back too.
        return "UPDATE OR ABORT `t_channel_history` SET `id` = ?,`title` = ?,`image_url` = ?,`focus` = ?,`score` = ?,`video_count` = ?,`latest_order` = ?,`period` = ?,`types` = ?,`vod_class` = ?,`director` = ?,`main_charactor` = ?,`remarks` = ?,`channel_type` = ?,`history_episode` = ?,`history_episode_intro` = ?,`history_position` = ?,`history_duration` = ?,`created` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChannelHistory value) {
        // Indices 1 to 19 follow the SET list, which has the same column order as the insert. Both
        // bind methods and both column lists must change together.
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
        // Bound the same way as in the insert, so a score survives an update just as it survives
        // an insert.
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
        // An update writes the object's created as is. Setting a newer value moves the row up in
        // getAllChannelHistory, and keeping the old one keeps its place.
        stmt.bindLong(19, value.getCreated());
        // Index 20 is the WHERE id. It is bound to the same value as index 1, so an update never
        // changes a row's id.
        stmt.bindLong(20, value.getId());
      }
    };
  }

  // channel must not be null, since the adapter reads its getters. If a caller already holds a
  // transaction open, this begin and end nest inside it, and the row is only committed when the
  // outer transaction commits.
  @Override
  public void insertChannelHistory(final ChannelHistory channel) {
    // Throws if this thread is inside a suspending Room transaction, because this blocking call
    // could not join it.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is only reached when the insert returns normally. If it throws,
    // endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      // Binds the entity into the adapter's shared statement, executes it and hands the statement
      // back for the next call.
      __insertionAdapterOfChannelHistory.insert(channel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Only the id of channelHistory matters. An object built with just setId is enough to remove the
  // saved row.
  @Override
  public void deleteChannelHistory(final ChannelHistory channelHistory) {
    // Same blocking-call guard as in insertChannelHistory.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, but the value is dropped here. A caller cannot
      // tell whether a row with that id existed.
      __deletionAdapterOfChannelHistory.handle(channelHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates only a row that is already present, unlike insertChannelHistory. Callers who want a
  // missing entry created should insert instead.
  @Override
  public void updateChannelHistory(final ChannelHistory channelHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count from handle is discarded, so an update of an
      // unknown id goes unnoticed.
      __updateAdapterOfChannelHistory.handle(channelHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Builds a new ChannelHistory on each call. Changes made to it reach the table only through
  // insertChannelHistory or updateChannelHistory.
  @Override
  public ChannelHistory getChannelById(final long id) {
    // The upper-case table name still resolves because SQLite compares names case-insensitively.
    final String _sql = "SELECT * FROM T_CHANNEL_HISTORY WHERE id=?";
    // Takes a pooled query object with room for one argument. The release in finally returns it to
    // the pool, so it must not be touched after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the one placeholder in the WHERE clause to the requested id.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs outside any transaction, with no cancellation signal passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws IllegalArgumentException if the table lacks any of these columns.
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
      final ChannelHistory _result;
      // Only the first row of the result is read.
      if(_cursor.moveToFirst()) {
        // Each column is read through the index looked up by name above, so the order of columns
        // in SELECT * does not matter.
        _result = new ChannelHistory();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTitle;
        // NULL text columns come back as null. The numeric getters below return 0 for NULL.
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
        final float _tmpScore;
        // The value was bound as a double from a float, so reading it as a float gives back the
        // stored value.
        _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
        _result.setScore(_tmpScore);
        final int _tmpVideoCount;
        _tmpVideoCount = _cursor.getInt(_cursorIndexOfVideoCount);
        _result.setVideoCount(_tmpVideoCount);
        final int _tmpLatestOrder;
        _tmpLatestOrder = _cursor.getInt(_cursorIndexOfLatestOrder);
        _result.setLatestOrder(_tmpLatestOrder);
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
        final int _tmpChannelType;
        _tmpChannelType = _cursor.getInt(_cursorIndexOfChannelType);
        _result.setChannelType(_tmpChannelType);
        final int _tmpHistoryEpisode;
        _tmpHistoryEpisode = _cursor.getInt(_cursorIndexOfHistoryEpisode);
        _result.setHistoryEpisode(_tmpHistoryEpisode);
        final String _tmpHistoryEpisodeIntro;
        if (_cursor.isNull(_cursorIndexOfHistoryEpisodeIntro)) {
          _tmpHistoryEpisodeIntro = null;
        } else {
          _tmpHistoryEpisodeIntro = _cursor.getString(_cursorIndexOfHistoryEpisodeIntro);
        }
        _result.setHistoryEpisodeIntro(_tmpHistoryEpisodeIntro);
        final long _tmpHistoryPosition;
        _tmpHistoryPosition = _cursor.getLong(_cursorIndexOfHistoryPosition);
        _result.setHistoryPosition(_tmpHistoryPosition);
        final long _tmpHistoryDuration;
        _tmpHistoryDuration = _cursor.getLong(_cursorIndexOfHistoryDuration);
        _result.setHistoryDuration(_tmpHistoryDuration);
        final long _tmpCreated;
        // created is copied as well, so the returned object keeps its position in the newest-first
        // order if it is saved again unchanged.
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        _result.setCreated(_tmpCreated);
      } else {
        _result = null;
      }
      // Returns the filled row, or null if the query matched nothing.
      return _result;
    } finally {
      // Both steps run even if a column lookup throws, so the cursor is never left open and the
      // pooled query always goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChannelHistory> getAllChannelHistory() {
    // Newest first by created. Rows with equal created values come back in no fixed order.
    final String _sql = "SELECT * FROM T_CHANNEL_HISTORY ORDER BY created DESC";
    // Zero arguments: the query has no placeholders, and the ordering is fixed in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Reads the whole table in one query, and every row is turned into an object before returning.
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
      // An empty table yields an empty list, never null.
      final List<ChannelHistory> _result = new ArrayList<ChannelHistory>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0. The loop
      // ends after the last row, or at once on an empty table.
      while (_cursor.moveToNext()) {
        final ChannelHistory _item;
        // A new object for each row. Items in the list never share state with one another.
        _item = new ChannelHistory();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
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
        final float _tmpScore;
        // Read as a float, as in getChannelById, so both reads give the same score for a row.
        _tmpScore = _cursor.getFloat(_cursorIndexOfScore);
        _item.setScore(_tmpScore);
        final int _tmpVideoCount;
        _tmpVideoCount = _cursor.getInt(_cursorIndexOfVideoCount);
        _item.setVideoCount(_tmpVideoCount);
        final int _tmpLatestOrder;
        _tmpLatestOrder = _cursor.getInt(_cursorIndexOfLatestOrder);
        _item.setLatestOrder(_tmpLatestOrder);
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
        final int _tmpChannelType;
        _tmpChannelType = _cursor.getInt(_cursorIndexOfChannelType);
        _item.setChannelType(_tmpChannelType);
        final int _tmpHistoryEpisode;
        _tmpHistoryEpisode = _cursor.getInt(_cursorIndexOfHistoryEpisode);
        _item.setHistoryEpisode(_tmpHistoryEpisode);
        final String _tmpHistoryEpisodeIntro;
        if (_cursor.isNull(_cursorIndexOfHistoryEpisodeIntro)) {
          _tmpHistoryEpisodeIntro = null;
        } else {
          _tmpHistoryEpisodeIntro = _cursor.getString(_cursorIndexOfHistoryEpisodeIntro);
        }
        _item.setHistoryEpisodeIntro(_tmpHistoryEpisodeIntro);
        final long _tmpHistoryPosition;
        _tmpHistoryPosition = _cursor.getLong(_cursorIndexOfHistoryPosition);
        _item.setHistoryPosition(_tmpHistoryPosition);
        final long _tmpHistoryDuration;
        _tmpHistoryDuration = _cursor.getLong(_cursorIndexOfHistoryDuration);
        _item.setHistoryDuration(_tmpHistoryDuration);
        final long _tmpCreated;
        _tmpCreated = _cursor.getLong(_cursorIndexOfCreated);
        // Kept on each item so callers can see, or compare, when each entry was stored.
        _item.setCreated(_tmpCreated);
        // Appended in cursor order, so list index 0 holds the largest created value.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup as in getChannelById: close the cursor, then hand back the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  // channelIds must not be null, because size() is called on it. A duplicate id only repeats a
  // placeholder, and each matching row is removed once.
  @Override
  public void deleteChannelsByChannelIds(final List<Long> channelIds) {
    __db.assertNotSuspendingTransaction();
    // The SQL is assembled at run time because the number of placeholders depends on the list.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM T_CHANNEL_HISTORY WHERE id IN (");
    // Worked example: for ids [4, 9, 12], three placeholders are appended and the statement reads
    // DELETE FROM T_CHANNEL_HISTORY WHERE id IN (?,?,?).
    final int _inputSize = channelIds.size();
    // The number of ids is bounded by SQLite's limit on host parameters in one statement.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled anew on each call, because its text changes with the list size and cannot come from
    // a shared adapter.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Placeholders are numbered from 1 in list order. In the example above, 4 binds to index 1, 9
    // to index 2 and 12 to index 3.
    int _argIndex = 1;
    for (Long _item : channelIds) {
      // A null element binds NULL. NULL never compares equal inside IN, so it deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      // Advances once per element, null or not, so the indices stay in step with the placeholders.
      _argIndex ++;
    }
    // Compiling and binding happen before the transaction starts. Only the delete itself runs
    // inside it, and it is rolled back if it throws.
    __db.beginTransaction();
    try {
      // Returns how many rows were deleted, but the count is not passed back to the caller. Ids
      // with no matching row are simply skipped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Every column maps to a primitive or String, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
