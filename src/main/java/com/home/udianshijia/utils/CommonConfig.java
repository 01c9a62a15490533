/*
 * Static facade over two stores. Every call fetches SharedPreferences afresh through sp().
 * Database calls go through db(), which lazily builds one Room instance per Application and closes
 * the old one when the application object changes. Wrapper entities are built new for each write
 * and unwrapped into ChannelBean or ComicInfo lists on read. Channel rows are looked up and
 * deleted by channel id, and comic rows by comicId. Vault writes post no event; favourite and
 * history writes post theirs after the DAO call returns.
 */
package com.home.udianshijia.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.Room;

import com.blankj.utilcode.util.GsonUtils;
import com.bramenia.eprendre.base.utils.ComicInfo;
import com.home.udianshijia.UApp;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.bean.AppDatabase;
import com.home.udianshijia.ui.bean.ChannelFavour;
import com.home.udianshijia.ui.bean.ChannelHistory;
import com.home.udianshijia.ui.bean.ChannelVault;
import com.home.udianshijia.ui.bean.ComicFavour;
import com.home.udianshijia.ui.bean.ComicHistory;
import com.home.udianshijia.ui.event.FaviorEvent;
import com.home.udianshijia.ui.event.HistoryEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's stored state. Favourites, history and vault live in AppDatabase (Room, main-thread
 * calls, as every screen calls these synchronously); counters, flags, search titles, the comic
 * source index and the comic jar version live in SharedPreferences. A change of the favourite or
 * history lists posts FaviorEvent / HistoryEvent "updated_channels" on the default EventBus.
 */
public final class CommonConfig {

    private static final String SP_NAME = "common_config";
    /**
     * Absent on a fresh install, so isFirstLauncher reads true until false is stored.
     */
    private static final String KEY_FIRST_LAUNCHER = "first_launcher";
    private static final String KEY_COMIC_INDEX = "comic_current_index";
    private static final String KEY_COMIC_JAR_VERSION = "comic_jar_version";
    /**
     * Stores the number of plays used, not the number left; getPlayInsertAdResidueCount turns it
     * into a remainder.
     */
    private static final String KEY_PLAYED_COUNT = "play_insert_ad_played";
    /**
     * Unlike the play key, this key stores the remaining download credits directly.
     */
    private static final String KEY_DOWNLOAD_COUNT = "download_insert_ad_residue";
    private static final String KEY_CHANNEL_TITLES = "history_channel_titles";
    private static final String KEY_COMIC_TITLES = "history_comic_titles";
    /**
     * Free plays between two interstitials: each prepared stream uses one; when none is left Home
     * shows the ad (if one loaded), which resets the count.
     */
    public static final int FREE_PLAY_COUNT = 3;

    private static final String UPDATED = "updated_channels";

    /**
     * The application that sDatabase was opened with; db() compares it with UApp.getApplication()
     * on each call.
     */
    private static Application sApp;
    private static AppDatabase sDatabase;

    private CommonConfig() {
    }

