/*
 * Tests the short-play feed on the second bottom tab and the per-title episode pager, both
 * ViewPager2 screens, by checking which stream GSYVideoManager holds as pages change. Each test
 * launches MainActivity and opens the feed through openFeed, then reads pages from the pager's
 * inner RecyclerView. Ids are derived from a title's index in TITLES, and expected URLs are
 * rebuilt whole from api.base.url. Two tests change the server's channel data in place by
 * reflection and undo the change in a finally block, so later tests see the original data.
 */
package com.home.udianshijia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.stub.ApiServer;
import com.home.udianshijia.ui.bottom.BottomFragment;
import com.home.udianshijia.ui.popup.ChannelEpisodePopup;
import com.home.udianshijia.ui.shortplay.ShortPlayEpisodeFragment;
import com.home.udianshijia.ui.shortplay.ShortPlayFragment;
import com.home.udianshijia.utils.CommonConfig;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** Jobs 25 and 26: the short-play feed (tab 1) and one short play's episode pager. */
@RunWith(RobolectricTestRunner.class)
public class ShortPlayTest {
    /** The short plays of data.json: title → id and episode count. */
    private static final List<String> TITLES = Arrays.asList("闪婚总裁的秘密", "重生之逆袭人生", "神医归来", "我在古代开饭馆");
    /**
     * Index i pairs with TITLES[i] and id 501 + i; for example id 504, index 3, has 12 episodes,
     * which the id-based test confirms by picking episode 12.
     */
    private static final int[] EPISODES = {20, 18, 15, 12};

    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /** Launches, skips the splash, closes Home's update prompt and opens the 短剧 tab. */
    private static ShortPlayFragment openFeed(ActivityController<MainActivity> c) {
        FragmentManager fm = c.get().getSupportFragmentManager();
        TestApp.skipSplash(c);
        // Tab index 1 is the second bottom tab; the 1000 ms idle lets the feed load before its
        // fragment is looked up.
        TestApp.tab(fm, 1);
        TestApp.idle(1000);
        return TestApp.find(fm, ShortPlayFragment.class);
    }

    private static ViewPager2 pager(androidx.fragment.app.Fragment f) {
        return f.getView().findViewById(R.id.view_pager2);
    }

    private static View page(ViewPager2 pager, int position) {
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child; a position not yet
        // bound, or already recycled, yields null.
        RecyclerView.ViewHolder h = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String url(long id, int episode) {
        // Only source 0 is built; for example id 501 and episode 5 give the base URL followed by
        // hls/501/0/5.m3u8.
        return System.getProperty("api.base.url") + "hls/" + id + "/0/" + episode + ".m3u8";
    }

    private static long idOf(String title) {
        assertTrue(title, TITLES.contains(title));
        // Id is 501 plus the list index, so the third title maps to 503; the assertion fails fast
        // on an unknown title.
        return 501 + TITLES.indexOf(title);
    }

    /** The 选集 popup now showing, or null. */
    private static ChannelEpisodePopup popup(MainActivity a) {
        ViewGroup root = a.findViewById(android.R.id.content);
        // Searching from the last child returns the most recently added popup.
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            if (root.getChildAt(i) instanceof ChannelEpisodePopup) return (ChannelEpisodePopup) root.getChildAt(i);
        }
        return null;
    }

    /** Opens 选集 on the episode pager's current page and taps the episode titled `title`. */
    private static List<String> pickEpisode(MainActivity a, ViewPager2 pager, String title) {
        // Opens the popup from the current page, records the grid's texts before any tap, then
        // clicks each row listing the title as one whole text, so "5" matches a row showing 5 but
        // not one showing 15. The returned list lets callers check which page the popup opened on.
        page(pager, pager.getCurrentItem()).findViewById(R.id.layout_episode).performClick();
        TestApp.idle(500);
        RecyclerView grid = popup(a).findViewById(R.id.recyclerView_episode);
        List<String> shown = TestApp.texts(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (TestApp.texts(grid.getChildAt(i)).contains(title)) grid.getChildAt(i).performClick();
        }
        TestApp.idle(800);
        return shown;
    }

