/*
 * Exercises the title detail screen opened from Home's channel list: episode and source switching,
 * the episode, source and intro popups, fullscreen controls, favourites, the push-more limit,
 * recommendations with load-more, downloads, casting to a DLNA device, and the error and
 * history-resume paths. Before each test the cast, DLNA and video-player singletons are reset, a
 * fresh MainActivity is launched and the splash skipped; after each test the float window is
 * destroyed and the activity torn down. Helpers locate views the way a user would: list rows by
 * shown text or adapter position, popups as children of the content view. Playback is checked
 * through GSYVideoManager's URL, whose path holds the title id, the source index and the episode
 * number.
 */
package com.home.udianshijia;

import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.cast.dlna.dmc.DLNACastManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.stub.ApiServer;
import com.home.udianshijia.ui.bottom.BottomFragment;
import com.home.udianshijia.ui.home.CastDevicesFragment;
import com.home.udianshijia.ui.home.CastFragment;
import com.home.udianshijia.ui.home.DownLoadFragment;
import com.home.udianshijia.ui.home.HomeFragment;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.ui.home.TvFragment;
import com.home.udianshijia.ui.player.view.BrameniaPlayer;
import com.home.udianshijia.ui.popup.ChannelEpisodePopup;
import com.home.udianshijia.ui.popup.ChannelInfoPopup;
import com.home.udianshijia.ui.popup.ChannelSourcePopup;
import com.home.udianshijia.ui.popup.LandEpisodePopup;
import com.home.udianshijia.ui.popup.LandPlaySetPopup;
import com.home.udianshijia.ui.popup.SpeedPlayPopup;
import com.home.udianshijia.utils.CastDeviceManager;
import com.home.udianshijia.utils.CommonConfig;
import com.yhao.floatwindow.FloatWindow;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static java.nio.charset.StandardCharsets.UTF_8;

import static org.junit.Assert.*;

