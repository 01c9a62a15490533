/*
 * Robolectric tests drive episode downloads from the home channel list to a title's play page, its
 * download page and the DownloadService the app starts. They check the M3U8 downloader's database,
 * the files it writes, the notification, the finished and downloading tabs, and offline playback.
 * TestApp launches the activity; launch then creates every service the app asked to start, because
 * Robolectric only records startService intents, and close destroys them. Long work is waited for
 * by polling: await idles in 100 ms steps until a condition holds, such as one more finished row
 * in M3U8dbManager. Downloads are gated by a credit count, which 看广告 raises from 0 to 1 when no ad
 * loads.
 */
package com.home.udianshijia;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.net.bean.ChannelEpisode;
import com.home.udianshijia.ui.bottom.BottomFragment;
import com.home.udianshijia.ui.home.DownLoadFinishFragment;
import com.home.udianshijia.ui.home.DownLoadFragment;
import com.home.udianshijia.ui.home.DownLoadingFragment;
import com.home.udianshijia.ui.home.DownLoadListFragment;
import com.home.udianshijia.ui.home.DownLoadSingleListFragment;
import com.home.udianshijia.ui.home.PlayV2LocalFragment;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.ui.home.TvFragment;
import com.home.udianshijia.ui.service.DownloadService;
import com.home.udianshijia.utils.CommonConfig;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jaygoo.library.m3u8downloader.M3U8Downloader;
import jaygoo.library.m3u8downloader.M3U8Library;
import jaygoo.library.m3u8downloader.bean.M3U8Task;
import jaygoo.library.m3u8downloader.db.M3U8dbManager;
import jaygoo.library.m3u8downloader.db.table.M3u8DoneInfo;
import jaygoo.library.m3u8downloader.db.table.M3u8DownloadingInfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 22, 23 and 24: download episodes from the stand-in server, manage them, play them offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Controller of the activity currently launched; launch replaces it, so close stops only the
     * latest activity.
     */
    private ActivityController<MainActivity> c;
    /**
     * Every DownloadService created by launch in this test, kept so close can destroy each one.
     */
    private final List<ServiceController<DownloadService>> services = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @After
    public void close() {
        // Skips stopping an activity that is already finishing, then destroys all created
        // services.
        if (c != null && !c.get().isFinishing()) c.pause().stop();
        for (ServiceController<DownloadService> s : services) s.destroy();
    }

    /** Launches the app and, as the host does, creates the services it started. */
    private FragmentManager launch(Intent intent) {
        c = TestApp.launch(intent);
        Application app = RuntimeEnvironment.getApplication();
        // Drains each startService intent Robolectric recorded and builds, creates and starts a
        // DownloadService for it with flags 0 and start id 1.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(Robolectric.buildService(DownloadService.class, i).create().startCommand(0, 1));
        }
        return c.get().getSupportFragmentManager();
    }

    /** Launch, skip the splash, close Home's update prompt. */
    private FragmentManager home() {
        FragmentManager fm = launch(null);
        TestApp.skipSplash(c);
        return fm;
    }

    /** Idles until the condition holds (at most 10 s). */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) TestApp.idle(100);
        // The condition is checked once more after the loop, so a wait that ran out fails with
        // "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void clickItem(RecyclerView rv, int position) {
        // Measures the list 1080 px wide and at most 4000 px high, then lays it out, so view
        // holders exist for the rows before one is clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestApp.idle(300);
    }

    private DownLoadFragment openDownload(FragmentManager fm) {
        return openDownload(fm, 0);
    }

    /** Home → the first title of a channel type in the channel list → its play page → the download button. */
    private DownLoadFragment openDownload(FragmentManager fm, int type) {
        TvFragment tv = TestApp.find(fm, TvFragment.class);
        RecyclerView list = tv.getView().findViewById(R.id.recyclerView_recommend);
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        int series = 0;
        while (((ChannelBean) data.get(series)).getChannelType() != type) series++;
        clickItem(list, series);
        TestApp.idle(500);
        PlayV2Fragment play = TestApp.find(fm, PlayV2Fragment.class);
        assertNotNull(play);
        play.getView().findViewById(R.id.iv_download).performClick();
        TestApp.idle(500);
        return TestApp.find(fm, DownLoadFragment.class);
    }

    /** The one view under root that shows the text, clicked. */
    private static void clickText(View root, String text) {
        View v = TestApp.findText(root, text);
        assertNotNull(text, v);
        v.performClick();
        TestApp.idle(300);
    }

    /** "看广告" (a credit while there is none), then a tap on the episode; waits for the download to finish. */
    private static void download(DownLoadFragment dl, int position) {
        // Counting finished rows first makes the wait mean exactly one more, which also holds for
        // a second download in the same test.
        int before = done().size();
        // 看广告 first gives the credit that the episode tap then spends; at zero credits it always
        // adds one here.
        dl.getView().findViewById(R.id.layout_ad_play).performClick();
        clickItem(dl.getView().findViewById(R.id.recyclerView_episode), position);
        await(() -> done().size() == before + 1);
        TestApp.idle(300);
    }

    /** From the download page, "查看下载" → the finished tab → the series → its episode list. */
    private static DownLoadSingleListFragment openSeries(FragmentManager fm, DownLoadFragment dl) {
        dl.getView().findViewById(R.id.layout_look).performClick();
        TestApp.idle(500);
        DownLoadFinishFragment finish = TestApp.find(fm, DownLoadFinishFragment.class);
        RecyclerView rows = finish.getView().findViewById(R.id.recyclerView_down);
        // One series row is expected, because every episode downloaded in these tests belongs to
        // the same title.
        await(() -> rows.getAdapter().getItemCount() == 1);
        clickItem(rows, 0);
        TestApp.idle(300);
        return TestApp.find(fm, DownLoadSingleListFragment.class);
    }

    private static List<M3u8DoneInfo> done() {
        // Reads the downloader's own database afresh on every call, so polling sees new rows.
        return M3U8dbManager.getInstance(M3U8Library.getContext()).doneDao().getAll();
    }
    private static List<M3u8DownloadingInfo> downloading() {
        return M3U8dbManager.getInstance(M3U8Library.getContext()).downingDao().getAll();
    }

    /**
     * An episode counts as marked when its row's iv_selected view is visible; the list must
     * already be laid out, as clickItem does.
     */
    private static boolean marked(DownLoadFragment dl, int position) {
        RecyclerView rv = dl.getView().findViewById(R.id.recyclerView_episode);
        return rv.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.iv_selected).getVisibility() == View.VISIBLE;
    }

    /** Job 22: "看广告" with no credit gives one; tapping an episode spends it, downloads it and marks it. */
    @Test
    public void downloadAnEpisode() throws Exception {
        DownLoadFragment dl = openDownload(home());
        TextView count = dl.getView().findViewById(R.id.tv_count);
        // The credit counter goes from 0 to 1 after 看广告 and back to 0 once the episode tap spends
        // it.
        assertEquals("剩余下载次数： 0", count.getText().toString());
        dl.getView().findViewById(R.id.layout_ad_play).performClick();
        assertEquals("剩余下载次数： 1", count.getText().toString());
        clickItem(dl.getView().findViewById(R.id.recyclerView_episode), 0);
        assertEquals("剩余下载次数： 0", count.getText().toString());
        await(() -> done().size() == 1);
        TestApp.idle(300);
        M3u8DoneInfo row = done().get(0);
        // Task names join title and episode label with @: 长河明月@1.
        assertEquals("长河明月@1", row.getTaskName());
        File playlist = new File(M3U8Downloader.getInstance().getM3U8Path(row.getTaskData()));
        List<String> segments = new ArrayList<>();
        // Keeps the playlist lines that end in .ts, the segment entries of the saved local
        // playlist.
        for (String line : Files.readAllLines(playlist.toPath())) if (line.endsWith(".ts")) segments.add(line);
        assertEquals(Arrays.asList("0.ts", "1.ts", "2.ts"), segments);
        // The last segment file sits next to the playlist and must hold 188 bytes.
        assertEquals(188, new File(playlist.getParentFile(), "2.ts").length());
        assertTrue(marked(dl, 0));
        assertFalse(marked(dl, 1));
        // Nothing is left downloading once the episode finished, so the downloading count reads 0.
        assertEquals("0", ((TextView) dl.getView().findViewById(R.id.tv_download_count)).getText().toString());
        assertTrue(((TextView) dl.getView().findViewById(R.id.tv_disk)).getText().toString().startsWith("剩余"));
    }

    /** Issue 17: a Korean title (channel type 10) has its own item type; its episode downloads and shows under 已完成. */
    @Test
    public void koreanEpisodeDownloads() {
        FragmentManager fm = home();
        // Type 10 selects the Korean title, whose task name uses its episode label: 检察官日记@第1集.
        DownLoadFragment dl = openDownload(fm, 10);
        download(dl, 0);
        assertEquals("检察官日记@第1集", done().get(0).getTaskName());
        assertTrue(new File(M3U8Downloader.getInstance().getM3U8Path(done().get(0).getTaskData())).exists());
        dl.getView().findViewById(R.id.layout_look).performClick();
        TestApp.idle(500);
        View finished = TestApp.find(fm, DownLoadFinishFragment.class).getView();
        // The finished tab must list the Korean title once its rows load.
        await(() -> TestApp.texts(finished).contains("检察官日记"));
    }

    /** Job 2: the download's notification shows its progress and its tap opens the download list through MainActivity. */
    @Test
    public void notificationOpensTheDownloadList() {
        download(openDownload(home()), 0);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The notification's text is the title, the episode and the percent, which reads 100% once
        // the download has finished.
        assertEquals("长河明月 第1集(100%)", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent exposes the intent inside the notification's PendingIntent, so the test
        // can launch it as a tap would.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The first activity is stopped before the tapped intent is launched; launch also replaces
        // c with the new controller.
        c.pause().stop();
        FragmentManager fm = launch(tap);
        TestApp.idle(500);
        DownLoadListFragment list = TestApp.find(fm, DownLoadListFragment.class);
        assertNotNull(list);
        // Launched from the notification, the activity skips the splash.
        assertNull(TestApp.find(fm, SplashFragment.class));
        // The list opens with page 1 of its ViewPager selected.
        assertEquals(1, ((ViewPager) list.getView().findViewById(R.id.viewpager)).getCurrentItem());
        c.get().getOnBackPressedDispatcher().onBackPressed();
        TestApp.idle(500);
        // Back from the list leads to the bottom-tab screen.
        assertNotNull(TestApp.find(fm, BottomFragment.class));
    }

    /** Job 23: the finished tab groups the series; its episode list deletes a chosen episode and its files. */
    @Test
    public void manageFinishedDownloads() {
        FragmentManager fm = home();
        DownLoadFragment dl = openDownload(fm);
        download(dl, 0);
        download(dl, 1);
        DownLoadSingleListFragment series = openSeries(fm, dl);
        View root = series.getView();
        assertTrue(TestApp.texts(root).toString(), TestApp.texts(root).contains("长河明月"));
        RecyclerView rv = root.findViewById(R.id.recyclerView_download);
        assertEquals(2, rv.getAdapter().getItemCount());
        // The second episode's playlist path is read before the delete, so its removal can be
        // checked afterwards.
        File second = new File(M3U8Downloader.getInstance().getM3U8Path(done().get(1).getTaskData()));
        // Edit mode makes the row click select row 1; 删除(1) counts it, and 确定 in the dialog
        // confirms.
        root.findViewById(R.id.tv_edit).performClick();
        clickItem(rv, 1);
        clickText(root, "删除(1)");
        clickText(c.get().getWindow().getDecorView(), "确定");
        await(() -> done().size() == 1);
        TestApp.idle(300);
        assertEquals("长河明月@1", done().get(0).getTaskName());
        assertEquals(1, rv.getAdapter().getItemCount());
        // Deleting the row also removes the episode's playlist file.
        assertFalse(second.exists());
    }

    /** Job 24: a downloaded episode plays from its local playlist, saves and resumes its position; "next" saves on the new episode. */
    @Test
    public void playOffline() {
        FragmentManager fm = home();
        DownLoadFragment dl = openDownload(fm);
        download(dl, 0);
        download(dl, 1);
        DownLoadSingleListFragment series = openSeries(fm, dl);
        RecyclerView rv = series.getView().findViewById(R.id.recyclerView_download);
        series.getView().findViewById(R.id.tv_edit).performClick();
        series.getView().findViewById(R.id.iv_back).performClick(); // leaves edit mode, a tap plays again
        clickItem(rv, 0);
        // Playback runs for 3000 ms, so the position saved on back is at least 2000 ms.
        TestApp.idle(3000);
        assertNotNull(TestApp.find(fm, PlayV2LocalFragment.class));
        GSYVideoManager engine = GSYVideoManager.instance();
        assertEquals(M3U8Downloader.getInstance().getM3U8Path(done().get(0).getTaskData()), engine.getUrl());
        c.get().getOnBackPressedDispatcher().onBackPressed();
        TestApp.idle(500);
        assertNull(TestApp.find(fm, PlayV2LocalFragment.class));
        // Leaving the player stores the position in the finished row's watch position.
        long saved = done().get(0).getWatchPosition();
        assertTrue("saved " + saved, saved >= 2000);

        clickItem(rv, 0);
        TestApp.idle(300);
        // The second open resumes at or after the saved position.
        assertTrue(engine.getCurrentPosition() >= saved);
        // The next-episode button is looked up in the fullscreen player view found by
        // GSYBaseVideoPlayer.FULLSCREEN_ID.
        View full = c.get().findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        full.findViewById(R.id.iv_switch_next).performClick();
        TestApp.idle(3000);
        assertEquals(M3U8Downloader.getInstance().getM3U8Path(done().get(1).getTaskData()), engine.getUrl());
        c.get().getOnBackPressedDispatcher().onBackPressed();
        TestApp.idle(500);
        // Switching saves the new episode's position, while the first episode keeps the value
        // saved before.
        assertEquals(saved, done().get(0).getWatchPosition());
        assertTrue(done().get(1).getWatchPosition() >= 2000);
    }

    /** The credit gate: no credit, no download; "看广告" adds a credit only at 0 (no ad loads here); a downloaded episode costs nothing. */
    @Test
    public void creditGate() {
        DownLoadFragment dl = openDownload(home());
        RecyclerView episodes = dl.getView().findViewById(R.id.recyclerView_episode);
        clickItem(episodes, 0);
        // Without credit the tap only shows a toast: no task is stored and the episode is not
        // marked.
        assertEquals("下载次数不足，请观看广告增加次数", TestApp.toast());
        TestApp.idle(500);
        assertTrue(downloading().isEmpty() && done().isEmpty());
        assertFalse(marked(dl, 0));
        download(dl, 0);
        // After the download spent the credit, this press at 0 grants one; the next press at 1
        // tries an ad, fails with a toast, and leaves the count at 1.
        dl.getView().findViewById(R.id.layout_ad_play).performClick();
        dl.getView().findViewById(R.id.layout_ad_play).performClick();
        assertEquals("广告加载失败，稍后尝试", TestApp.toast());
        assertEquals(1, CommonConfig.getDownloadInsertAdResidueCount());
        // Episode 0 is already downloaded, so tapping it spends no credit and adds no task.
        clickItem(episodes, 0);
        TestApp.idle(500);
        assertEquals(1, CommonConfig.getDownloadInsertAdResidueCount());
        assertEquals(1, done().size());
        assertTrue(downloading().isEmpty());
    }

    /** A playlist the server doesn't have: the task stays in the downloading tab as failed, a tap retries it, edit deletes it. */
    @Test
    public void failedPlaylist() {
        FragmentManager fm = home();
        DownLoadFragment dl = openDownload(fm);
        ChannelBean bean = dl.getArguments().getParcelable("channel");
        ChannelEpisode first = bean.getSources().get(0).getStreams().get(0);
        // The first stream's play URL is rewritten from /1.m3u8 to /99.m3u8, so the playlist
        // request fails.
        first.setPlayUrl(first.getPlayUrl().replace("/1.m3u8", "/99.m3u8"));
        dl.getView().findViewById(R.id.layout_ad_play).performClick();
        clickItem(dl.getView().findViewById(R.id.recyclerView_episode), 0);
        // Waits until the task is stored as downloading with state M3U8Task.ERROR.
        await(() -> downloading().size() == 1 && downloading().get(0).getTaskState() == M3U8Task.ERROR);
        TestApp.idle(300);
        assertTrue(done().isEmpty());
        // The failed task still counts as downloading, so the count reads 1.
        assertEquals("1", ((TextView) dl.getView().findViewById(R.id.tv_download_count)).getText().toString());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A failed task leaves no notification behind and takes the service out of the foreground.
        assertEquals(0, shadowOf(nm).size());
        assertTrue("the service leaves the foreground", shadowOf(services.get(0).get()).isForegroundStopped());

        dl.getView().findViewById(R.id.layout_look).performClick();
        TestApp.idle(500);
        DownLoadListFragment list = TestApp.find(fm, DownLoadListFragment.class);
        ((SmartTabLayout) list.getView().findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
        TestApp.idle(500);
        DownLoadingFragment loading = TestApp.find(fm, DownLoadingFragment.class);
        View root = loading.getView();
        RecyclerView rv = root.findViewById(R.id.recyclerView_down);
        await(() -> rv.getAdapter().getItemCount() == 1);
        clickItem(rv, 0);
        // The failed row shows its title, its episode and 下载失败.
        assertTrue(TestApp.texts(root).toString(), TestApp.texts(root).containsAll(Arrays.asList("长河明月", "第1集", "下载失败")));
        // Clicking layout_parent retries the task; the playlist is still missing, so the task ends
        // in ERROR again.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_parent).performClick();
        TestApp.idle(1000);
        await(() -> downloading().get(0).getTaskState() == M3U8Task.ERROR);

        list.getView().findViewById(R.id.tv_edit).performClick();
        // Check-all selects the one failed task, so the delete button reads 删除(1).
        root.findViewById(R.id.layout_check_all).performClick();
        clickText(root, "删除(1)");
        clickText(c.get().getWindow().getDecorView(), "确定");
        await(() -> downloading().isEmpty());
        TestApp.idle(300);
        // layout_no becomes visible once the deleted task has left the list.
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_no).getVisibility());
    }

    /** The last task finishes while the downloading tab is in edit mode; check-all on the emptied list checks nothing. */
    @Test
    public void checkAllAfterTheLastTaskFinishedInEditMode() throws Exception {
        int api = URI.create(System.getProperty("api.base.url")).getPort();
        CountDownLatch release = new CountDownLatch(1);
        // A second local server holds each request until release is counted down, or for up to 10
        // s. It then answers 302 to the same path on the API port, so the download stays in
        // progress for as long as the test needs.
        HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // the API server, once released
        held.createContext("/", ex -> {
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            ex.getResponseHeaders().set("Location", "http://127.0.0.1:" + api + ex.getRequestURI());
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        // A cached thread pool lets held requests wait on their own threads instead of blocking
        // the server's single dispatcher thread.
        held.setExecutor(Executors.newCachedThreadPool());
        held.start();
        try {
            FragmentManager fm = home();
            DownLoadFragment dl = openDownload(fm);
            ChannelBean bean = dl.getArguments().getParcelable("channel");
            ChannelEpisode first = bean.getSources().get(0).getStreams().get(0);
            // Only the first episode's URL is sent to the holding server, by swapping the API port
            // in it.
            first.setPlayUrl(first.getPlayUrl().replace(":" + api + "/", ":" + held.getAddress().getPort() + "/"));
            dl.getView().findViewById(R.id.layout_ad_play).performClick();
            clickItem(dl.getView().findViewById(R.id.recyclerView_episode), 0);
            dl.getView().findViewById(R.id.layout_look).performClick();
            TestApp.idle(500);
            DownLoadListFragment list = TestApp.find(fm, DownLoadListFragment.class);
            ((SmartTabLayout) list.getView().findViewById(R.id.viewpagertab)).getTabAt(1).performClick();
            TestApp.idle(500);
            View root = TestApp.find(fm, DownLoadingFragment.class).getView();
            RecyclerView rv = root.findViewById(R.id.recyclerView_down);
            await(() -> rv.getAdapter().getItemCount() == 1);
            // Edit mode is switched on while the task is still held.
            list.getView().findViewById(R.id.tv_edit).performClick();
            // Releasing the held request lets the task finish while edit mode is on, which empties
            // the downloading list.
            release.countDown();
            await(() -> done().size() == 1 && rv.getAdapter().getItemCount() == 0);
            // The edit bar stays visible over the emptied list.
            assertEquals(View.VISIBLE, root.findViewById(R.id.layout_bottom).getVisibility());
            root.findViewById(R.id.layout_check_all).performClick();
            // Check-all on zero rows leaves the delete label without a count, so nothing was
            // checked.
            assertEquals("删除", ((TextView) root.findViewById(R.id.tv_delete)).getText().toString());
        } finally {
            // stop(0) shuts the holding server down at once, even when the test failed.
            held.stop(0);
        }
    }
}
