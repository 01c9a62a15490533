/*
 * Robolectric UI tests drive the app's comic tab from launch to detail, catalog, reader, search,
 * favourites and history. Each test opens MainActivity through TestApp and taps views found by the
 * text they show. It then checks the screen's texts and what CommonConfig stored as favourites,
 * reading history and search titles. A server started once for the class serves the comic data.
 * One test stops ApiServer and restarts it on the port of the api.base.url property, and another
 * points a favourite at a comic id the server cannot answer. Before each test the EventBus
 * singleton is dropped and stored favourites and history are emptied. Tests that need a missing
 * plug-in reset UComicJarLoader's static fields by reflection before the tab is opened.
 */
package com.home.udianshijia;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.bramenia.eprendre.base.utils.ComicInfo;
import com.home.udianshijia.ui.home.comic.ComicDetailFragment;
import com.home.udianshijia.ui.home.comic.ComicFavourFragment;
import com.home.udianshijia.ui.home.comic.ComicFragment;
import com.home.udianshijia.ui.home.comic.ComicHistoryFragment;
import com.home.udianshijia.ui.home.comic.ComicItemFragment;
import com.home.udianshijia.ui.home.comic.ComicPlayFragment;
import com.home.udianshijia.ui.home.comic.ComicSearchFragment;
import com.home.udianshijia.ui.home.comic.SourceFragment;
import com.home.udianshijia.stub.ApiServer;
import com.home.udianshijia.utils.CommonConfig;
import com.home.udianshijia.utils.UComicJarLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/** Jobs 27–32: the comic tab (plug-in source), the plug-in update, detail, reader, search, favourites and history. */
@RunWith(RobolectricTestRunner.class)
public class ComicTest {
    /**
     * Controller of the MainActivity the current test launched; openComicTab sets it, and every
     * helper that reads the window or presses back goes through it.
     */
    private ActivityController<MainActivity> c;
    /**
     * The launched activity's support FragmentManager, where TestApp.find looks up the comic
     * screens' fragments.
     */
    private FragmentManager fm;

    /**
     * Runs once before all tests of the class, so one server serves every test.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Before
    public void fresh() throws Exception { // the event bus (with earlier tests' screens) and the database outlive a test
        // Setting EventBus's static defaultInstance to null makes the next EventBus.getDefault()
        // build a new bus, so fragments from an earlier test no longer receive this test's events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Each current list is passed to its remove method, so a test that reads get(0) sees only
        // the comic it stored itself.
        CommonConfig.removeMoreFavoriteComics(CommonConfig.getFavourComics());
        CommonConfig.removeMoreHistoryComics(CommonConfig.getHistoryComics());
    }

    /** Launches the app, skips the splash, closes Home's update prompt and opens bottom tab 2 (漫画). */
    private void openComicTab() {
        // launch(null) starts MainActivity with no intent; the controller and its FragmentManager
        // are kept for the other helpers.
        c = TestApp.launch(null);
        fm = c.get().getSupportFragmentManager();
        TestApp.skipSplash(c);
        // Index 2 selects the comic tab; the 2000 ms idle lets the tab's source content load
        // before a test reads the screen.
        TestApp.tab(fm, 2);
        TestApp.idle(2000);
    }

    private List<String> screen() {
        // Collects the texts shown anywhere under the activity's decor view.
        return TestApp.texts(c.get().getWindow().getDecorView());
    }

    private void assertShows(String... texts) {
        List<String> s = screen();
        // The visible text list is the failure message, so a failed check shows what was actually
        // on screen.
        assertTrue(s.toString(), s.containsAll(Arrays.asList(texts)));
    }

    /** Taps the first shown text: its list row, or the nearest view around it that listens to clicks. */
    private void tap(String text) {
        click(text);
        TestApp.idle(1500);
    }

    /** The tap alone, with no time for answers to arrive. */
    private void click(String text) {
        View v = TestApp.findText(c.get().getWindow().getDecorView(), text);
        assertNotNull(text + " is not shown: " + screen(), v);
        // Climbs from the text's view to the nearest ancestor with a click listener. It stops at a
        // direct child of a RecyclerView, so a list row receives the click, and at the root, whose
        // parent is not a View.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof RecyclerView) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private void back() {
        // Goes through the OnBackPressedDispatcher, as a system back press would, so registered
        // back callbacks run; 800 ms lets the previous screen come back.
        c.get().getOnBackPressedDispatcher().onBackPressed();
        TestApp.idle(800);
    }

