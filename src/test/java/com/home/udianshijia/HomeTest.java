/*
 * Robolectric tests that drive MainActivity past its splash to Home, then click through views to
 * check the category tabs, channel pages, filter grid, ranking, shortcuts, update prompt, play
 * counters and search against a local API server started once for the class. Each test launches a
 * fresh activity, usually through home(), which stores the controller and fragment manager in c
 * and fm; tab(), tv(), popup() and the back presses all read those fields, so a launch must come
 * first. Helpers find fragments through child managers, force RecyclerView layout so rows exist,
 * and collect row titles. Tests that stop the server restart it on the same port in a finally
 * block, so later tests still reach it.
 */
package com.home.udianshijia;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.home.udianshijia.stub.ApiServer;
import com.home.udianshijia.ui.home.AllCategoryFragment;
import com.home.udianshijia.ui.home.ChannelSortFragment;
import com.home.udianshijia.ui.home.DownLoadListFragment;
import com.home.udianshijia.ui.home.HomeFragment;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.ui.home.SearchFragment;
import com.home.udianshijia.ui.home.SearchHotTabFragment;
import com.home.udianshijia.ui.home.SearchTabFragment;
import com.home.udianshijia.ui.home.TvFragment;
import com.home.udianshijia.ui.popup.VersionUpdatePopup;
import com.home.udianshijia.ui.shortplay.ShortPlayEpisodeFragment;
import com.home.udianshijia.ui.user.FavoriteChannelFragment;
import com.home.udianshijia.ui.user.HistoryChannelFragment;
import com.home.udianshijia.ui.user.VaultFragment;
import com.home.udianshijia.utils.CommonConfig;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9, jobs 4–12: Home's category tabs and channel pages, filter, ranking, shortcuts, update prompt, search. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Reassigned by every launch; the helpers always use the activity launched most recently in
     * the running test.
     */
    private ActivityController<MainActivity> c;
    private FragmentManager fm;

    /**
     * Runs once before any test, so every test in the class shares one server.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Test
    public void job4_categoryTabsEachHaveAChannelPage() {
        // Passing true presses back if the update prompt is showing, so it no longer covers Home.
        home(true);
        HomeFragment home = TestApp.find(fm, HomeFragment.class);
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        // One page per tab label, so the ten labels checked next must match this count.
        assertEquals(10, pager.getAdapter().getCount());
        assertEquals(Arrays.asList("推荐", "电视剧", "电影", "综艺", "动漫", "短剧", "纪录片", "韩剧", "美剧", "泰剧"),
                TestApp.texts(home.getView().findViewById(R.id.viewpagertab)));
        // The first tab is selected by default and its page carries channelType -1, as the table
        // in tab() records.
        assertNotNull(tv(-1));
        tab(1);
        assertEquals(1, pager.getCurrentItem());
        // Tab index 1 maps to channelType 0 in tab()'s table, so that page must exist once the tab
        // is tapped.
        assertNotNull(tv(0));
    }

    @Test
    public void job5_channelPageShowsSectionsAndPlaysATap() {
        home(true);
        View page = tab(1).getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.banner).getVisibility());
        List<String> shown = TestApp.texts(page);
        assertTrue(shown.containsAll(Arrays.asList("正在热播", "新片上线", "高分好评")));
        RecyclerView popular = page.findViewById(R.id.recyclerView_recommend);
        assertEquals(Arrays.asList("长河明月", "风起云中", "城南旧事录", "星河之约"), titles(popular));
        // After tab 1 is visited, Home's search hint shows the first title of that page's popular
        // list.
        assertEquals("长河明月", ((TextView) TestApp.find(fm, HomeFragment.class).getView().findViewById(R.id.tv_search)).getText().toString());
        // Position 2 is the third row, "城南旧事录"; the tap must open the player.
        item(popular, 2).performClick();
        TestApp.idle(500);
        assertNotNull(TestApp.find(fm, PlayV2Fragment.class));
    }

    @Test
    public void job6_followOnACardStoresAndRemovesTheVault() {
        home(true);
        RecyclerView popular = tab(1).getView().findViewById(R.id.recyclerView_recommend);
        // The row is looked up again after each click, because item() lays the list out again and
        // returns the current holder's view.
        item(popular, 0).findViewById(R.id.layout_vault).performClick();
        TestApp.idle(200);
        // ids() reduces the stored channels to their ids, so exactly one followed channel, id 101,
        // must be stored.
        assertEquals(Arrays.asList(101L), ids(CommonConfig.getVaultChannels()));
        assertEquals("追", ((TextView) item(popular, 0).findViewById(R.id.tv_vault)).getText().toString());
        // A second tap on the same card undoes the follow: the store empties and the label returns
        // to its first text.
        item(popular, 0).findViewById(R.id.layout_vault).performClick();
        TestApp.idle(200);
        assertTrue(CommonConfig.getVaultChannels().isEmpty());
        assertEquals("看", ((TextView) item(popular, 0).findViewById(R.id.tv_vault)).getText().toString());
    }

    @Test
    public void job7_filterChipsNarrowTheGrid() {
        home(true);
        tab(1).getView().findViewById(R.id.tv_all_channel).performClick();
        TestApp.idle(1000);
        AllCategoryFragment all = TestApp.find(fm, AllCategoryFragment.class);
        RecyclerView grid = all.getView().findViewById(R.id.recyclerView_data);
        // Before any chip is chosen the grid holds all 4 titles of the tab.
        assertEquals(4, grid.getAdapter().getItemCount());
        RecyclerView plot = all.getView().findViewById(R.id.recyclerView_plot);
        assertEquals("古装", TestApp.texts(item(plot, 1)).get(0));
        // The chip at position 1 ("古装") narrows the grid from 4 titles to 2.
        item(plot, 1).performClick();
        TestApp.idle(1000);
        assertEquals(Arrays.asList("长河明月", "风起云中"), titles(grid));
        item(grid, 1).performClick();
        TestApp.idle(500);
        assertNotNull(TestApp.find(fm, PlayV2Fragment.class));
    }

    @Test
    public void job8_hotRankingShowsRankedList() {
        home(true);
        tab(1).getView().findViewById(R.id.tv_channel_sort).performClick();
        TestApp.idle(1000);
        RecyclerView list = TestApp.find(fm, ChannelSortFragment.class).getView().findViewById(R.id.recyclerView_sort);
        // The ranking order differs from the popularity order in job 5, so this checks that the
        // ranked list is used as given.
        assertEquals(Arrays.asList("长河明月", "星河之约", "城南旧事录", "风起云中"), titles(list));
        assertEquals("1", ((TextView) item(list, 0).findViewById(R.id.tv_position)).getText().toString());
        item(list, 0).performClick();
        TestApp.idle(500);
        assertNotNull(TestApp.find(fm, PlayV2Fragment.class));
    }

    @Test
    public void job9_shortcutsOpenTheirScreens() {
        home(true);
        View home = TestApp.find(fm, HomeFragment.class).getView();
        int[] ids = {R.id.tv_channel_vault, R.id.tv_channel_favior, R.id.iv_channel_history, R.id.iv_channel_download};
        Class<?>[] screens = {VaultFragment.class, FavoriteChannelFragment.class, HistoryChannelFragment.class, DownLoadListFragment.class};
        // ids[i] and screens[i] are paired: the first two buttons sit on tab 1's channel page, the
        // last two on Home itself.
        for (int i = 0; i < ids.length; i++) {
            // tab(1) is called again on each pass because the back press at the end of the
            // previous pass may have changed the page shown.
            View from = i < 2 ? tab(1).getView() : home;
            from.findViewById(ids[i]).performClick();
            TestApp.idle(500);
            // Class<?> entries need asSubclass to satisfy find()'s Fragment bound; the simple name
            // in the message identifies which screen failed.
            assertNotNull(screens[i].getSimpleName(), TestApp.find(fm, screens[i].asSubclass(Fragment.class)));
            // Back returns to Home so the next button can be found and clicked.
            c.get().getOnBackPressedDispatcher().onBackPressed();
            TestApp.idle(500);
        }
    }

    @Test
    public void job10_updatePromptClosesOrOpensTheDownload() {
        // false keeps the update prompt open so both of its buttons can be tested.
        home(false);
        VersionUpdatePopup popup = popup();
        assertNotNull(popup);
        assertEquals("新版本 2.2.0", ((TextView) popup.findViewById(R.id.tv_version_code)).getText().toString());
        popup.findViewById(R.id.upgrade).performClick();
        TestApp.idle(1000);
        assertNull(popup());
        // The upgrade tap must start an ACTION_VIEW activity; only the path's end is compared, so
        // the server's host and port don't matter.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString().endsWith("/download/bramenia-2.2.0.apk"));

        // A second launch shows the prompt again, this time closed with its close icon.
        home(false);
        popup().findViewById(R.id.iv_close).performClick();
        TestApp.idle(1000);
        assertNull(popup());
    }

    @Test
    public void job11_usedUpPlaysWithNoAdKeepTheCounters() {
        // The counter is raised FREE_PLAY_COUNT times before launch, so a play after launch has no
        // free plays left.
        for (int i = 0; i < CommonConfig.FREE_PLAY_COUNT; i++) CommonConfig.addPlayInsertAdResidueCount();
        home(true);
        ViewGroup bar = TestApp.find(fm, com.home.udianshijia.ui.bottom.BottomFragment.class).getView().findViewById(R.id.bottom_bar);
        // The fourth child of the bottom bar is tapped and then the first, leaving Home and coming
        // back before the wait.
        bar.getChildAt(3).performClick();
        TestApp.idle(300);
        bar.getChildAt(0).performClick();
        TestApp.idle(3500);
        // The ad stand-in loads none, so no ad is announced and neither the play counter nor the credits change.
        assertNotEquals("免费播放次数已用完，即将播放广告", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CommonConfig.getPlayInsertAdResidueCount());
        assertEquals(0, CommonConfig.getDownloadInsertAdResidueCount());
    }

    @Test
    public void job12_searchPicksATitleAndShowsTypeTabs() {
        home(true);
        tab(1); // its search word 长河明月 becomes Home's search hint
        TestApp.find(fm, HomeFragment.class).getView().findViewById(R.id.tv_search).performClick();
        TestApp.idle(1000);
        SearchFragment search = TestApp.find(fm, SearchFragment.class);
        View root = search.getView();
        assertEquals("长河明月", ((EditText) root.findViewById(R.id.et_search)).getHint().toString());
        assertNotNull(TestApp.find(search.getChildFragmentManager(), SearchHotTabFragment.class));
        assertTrue(TestApp.texts(root.findViewById(R.id.layout_hot_smartTabLayout)).contains("电视剧"));
        ((EditText) root.findViewById(R.id.et_search)).setText("星河");
        TestApp.idle(1000);
        RecyclerView titles = root.findViewById(R.id.recyclerView_search);
        assertEquals(2, titles.getAdapter().getItemCount());
        item(titles, 1).performClick();
        TestApp.idle(1000);
        assertEquals(Arrays.asList("星河之约"), CommonConfig.getHistoryChannelTitles());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_search_result).getVisibility());
        assertEquals(Arrays.asList("全部", "电视剧", "电影", "综艺", "动漫", "短剧"), TestApp.texts(root.findViewById(R.id.layout_smartTabLayout)));
        SearchTabFragment tab = TestApp.find(search.getChildFragmentManager(), SearchTabFragment.class);
        RecyclerView found = tab.getView().findViewById(R.id.recyclerView_search);
        assertEquals(Arrays.asList("星河之约", "星河之约"), titles(found)); // the 电视剧 one and the 电影 one
        item(found, 1).performClick();
        TestApp.idle(500);
        assertNotNull(TestApp.find(fm, PlayV2Fragment.class));
    }

    /** The search box rules: empty box searches the hint, no match gives an empty list, back clears, delete-all history. */
    @Test
    public void searchEmptyBoxNoMatchAndHistoryDelete() {
        // The history is seeded before launch so the tag area has one entry to show and then
        // delete.
        CommonConfig.setHistoryChannelTitles(new ArrayList<>(Arrays.asList("城南旧事录")));
        home(true);
        tab(1); // its search word 长河明月 becomes Home's search hint
        TestApp.find(fm, HomeFragment.class).getView().findViewById(R.id.tv_search).performClick();
        TestApp.idle(1000);
        View root = TestApp.find(fm, SearchFragment.class).getView();
        EditText box = root.findViewById(R.id.et_search);
        RecyclerView titles = root.findViewById(R.id.recyclerView_search);
        // A search tap with an empty box copies the hint into the box and searches it, giving the
        // one matching title.
        root.findViewById(R.id.tv_search).performClick();
        TestApp.idle(1000);
        assertEquals("长河明月", box.getText().toString());
        assertEquals(Arrays.asList("长河明月"), titles(titles));

        // A query with no match keeps the list visible but with zero rows.
        box.setText("没有这部片");
        TestApp.idle(1000);
        assertEquals(View.VISIBLE, titles.getVisibility());
        assertEquals(0, titles.getAdapter().getItemCount());

        // The first back only empties the box and brings back the hot layout; the search screen
        // stays open.
        c.get().getOnBackPressedDispatcher().onBackPressed();
        TestApp.idle(300);
        assertEquals("", box.getText().toString());
        assertNotNull("first back only clears the box", TestApp.find(fm, SearchFragment.class));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_search_hot).getVisibility());

        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_tag).getVisibility());
        assertTrue(TestApp.texts(root.findViewById(R.id.flowlayout_tag)).contains("城南旧事录"));
        // The delete icon hides the tag area and clears the stored history titles.
        root.findViewById(R.id.iv_delete).performClick();
        TestApp.idle(200);
        assertEquals(View.GONE, root.findViewById(R.id.layout_tag).getVisibility());
        assertTrue(CommonConfig.getHistoryChannelTitles().isEmpty());
    }

    /** A short-play card opens the short-play episodes, not the player. */
    @Test
    public void shortPlayCardOpensEpisodes() {
        home(true);
        // Tab index 5 maps to channelType 4 in tab()'s table; its first card must open the
        // episodes and not the player.
        item(tab(5).getView().findViewById(R.id.recyclerView_recommend), 0).performClick();
        TestApp.idle(1000);
        assertNotNull(TestApp.find(fm, ShortPlayEpisodeFragment.class));
        assertNull(TestApp.find(fm, PlayV2Fragment.class));
    }

    /** Slip 2: the popularity load-more asks for the next page (2), not the item offset (12) as a page number. */
    @Test
    public void loadMoreAsksTheNextPage() throws Exception {
        home(true);
        TvFragment tv = tab(1);
        RecyclerView popular = tv.getView().findViewById(R.id.recyclerView_recommend);
        ((SmartRefreshLayout) tv.getView().findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        TestApp.idle(2000);
        java.lang.reflect.Field page = TvFragment.class.getDeclaredField("mPage");
        page.setAccessible(true);
        assertEquals(2, page.getInt(tv)); // the page the server answered
        assertEquals(4, popular.getAdapter().getItemCount()); // the 电视剧 tab has 4 titles: page 2 adds none
    }

    /** The server down: Home shows the net-error view; a tap on it, once the server is back, loads the tabs. */
    @Test
    public void serverDownShowsNetErrorThenRetryLoads() throws Exception {
        // start(0) binds a free port and returns it; stopping right after leaves Home's first
        // request with nothing listening at that port.
        int port = ApiServer.start(0);
        ApiServer.stop();
        try {
            home(true);
        } finally {
            // The restart in finally runs even if the launch throws, and must get the same port
            // back so later tests reach the same address.
            assertEquals(port, ApiServer.start(port));
        }
        View home = TestApp.find(fm, HomeFragment.class).getView();
        View error = TestApp.findText(home, "网络异常，点击重试");
        assertNotNull(error);
        ((View) error.getParent()).performClick();
        TestApp.idle(1500);
        assertNull(TestApp.findText(home, "网络异常，点击重试"));
        assertEquals(10, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    /** Issue 17: Home left for 我的 before its category answer arrives still builds its tabs. */
    @Test
    public void tabsArrivingWhileOnMyTabShowOnReturn() {
        // The launch is done by hand instead of through home(), so the switch to the other tab can
        // happen before any waiting.
        c = TestApp.launch(null);
        fm = c.get().getSupportFragmentManager();
        TestApp.find(fm, SplashFragment.class).tv_time.performClick(); // Home shows and asks for its tabs
        TestApp.tab(fm, 3); // before the main looper runs, so before the answer is handled
        TestApp.idle(1000);
        TestApp.tab(fm, 0);
        TestApp.idle(500);
        View home = TestApp.find(fm, HomeFragment.class).getView();
        assertEquals(10, ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertEquals(10, TestApp.texts(home.findViewById(R.id.viewpagertab)).size());
    }

    /** A server that answers an empty category list: Home shows its empty page. */
    @Test
    public void emptyCategoryListShowsTheEmptyPage() throws Exception {
        // The port is freed the same way as in the net-error test, then a plain JDK HttpServer on
        // loopback takes it over.
        int port = ApiServer.start(0);
        ApiServer.stop();
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Only the category path is served; it answers success with an empty data array and a
        // total of 0.
        empty.createContext("/v3/api/app/channel/getTabCategory", ex -> {
            byte[] body = "{\"status\":\"success\",\"code\":200,\"msg\":\"success\",\"data\":[],\"total\":0}".getBytes(StandardCharsets.UTF_8);
            // The declared length is the byte count of the UTF-8 body, which write() then sends in
            // full.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        empty.start();
        try {
            home(true);
        } finally {
            // stop(0) shuts down at once, so the port is free when ApiServer restarts on it.
            empty.stop(0);
            assertEquals(port, ApiServer.start(port));
        }
        assertNotNull(TestApp.findText(TestApp.find(fm, HomeFragment.class).getView(), "暂无数据"));
    }

    /** The ranking's next page fails: a tap on the net-error view brings the list back. */
    @Test
    public void rankingRetryAfterAFailedNextPageShowsTheList() throws Exception {
        home(true);
        tab(1).getView().findViewById(R.id.tv_channel_sort).performClick();
        TestApp.idle(1000);
        View root = TestApp.find(fm, ChannelSortFragment.class).getView();
        // The server is stopped only after the ranking's first page has loaded, so only the
        // next-page request fails.
        int port = ApiServer.start(0);
        ApiServer.stop();
        try {
            ((SmartRefreshLayout) root.findViewById(R.id.smartRefreshLayout_rank)).autoLoadMore();
            TestApp.idle(1500);
        } finally {
            assertEquals(port, ApiServer.start(port));
        }
        View error = TestApp.findText(root, "网络异常，点击重试");
        assertNotNull(error);
        ((View) error.getParent()).performClick();
        TestApp.idle(1500);
        assertNull(TestApp.findText(root, "网络异常，点击重试"));
        assertNotNull(TestApp.findText(root, "长河明月"));
        // After the retry the list again holds the tab's 4 titles.
        assertEquals(4, ((RecyclerView) root.findViewById(R.id.recyclerView_sort)).getAdapter().getItemCount());
    }

    // --- helpers ---

    /** Launches, skips the splash and lets Home load; closeUpdate presses back to close the update prompt (job 10). */
    private void home(boolean closeUpdate) {
        c = TestApp.launch(null);
        fm = c.get().getSupportFragmentManager();
        TestApp.find(fm, SplashFragment.class).tv_time.performClick();
        TestApp.idle(1000);
        // popup() is checked only when closeUpdate is true, so home(false) never touches the
        // prompt.
        if (closeUpdate && popup() != null) {
            c.get().getOnBackPressedDispatcher().onBackPressed();
            TestApp.idle(500);
        }
    }

    /** Taps Home's category tab i and returns its page (tabs: 推荐 -1, then the types of the stand-in's data). */
    private TvFragment tab(int i) {
        SmartTabLayout strip = TestApp.find(fm, HomeFragment.class).getView().findViewById(R.id.viewpagertab);
        strip.getTabAt(i).performClick();
        TestApp.idle(1000);
        // The table turns a tab index into a channelType; for example, tab(7) returns the page
        // with channelType 10. An index above 9 throws ArrayIndexOutOfBoundsException.
        return tv(new int[]{-1, 0, 1, 2, 3, 4, 5, 10, 11, 12}[i]);
    }

    /** The channel page of one channel type. */
    private TvFragment tv(int type) {
        for (TvFragment f : all(fm, TvFragment.class)) {
            // Returns the first page whose arguments hold the type, or null if that page has not
            // been created or added yet.
            if (f.getArguments().getInt("channelType") == type) return f;
        }
        return null;
    }

    /**
     * Searches depth-first: each added fragment is tested before its children, and a fragment that
     * is not added is skipped along with its whole subtree.
     */
    private static <T extends Fragment> List<T> all(FragmentManager m, Class<T> cls) {
        List<T> out = new ArrayList<>();
        for (Fragment f : m.getFragments()) {
            if (!f.isAdded()) continue;
            if (cls.isInstance(f)) out.add(cls.cast(f));
            out.addAll(all(f.getChildFragmentManager(), cls));
        }
        return out;
    }

    private VersionUpdatePopup popup() {
        // The prompt is looked for only among the direct children of the activity's content view;
        // the first match is returned.
        ViewGroup content = c.get().findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof VersionUpdatePopup) return (VersionUpdatePopup) content.getChildAt(i);
        }
        return null;
    }

    private static View item(RecyclerView rv, int pos) {
        // Width is fixed at 1080 and height left unspecified, so the list sizes itself to its
        // content and rows past a screen height can still get holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        // Fails with the position in the message when no holder exists, for example when pos is
        // beyond the adapter's count.
        assertNotNull("no row " + pos, h);
        return h.itemView;
    }

    /** The tv_title of each row. */
    private static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        // Each row goes through item(), so the list is measured and laid out once per row; every
        // row must have a tv_title.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            out.add(((TextView) item(rv, i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    private static List<Long> ids(List<com.home.udianshijia.net.bean.ChannelBean> channels) {
        List<Long> out = new ArrayList<>();
        // Ids are collected in the order the list returns its channels.
        for (com.home.udianshijia.net.bean.ChannelBean ch : channels) out.add(ch.getId());
        return out;
    }

}
