/*
 * Exercises CommonConfig's saved lists and counters under Robolectric, using the call sequences
 * the screens use, and checks order, one record per id, lookup, removal and change events. A
 * Listener is registered on the default EventBus before each test and removed after it, so its
 * counters see only that test's events. EventBus delivers on the posting thread by default, so the
 * counts are already current when they are asserted. The helpers build beans with only an id and a
 * title. later() separates consecutive saves in time, because the expected orders rely on distinct
 * save times.
 */
package com.home.udianshijia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.bramenia.eprendre.base.utils.ComicInfo;
import com.home.udianshijia.UApp;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.event.FaviorEvent;
import com.home.udianshijia.ui.event.HistoryEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CommonConfig's storage rules, called as the screens call them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = UApp.class)
public class CommonConfigTest {

    /** Counts the "updated_channels" events the list screens wait for. */
    public static class Listener {
        /**
         * Both counters start at zero in every test, because JUnit creates a new test instance,
         * and so a new Listener, for each test method.
         */
        int favior, history;

        @Subscribe
        public void onFavior(FaviorEvent event) {
            // Events of any other type are ignored, so each count equals the number of list
            // changes the test expects CommonConfig to announce.
            if ("updated_channels".equals(event.getType())) favior++;
        }

        @Subscribe
        public void onHistory(HistoryEvent event) {
            if ("updated_channels".equals(event.getType())) history++;
        }
    }

    private final Listener listener = new Listener();

    @Before
    public void register() {
        EventBus.getDefault().register(listener);
    }

    @After
    public void unregister() {
        // Unregistering stops the default bus from keeping this instance's listener after the test
        // ends.
        EventBus.getDefault().unregister(listener);
    }

    /**
     * Lookups and removals below pass a bean with a null title, so a passing test shows that
     * matching is by id alone.
     */
    private static ChannelBean channel(long id, String title) {
        ChannelBean bean = new ChannelBean();
        bean.setId(id);
        bean.setTitle(title);
        return bean;
    }

    /**
     * Lookups pass an empty title, so comic records are matched by comicId alone.
     */
    private static ComicInfo comic(String comicId, String title) {
        ComicInfo comic = new ComicInfo();
        comic.setComicId(comicId);
        comic.setTitle(title);
        return comic;
    }

    private static List<Long> ids(List<ChannelBean> channels) {
        List<Long> ids = new ArrayList<>();
        for (ChannelBean channel : channels) ids.add(channel.getId());
        return ids;
    }

    private static List<String> comicIds(List<ComicInfo> comics) {
        List<String> ids = new ArrayList<>();
        for (ComicInfo comic : comics) ids.add(comic.getComicId());
        return ids;
    }