    private void search(String words) {
        // Opens the search screen from the source page's search icon, types the words into its
        // title field, then taps the 搜索 text to run the search.
        TestApp.find(fm, SourceFragment.class).getView().findViewById(R.id.iv_search).performClick();
        TestApp.idle(500);
        EditText field = TestApp.find(fm, ComicSearchFragment.class).getView().findViewById(R.id.tv_search_title);
        field.setText(words);
        tap("搜索");
    }

    @Test
    public void job27BrowseTabsSectionsCategoryPagesAndOpenDetail() throws Exception {
        openComicTab();
        // Tab names and the first comic appear only once the plug-in source has answered.
        assertShows("推荐", "热血", "恋爱", "搞笑", "人气排行", "星火少年");
        tap("热血");
        ComicItemFragment hot = null;
        // Picks, among ComicFragment's child fragments, the one whose sourceTitle argument is 热血,
        // and casts it to ComicItemFragment.
        for (Fragment f : TestApp.find(fm, ComicFragment.class).getChildFragmentManager().getFragments()) {
            if ("热血".equals(f.getArguments().getString("sourceTitle"))) hot = (ComicItemFragment) f;
        }
        List<String> page1 = TestApp.texts(hot.getView());
        assertTrue(page1.toString(), page1.containsAll(Arrays.asList("星火少年", "龙脉守护者", "剑指苍穹")));
        // 机械之心 is not on the first page, so its appearance after autoLoadMore shows that the next
        // page was fetched and appended.
        assertFalse(page1.contains("机械之心"));
        SmartRefreshLayout refresh = hot.getView().findViewById(R.id.smartRefreshLayout);
        refresh.autoLoadMore();
        TestApp.idle(2000);
        assertTrue(TestApp.texts(hot.getView()).contains("机械之心"));
        // The private load-more flag is read by reflection; false means the category's last page
        // switched loading more off.
        Field more = SmartRefreshLayout.class.getDeclaredField("mEnableLoadMore");
        more.setAccessible(true);
        assertFalse("the last page ends loading more", more.getBoolean(refresh));
        // Tapping a list row opens that comic's detail, whose title view must name the same comic.
        tap("机械之心");
        ComicDetailFragment detail = TestApp.find(fm, ComicDetailFragment.class);
        assertNotNull(detail);
        assertEquals("机械之心", ((TextView) detail.getView().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void job28MissingPluginIsDownloadedLoadedAndItsVersionStored() throws Exception {
        CommonConfig.setIsFirstLauncher(false); // no copy from the assets: the plug-in must come from the update
        // With initialized false and an empty source list, the comic tab has no plug-in and must
        // fetch one.
        unloadPlugin();
        openComicTab();
        TestApp.idle(2000);
        // Version 1 is the version stored after the downloaded plug-in was loaded.
        assertEquals(1L, CommonConfig.getComicJarVersion());
        // The downloaded jar under the app's files directory, jars/ucomic.jar, must equal the
        // bundled ucomic.jar asset byte for byte.
        File jar = new File(RuntimeEnvironment.getApplication().getFilesDir(), "jars/ucomic.jar");
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("ucomic.jar")) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(jar.toPath()));
        }
        assertShows("推荐", "热血", "人气排行");
    }

    @Test
    public void job29DetailFeaturesAndCatalogWithFavouriteAndStartReading() {
        openComicTab();
        tap("星火少年");
        // Author, intro and tags must be on screen once the detail has loaded.
        assertShows("星火少年", "作者：林一舟", "详情", "目录", "边境小镇的少年捡到一枚会发光的火种，从此踏上寻找失落王国的旅程。", "冒险", "宅男日记");
        tap("目录");
        // The catalog header counts three chapters, and the start-reading and favourite buttons
        // are shown.
        assertShows("全部章节 (3)", "第1话", "第2话", "开始阅读", "收藏");
        tap("收藏");
        // The favourite button relabels itself 已收藏, and the comic is stored as the first
        // favourite.
        assertShows("已收藏");
        assertEquals("星火少年", CommonConfig.getFavourComics().get(0).getTitle());
        tap("开始阅读");
        ComicPlayFragment play = TestApp.find(fm, ComicPlayFragment.class);
        assertNotNull(play);
        // The reader opens at the first page of 第1话; 1/4 reads as page 1 of 4.
        assertShows("第1话", "1/4");
    }