/** Jobs 14-21: play a title from Home, its popups, favourite, push-more, recommendations, download, cast. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * Reassigned in home() before every test, so no test sees another test's activity.
     */
    private ActivityController<MainActivity> c;
    private MainActivity a;
    private FragmentManager fm;

    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    @Before
    public void home() {
        CastDeviceManager.getInstance().stopConnected(); // singletons outlive a test
        DLNACastManager.getInstance().stop();
        // Volume 30 is the start value that job21 relies on: two raises and one lowering must
        // leave 31.
        DLNACastManager.getInstance().setVolume(30);
        GSYVideoManager.instance().releaseMediaPlayer();
        // The show type is a static GSYVideoType setting that job15 changes to 16:9, so it is put
        // back here.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        c = TestApp.launch(null);
        a = c.get();
        fm = c.get().getSupportFragmentManager();
        TestApp.skipSplash(c);
    }

    @After
    public void close() {
        // The floating window that job15 opens is held statically by FloatWindow, so it is removed
        // before the activity goes.
        FloatWindow.destroy();
        // Takes the activity through pause, stop and destroy so that no running activity is left
        // for the next test.
        c.pause().stop().destroy();
    }

    // ---- helpers ----

    private void back() {
        a.getOnBackPressedDispatcher().onBackPressed();
        // The 400 ms idle lets the fragment transactions and popup dismissals started by back
        // finish before the caller asserts.
        TestApp.idle(400);
    }

    /** Taps the card of the title on Home's channel page, as a user does, and waits for the detail. */
    private PlayV2Fragment play(String title) {
        // Searches only under TvFragment's view, Home's channel page, so a same-titled row
        // elsewhere is not matched.
        View card = item(TestApp.find(fm, TvFragment.class).getView(), title);
        assertNotNull("card " + title, card);
        card.performClick();
        TestApp.idle(1500);
        PlayV2Fragment p = TestApp.find(fm, PlayV2Fragment.class);
        // The title check runs only when a detail page opened; null is passed back to the caller,
        // as when reopening a cast title goes straight to the cast screen.
        if (p != null) assertEquals(title, text(p.getView(), R.id.tv_channel_title));
        return p;
    }

    /** The innermost list row under root that shows the text. */
    private static View item(View root, String text) {
        // Depth-first: children are searched before root itself, so the deepest match wins, which
        // is the row rather than the list or a wrapper around several rows.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = item(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        // TestApp.texts yields a list of the texts under root, so the row must show this text as
        // one whole entry; a longer text that merely contains it does not match.
        return root.getParent() instanceof RecyclerView && TestApp.texts(root).contains(text) ? root : null;
    }

    /** The shown row of the list at this adapter position (null when not on the shown page). */
    private static View row(RecyclerView list, int position) {
        // Only laid-out children are checked, so a position that is in the adapter but scrolled
        // off screen yields null; the tests use this to prove a popup opened on the right page.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAdapterPosition(list.getChildAt(i)) == position) return list.getChildAt(i);
        }
        return null;
    }

    private void tap(RecyclerView list, int position) {
        View row = row(list, position);
        assertNotNull("row " + position + " shown", row);
        row.performClick();
        // The 600 ms idle lets the click's effect (new stream, popup dismissal) settle before the
        // caller asserts.
        TestApp.idle(600);
    }

    private <T extends View> T popup(Class<T> cls) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // Popups are added as children of android.R.id.content; searching from the last child
        // returns the most recently added popup of the class.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (cls.isInstance(content.getChildAt(i))) return cls.cast(content.getChildAt(i));
        }
        return null;
    }

    private static String text(View root, int id) {
        // A view that is not a TextView fails with ClassCastException, and a missing id fails with
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String pos(View castScreen) {
        return text(castScreen, R.id.tv_position);
    }

    private static String url() {
        // Null when no stream has been set, which the failed-detail test asserts.
        return GSYVideoManager.instance().getUrl();
    }

    private static ChannelBean bean(long id) {
        // Only the id is set; the tests probe the CommonConfig history and favourite lookups with
        // such id-only beans.
        ChannelBean b = new ChannelBean();
        b.setId(id);
        return b;
    }

    /** Added fragments of the class in the whole tree, hidden ones too. */
    private static int count(FragmentManager fm, Class<? extends Fragment> cls) {
        int n = 0;
        for (Fragment f : fm.getFragments()) {
            // Recurses into each added fragment's child manager, so fragments nested under
            // BottomFragment are counted; a fragment that is not added is skipped together with
            // its children.
            if (f.isAdded()) n += (cls.isInstance(f) ? 1 : 0) + count(f.getChildFragmentManager(), cls);
        }
        return n;
    }

    /** Cast icon → device search → the found device → the cast control screen. */
    private CastDevicesFragment castFrom(PlayV2Fragment p) {
        p.getView().findViewById(R.id.iv_cast).performClick();
        TestApp.idle(300);
        CastFragment cast = TestApp.find(fm, CastFragment.class);
        assertNotNull(cast);
        // The extra 1000 ms lets the device search finish; both search indicators must then be
        // gone, and the first found device is tapped.
        TestApp.idle(1000);
        RecyclerView devices = cast.getView().findViewById(R.id.recyclerView_devices);
        assertEquals(View.GONE, cast.getView().findViewById(R.id.layout_search).getVisibility());
        assertEquals(View.GONE, cast.getView().findViewById(R.id.iv_search_hint).getVisibility());
        tap(devices, 0);
        TestApp.idle(500);
        assertNull("the device list is replaced", TestApp.find(fm, CastFragment.class));
        // May be null if the control screen never opened; callers assert on it.
        return TestApp.find(fm, CastDevicesFragment.class);
    }

    // ---- one test per job ----

    @Test
    public void job14_watchTitleWithEpisodesSourcesAndIntro() {
        // The ad residue counter is read before playing, because preparing the first stream must
        // lower it by exactly one.
        int plays = CommonConfig.getPlayInsertAdResidueCount();
        PlayV2Fragment p = play("长河明月");
        View v = p.getView();
        assertEquals("线路一", text(v, R.id.tv_episode_line));
        RecyclerView strip = v.findViewById(R.id.recyclerView_episode);
        // 24 episodes on the first source; the second has 20, as checked after the source switch
        // below.
        assertEquals(24, strip.getAdapter().getItemCount());
        assertTrue(url(), url().endsWith("/hls/101/0/1.m3u8"));
        assertEquals("one prepared stream counted", plays - 1, CommonConfig.getPlayInsertAdResidueCount());

        // Adapter position 2 plays episode 3: positions are zero-based and the URL's episode is
        // one-based, while the stored history episode stays zero-based (2).
        tap(strip, 2);
        assertTrue(url(), url().endsWith("/hls/101/0/3.m3u8"));
        assertEquals(2, CommonConfig.getHistoryChannel(bean(101)).getHistoryEpisode());

        v.findViewById(R.id.tv_video_count).performClick(); // all episodes
        TestApp.idle(500);
        // Position 7 in the popup's grid plays episode 8, and the popup closes so the detail
        // view's buttons can be tapped again.
        tap(popup(ChannelEpisodePopup.class).findViewById(R.id.recyclerView_episode), 7);
        assertTrue(url(), url().endsWith("/hls/101/0/8.m3u8"));
        v.findViewById(R.id.iv_enter).performClick(); // opens on the page of the current episode
        TestApp.idle(500);
        RecyclerView all = popup(ChannelEpisodePopup.class).findViewById(R.id.recyclerView_episode);
        // A non-null row means episode 8's row is laid out, so the popup scrolled to the current
        // episode rather than opening at its top.
        assertNotNull("episode 8 on the shown page", row(all, 7));
        back();

        v.findViewById(R.id.tv_episode_line).performClick(); // sources
        TestApp.idle(500);
        // The second source has 20 episodes, so episode 8 exists there and is kept; the URL's
        // source index moves from 0 to 1.
        tap(popup(ChannelSourcePopup.class).findViewById(R.id.recyclerView_episode), 1);
        assertEquals("线路二", text(v, R.id.tv_episode_line));
        assertEquals(20, strip.getAdapter().getItemCount());
        assertTrue(url(), url().endsWith("/hls/101/1/8.m3u8"));

        v.findViewById(R.id.layout_introduce).performClick(); // intro
        TestApp.idle(500);
        ChannelInfoPopup info = popup(ChannelInfoPopup.class);
        assertEquals("周立川", text(info, R.id.tv_director));
        assertEquals("古装,言情", text(info, R.id.tv_type));
        assertTrue(text(info, R.id.tv_description).contains("沈明月"));
        // The first back closes only the intro popup; the second leaves the detail page.
        back();
        assertNull(popup(ChannelInfoPopup.class));
        back();
        assertNull(TestApp.find(fm, PlayV2Fragment.class));
        // Index 7 is episode 8, still current after the source switch.
        assertEquals("history saved on leaving", 7, CommonConfig.getHistoryChannel(bean(101)).getHistoryEpisode());
    }

    @Test
    @Config(qualifiers = "+land")
    public void job15_fullscreenNextSpeedEpisodesMoreAndLock() {
        PlayV2Fragment p = play("长河明月");
        BrameniaPlayer inline = p.getView().findViewById(R.id.videoPlayer);
        // Fullscreen is a separate BrameniaPlayer attached to the activity under
        // GSYBaseVideoPlayer.FULLSCREEN_ID, so later controls are looked up on it, not on the
        // inline player.
        inline.getFullscreenButton().performClick();
        TestApp.idle(500);
        BrameniaPlayer full = a.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        assertNotNull(full);

        full.findViewById(R.id.iv_switch_next).performClick();
        TestApp.idle(500);
        // Next from episode 1 plays episode 2; the history index becomes 1.
        assertTrue(url(), url().endsWith("/hls/101/0/2.m3u8"));
        assertEquals(1, CommonConfig.getHistoryChannel(bean(101)).getHistoryEpisode());
        full.findViewById(R.id.iv_switch_next).performClick(); // within 5 s: refused
        TestApp.idle(300);
        assertEquals(a.getString(R.string.switch_streams_faster), TestApp.toast());
        assertTrue(url(), url().endsWith("/hls/101/0/2.m3u8"));

        // Progress is measured over 1000 ms at normal speed, then over another 1000 ms after
        // choosing 2X; for example a normal span of 1000 ms must become 2000 ms within 100 ms, a
        // tolerance of a tenth of normal.
        long start = GSYVideoManager.instance().getCurrentPosition();
        TestApp.idle(1000);
        long normal = GSYVideoManager.instance().getCurrentPosition() - start;
        full.findViewById(R.id.tv_speed_play).performClick();
        TestApp.idle(500);
        tap(popup(SpeedPlayPopup.class).findViewById(R.id.recyclerView_speed), 4); // 2X
        start = GSYVideoManager.instance().getCurrentPosition();
        TestApp.idle(1000);
        assertEquals("plays at 2x", 2 * normal, GSYVideoManager.instance().getCurrentPosition() - start, normal / 10);

        full.findViewById(R.id.tv_land_episode).performClick();
        TestApp.idle(500);
        // Position 5 plays episode 6 and stores history index 5.
        tap(popup(LandEpisodePopup.class).findViewById(R.id.recyclerView_episode), 5);
        assertTrue(url(), url().endsWith("/hls/101/0/6.m3u8"));
        assertEquals(5, CommonConfig.getHistoryChannel(bean(101)).getHistoryEpisode());
        full.findViewById(R.id.tv_land_episode).performClick(); // opens on the page of the current episode
        TestApp.idle(500);
        assertNotNull("episode 6 on the shown page", row(popup(LandEpisodePopup.class).findViewById(R.id.recyclerView_episode), 5));
        back();

        full.findViewById(R.id.iv_more_set).performClick();
        TestApp.idle(500);
        LandPlaySetPopup more = popup(LandPlaySetPopup.class);
        tap(more.findViewById(R.id.recyclerView_scale), 3); // 16:9
        // This is the static setting that home() resets before every test.
        assertEquals(GSYVideoType.SCREEN_TYPE_16_9, GSYVideoType.getShowType());
        ((SeekBar) more.findViewById(R.id.play_brightness_progress)).setProgress(80);
        // Brightness progress is applied as a fraction of 255: progress 80 gives about 0.314 for
        // the window's screenBrightness.
        assertEquals(80 / 255f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        ((SeekBar) more.findViewById(R.id.play_volume_progress)).setProgress(3);
        // Volume progress is applied directly as the music stream volume, so 3 reads back as 3.
        assertEquals(3, ((AudioManager) a.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        more.findViewById(R.id.layout_small_screen).performClick();
        // Small-screen mode shows the floating window; close() destroys it after the test.
        assertTrue("floating window", FloatWindow.get().isShowing());
        back();

        full.findViewById(R.id.lock_screen).performClick();
        // With the screen locked the top bar is not visible, but the back below must still leave
        // fullscreen.
        assertNotEquals(View.VISIBLE, full.findViewById(R.id.layout_top).getVisibility());
        back();
        assertNull("back leaves fullscreen", a.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID));
        // Back leaves only fullscreen; the detail page stays.
        assertNotNull(TestApp.find(fm, PlayV2Fragment.class));
    }

    @Test
    public void job16_favouriteAndUnfavourite() {
        PlayV2Fragment p = play("城南旧事录");
        View fav = p.getView().findViewById(R.id.iv_favior);
        fav.performClick();
        TestApp.idle(300);
        // The favourite is stored as the full bean, found again by id 102 with its title.
        ChannelBean saved = CommonConfig.getFaviorChannel(bean(102));
        assertNotNull(saved);
        assertEquals("城南旧事录", saved.getTitle());
        assertEquals(a.getString(R.string.favior_success), TestApp.toast());
        // The second tap removes it, so the icon toggles rather than adding twice.
        fav.performClick();
        TestApp.idle(300);
        assertNull(CommonConfig.getFaviorChannel(bean(102)));
    }

    @Test
    public void job17_askForMoreEpisodesOnceEveryTwoSeconds() {
        PlayV2Fragment p = play("风起云中");
        View push = p.getView().findViewById(R.id.tv_push_more);
        push.performClick();
        TestApp.idle(500);
        // The first request is accepted with the push_more_hint toast.
        assertEquals(a.getString(R.string.push_more_hint), TestApp.toast());
        // The second tap comes 500 ms after the first, inside the two-second limit, so it must be
        // refused.
        push.performClick();
        TestApp.idle(300);
        assertEquals(a.getString(R.string.request_faster), TestApp.toast());
    }

    @Test
    public void job18_recommendationsLoadMoreAndTapReplacesThePage() {
        PlayV2Fragment p = play("长河明月");
        RecyclerView rec = p.getView().findViewById(R.id.recyclerView_recommend);
        assertEquals(4, rec.getAdapter().getItemCount()); // the four TV titles
        ((SmartRefreshLayout) p.getView().findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        TestApp.idle(2000);
        // The count staying at 4 shows that load-more adds no title already in the list.
        assertEquals("no title twice", 4, rec.getAdapter().getItemCount());
        // A recommendation tap replaces the current detail page: one PlayV2Fragment stays added
        // and one back returns to Home.
        item(rec, "星河之约").performClick();
        TestApp.idle(1500);
        assertEquals("星河之约", text(TestApp.find(fm, PlayV2Fragment.class).getView(), R.id.tv_channel_title));
        assertEquals(1, count(fm, PlayV2Fragment.class));
        back();
        assertNull(TestApp.find(fm, PlayV2Fragment.class));
        assertNotNull(TestApp.find(fm, HomeFragment.class));
    }

    @Test
    public void job19_downloadButtonOpensDownloads() {
        PlayV2Fragment p = play("城南旧事录");
        View download = p.getView().findViewById(R.id.iv_download);
        // The download icon shows for this title; opening downloads hides the detail page.
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        TestApp.idle(800);
        assertNotNull(TestApp.find(fm, DownLoadFragment.class));
        // The history entry for id 102 must exist as soon as the downloads screen covers the
        // detail page.
        assertNotNull("history saved when the page is hidden", CommonConfig.getHistoryChannel(bean(102)));
    }

    @Test
    public void job20_pickACastDevice() {
        CastDevicesFragment cast = castFrom(play("长河明月"));
        assertNotNull(cast);
        assertEquals("模拟电视 (DLNA)", text(cast.getView(), R.id.tv_title));
        // The control screen names the found device, and the manager marks this title as the one
        // being cast.
        assertTrue(CastDeviceManager.getInstance().isCastCurrentChannel("长河明月"));
        cast.getView().findViewById(R.id.layout_witch_device).performClick(); // switch device
        TestApp.idle(1000);
        // Switching device returns to the device list and clears that mark.
        assertNull(TestApp.find(fm, CastDevicesFragment.class));
        assertNotNull(TestApp.find(fm, CastFragment.class));
        assertFalse(CastDeviceManager.getInstance().isCastCurrentChannel("长河明月"));
    }

    @Test
    public void job21_controlTheCast() {
        CastDevicesFragment cast = castFrom(play("长河明月"));
        View v = cast.getView();
        // The title line joins the title and the episode label with two spaces and names episode
        // 1.
        assertEquals("长河明月  第1集", text(v, R.id.tv_channel_title));
        // The volume toast must already be the latest toast right after the control screen opens.
        assertEquals(a.getString(R.string.cast_volume_success), TestApp.toast());
        TestApp.idle(3000); // the position poll
        // Positions read elapsed/total as h:mm:ss; the track is 0:30:00, and after the poll it
        // must still be inside its first ten seconds.
        assertTrue(pos(v), pos(v).matches("0:00:0\\d/0:30:00"));
        v.findViewById(R.id.layout_play_state).performClick();
        TestApp.idle(1200);
        // After pausing, the button offers cast_play, and the polled position must stay unchanged
        // over 2 s.
        assertEquals(a.getString(R.string.cast_play), text(v, R.id.tv_play_state));
        String paused = pos(v);
        TestApp.idle(2000);
        assertEquals("paused on the device", paused, pos(v));
        v.findViewById(R.id.layout_play_state).performClick();
        TestApp.idle(300);
        // Resuming switches the label back to cast_pause.
        assertEquals(a.getString(R.string.cast_pause), text(v, R.id.tv_play_state));

        SeekBar bar = v.findViewById(R.id.progress); // a tap in the middle seeks to half the track
        long now = SystemClock.uptimeMillis();
        // The down and up events, 50 ms apart, land at the bar's centre, as a real tap would.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        TestApp.idle(1500);
        // Half of 0:30:00 is 0:15:00; the pattern accepts 0:14:xx and 0:15:xx, so the read
        // position may fall on either side of the middle.
        assertTrue(pos(v), pos(v).matches("0:1[45]:\\d\\d/0:30:00"));

        // A one-element array lets the lambda store the volume reply; the 100 ms idle lets the
        // callback run before the read. From 30 set in home(), +1, +1 and -1 give 31.
        int[] volume = new int[1];
        v.findViewById(R.id.layout_volume_add).performClick();
        v.findViewById(R.id.layout_volume_add).performClick();
        v.findViewById(R.id.layout_volume_reduce).performClick();
        DLNACastManager.getInstance().getVolumeInfo(CastDeviceManager.getInstance().getConnectedDevice(), (r, e) -> volume[0] = r);
        TestApp.idle(100);
        assertEquals(31, volume[0]);

        // Position 2 switches the cast to episode 3 and must restart its position near zero.
        tap(v.findViewById(R.id.recyclerView_episode), 2);
        assertEquals("长河明月  第3集", text(v, R.id.tv_channel_title));
        TestApp.idle(1000);
        assertTrue("the new episode plays from the start: " + pos(v), pos(v).startsWith("0:00:0"));
        back(); // cast_back: the play page of the cast title closes too
        assertNull(TestApp.find(fm, CastDevicesFragment.class));
        assertNull(TestApp.find(fm, PlayV2Fragment.class));
        assertNotNull(TestApp.find(fm, HomeFragment.class));
    }

    // ---- rules and error paths ----

    @Test
    public void recommendationsLoadMoreAsksForTheNextPage() throws Exception {
        // The port comes from api.base.url, so the server can be restarted on the address the app
        // already uses.
        int port = URI.create(System.getProperty("api.base.url")).getPort();
        // Channel index 1 of stubs/server/data.json is cloned 25 times with ids 1101 to 1125, new
        // titles and hits [i, 0, 0, 0].
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), UTF_8)).getAsJsonObject();
        JsonArray channels = data.getAsJsonArray("channels");
        for (int i = 1; i <= 25; i++) { // 29 TV titles: two pages of 21
            JsonObject extra = channels.get(1).getAsJsonObject().deepCopy();
            extra.addProperty("id", 1100 + i);
            extra.addProperty("title", "加映" + i);
            extra.add("hits", JsonParser.parseString("[" + i + ", 0, 0, 0]"));
            channels.add(extra);
        }
        // The edited data is written to a temp file, and the server is stopped and started again
        // with api.data naming that file.
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, data.toString().getBytes(UTF_8));
        ApiServer.stop();
        System.setProperty("api.data", file.toString());
        ApiServer.start(port);
        try {
            PlayV2Fragment p = play("长河明月");
            RecyclerView rec = p.getView().findViewById(R.id.recyclerView_recommend);
            // The first page holds 21 of the 29 titles; load-more must append the other 8.
            assertEquals(21, rec.getAdapter().getItemCount());
            ((SmartRefreshLayout) p.getView().findViewById(R.id.smartRefreshLayout)).autoLoadMore();
            TestApp.idle(2000);
            assertEquals("page 2 appended", 29, rec.getAdapter().getItemCount());
        } finally {
            // The finally block restarts the server without api.data, so later tests get the
            // default data even when an assertion failed.
            ApiServer.stop();
            System.clearProperty("api.data");
            ApiServer.start(port);
        }
    }

    @Test
    public void failedDetailRequestShowsNoEpisodesAndPlaysNothing() {
        // Id 999 is one the server has no channel for, so the detail request fails; the page is
        // started directly through BottomFragment instead of from Home's list.
        ChannelBean gone = bean(999);
        gone.setTitle("已下架");
        TestApp.find(fm, BottomFragment.class).start(PlayV2Fragment.newInstance(gone));
        TestApp.idle(1500);
        PlayV2Fragment p = TestApp.find(fm, PlayV2Fragment.class);
        assertEquals("已下架", text(p.getView(), R.id.tv_channel_title));
        // With no detail, the episode area and download icon stay hidden and no stream URL is set.
        assertNotEquals(View.VISIBLE, p.getView().findViewById(R.id.layout_scroll_bottom).getVisibility());
        assertNotEquals(View.VISIBLE, p.getView().findViewById(R.id.iv_download).getVisibility());
        assertNull(url());
        // Tapping favourite with no detail loaded must store nothing.
        p.getView().findViewById(R.id.iv_favior).performClick();
        TestApp.idle(300);
        assertNull("nothing to favour", CommonConfig.getFaviorChannel(gone));
    }

    @Test
    public void detailFailsWithoutTheServerAndRetryLoadsIt() throws Exception {
        int port = URI.create(System.getProperty("api.base.url")).getPort();
        // The server is down only while play() opens the page; finally brings it back, so the
        // first request fails and the retry below can succeed.
        ApiServer.stop();
        PlayV2Fragment p;
        try {
            p = play("长河明月");
        } finally {
            ApiServer.start(port);
        }
        View content = p.getView().findViewById(R.id.layout_scroll_bottom);
        assertNotEquals(View.VISIBLE, content.getVisibility());
        // The error state is found as a visible sibling of the content layout rather than by id;
        // when several are visible, the last one wins.
        ViewGroup states = (ViewGroup) content.getParent();
        View error = null;
        for (int i = 0; i < states.getChildCount(); i++) {
            if (states.getChildAt(i) != content && states.getChildAt(i).getVisibility() == View.VISIBLE) error = states.getChildAt(i);
        }
        assertNotNull("the network error state", error);
        error.performClick(); // retry
        TestApp.idle(1500);
        // After retrying, the content shows and episode 1 of source 0 plays.
        assertEquals(View.VISIBLE, content.getVisibility());
        assertTrue(url(), url().endsWith("/hls/101/0/1.m3u8"));
    }

    @Test
    public void sourceSwitchKeepsTheEpisodeUnlessTheSourceIsShorter() {
        ChannelBean h = bean(101);
        h.setTitle("长河明月");
        h.setChannelType(0);
        // History index 22 resumes at episode 23 on source 0.
        h.setHistoryEpisode(22);
        CommonConfig.setHistoryChannels(h);
        View v = play("长河明月").getView();
        assertTrue(url(), url().endsWith("/hls/101/0/23.m3u8"));
        v.findViewById(R.id.tv_episode_line).performClick();
        TestApp.idle(500);
        tap(popup(ChannelSourcePopup.class).findViewById(R.id.recyclerView_episode), 1); // 20 episodes
        // Source 1 has only 20 episodes, so instead of keeping episode 23 the switch plays episode
        // 20, the last one it has.
        assertTrue(url(), url().endsWith("/hls/101/1/20.m3u8"));
    }

    @Test
    public void resumesFromHistoryAndFallsBackToTheLastEpisode() {
        // Three history entries: id 101 at index 5 with position 60000 ms of 1800000, id 102 at
        // index 15, and the movie 202 at index 1.
        ChannelBean h = bean(101);
        h.setTitle("长河明月");
        h.setChannelType(0);
        h.setHistoryEpisode(5);
        h.setHistoryPosition(60000);
        h.setHistoryDuration(1800000);
        CommonConfig.setHistoryChannels(h);
        ChannelBean old = bean(102);
        old.setTitle("城南旧事录");
        old.setChannelType(0);
        old.setHistoryEpisode(15);
        CommonConfig.setHistoryChannels(old);

        ChannelBean movie = bean(202);
        movie.setTitle("破晓行动");
        movie.setChannelType(1);
        movie.setHistoryEpisode(1); // the movie has one stream
        CommonConfig.setHistoryChannels(movie);

        View v = play("长河明月").getView();
        // Index 5 resumes at episode 6 and seeks to the stored 60000 ms.
        assertTrue(url(), url().endsWith("/hls/101/0/6.m3u8"));
        assertTrue("resumed at 1:00", GSYVideoManager.instance().getCurrentPosition() >= 60000);
        v.findViewById(R.id.tv_video_count).performClick(); // another episode from the popup starts at 0
        TestApp.idle(500);
        tap(popup(ChannelEpisodePopup.class).findViewById(R.id.recyclerView_episode), 7);
        assertTrue(url(), url().endsWith("/hls/101/0/8.m3u8"));
        // An episode picked from the popup starts from zero, not from the stored position.
        assertTrue("from the start", GSYVideoManager.instance().getCurrentPosition() < 60000);
        back();
        play("城南旧事录");
        // History points at episode 16, but episode 12 plays, and the play_episode_count toast is
        // shown.
        assertTrue(url(), url().endsWith("/hls/102/0/12.m3u8"));
        assertEquals(a.getString(R.string.play_episode_count), TestApp.toast());
        back();
        play("破晓行动");
        // Index 1 would name a second stream, yet the URL shows stream 1 plays.
        assertTrue(url(), url().endsWith("/hls/202/0/1.m3u8"));
    }

    @Test
    public void reopeningTheCastTitleGoesToTheCastWithoutRestartingIt() {
        castFrom(play("长河明月"));
        // Casting runs for 5 s before leaving, so a restart would be visible in the position.
        TestApp.idle(5000);
        back(); // cast_back closes the play page too
        assertNull(TestApp.find(fm, PlayV2Fragment.class));
        // Tapping the card again opens no detail page.
        assertNull(play("长河明月"));
        CastDevicesFragment cast = TestApp.find(fm, CastDevicesFragment.class);
        assertNotNull("the cast screen opens by itself", cast);
        TestApp.idle(1200);
        String pos = text(cast.getView(), R.id.tv_position);
        // Comparing the strings is enough here because both use the same h:mm:ss layout, so
        // "0:00:07/0:30:00" sorts after "0:00:05".
        assertTrue("cast not restarted: " + pos, pos.compareTo("0:00:05") >= 0);

        // Closing stops casting, clears the cast mark and leaves the user on the detail page.
        cast.getView().findViewById(R.id.iv_close).performClick(); // stop casting
        TestApp.idle(500);
        assertFalse(CastDeviceManager.getInstance().isCastCurrentChannel("长河明月"));
        assertNotNull(TestApp.find(fm, PlayV2Fragment.class));
    }
}