    @Test
    public void job25_feedPlaysFirstShortFavouritesAndOpensEpisodes() {
        ActivityController<MainActivity> c = TestApp.launch(null);
        ShortPlayFragment feed = openFeed(c);
        ViewPager2 pager = pager(feed);
        // The feed shows the four short plays, and the first plays its episode 1 without any tap.
        assertEquals(4, pager.getAdapter().getItemCount());
        View first = page(pager, 0);
        long id = idOf(text(first, R.id.tv_title));
        assertEquals(url(id, 1), GSYVideoManager.instance().getUrl());
        assertTrue(text(first, R.id.tv_subtitle).startsWith("第1集 | "));
        assertTrue(text(first, R.id.tv_episode).startsWith("观看完整短剧 · "));

        ChannelBean probe = new ChannelBean();
        probe.setId(id);
        // The starting favourite state is read rather than assumed, and the tap must flip it.
        boolean was = CommonConfig.getFaviorChannel(probe) != null;
        first.findViewById(R.id.iv_favior).performClick();
        TestApp.idle(300);
        assertEquals(!was, CommonConfig.getFaviorChannel(probe) != null);

        first.findViewById(R.id.layout_episode).performClick();
        TestApp.idle(800);
        ShortPlayEpisodeFragment episodes = TestApp.find(c.get().getSupportFragmentManager(), ShortPlayEpisodeFragment.class);
        assertNotNull(episodes);
        // The episode pager has as many pages as EPISODES gives for this title, and playback stays
        // on episode 1 of the same id.
        assertEquals(EPISODES[TITLES.indexOf(text(first, R.id.tv_title))], pager(episodes).getAdapter().getItemCount());
        assertEquals(url(id, 1), GSYVideoManager.instance().getUrl());
    }

    @Test
    public void job26_episodesAutoNextAndPickFromTheList() {
        ActivityController<MainActivity> c = TestApp.launch(null);
        ShortPlayFragment feed = openFeed(c);
        View first = page(pager(feed), 0);
        long id = idOf(text(first, R.id.tv_title));
        first.findViewById(R.id.layout_episode).performClick();
        TestApp.idle(800);
        ViewPager2 pager = pager(TestApp.find(c.get().getSupportFragmentManager(), ShortPlayEpisodeFragment.class));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(text(page(pager, 0), R.id.tv_subtitle).startsWith("第1集 · "));

        GSYVideoManager.instance().seekTo(GSYVideoManager.NOMINAL_DURATION); // the stream reaches its end
        TestApp.idle(1500);
        // Reaching the end moves the pager to position 1 and plays episode 2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(url(id, 2), GSYVideoManager.instance().getUrl());

        // Picking "5" closes the popup and jumps to position 4, episode 5.
        pickEpisode(c.get(), pager, "5");
        assertNull(popup(c.get()));
        assertEquals(4, pager.getCurrentItem());
        assertEquals(url(id, 5), GSYVideoManager.instance().getUrl());
        assertTrue(text(page(pager, 4), R.id.tv_subtitle).startsWith("第5集 · "));
    }

    /** Starts the episode screen on a bean that holds only an id, as favourites and history keep it. */
    private static ShortPlayEpisodeFragment openById(BottomFragment bottom, long id) {
        ChannelBean bean = new ChannelBean();
        bean.setId(id);
        // Type 4 is the value shortPlaysWithNoEpisodesPlayNothing uses to pick short plays out of
        // the server's channels.
        bean.setChannelType(4);
        ShortPlayEpisodeFragment f = ShortPlayEpisodeFragment.newInstance(bean, -1);
        // Started through the BottomFragment's support delegate, so the page is pushed over the
        // feed; the 1000 ms idle lets the episodes be fetched by id.
        bottom.getSupportDelegate().start(f);
        TestApp.idle(1000);
        return f;
    }

    /** Episodes fetched by id; 选集 opens on the page holding the current episode; the last one ends in place; an unknown id. */
    @Test
    public void episodesFetchedByIdPopupPageLastEpisodeAndUnknownId() {
        ActivityController<MainActivity> c = TestApp.launch(null);
        openFeed(c);
        BottomFragment bottom = TestApp.find(c.get().getSupportFragmentManager(), BottomFragment.class);
        ViewPager2 pager = pager(openById(bottom, 501));
        assertEquals(20, pager.getAdapter().getItemCount());
        assertEquals(url(501, 1), GSYVideoManager.instance().getUrl());
        pickEpisode(c.get(), pager, "5");
        assertEquals(url(501, 5), GSYVideoManager.instance().getUrl());
        // The second pick's popup must have listed episode 5, proving it opened on the page
        // holding the current episode.
        List<String> shown = pickEpisode(c.get(), pager, "6");
        assertTrue("the open page holds episode 5: " + shown, shown.contains("5"));
        assertEquals(url(501, 6), GSYVideoManager.instance().getUrl());

        pager = pager(openById(bottom, 504));
        pickEpisode(c.get(), pager, "12");
        // Picking 12 of the 12 episodes lands on position 11.
        assertEquals(11, pager.getCurrentItem());
        GSYVideoManager.instance().seekTo(GSYVideoManager.NOMINAL_DURATION);
        TestApp.idle(1500);
        // Ending the last episode shows a toast with exactly this one text, and the pager stays at
        // position 11.
        assertEquals(Arrays.asList("已经是最后一集了"), TestApp.texts(ShadowToast.getLatestToast().getView()));
        assertEquals(11, pager.getCurrentItem());

        ShortPlayEpisodeFragment unknown = openById(bottom, 999);
        assertEquals(Arrays.asList("暂无数据"), TestApp.texts(unknown.getView())); // the server answers "频道不存在" with no data
        // The unknown id yields an empty pager.
        assertEquals(0, pager(unknown).getAdapter().getItemCount());
    }