    /** Moves both clocks on (Robolectric's and the wall clock), so two saves never share a timestamp. */
    private static void later() {
        SystemClock.sleep(5);
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void favourites_addReplaceRemove_newestFirst_andNotify() {
        CommonConfig.setFaviorChannels(channel(1, "A"));
        later();
        CommonConfig.setFaviorChannels(channel(2, "B"));
        // Newest first: id 2 was saved after id 1, so it leads.
        assertEquals(Arrays.asList(2L, 1L), ids(CommonConfig.getFaviorChannels()));
        assertNotNull(CommonConfig.getFaviorChannel(channel(1, null)));
        assertNull(CommonConfig.getFaviorChannel(channel(3, null)));

        later();
        // Saving id 1 again replaces its record rather than adding a second one, and moves it to
        // the front. The new title and episode are what is read back.
        ChannelBean again = channel(1, "A2");
        again.setHistoryEpisode(4);
        CommonConfig.setFaviorChannels(again);
        List<ChannelBean> favourites = CommonConfig.getFaviorChannels();
        assertEquals(Arrays.asList(1L, 2L), ids(favourites));
        assertEquals("A2", favourites.get(0).getTitle());
        assertEquals(4, CommonConfig.getFaviorChannel(channel(1, null)).getHistoryEpisode());

        CommonConfig.removeFaviorChannel(channel(2, null));
        assertEquals(Arrays.asList(1L), ids(CommonConfig.getFaviorChannels()));
        CommonConfig.setFaviorChannels(channel(5, "E"));
        // Removes both remaining ids in one call, so the list ends empty.
        CommonConfig.removeMoreFavoriteChannel(Arrays.asList(channel(1, null), channel(5, null)));
        assertTrue(CommonConfig.getFaviorChannels().isEmpty());
        // The six events are the saves of 1, 2 and 1 again, the single removal, the save of 5 and
        // the batch removal, one event each.
        assertEquals(6, listener.favior);
    }

    @Test
    public void history_keepsOneRecordPerChannel_withLatestProgress() {
        ChannelBean a = channel(1, "A");
        a.setHistoryPosition(100);
        CommonConfig.setHistoryChannels(a);
        later();
        CommonConfig.setHistoryChannels(channel(2, "B"));
        later();
        a.setHistoryEpisode(3);
        a.setHistoryPosition(200);
        CommonConfig.setHistoryChannels(a);

        // Re-saving a keeps a single record for id 1 and puts it ahead of 2, although 2 was saved
        // in between.
        assertEquals(Arrays.asList(1L, 2L), ids(CommonConfig.getHistoryChannels()));
        ChannelBean saved = CommonConfig.getHistoryChannel(channel(1, null));
        assertEquals(3, saved.getHistoryEpisode());
        // The later position, 200, replaced the first one, 100.
        assertEquals(200, saved.getHistoryPosition());
        assertNull(CommonConfig.getHistoryChannel(channel(9, null)));

        CommonConfig.removeMoreHistoryChannel(Arrays.asList(channel(1, null)));
        assertEquals(Arrays.asList(2L), ids(CommonConfig.getHistoryChannels()));
        // The four history events are the three saves and one batch removal. None of these calls
        // posts a favourite event.
        assertEquals(4, listener.history);
        assertEquals(0, listener.favior);
    }

    @Test
    public void vault_listsOldestFirst_soTheVaultScreenReversedShowsNewestFirst() {
        CommonConfig.setVaultChannels(channel(1, "A"));
        later();
        CommonConfig.setVaultChannels(channel(2, "B"));
        later();
        CommonConfig.setVaultChannels(channel(3, "C"));
        // Unlike favourites, the vault list comes oldest first.
        assertEquals(Arrays.asList(1L, 2L, 3L), ids(CommonConfig.getVaultChannels()));

        later();
        CommonConfig.setVaultChannels(channel(1, "A"));
        // Re-saving id 1 moves it to the end as the newest entry, giving 2, 3, 1.
        assertEquals(Arrays.asList(2L, 3L, 1L), ids(CommonConfig.getVaultChannels()));

        CommonConfig.removeVaultChannel(channel(3, null));
        assertEquals(Arrays.asList(2L, 1L), ids(CommonConfig.getVaultChannels()));
        CommonConfig.removeMoreVaultChannel(Arrays.asList(channel(1, null), channel(2, null)));
        assertTrue(CommonConfig.getVaultChannels().isEmpty());
    }

    @Test
    public void comicFavourites_oneRecordPerComicId_newestFirst() {
        CommonConfig.setFavourComics(comic("x", "X"));
        later();
        CommonConfig.setFavourComics(comic("y", "Y"));
        later();
        ComicInfo x = comic("x", "X");
        x.setHistoryEpisode(7);
        CommonConfig.setFavourComics(x);

        // x was saved again last, so it leads and still appears only once.
        assertEquals(Arrays.asList("x", "y"), comicIds(CommonConfig.getFavourComics()));
        assertEquals(7, CommonConfig.getFavourComic(comic("x", "")).getHistoryEpisode());

        CommonConfig.removeFavourComic(comic("x", ""));
        assertNull(CommonConfig.getFavourComic(comic("x", "")));
        // The list returned by the getter is passed straight back for a batch removal; at this
        // point it holds only y.
        CommonConfig.removeMoreFavoriteComics(CommonConfig.getFavourComics());
        assertTrue(CommonConfig.getFavourComics().isEmpty());
        // The five events are three saves, one single removal and one batch removal.
        assertEquals(5, listener.favior);
    }

    @Test
    public void comicHistory_keepsReadingPlaceAndOrder_perComic() {
        ComicInfo x = comic("x", "X");
        x.setHistoryEpisode(2);
        x.setVault(true); // the catalog's reversed-order flag travels in isVault
        CommonConfig.setHistoryComics(x);
        later();
        CommonConfig.setHistoryComics(comic("y", "Y"));
        later();
        x.setHistoryEpisode(5);
        CommonConfig.setHistoryComics(x);

        assertEquals(Arrays.asList("x", "y"), comicIds(CommonConfig.getHistoryComics()));
        ComicInfo saved = CommonConfig.getHistoryComic(comic("x", ""));
        assertEquals(5, saved.getHistoryEpisode());
        // The flag saved with x survives the later save of the same comic. y never set it, so it
        // reads false.
        assertTrue(saved.isVault());
        assertFalse(CommonConfig.getHistoryComic(comic("y", "")).isVault());

        CommonConfig.removeMoreHistoryComics(Arrays.asList(comic("y", "")));
        assertEquals(Arrays.asList("x"), comicIds(CommonConfig.getHistoryComics()));
        assertNull(CommonConfig.getHistoryComic(comic("y", "")));
        // Three saves and one batch removal give four history events.
        assertEquals(4, listener.history);
    }

    @Test
    public void downloadCredits_startAtNone_addOne_downloadUsesOne() {
        // A fresh store starts with no download credits.
        assertEquals(0, CommonConfig.getDownloadInsertAdResidueCount());
        CommonConfig.addDownloadInsertAdResidueCount();
        CommonConfig.addDownloadInsertAdResidueCount();
        assertEquals(2, CommonConfig.getDownloadInsertAdResidueCount());
        // Each call takes one credit away, so 2 becomes 1.
        CommonConfig.resideDownloadInsertAdResidueCount();
        assertEquals(1, CommonConfig.getDownloadInsertAdResidueCount());
    }

    @Test
    public void playCounter_usesUpFreePlays_andResetRestoresThem() {
        // The starting value is the free-play allowance, whatever CommonConfig sets it to; the
        // loop needs it to be positive.
        int free = CommonConfig.getPlayInsertAdResidueCount();
        assertTrue(free > 0);
        for (int i = 0; i < free; i++) {
            // Each call uses up one free play, so after free calls the remainder is zero or less.
            CommonConfig.addPlayInsertAdResidueCount();
        }
        assertTrue(CommonConfig.getPlayInsertAdResidueCount() <= 0);
        // Reset brings the count back to the starting value read above.
        CommonConfig.resetPlayInsertAdResidueCount();
        assertEquals(free, CommonConfig.getPlayInsertAdResidueCount());
    }
}