    /**
     * The database of the running application (opened again when the application changes).
     */
    private static synchronized AppDatabase db() {
        Application app = UApp.getApplication();
        if (sDatabase == null || sApp != app) {
            // The old instance is closed before it is replaced, so it is not left open.
            if (sDatabase != null) {
                sDatabase.close();
            }
            sApp = app;
            // allowMainThreadQueries lets the synchronous callers below query on the main thread,
            // where Room would otherwise throw.
            sDatabase = Room.databaseBuilder(app, AppDatabase.class, AppDatabase.DB_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return sDatabase;
    }

    private static SharedPreferences sp() {
        return UApp.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Both events carry the same "updated_channels" tag, for comic changes as well as channel
     * changes.
     */
    private static void postFavior() {
        EventBus.getDefault().post(new FaviorEvent(UPDATED));
    }

    private static void postHistory() {
        EventBus.getDefault().post(new HistoryEvent(UPDATED));
    }

    // ---- flags, counters, comic source ----

    public static boolean isFirstLauncher() {
        return sp().getBoolean(KEY_FIRST_LAUNCHER, true);
    }

    public static void setIsFirstLauncher(boolean firstLauncher) {
        sp().edit().putBoolean(KEY_FIRST_LAUNCHER, firstLauncher).apply();
    }

    public static int getComicCurrentIndex() {
        return sp().getInt(KEY_COMIC_INDEX, 0);
    }

    public static void setComicCurrentIndex(int index) {
        sp().edit().putInt(KEY_COMIC_INDEX, index).apply();
    }

    public static long getComicJarVersion() {
        return sp().getLong(KEY_COMIC_JAR_VERSION, 0L);
    }

    public static void setComicJarVersion(long version) {
        sp().edit().putLong(KEY_COMIC_JAR_VERSION, version).apply();
    }

    /**
     * Free plays left before the next interstitial; zero or less means they are used up.
     */
    public static int getPlayInsertAdResidueCount() {
        // Example: after 2 plays this returns 3 - 2 = 1; after 4 plays with no reset, it returns
        // -1.
        return FREE_PLAY_COUNT - sp().getInt(KEY_PLAYED_COUNT, 0);
    }

    /**
     * One more stream played.
     */
    public static void addPlayInsertAdResidueCount() {
        // Read-then-write on the played counter. apply updates the in-memory value at once, so the
        // next read already sees the new count.
        sp().edit().putInt(KEY_PLAYED_COUNT, sp().getInt(KEY_PLAYED_COUNT, 0) + 1).apply();
    }

    /**
     * Clearing the played counter restores all FREE_PLAY_COUNT plays.
     */
    public static void resetPlayInsertAdResidueCount() {
        sp().edit().putInt(KEY_PLAYED_COUNT, 0).apply();
    }

    /**
     * Download credits left; a fresh install has none.
     */
    public static int getDownloadInsertAdResidueCount() {
        return sp().getInt(KEY_DOWNLOAD_COUNT, 0);
    }

    public static void addDownloadInsertAdResidueCount() {
        // Adds one credit to the stored remainder.
        sp().edit().putInt(KEY_DOWNLOAD_COUNT, getDownloadInsertAdResidueCount() + 1).apply();
    }

    /**
     * One download uses one credit.
     */
    public static void resideDownloadInsertAdResidueCount() {
        // Subtracts one with no lower bound: at 0 the stored value becomes -1.
        sp().edit().putInt(KEY_DOWNLOAD_COUNT, getDownloadInsertAdResidueCount() - 1).apply();
    }

    // ---- search titles (a new mutable list on every read) ----

    public static List<String> getHistoryChannelTitles() {
        return getTitles(KEY_CHANNEL_TITLES);
    }

    public static void setHistoryChannelTitles(List<String> titles) {
        // Saved as a single JSON array string, keeping the given order and any duplicates.
        sp().edit().putString(KEY_CHANNEL_TITLES, GsonUtils.toJson(titles)).apply();
    }

    public static List<String> getHistoryComicTitles() {
        return getTitles(KEY_COMIC_TITLES);
    }

    public static void setHistoryComicTitles(List<String> titles) {
        sp().edit().putString(KEY_COMIC_TITLES, GsonUtils.toJson(titles)).apply();
    }

    /**
     * A missing key or a stored JSON null yields an empty list. Copying into a new ArrayList lets
     * callers edit the result freely.
     */
    private static List<String> getTitles(String key) {
        String json = sp().getString(key, null);
        List<String> titles = json == null ? null : GsonUtils.fromJson(json, GsonUtils.getListType(String.class));
        return titles == null ? new ArrayList<>() : new ArrayList<>(titles);
    }

    // ---- channel favourites: newest first ----

    public static ChannelBean getFaviorChannel(ChannelBean channel) {
        // Looks up by the argument's id and returns the stored bean rather than the argument;
        // returns null when that channel is not a favourite.
        ChannelFavour favour = db().channelFavourDao().getChannelById(channel.getId());
        return favour == null ? null : favour.getFavourChannel();
    }

    public static List<ChannelBean> getFaviorChannels() {
        List<ChannelBean> channels = new ArrayList<>();
        // Keeps the order in which the DAO returns the rows.
        for (ChannelFavour favour : db().channelFavourDao().getAllChannelFavour()) {
            channels.add(favour.getFavourChannel());
        }
        return channels;
    }

    /**
     * Adds one channel, or replaces the stored one with the same id (it then moves to the top).
     */
    public static void setFaviorChannels(ChannelBean channel) {
        // Unlike the comic setters, this looks up no stored row id first; it hands a fresh wrapper
        // straight to the DAO insert.
        ChannelFavour favour = new ChannelFavour();
        favour.addFavour(channel);
        db().channelFavourDao().insertChannelFavour(favour);
        postFavior();
    }

    public static void removeFaviorChannel(ChannelBean channel) {
        db().channelFavourDao().deleteChannelFavour(channel.getId());
        postFavior();
    }

    public static void removeMoreFavoriteChannel(List<ChannelBean> channels) {
        // One bulk delete by the collected ids, followed by a single event rather than one per
        // channel.
        db().channelFavourDao().deleteChannelsByChannelIds(ids(channels));
        postFavior();
    }

    // ---- channel history: newest first ----

    public static ChannelBean getHistoryChannel(ChannelBean channel) {
        // Returns the stored bean with its saved state, or null when the channel has no history.
        ChannelHistory history = db().channelHistoryDao().getChannelById(channel.getId());
        return history == null ? null : history.getHistoryChannel();
    }

    public static List<ChannelBean> getHistoryChannels() {
        List<ChannelBean> channels = new ArrayList<>();
        for (ChannelHistory history : db().channelHistoryDao().getAllChannelHistory()) {
            channels.add(history.getHistoryChannel());
        }
        return channels;
    }

    /**
     * Saves the watch state of one channel, replacing its earlier record.
     */
    public static void setHistoryChannels(ChannelBean channel) {
        ChannelHistory history = new ChannelHistory();
        history.addHistory(channel);
        db().channelHistoryDao().insertChannelHistory(history);
        postHistory();
    }

    public static void removeMoreHistoryChannel(List<ChannelBean> channels) {
        db().channelHistoryDao().deleteChannelsByChannelIds(ids(channels));
        postHistory();
    }

    // ---- vault (库单) ----

    /**
     * Oldest first: VaultFragment reverses the list to show the newest first.
     */
    public static List<ChannelBean> getVaultChannels() {
        List<ChannelBean> channels = new ArrayList<>();
        for (ChannelVault vault : db().channelVaultDao().getAllChannelVault()) {
            channels.add(vault.getVaultChannel());
        }
        // The DAO's row order is reversed here before the list is returned.
        Collections.reverse(channels);
        return channels;
    }

    /**
     * Vault writes post no EventBus event, so FaviorEvent and HistoryEvent subscribers are not
     * told about them.
     */
    public static void setVaultChannels(ChannelBean channel) {
        ChannelVault vault = new ChannelVault();
        vault.addVault(channel);
        db().channelVaultDao().insertChannelVault(vault);
    }

    public static void removeVaultChannel(ChannelBean channel) {
        db().channelVaultDao().deleteChannelVault(channel.getId());
    }

    public static void removeMoreVaultChannel(List<ChannelBean> channels) {
        db().channelVaultDao().deleteChannelsByChannelIds(ids(channels));
    }

    /**
     * Collects ids in the list's order; an empty list gives an empty id list.
     */
    private static List<Long> ids(List<ChannelBean> channels) {
        List<Long> ids = new ArrayList<>();
        for (ChannelBean channel : channels) {
            ids.add(channel.getId());
        }
        return ids;
    }

    // ---- comic favourites and history: one record per comicId, newest first ----

    public static ComicInfo getFavourComic(ComicInfo comic) {
        // Comic records are matched by comicId, not by their row id.
        ComicFavour favour = db().comicFavourDao().getChannelFavourByComicId(comic.getComicId());
        return favour == null ? null : favour.getFavourComic();
    }

    public static List<ComicInfo> getFavourComics() {
        List<ComicInfo> comics = new ArrayList<>();
        for (ComicFavour favour : db().comicFavourDao().getAllChannelFavour()) {
            comics.add(favour.getFavourComic());
        }
        return comics;
    }

    public static void setFavourComics(ComicInfo comic) {
        ComicFavour favour = new ComicFavour();
        // Carries over the stored row's id so the insert addresses the existing record for this
        // comicId. With no stored row, the new wrapper keeps its default id.
        ComicFavour stored = db().comicFavourDao().getChannelFavourByComicId(comic.getComicId());
        if (stored != null) {
            favour.setId(stored.getId());
        }
        favour.addFavourComic(comic);
        db().comicFavourDao().insertChannelFavour(favour);
        postFavior();
    }

    public static void removeFavourComic(ComicInfo comic) {
        // Deletes by comicId.
        db().comicFavourDao().deleteChannelFavourByComicId(comic.getComicId());
        postFavior();
    }

    public static void removeMoreFavoriteComics(List<ComicInfo> comics) {
        db().comicFavourDao().deleteChannelsByChannelComicIds(comicIds(comics));
        postFavior();
    }

    public static ComicInfo getHistoryComic(ComicInfo comic) {
        ComicHistory history = db().comicHistoryDao().getChannelHistoryByComicId(comic.getComicId());
        return history == null ? null : history.getHistoryComic();
    }

    public static List<ComicInfo> getHistoryComics() {
        List<ComicInfo> comics = new ArrayList<>();
        for (ComicHistory history : db().comicHistoryDao().getAllChannelHistory()) {
            comics.add(history.getHistoryComic());
        }
        return comics;
    }

    public static void setHistoryComics(ComicInfo comic) {
        ComicHistory history = new ComicHistory();
        // Uses the same id carry-over as setFavourComics.
        ComicHistory stored = db().comicHistoryDao().getChannelHistoryByComicId(comic.getComicId());
        if (stored != null) {
            history.setId(stored.getId());
        }
        history.addHistoryComic(comic);
        db().comicHistoryDao().insertChannelHistory(history);
        postHistory();
    }

    public static void removeMoreHistoryComics(List<ComicInfo> comics) {
        db().comicHistoryDao().deleteChannelsByChannelComicIds(comicIds(comics));
        postHistory();
    }

    /**
     * String ids, matching the comic DAO's bulk deletes.
     */
    private static List<String> comicIds(List<ComicInfo> comics) {
        List<String> ids = new ArrayList<>();
        for (ComicInfo comic : comics) {
            ids.add(comic.getComicId());
        }
        return ids;
    }
}
