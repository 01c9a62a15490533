package com.home.udianshijia.ui.bean;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The app's one database: channel favourites, history and vault, comic favourites and history.
 * Opened by CommonConfig; AppDatabase_Impl is written in the room-compiler shape.
 */
@Database(entities = {ChannelFavour.class, ChannelHistory.class, ChannelVault.class, ComicFavour.class,
        ComicHistory.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public static final String DB_NAME = "udianshijia.db";

    public abstract ChannelFavourDao channelFavourDao();

    public abstract ChannelHistoryDao channelHistoryDao();

    public abstract ChannelVaultDao channelVaultDao();

    public abstract ComicFavourDao comicFavourDao();

    public abstract ComicHistoryDao comicHistoryDao();
}
