/*
 * Drives the My tab and the screens it opens under Robolectric, checking the shown rows, counters
 * and the CommonConfig stores after user-style taps. Most tests seed the history, favourite or
 * vault store through CommonConfig first, then call openMy, which launches MainActivity through
 * TestApp, skips the splash and picks bottom tab 3. The activity controller and its fragment
 * manager are kept in c and fm so that click, back and clickText all act on that same activity.
 * RecyclerView rows exist only after row forces a measure and layout, so every title and row
 * lookup goes through it.
 */
package com.home.udianshijia;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.home.udianshijia.net.bean.ChannelBean;
import com.home.udianshijia.ui.enums.ChannelEnums;
import com.home.udianshijia.ui.home.DownLoadListFragment;
import com.home.udianshijia.ui.home.HomeFragment;
import com.home.udianshijia.ui.home.PlayV2Fragment;
import com.home.udianshijia.ui.home.TvFragment;
import com.home.udianshijia.ui.shortplay.ShortPlayEpisodeFragment;
import com.home.udianshijia.ui.user.FavoriteChannelFragment;
import com.home.udianshijia.ui.user.HistoryChannelFragment;
import com.home.udianshijia.ui.user.UserFragment;
import com.home.udianshijia.ui.user.VaultFragment;
import com.home.udianshijia.utils.CommonConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 33–38: the My tab, its history strip, history, favourites, vault, share and the downloads entry. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
    /**
     * Set by openMy; JUnit creates a new instance for each test, so every test has to call openMy
     * before it uses c, fm, back or click.
     */
    private ActivityController<MainActivity> c;
    private FragmentManager fm;

    /**
     * Runs once before the class's tests. TestApp.startServer starts the ApiServer only on its
     * first call, and it always points api.base.url at that server's port.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.startServer();
    }

    /** A channel as the play screen stores it (a Gson copy with the watch state). */
    private static ChannelBean channel(long id, int type, String title, String intro) {
        // The fixed watch state of 65000 of 130000 ms is what job34 expects to see shown as
        // 00:01:05 (65 s is 1 min 5 s).
        ChannelBean bean = new ChannelBean();
        bean.setId(id);
        bean.setChannelType(type);
        bean.setTitle(title);
        bean.setImageUrl("");
        bean.setHistoryEpisodeIntro(intro);
        bean.setHistoryPosition(65000);
        bean.setHistoryDuration(130000);
        // Keeps calls that come one after another at least 3 ms apart in wall-clock time. The
        // tests then expect the stores to list later additions first.
        try { Thread.sleep(3); } catch (InterruptedException e) { throw new RuntimeException(e); }
        return bean;
    }

    /** Launches the app, skips the splash, closes Home's update prompt and opens the My tab. */
    private UserFragment openMy() {
        // A null intent makes TestApp build MainActivity without an intent, as a plain launch
        // does.
        c = TestApp.launch(null);
        fm = c.get().getSupportFragmentManager();
        TestApp.skipSplash(c);
        TestApp.tab(fm, 3);
        TestApp.idle(300);
        return TestApp.find(fm, UserFragment.class);
    }

    /**
     * Dispatches back through the activity's dispatcher, then gives the main looper 300 ms so that
     * pops and hides complete before the next find.
     */
    private void back() {
        c.get().getOnBackPressedDispatcher().onBackPressed();
        TestApp.idle(300);
    }

    /**
     * performClick returns true only when an OnClickListener ran, so the assert catches a view
     * that ignores taps. The result is the shown fragment of class opens, or null if that screen
     * did not come up within 500 ms.
     */
    private <T extends Fragment> T click(View v, Class<T> opens) {
        assertTrue(v.performClick());
        TestApp.idle(500);
        return TestApp.find(fm, opens);
    }

    /**
     * The width is fixed at 1080 px and the height is capped at 1920 px, so only rows that fit are
     * laid out; findViewByPosition returns null for any row that does not, and a caller that
     * dereferences it then throws.
     */
    private View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(i);
    }

    /**
     * Reads tv_title from each row in adapter order. With an empty adapter the loop does not run
     * and the result is an empty list.
     */
    private List<String> titles(RecyclerView list) {
        row(list, 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    /** Clicks the shown TextView that reads the given text (e.g. a confirm popup's 确定). */
    private boolean clickText(View root, String text) {
        // Only VISIBLE views are searched, depth first. Children are walked from last to first so
        // that a view drawn on top, such as a popup added after the page, is matched before an
        // earlier view with the same text. Only the first match is clicked, followed by 500 ms of
        // idling.
        if (root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            TestApp.idle(500);
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Reads the id of the ChannelBean that the play screen received as its "channel" argument.
     */
    private static long playing(PlayV2Fragment play) {
        return ((ChannelBean) play.getArguments().getParcelable("channel")).getId();
    }

    /**
     * The strip is expected to pick up a store change while My is shown. The second entry is added
     * after launch and shows up first after 300 ms of idling, without a relaunch.
     */
    @Test
    public void job33_historyStripFollowsTheStoreAndATapPlays() {
        CommonConfig.setHistoryChannels(channel(101, ChannelEnums.TV.type(), "长河明月", "3"));
        UserFragment user = openMy();
        RecyclerView strip = user.getView().findViewById(R.id.recyclerView_history);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(List.of("长河明月"), titles(strip));
        CommonConfig.setHistoryChannels(channel(201, ChannelEnums.MOVIE.type(), "星河之约", ""));
        TestApp.idle(300);
        assertEquals(List.of("星河之约", "长河明月"), titles(strip));
        // After the new entry, row 1 holds 长河明月, so the tap must open play for id 101.
        PlayV2Fragment play = click(row(strip, 1), PlayV2Fragment.class);
        assertNotNull(play);
        assertEquals(101, playing(play));
    }

    @Test
    public void job34_historyListDeletesTheSelectedAndATapPlays() {
        // The two seeded entries differ in type and intro: a TV intro "3" is shown as an episode
        // number and a variety intro "2024-05-01" as 20240501 with the dashes removed.
        CommonConfig.setHistoryChannels(channel(101, ChannelEnums.TV.type(), "长河明月", "3"));
        CommonConfig.setHistoryChannels(channel(301, ChannelEnums.VARIETY.type(), "周末大厨房", "2024-05-01"));
        HistoryChannelFragment history = click(openMy().getView().findViewById(R.id.layout_history_more), HistoryChannelFragment.class);
        View v = history.getView();
        RecyclerView list = v.findViewById(R.id.recyclerView_history);
        assertEquals(List.of("周末大厨房", "长河明月"), titles(list));
        assertEquals("观看至第20240501期", ((TextView) row(list, 0).findViewById(R.id.tv_episode)).getText().toString());
        assertEquals("观看至第3集", ((TextView) row(list, 1).findViewById(R.id.tv_episode)).getText().toString());
        // 65000 ms from channel() is 1 min 5 s, shown as 00:01:05.
        assertEquals("已观看至：00:01:05", ((TextView) row(list, 1).findViewById(R.id.tv_time)).getText().toString());
        // Edit mode makes a row tap toggle selection instead of playing; one selected row gives
        // the delete label 删除(1).
        v.findViewById(R.id.tv_edit).performClick();
        row(list, 0).performClick();
        TextView delete = v.findViewById(R.id.tv_delete);
        assertEquals("删除(1)", delete.getText().toString());
        delete.performClick();
        TestApp.idle(300);
        // Deleting takes a confirmation popup. After 确定, the list, the store (2 down to 1) and the
        // edit label must all be updated, and edit mode is expected to end.
        assertTrue(clickText(c.get().getWindow().getDecorView(), "确定"));
        assertEquals(List.of("长河明月"), titles(list));
        assertEquals(1, CommonConfig.getHistoryChannels().size());
        assertEquals("编辑", ((TextView) v.findViewById(R.id.tv_edit)).getText().toString());
        assertEquals(101, playing(click(row(list, 0), PlayV2Fragment.class)));
    }

    @Test
    public void job35_favouritesDeleteTheSelectedAndATapPlays() {
        // Favourites are also listed newest first, so 破晓行动 (202) comes first and row 1 is 星河之约
        // (201).
        CommonConfig.setFaviorChannels(channel(201, ChannelEnums.MOVIE.type(), "星河之约", ""));
        CommonConfig.setFaviorChannels(channel(202, ChannelEnums.MOVIE.type(), "破晓行动", ""));
        FavoriteChannelFragment favs = click(openMy().getView().findViewById(R.id.layout_favorite), FavoriteChannelFragment.class);
        View v = favs.getView();
        RecyclerView list = v.findViewById(R.id.recyclerView_history);
        assertEquals(List.of("破晓行动", "星河之约"), titles(list));
        v.findViewById(R.id.tv_edit).performClick();
        row(list, 1).performClick();
        v.findViewById(R.id.tv_delete).performClick();
        TestApp.idle(300);
        assertTrue(clickText(c.get().getWindow().getDecorView(), "确定"));
        assertEquals(List.of("破晓行动"), titles(list));
        // A fresh bean with id 201 is used as the lookup key; null means the store no longer holds
        // that entry.
        assertNull(CommonConfig.getFaviorChannel(channel(201, 1, "", "")));
        assertEquals(202, playing(click(row(list, 0), PlayV2Fragment.class)));
    }

    @Test
    public void job36_vaultListsNewestFirstCountsDeletesAndGoesHome() {
        // Three vault entries added in order 101, 201, 301 must be listed in reverse order. The
        // middle one, 201, carries a cast so the rebinding check below can see stale text.
        CommonConfig.setVaultChannels(channel(101, ChannelEnums.TV.type(), "长河明月", null));
        ChannelBean cast = channel(201, ChannelEnums.MOVIE.type(), "星河之约", null);
        cast.setMainCharactor("[\"林夏\",\"周远\"]");
        CommonConfig.setVaultChannels(cast);
        CommonConfig.setVaultChannels(channel(301, ChannelEnums.VARIETY.type(), "周末大厨房", null));
        VaultFragment vault = click(openMy().getView().findViewById(R.id.layout_vault), VaultFragment.class);
        View v = vault.getView();
        RecyclerView list = v.findViewById(R.id.recyclerView_vault);
        TextView count = v.findViewById(R.id.tv_vault_count);
        assertEquals(List.of("周末大厨房", "星河之约", "长河明月"), titles(list));
        // The counter follows the list size, from 3 to 2 after one delete.
        assertEquals("共3个内容", count.getText().toString());
        v.findViewById(R.id.tv_edit_all).performClick();
        row(list, 1).performClick();
        v.findViewById(R.id.tv_delete).performClick();
        TestApp.idle(300);
        assertTrue(clickText(c.get().getWindow().getDecorView(), "确定"));
        assertEquals(List.of("周末大厨房", "长河明月"), titles(list));
        assertEquals("", ((TextView) row(list, 1).findViewById(R.id.tv_main_charactor)).getText().toString()); // the row showed 星河之约's cast
        assertEquals("共2个内容", count.getText().toString());
        assertEquals(2, CommonConfig.getVaultChannels().size());
        // The home button must close the vault and leave Home shown.
        v.findViewById(R.id.tv_vault_home).performClick();
        TestApp.idle(500);
        assertNull(TestApp.find(fm, VaultFragment.class));
        assertNotNull(TestApp.find(fm, HomeFragment.class));
    }

    @Test
    public void job37_shareCopiesTheTextAndOpensTheChooser() {
        // The share icon is expected both to copy R.string.share_app_content to the clipboard and
        // to start an ACTION_CHOOSER that wraps an ACTION_SEND carrying the same text.
        openMy().getView().findViewById(R.id.iv_share).performClick();
        TestApp.idle(300);
        String text = c.get().getString(R.string.share_app_content);
        ClipboardManager clip = (ClipboardManager) c.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The Robolectric application shadow records activities started through the app, which is
        // where the chooser intent can be read back.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void job38_downloadsEntryOpensTheDownloadList() {
        assertNotNull(click(openMy().getView().findViewById(R.id.layout_download), DownLoadListFragment.class));
    }

    @Test
    public void emptyStoresShowTheEmptyViewsAndNoEditButton() {
        UserFragment user = openMy();
        assertEquals(View.GONE, user.getView().findViewById(R.id.recyclerView_history).getVisibility());
        // The history and favourite screens share the view ids checked below, so one loop covers
        // both. back() must return to UserFragment before the next entry is clicked through the
        // same user view.
        int[] entries = {R.id.layout_history_more, R.id.layout_favorite};
        Class<?>[] screens = {HistoryChannelFragment.class, FavoriteChannelFragment.class};
        for (int i = 0; i < entries.length; i++) {
            // asSubclass is needed because screens is a Class<?> array, while click takes a
            // Fragment class.
            View v = click(user.getView().findViewById(entries[i]), screens[i].asSubclass(Fragment.class)).getView();
            assertEquals(View.VISIBLE, v.findViewById(R.id.layout_empty).getVisibility());
            assertEquals(View.GONE, v.findViewById(R.id.recyclerView_history).getVisibility());
            assertEquals(View.GONE, v.findViewById(R.id.tv_edit).getVisibility());
            back();
            assertNotNull(TestApp.find(fm, UserFragment.class));
        }
        // The vault screen hides layout_coordinator rather than a list view when it is empty.
        View v = click(user.getView().findViewById(R.id.layout_vault), VaultFragment.class).getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.layout_coordinator).getVisibility());
    }

    @Test
    public void deleteWithNothingOrCancelledKeepsAllAndBackLeavesEditFirst() {
        CommonConfig.setHistoryChannels(channel(101, ChannelEnums.TV.type(), "长河明月", "3"));
        CommonConfig.setHistoryChannels(channel(201, ChannelEnums.MOVIE.type(), "星河之约", ""));
        View v = click(openMy().getView().findViewById(R.id.layout_history_more), HistoryChannelFragment.class).getView();
        RecyclerView list = v.findViewById(R.id.recyclerView_history);
        TextView edit = v.findViewById(R.id.tv_edit), delete = v.findViewById(R.id.tv_delete);
        View decor = c.get().getWindow().getDecorView();
        edit.performClick();
        assertEquals("删除", delete.getText().toString());
        // Even with no selection the delete tap still raises the popup; after 确定 the store keeps
        // both entries and edit mode ends.
        delete.performClick();
        TestApp.idle(300);
        assertTrue(clickText(decor, "确定"));
        assertEquals(2, CommonConfig.getHistoryChannels().size());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        // layout_check_all selects every row (删除(2)). The second tap below clears the selection,
        // and with nothing selected the delete view must not be clickable.
        v.findViewById(R.id.layout_check_all).performClick();
        assertEquals("删除(2)", delete.getText().toString());
        delete.performClick();
        TestApp.idle(300);
        assertTrue(clickText(decor, "取消"));
        assertEquals(2, CommonConfig.getHistoryChannels().size());
        v.findViewById(R.id.layout_check_all).performClick();
        assertEquals("删除", delete.getText().toString());
        assertFalse(delete.isClickable());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.checkBox).getVisibility());
        // The first back leaves edit mode (checkboxes and bottom bar GONE) while the screen stays
        // shown.
        back();
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.layout_bottom).getVisibility());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.checkBox).getVisibility());
        assertNotNull(TestApp.find(fm, HistoryChannelFragment.class));
        back();
        assertNull(TestApp.find(fm, HistoryChannelFragment.class));
        assertNotNull(TestApp.find(fm, UserFragment.class));
    }

    @Test
    public void homeTypeVaultShowsOnlyThatTypeAndEmptiesAfterDeletingAll() {
        ChannelBean tv = channel(101, ChannelEnums.TV.type(), "长河明月", null);
        tv.setPeriod("2021-07-12");
        tv.setTypes("[\"古装\",\"言情\",\"家庭\",\"悬疑\"]");
        CommonConfig.setVaultChannels(tv);
        CommonConfig.setVaultChannels(channel(201, ChannelEnums.MOVIE.type(), "星河之约", null));
        CommonConfig.setVaultChannels(channel(102, ChannelEnums.TV.type(), "城南旧事录", null));
        // Back from the My tab is expected to bring Home back, where the TV page is looked up.
        openMy();
        back();
        TvFragment tvTab = tvTab(fm);
        View v = click(tvTab.getView().findViewById(R.id.tv_channel_vault), VaultFragment.class).getView();
        RecyclerView list = v.findViewById(R.id.recyclerView_vault);
        assertEquals(List.of("城南旧事录", "长河明月"), titles(list));
        // The period "2021-07-12" is cut to 2021 and of four types only the first three are shown,
        // so 悬疑 drops out: 2021 · 电视剧 · 古装 · 言情 · 家庭.
        assertEquals("2021 · 电视剧 · 古装 · 言情 · 家庭", ((TextView) row(list, 1).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("共2个内容", ((TextView) v.findViewById(R.id.tv_vault_count)).getText().toString());
        v.findViewById(R.id.tv_edit_all).performClick();
        v.findViewById(R.id.layout_check_all).performClick();
        v.findViewById(R.id.tv_delete).performClick();
        TestApp.idle(300);
        assertTrue(clickText(c.get().getWindow().getDecorView(), "确定"));
        assertEquals(View.VISIBLE, v.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.layout_coordinator).getVisibility());
        // Check-all and delete remove only the two entries shown, so the store keeps 星河之约.
        assertEquals(List.of("星河之约"), titles(CommonConfig.getVaultChannels()));
    }

    @Test
    public void shortPlaysInHistoryOpenTheirEpisodePage() {
        CommonConfig.setHistoryChannels(channel(501, ChannelEnums.SHORTPLAY.type(), "闪婚总裁的秘密", null));
        RecyclerView strip = openMy().getView().findViewById(R.id.recyclerView_history);
        assertNotNull(click(row(strip, 0), ShortPlayEpisodeFragment.class));
    }

    /**
     * Reads titles straight from a store list, with no view involved.
     */
    private static List<String> titles(List<ChannelBean> channels) {
        List<String> out = new ArrayList<>();
        for (ChannelBean b : channels) out.add(b.getTitle());
        return out;
    }

    /** Home's category page of the TV type (the pages hang off the bottom bar's fragment manager). */
    private static TvFragment tvTab(FragmentManager fm) {
        // Unlike TestApp.find, this does not require the fragment to be shown; it matches the
        // TvFragment whose channelType argument is the TV type and searches children only of added
        // fragments.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof TvFragment && f.getArguments().getInt("channelType") == ChannelEnums.TV.type()) return (TvFragment) f;
            TvFragment child = f.isAdded() ? tvTab(f.getChildFragmentManager()) : null;
            if (child != null) return child;
        }
        return null;
    }
}
