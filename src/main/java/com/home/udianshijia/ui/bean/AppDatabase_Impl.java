/*
 * Implements AppDatabase on SQLite. It builds the open helper whose callbacks create, drop and
 * open the five tables, registers those tables with the invalidation tracker, empties them on
 * request and hands out one object per DAO type. Room's open helper runs createAllTables and then
 * onCreate on a new file, and runs onOpen on every open. Every DAO getter passes this instance to
 * its DAO, so all DAOs work through the same open helper and tracker.
 */
package com.home.udianshijia.ui.bean;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * AppDatabase as room-compiler 2.4 generates it (schema version 1, no migrations).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is volatile so that the unlocked null check in its getter only ever sees a
  // fully built DAO written by another thread.
  private volatile ChannelFavourDao _channelFavourDao;

  private volatile ChannelHistoryDao _channelHistoryDao;

  private volatile ChannelVaultDao _channelVaultDao;

  private volatile ComicFavourDao _comicFavourDao;

  private volatile ComicHistoryDao _comicHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version; the two strings at the end are the identity hash and the
    // legacy hash that RoomOpenHelper checks an existing file against.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The three channel tables share one column set. id has no AUTOINCREMENT, so a row keeps
        // the id it is inserted with, and a second row with that id meets the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_channel_favour` (`id` INTEGER NOT NULL, `title` TEXT, `image_url` TEXT, `focus` TEXT, `score` REAL NOT NULL, `video_count` INTEGER NOT NULL, `latest_order` INTEGER NOT NULL, `period` TEXT, `types` TEXT, `vod_class` TEXT, `director` TEXT, `main_charactor` TEXT, `remarks` TEXT, `channel_type` INTEGER NOT NULL, `history_episode` INTEGER NOT NULL, `history_episode_intro` TEXT, `history_position` INTEGER NOT NULL, `history_duration` INTEGER NOT NULL, `created` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_channel_history` (`id` INTEGER NOT NULL, `title` TEXT, `image_url` TEXT, `focus` TEXT, `score` REAL NOT NULL, `video_count` INTEGER NOT NULL, `latest_order` INTEGER NOT NULL, `period` TEXT, `types` TEXT, `vod_class` TEXT, `director` TEXT, `main_charactor` TEXT, `remarks` TEXT, `channel_type` INTEGER NOT NULL, `history_episode` INTEGER NOT NULL, `history_episode_intro` TEXT, `history_position` INTEGER NOT NULL, `history_duration` INTEGER NOT NULL, `created` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_channel_vault` (`id` INTEGER NOT NULL, `title` TEXT, `image_url` TEXT, `focus` TEXT, `score` REAL NOT NULL, `video_count` INTEGER NOT NULL, `latest_order` INTEGER NOT NULL, `period` TEXT, `types` TEXT, `vod_class` TEXT, `director` TEXT, `main_charactor` TEXT, `remarks` TEXT, `channel_type` INTEGER NOT NULL, `history_episode` INTEGER NOT NULL, `history_episode_intro` TEXT, `history_position` INTEGER NOT NULL, `history_duration` INTEGER NOT NULL, `created` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The comic tables number their rows with AUTOINCREMENT; the source's comic id is a
        // separate TEXT column with no constraint, so the schema allows several rows with one
        // comicId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_comic_favour` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `comicId` TEXT, `title` TEXT, `imageUrl` TEXT, `focus` TEXT, `score` REAL NOT NULL, `videoCount` INTEGER NOT NULL, `latestOrder` INTEGER NOT NULL, `vodClass` TEXT, `remarks` TEXT, `historyEpisode` INTEGER NOT NULL, `historyEpisodeIntro` TEXT, `historyPosition` INTEGER NOT NULL, `historyDuration` INTEGER NOT NULL, `created` INTEGER NOT NULL, `isVault` INTEGER NOT NULL, `description` TEXT, `playUrl` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `t_comic_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `comicId` TEXT, `title` TEXT, `imageUrl` TEXT, `focus` TEXT, `score` REAL NOT NULL, `videoCount` INTEGER NOT NULL, `latestOrder` INTEGER NOT NULL, `vodClass` TEXT, `remarks` TEXT, `historyEpisode` INTEGER NOT NULL, `historyEpisodeIntro` TEXT, `historyPosition` INTEGER NOT NULL, `historyDuration` INTEGER NOT NULL, `created` INTEGER NOT NULL, `isVault` INTEGER NOT NULL, `description` TEXT, `playUrl` TEXT)");
        // The single row of room_master_table (id 42) stores the identity hash, which Room reads
        // on open to tell whether the file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5bcbf01f290c93a96a10d2cff7ba93c7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the five app tables; room_master_table stays, and the next createAllTables
        // overwrites its row through INSERT OR REPLACE.
        _db.execSQL("DROP TABLE IF EXISTS `t_channel_favour`");
        _db.execSQL("DROP TABLE IF EXISTS `t_channel_history`");
        _db.execSQL("DROP TABLE IF EXISTS `t_channel_vault`");
        _db.execSQL("DROP TABLE IF EXISTS `t_comic_favour`");
        _db.execSQL("DROP TABLE IF EXISTS `t_comic_history`");
        // Callbacks added on the database builder hear of the destructive rebuild only after the
        // tables are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // onCreate is reached only for a new file and after createAllTables, so builder callbacks
        // see the empty tables already in place.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before the builder callbacks run, so a
        // callback that queries or observes the tables finds them ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Before any migration runs, Room's FTS sync triggers are removed from the file.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "5bcbf01f290c93a96a10d2cff7ba93c7", "53ca2b45819c2193b83adedd2668c1e3");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so a write to one of the five named tables notifies
    // only the observers of that table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_channel_favour", "t_channel_history", "t_channel_vault", "t_comic_favour", "t_comic_history");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The five DELETEs commit together; if one throws, setTransactionSuccessful is never reached
      // and endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `t_channel_favour`");
      _db.execSQL("DELETE FROM `t_channel_history`");
      _db.execSQL("DELETE FROM `t_channel_vault`");
      _db.execSQL("DELETE FROM `t_comic_favour`");
      _db.execSQL("DELETE FROM `t_comic_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs after a failure too. The WAL checkpoint writes logged pages into the main file,
      // and VACUUM, which SQLite refuses inside a transaction, runs only when no outer transaction
      // is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO reports the type converters it needs; Room checks them against the ones given to
    // the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChannelFavourDao.class, ChannelFavourDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChannelHistoryDao.class, ChannelHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChannelVaultDao.class, ChannelVaultDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ComicFavourDao.class, ComicFavourDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ComicHistoryDao.class, ComicHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so the spec set and the migration list are both empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public ChannelFavourDao channelFavourDao() {
    // Double-checked locking: the first caller builds the DAO under this instance's lock, and
    // later callers read the volatile field without locking. The four getters below follow the
    // same pattern.
    if (_channelFavourDao != null) {
      return _channelFavourDao;
    } else {
      synchronized(this) {
        if(_channelFavourDao == null) {
          _channelFavourDao = new ChannelFavourDao_Impl(this);
        }
        return _channelFavourDao;
      }
    }
  }

  @Override
  public ChannelHistoryDao channelHistoryDao() {
    if (_channelHistoryDao != null) {
      return _channelHistoryDao;
    } else {
      synchronized(this) {
        if(_channelHistoryDao == null) {
          _channelHistoryDao = new ChannelHistoryDao_Impl(this);
        }
        return _channelHistoryDao;
      }
    }
  }

  @Override
  public ChannelVaultDao channelVaultDao() {
    if (_channelVaultDao != null) {
      return _channelVaultDao;
    } else {
      synchronized(this) {
        if(_channelVaultDao == null) {
          _channelVaultDao = new ChannelVaultDao_Impl(this);
        }
        return _channelVaultDao;
      }
    }
  }

  @Override
  public ComicFavourDao comicFavourDao() {
    if (_comicFavourDao != null) {
      return _comicFavourDao;
    } else {
      synchronized(this) {
        if(_comicFavourDao == null) {
          _comicFavourDao = new ComicFavourDao_Impl(this);
        }
        return _comicFavourDao;
      }
    }
  }

  @Override
  public ComicHistoryDao comicHistoryDao() {
    if (_comicHistoryDao != null) {
      return _comicHistoryDao;
    } else {
      synchronized(this) {
        if(_comicHistoryDao == null) {
          // As with the other getters, repeated calls on one database instance return the same
          // ComicHistoryDao_Impl.
          _comicHistoryDao = new ComicHistoryDao_Impl(this);
        }
        return _comicHistoryDao;
      }
    }
  }
}