    @Test
    public void job30ReadPagesBarsNightFavouriteAndCatalogPopup() {
        openComicTab();
        tap("星火少年");
        tap("目录");
        tap("第2话");
        ComicPlayFragment play = TestApp.find(fm, ComicPlayFragment.class);
        assertShows("第2话", "1/5");
        RecyclerView pages = play.getView().findViewById(R.id.recyclerView);
        // The page count in the progress text matches the reader's adapter: 5 pages for 第2话, so
        // 1/5.
        assertEquals(5, pages.getAdapter().getItemCount());
        TextView progress = play.getView().findViewById(R.id.tv_episode_progress);
        touch(pages, pages.getHeight() - 2); // the lower part turns to the next page and hides the bars
        assertEquals("2/5", progress.getText().toString());
        // 夜间 belongs to the bars, so its absence shows that the bars were hidden.
        assertFalse(screen().contains("夜间"));
        touch(pages, 2); // the upper part turns back
        assertEquals("1/5", progress.getText().toString());
        touch(pages, pages.getHeight() / 2); // the middle shows the bars again
        tap("夜间");
        assertShows("日间");
        // Night mode dims the window to 15/255 ≈ 0.0588 screen brightness, checked to within
        // 0.001.
        assertEquals(15 / 255f, c.get().getWindow().getAttributes().screenBrightness, 0.001f);
        // The reader's own favourite icon also stores the comic as the first favourite.
        play.getView().findViewById(R.id.iv_favior).performClick();
        assertEquals("星火少年", CommonConfig.getFavourComics().get(0).getTitle());
        tap("目录");
        assertShows("全部章节 (3)");
        tap("第3话");
        // Picking another episode from the popup puts a new reader fragment in place of the old
        // one.
        assertNotSame(play, TestApp.find(fm, ComicPlayFragment.class));
        assertShows("第3话", "1/3");
    }

    /**
     * A down and an up at the same point, 50 ms apart at x = 10 and the given y inside the view,
     * so the reader sees one tap at that height.
     */
    private void touch(View v, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        TestApp.idle(800);
    }

    @Test
    public void job31SearchFindsComicsKeepsTheTitleAndOpensDetail() {
        openComicTab();
        search("龙");
        assertShows("龙脉守护者");
        // The search words become the only stored search title.
        assertEquals(Collections.singletonList("龙"), CommonConfig.getHistoryComicTitles());
        tap("龙脉守护者");
        assertNotNull(TestApp.find(fm, ComicDetailFragment.class));
        // The author line shows that the detail for the tapped result loaded.
        assertShows("作者：赵北辰");
    }

    @Test
    public void job32HistoryEditDeleteAndFavouriteOpensDetail() {
        openComicTab();
        tap("星火少年");
        tap("目录"); // opening the catalog records the comic in the history
        tap("收藏");
        back();
        tap("历史");
        assertNotNull(TestApp.find(fm, ComicHistoryFragment.class));
        assertShows("星火少年");
        // Edit mode makes a row tap select it; 删除(1) counts the one selected row, and 确定 confirms
        // in the dialog.
        tap("编辑");
        tap("星火少年");
        tap("删除(1)");
        tap("确定");
        assertTrue(CommonConfig.getHistoryComics().isEmpty());
        // The deleted comic is gone from the shown list as well as from storage.
        assertFalse(screen().contains("星火少年"));
        back();
        tap("收藏");
        assertNotNull(TestApp.find(fm, ComicFavourFragment.class));
        tap("星火少年");
        assertNotNull(TestApp.find(fm, ComicDetailFragment.class));
        assertShows("作者：林一舟");
    }

    @Test
    public void searchWithNoMatchShowsEmpty() {
        openComicTab();
        search("不存在的漫画");
        assertShows("暂无数据");
        assertEquals(Collections.singletonList("不存在的漫画"), CommonConfig.getHistoryComicTitles());
    }

    @Test
    public void aComicTheSourceFailsToFindShowsTheServerError() {
        // A favourite built from JSON with comicId 9999, whose playUrl asks the server's
        // comic/detail for that id. The source cannot find it, so the detail screen shows the
        // retry message.
        ComicInfo gone = GsonUtils.fromJson("{\"comicId\":\"9999\",\"title\":\"已下架\",\"playUrl\":\""
                + System.getProperty("api.base.url") + "comic/detail?id=9999\"}", ComicInfo.class);
        CommonConfig.setFavourComics(gone);
        openComicTab();
        tap("收藏");
        tap("已下架");
        assertNotNull(TestApp.find(fm, ComicDetailFragment.class));
        assertShows("服务器异常，点击重试");
    }

    @Test
    public void anEpisodeWithNoPagesShowsEmpty() {
        openComicTab();
        // 画稿 matches 未完画稿, whose 第2话 has no pages, so the reader shows its empty state.
        search("画稿");
        tap("未完画稿");
        tap("目录");
        tap("第2话");
        assertNotNull(TestApp.find(fm, ComicPlayFragment.class));
        assertShows("暂无数据");
    }