    /** The stand-in server's channel list itself, which a test may change for its run. */
    @SuppressWarnings("unchecked")
    private static List<Object> serverChannels() throws Exception {
        // Reads ApiServer's static data field and its channels field by reflection; the list
        // returned is the one the server itself holds, so edits change its answers until they are
        // undone.
        Field f = ApiServer.class.getDeclaredField("data");
        f.setAccessible(true);
        Object data = f.get(null);
        Field chf = data.getClass().getDeclaredField("channels");
        chf.setAccessible(true);
        return (List<Object>) chf.get(data);
    }

    /** Load-more at the fourth page from the end tells the pager of the new pages; the last page adds none. */
    @Test
    public void loadMoreAddsTheNextPageThenStopsAtTheLast() throws Exception {
        List<Object> channels = serverChannels();
        // Each element is serialised with Gson to read its id, since the list is typed as Object;
        // this finds the channel with id 501.
        Object model = channels.stream().filter(ch -> new Gson().toJsonTree(ch).getAsJsonObject().get("id").getAsLong() == 501).findFirst().get();
        List<Object> added = new ArrayList<>();
        for (int i = 1; i <= 8; i++) { // 12 short plays: a page of 10, then 2, then none
            // Each clone gets a new id from 9001 to 9008 and a new title, and is converted back to
            // the model's own class so the server can hold it like the others.
            JsonObject o = new Gson().toJsonTree(model).getAsJsonObject();
            o.addProperty("id", 9000 + i);
            o.addProperty("title", "短剧" + i);
            added.add(new Gson().fromJson(o, model.getClass()));
        }
        channels.addAll(added);
        try {
            ActivityController<MainActivity> c = TestApp.launch(null);
            ViewPager2 pager = pager(openFeed(c));
            assertEquals(10, pager.getAdapter().getItemCount());
            List<int[]> inserted = new ArrayList<>();
            // The observer records every insertion from here on, so it counts only the inserts
            // that load-more causes.
            pager.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int count) {
                    inserted.add(new int[]{start, count});
                }
            });
            // Position 6 is the fourth page from the end of 10, which must trigger load-more and
            // insert exactly 2 items at position 10.
            pager.setCurrentItem(6);
            TestApp.idle(1000);
            assertEquals(12, pager.getAdapter().getItemCount());
            assertEquals(1, inserted.size());
            assertArrayEquals(new int[]{10, 2}, inserted.get(0));
            pager.setCurrentItem(8); // asks for page 3: empty
            TestApp.idle(1000);
            // Position 11 is the last of 12; the empty third page added nothing, so there is still
            // one recorded insert and the pager stays at 11.
            pager.setCurrentItem(11);
            TestApp.idle(1000);
            assertEquals(12, pager.getAdapter().getItemCount());
            assertEquals(1, inserted.size());
            assertEquals(11, pager.getCurrentItem());
        } finally {
            // Removing the clones in finally restores the server's list even when an assertion
            // failed.
            channels.removeAll(added);
        }
    }

    /** Short plays the server sends with no episodes yet: the feed shows their pages and plays none. */
    @Test
    public void shortPlaysWithNoEpisodesPlayNothing() throws Exception {
        List<Object> shorts = new ArrayList<>();
        // Collects the type-4 channels, swaps each one's sources for an empty list, and keeps the
        // old lists in the same order so the finally block can put them back.
        for (Object ch : serverChannels()) {
            if (new Gson().toJsonTree(ch).getAsJsonObject().get("type").getAsInt() == 4) shorts.add(ch);
        }
        Field src = shorts.get(0).getClass().getDeclaredField("sources");
        src.setAccessible(true);
        List<Object> kept = new ArrayList<>();
        for (Object ch : shorts) {
            kept.add(src.get(ch));
            src.set(ch, new ArrayList<>());
        }
        try {
            ViewPager2 pager = pager(openFeed(TestApp.launch(null)));
            // All four pages still show, but no URL is set, either at first or after moving to
            // page 1.
            assertEquals(4, pager.getAdapter().getItemCount());
            assertNull(GSYVideoManager.instance().getUrl());
            pager.setCurrentItem(1);
            TestApp.idle(500);
            assertEquals(1, pager.getCurrentItem());
            assertNull(GSYVideoManager.instance().getUrl());
        } finally {
            for (int i = 0; i < shorts.size(); i++) src.set(shorts.get(i), kept.get(i));
        }
    }
}