    @Test
    public void reversedCatalogKeepsTheTappedEpisode() {
        openComicTab();
        tap("星火少年");
        tap("目录");
        // 正序 toggles the catalog to reversed order and relabels itself 倒序.
        tap("正序");
        assertShows("倒序");
        tap("第3话"); // the first row in reversed order
        assertShows("第3话", "1/3");
        back();
        // Back on the catalog, the start button names the episode just read.
        assertShows("继续阅读 第3话");
        ComicInfo history = CommonConfig.getHistoryComics().get(0);
        // History keeps the natural index: 第3话 is index 2, though it was the first row shown.
        assertEquals(2, history.getHistoryEpisode());
        assertEquals("第3话", history.getHistoryEpisodeIntro());
    }

    @Test
    public void reversedCatalogPopupKeepsTheTappedEpisode() {
        openComicTab();
        tap("星火少年");
        tap("目录");
        tap("第1话");
        // This tap hits the reader's 目录, which opens its catalog popup.
        tap("目录"); // the reader's catalog popup
        tap("正序");
        assertShows("倒序");
        tap("第3话"); // the first row in reversed order
        assertShows("第3话", "1/3");
        // A pick from the reversed popup also saves natural index 2 for 第3话.
        assertEquals(2, CommonConfig.getHistoryComics().get(0).getHistoryEpisode());
    }

    /** Issue 18: the loader's one-result list is read-only; the next search must still run. */
    @Test
    public void aSecondSearchAfterAOneResultSearchShowsItsResult() {
        openComicTab();
        search("龙");
        ((EditText) TestApp.find(fm, ComicSearchFragment.class).getView().findViewById(R.id.tv_search_title)).setText("猫");
        tap("搜索");
        assertShows("猫咪大侦探");
    }

    /** Issue 18: a catalog opened without reading is saved as unread (-1), not as episode 1. */
    @Test
    public void anOpenedButUnreadComicStaysUnread() {
        openComicTab();
        tap("星火少年");
        tap("目录");
        back();
        tap("星火少年");
        tap("目录");
        // After two visits without reading, the catalog still offers 开始阅读 rather than a resume
        // label.
        assertShows("开始阅读");
        back();
        tap("历史");
        // The history row shows 还未阅读 for the comic that was opened but never read.
        assertShows("星火少年", "还未阅读");
    }

    /** Issue 18: 第3话 from the reversed catalog, then 第1话 from the reader's popup: history and catalog name 第1话. */
    @Test
    public void reversedCatalogThenPopupPickIsWhatHistoryNames() {
        openComicTab();
        tap("星火少年");
        tap("目录");
        tap("正序");
        tap("第3话");
        // The popup's order follows the catalog's reversed order, so rows are shown from 第3话 down.
        tap("目录"); // the reader's catalog popup, reversed as the catalog was
        tap("第1话");
        assertShows("第1话", "1/4");
        ComicInfo history = CommonConfig.getHistoryComics().get(0);
        // 第1话 is natural index 0, whatever order the popup showed.
        assertEquals(0, history.getHistoryEpisode());
        assertEquals("第1话", history.getHistoryEpisodeIntro());
        back();
        assertShows("继续阅读 第1话");
    }

    /** Issue 22: a favourite taken in the reversed catalog keeps the natural index of the episode read. */
    @Test
    public void reversedCatalogFavouriteKeepsTheReadEpisode() {
        openComicTab();
        tap("星火少年");
        tap("目录");
        tap("正序");
        tap("第3话");
        back();
        tap("收藏");
        // The favourite taken after reading 第3话 from the reversed catalog holds natural index 2.
        assertEquals(2, CommonConfig.getFavourComics().get(0).getHistoryEpisode());
    }

    /** Issue 22: a detail answered while the app is in the background still builds its tabs. */
    @Test
    public void detailAnsweredInTheBackgroundShowsItsTabs() {
        openComicTab();
        // click rather than tap, so the detail answer is still pending when the activity goes to
        // the background.
        click("星火少年");
        // The answer arrives while the activity is paused and stopped; after start and resume, the
        // detail's tabs must be shown.
        c.pause().stop();
        TestApp.idle(1500);
        c.start().resume();
        TestApp.idle(500);
        assertShows("详情", "目录");
    }

    /** Issue 22: with no plug-in and the server's version stored, the tab and a search both end in the failure. */
    @Test
    public void aMissingPluginShowsTheFailureInTheTabAndTheSearch() throws Exception {
        CommonConfig.setIsFirstLauncher(false);
        CommonConfig.setComicJarVersion(1L); // the server's version: no update follows
        unloadPlugin();
        openComicTab();
        assertShows("服务器异常，点击重试");
        search("龙");
        // The search screen shows the same retry message inside its own view.
        assertTrue(TestApp.texts(TestApp.find(fm, ComicSearchFragment.class).getView()).contains("服务器异常，点击重试"));
    }

    /** Issue 22: a category page lost to a dropped connection is asked for again on the next pull. */
    @Test
    public void aFailedCategoryPageLoadsOnTheNextPull() throws Exception {
        openComicTab();
        tap("热血");
        ComicItemFragment hot = null;
        for (Fragment f : TestApp.find(fm, ComicFragment.class).getChildFragmentManager().getFragments()) {
            if ("热血".equals(f.getArguments().getString("sourceTitle"))) hot = (ComicItemFragment) f;
        }
        SmartRefreshLayout refresh = hot.getView().findViewById(R.id.smartRefreshLayout);
        // The port is kept so the server can be restarted at the same address the app calls.
        int port = new java.net.URL(System.getProperty("api.base.url")).getPort();
        ApiServer.stop();
        try {
            // This load-more runs with the server down; finally restarts the server even if the
            // load throws, so the next pull and later tests have a server.
            refresh.autoLoadMore();
            TestApp.idle(2000);
        } finally {
            ApiServer.start(port);
        }
        // The next pull must ask for the lost page again; 机械之心, which is on that page, proves it.
        refresh.autoLoadMore();
        TestApp.idle(2000);
        assertTrue(TestApp.texts(hot.getView()).contains("机械之心"));
    }

    /** Issue 22: once the read comic is deleted, the unread one taking its row shows no reading position. */
    @Test
    public void anUnreadComicInADeletedReadRowShowsNoEpisode() throws Exception {
        // The 龙脉守护者 entry uses historyEpisode -1, the unread marker.
        CommonConfig.setHistoryComics(GsonUtils.fromJson("{\"comicId\":\"1002\",\"title\":\"龙脉守护者\",\"historyEpisode\":-1}", ComicInfo.class));
        // The 20 ms pause gives the two saves different times, so their order in the history list
        // is fixed.
        Thread.sleep(20);
        CommonConfig.setHistoryComics(GsonUtils.fromJson("{\"comicId\":\"1001\",\"title\":\"星火少年\",\"historyEpisode\":0,"
                + "\"historyEpisodeIntro\":\"第1话\",\"historyDuration\":3}", ComicInfo.class));
        openComicTab();
        tap("历史");
        // The read entry shows 阅读至 with its episode, and the unread entry shows 还未阅读.
        assertShows("阅读至  第1话", "还未阅读");
        tap("编辑");
        tap("星火少年");
        tap("删除(1)");
        tap("确定");
        assertShows("龙脉守护者", "还未阅读");
        // After 星火少年 is deleted, 龙脉守护者 takes its row and must not show the deleted comic's reading
        // position.
        assertFalse(screen().contains("阅读至  第1话"));
    }

    @Test
    public void searchHistoryTitleRerunsAndClears() {
        // A mutable list seeds one stored search title, 猫, which the search screen lists under
        // 历史搜索.
        CommonConfig.setHistoryComicTitles(new ArrayList<>(Collections.singletonList("猫")));
        openComicTab();
        TestApp.find(fm, SourceFragment.class).getView().findViewById(R.id.iv_search).performClick();
        TestApp.idle(500);
        assertShows("历史搜索", "猫");
        // Tapping the saved title reruns its search; the titles still hold one 猫 and no duplicate.
        tap("猫");
        assertShows("猫咪大侦探");
        assertEquals(Collections.singletonList("猫"), CommonConfig.getHistoryComicTitles());
        // After iv_clear and then iv_delete are clicked, the 历史搜索 heading must be gone and no
        // title stored.
        TestApp.find(fm, ComicSearchFragment.class).getView().findViewById(R.id.iv_clear).performClick();
        TestApp.idle(500);
        TestApp.find(fm, ComicSearchFragment.class).getView().findViewById(R.id.iv_delete).performClick();
        TestApp.idle(500);
        assertFalse(screen().contains("历史搜索"));
        assertTrue(CommonConfig.getHistoryComicTitles().isEmpty());
    }

    /** The plug-in as never loaded: no sources. */
    private static void unloadPlugin() throws Exception {
        // Writes UComicJarLoader's private static initialized and mSources by reflection, with a
        // null target because they are static, so the loader holds no sources and no record of
        // loading.
        Field initialized = UComicJarLoader.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        Field sources = UComicJarLoader.class.getDeclaredField("mSources");
        sources.setAccessible(true);
        sources.set(null, Collections.emptyList());
    }
}
